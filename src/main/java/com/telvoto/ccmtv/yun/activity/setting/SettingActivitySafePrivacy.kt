/*
 * Shows the security and privacy submenu. Two rows open ActivityWebActivity with a title and URL
 * passed in a Bundle, and the third opens SettingPrvacyActivity.
 */
package com.telvoto.ccmtv.yun.activity.setting

import android.os.Bundle
import android.widget.LinearLayout

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity

class SettingActivitySafePrivacy: BaseActivity() {
    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("安全隐私")
        initView()
        initListener()
    }

    private fun initListener() {
        // ActivityWebActivity gets its heading under the "title" key and the page to load under
        // the "url" key. The user-privacy row below uses the same keys.
        findViewById<LinearLayout>(R.id.layout_privacy_guide).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title",getString(R.string.label_setting_20))
            bundle.putString("url", Urls.privacy)
            runActivity(mContext, ActivityWebActivity::class.java,bundle)
        }
        findViewById<LinearLayout>(R.id.layout_privacy_setting).setOnClickListener {
            runActivity(mContext,SettingPrvacyActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.layout_user_privacy).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title",getString(R.string.label_setting_15))
            bundle.putString("url", Urls.userprivacy)
            runActivity(mContext, ActivityWebActivity::class.java,bundle)
        }
    }

    /**
     * Nothing to fill in: the layout's rows are static, and all behavior is set in initListener.
     */
    private fun initView() {

    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_setting_safe_privacy
    }


}
