/*
 * Privacy settings screen with two kinds of rows. Each permission row (phone, position, camera,
 * file) hands off to JumpPermissionManagement.GoToSetting. Each of the four policy links opens
 * ActivityWebActivity on a privacyPolicy page, passing the target in a Bundle under "url" and
 * "title". All four links share one title string and differ only in the trailing number appended
 * to Urls.interface_URL. Listeners are wired in initWidget after the base implementation runs.
 */
package com.telvoto.ccmtv.yun.activity.setting

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity

class SettingPrvacyActivity : BaseActivity() {

    override fun getContentLayoutId(): Int = R.layout.activity_setting_prvacy

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_prvacy_1)

        // The four permission rows (rl_phone, rl_position, rl_carmer, rl_file) all make the
        // identical GoToSetting call with this activity, so none of them targets one specific
        // permission here.
        findViewById<LinearLayout>(R.id.rl_phone).setOnClickListener {
            JumpPermissionManagement.GoToSetting(this@SettingPrvacyActivity)
        }
        // Links map to page numbers out of screen order: tv_guize1 → 1, tv_guize2 → 3, tv_guize3 →
        // 5, tv_guize4 → 4, so tv_guize2 opens ".../privacyPolicy/3".
        findViewById<TextView>(R.id.tv_guize1).setOnClickListener {
            runActivity(mContext,ActivityWebActivity::class.java,Bundle().apply {
                // The URL is plain string concatenation, so Urls.interface_URL must already end
                // with a path separator; a base ending in "/" yields
                // "<base>admin.php/duliapi/Agreement/privacyPolicy/1".
                putString("url",Urls.interface_URL+"admin.php/duliapi/Agreement/privacyPolicy/1")
                putString("title",getString(R.string.label_prvacy_2))
            })
        }

        findViewById<LinearLayout>(R.id.rl_position).setOnClickListener {
            JumpPermissionManagement.GoToSetting(this@SettingPrvacyActivity)
        }
        findViewById<LinearLayout>(R.id.rl_carmer).setOnClickListener {
            JumpPermissionManagement.GoToSetting(this@SettingPrvacyActivity)
        }
        findViewById<LinearLayout>(R.id.rl_file).setOnClickListener {
            JumpPermissionManagement.GoToSetting(this@SettingPrvacyActivity)
        }
        findViewById<TextView>(R.id.tv_guize2).setOnClickListener {
            runActivity(mContext,ActivityWebActivity::class.java,Bundle().apply {
                putString("url",Urls.interface_URL+"admin.php/duliapi/Agreement/privacyPolicy/3")
                putString("title",getString(R.string.label_prvacy_2))
            })
        }
        findViewById<TextView>(R.id.tv_guize3).setOnClickListener {
            runActivity(mContext,ActivityWebActivity::class.java,Bundle().apply {
                putString("url",Urls.interface_URL+"admin.php/duliapi/Agreement/privacyPolicy/5")
                putString("title",getString(R.string.label_prvacy_2))
            })
        }
        findViewById<TextView>(R.id.tv_guize4).setOnClickListener {
            runActivity(mContext,ActivityWebActivity::class.java,Bundle().apply {
                putString("url",Urls.interface_URL+"admin.php/duliapi/Agreement/privacyPolicy/4")
                putString("title",getString(R.string.label_prvacy_2))
            })
        }

    }

}
