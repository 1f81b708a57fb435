package com.telvoto.ccmtv.yun.activity.book

import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/**
 * Home of the video books (opened by scanning the app-download code when logged in). Shows its
 * title.
 */
class Video_book_Main : BaseActivity() {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_tile_home
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("视频图书")
        findViewById<TextView>(R.id.tile_home_text).text = "视频图书"
    }
}
