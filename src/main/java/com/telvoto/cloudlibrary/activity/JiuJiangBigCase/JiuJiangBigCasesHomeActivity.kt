package com.telvoto.cloudlibrary.activity.JiuJiangBigCase

import android.os.Bundle
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.cloudlibrary.R

/**
 * Home of the big case records (tile big_case_jtcm with type "1", big_case_jtcm_ad with type "2").
 * Shows its title and what it was opened with.
 */
class JiuJiangBigCasesHomeActivity : BaseActivity() {
    var title = ""
    var name = ""
    var fid = ""
    var type = ""

    override fun initArgs(bundle: Bundle): Boolean {
        title = bundle.getString("title", "")
        name = bundle.getString("name", "")
        fid = bundle.getString("fid", "")
        type = bundle.getString("type", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_tile_home
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(title)
        findViewById<TextView>(R.id.tile_home_text).text = "title: " + title + "\n" + "name: " + name + "\n" + "fid: " + fid + "\n" + "type: " + type
    }
}
