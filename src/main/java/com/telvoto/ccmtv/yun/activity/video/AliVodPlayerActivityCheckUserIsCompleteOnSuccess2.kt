/*
 * Shows a centered popup, reusing the quit dialog layout, saying the video can be watched only
 * after real-name verification. Cancel only dismisses it. The other button opens
 * RealnameAuthenticationActivity and then dismisses it.
 */
package com.telvoto.ccmtv.yun.activity.video

import android.widget.TextView

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.upload.RealnameAuthenticationActivity
import com.telvoto.ccmtv.yun.old.activity.base.BaseCenterPopupView

internal class AliVodPlayerActivityCheckUserIsCompleteOnSuccess2(private val activity: AliVodPlayerActivity) : BaseCenterPopupView(activity, R.layout.dialog_quit) {
    override fun initPopupContent() {
        super.initPopupContent()
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        val tvCanal = findViewById<TextView>(R.id.tv_canal)
        tvTitle.text = "实名认证后才能观看该视频"
        // As in the profile popup, tv_canal is the go-verify action and tv_confirm is cancel.
        tvCanal.text = "去认证"
        tvConfirm.text = "取消"
        tvConfirm.setOnClickListener {
            dismiss()
        }
        tvCanal.setOnClickListener {
            // No bundle is passed here, unlike the profile popup, which sends a type extra.
            BaseActivity.runActivity(AliVodPlayerActivity.getMContext(activity), RealnameAuthenticationActivity::class.java)
            dismiss()
        }
    }
}
