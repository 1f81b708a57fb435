/*
 * Centred confirm dialog built on the dialog_quit layout and shown after a file download. Its
 * title is set to a fixed message about the downloaded file. Confirm opens DownLoadVideoActivity,
 * and cancel only closes the dialog.
 */
package com.telvoto.ccmtv.yun.activity.web

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.dialog.BaseCenterPopup
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.download.DownLoadVideoActivity

class JavaScriptinterfaceDownloadPopup(context: Context?) :
    BaseCenterPopup(context, R.layout.dialog_quit) {
    override fun initPopupContent() {
        super.initPopupContent()
        //标题
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "文件已下载，可在“我的>离线缓存”中查看，是否立即前往"
        val confirm = findViewById<TextView>(R.id.tv_confirm)
        val cancel = findViewById<TextView>(R.id.tv_canal)
        confirm.setOnClickListener {
            val bundle = Bundle()
            // Tags the launch with type "web" in the bundle.
            bundle.putString("type", "web")
            BaseActivity.runActivity(context, DownLoadVideoActivity::class.java, bundle)
            dismiss()
        }
        cancel.setOnClickListener { dismiss() }
    }
}
