/*
 * Shows a help and feedback screen with two rows: contacting support opens MyContact_us with no
 * login check, while feedback opens Feedback_Main only when Utils.isLogin is true and
 * LoginActivity otherwise.
 */
package com.telvoto.ccmtv.yun.activity.setting

import android.widget.LinearLayout

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.account.MyContact_us
import com.telvoto.ccmtv.yun.activity.feedback.Feedback_Main

class SettingActivityHelpFeedback : BaseActivity() {
    override fun initWidget() {
        super.initWidget()

        titleBar.setTitle("帮助与反馈")
        initView()
        initListener()
    }

    private fun initListener() {
        this.findViewById<LinearLayout>(R.id.layout_callkefu).setOnClickListener {
            //联系客服
            runActivity(mContext, MyContact_us::class.java)
        }

        this.findViewById<LinearLayout>(R.id.layout_yjfk).setOnClickListener {
            //意见反馈
            if (Utils.isLogin()) {
                runActivity(mContext, Feedback_Main::class.java)
            } else {
                runActivity(mContext, LoginActivity::class.java)
            }
        }
    }

    /**
     * This is left empty, though initWidget still calls it before initListener.
     */
    private fun initView() {

    }

    /**
     * The base class inflates this layout, and it must hold layout_callkefu and layout_yjfk, since
     * their lookups are used directly.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_setting_help_feedback
    }
}
