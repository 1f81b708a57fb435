package com.telvoto.ccmtv.yun.activity.medlineData

import android.os.Bundle
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/**
 * An article of the medical database (collections, user-home documents, the web bridge): the one named by aid.
 * Shows its title and what it was opened with.
 */
class Article_details : BaseActivity() {
    var aid = ""

    override fun initArgs(bundle: Bundle): Boolean {
        aid = bundle.getString("aid", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_tile_home
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("文章详情")
        findViewById<TextView>(R.id.tile_home_text).text = "aid: " + aid
    }
}
