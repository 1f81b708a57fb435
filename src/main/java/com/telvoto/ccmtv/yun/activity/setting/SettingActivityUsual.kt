/*
 * Shows the general settings submenu. initView displays the size of the AR image cache directory,
 * and initListener opens the playback and download screen, the AR resource manager, or a web page
 * with the points rules.
 */
package com.telvoto.ccmtv.yun.activity.setting

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.utils.DataCleanManager
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.BofangAndDownActivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity

import java.io.File

class SettingActivityUsual : BaseActivity() {
    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("通用")
        initView()
        initListener()
    }

    private fun initView() {
        // The AR image cache is kept under Urls.ccmtvapp_basesdcardpath in the arImage folder. The
        // folder is created if missing, so getCacheSize measures an existing directory.
        val file =
            File(Urls.ccmtvapp_basesdcardpath + "/arImage")
        if (!file.exists()) file.mkdirs()
        // If getCacheSize throws, cachesize stays null and tv_arcache is set to empty text.
        var cachesize: String? = null
        try {
            cachesize = DataCleanManager.getCacheSize(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<TextView>(R.id.tv_arcache).text = cachesize
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.my_bofanganddown).setOnClickListener {
            //播放和下载
            runActivity(mContext, BofangAndDownActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.my_arassert).setOnClickListener {
            //AR资源管理
            runActivity(mContext, ARAssertManagerActivity::class.java)
        }

        findViewById<LinearLayout>(R.id.layout_Integral_rules).setOnClickListener {
            //积分规则
            val bundle = Bundle()
            bundle.putString("title",getString(R.string.label_setting_33))
            bundle.putString("url", Urls.integral_rules)
            runActivity(mContext, ActivityWebActivity::class.java,bundle)
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_setting_usual
    }
}
