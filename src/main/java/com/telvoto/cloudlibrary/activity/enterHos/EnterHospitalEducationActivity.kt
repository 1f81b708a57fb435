/*
 * Shows the title, name, fid and aid extras as text in the shared tile layout, and sets the title
 * on the title bar.
 */
package com.telvoto.cloudlibrary.activity.enterHos

import android.os.Bundle
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.cloudlibrary.R

/**
 * Hospital entry education (tile ryedu; aid is the tile's url).
 * Shows its title and what it was opened with.
 */
class EnterHospitalEducationActivity : BaseActivity() {
    var title = ""
    var name = ""
    var fid = ""
    var aid = ""

    /**
     * Absent extras become empty strings, so every line of the text has a value even when the
     * caller leaves one out.
     */
    override fun initArgs(bundle: Bundle): Boolean {
        title = bundle.getString("title", "")
        name = bundle.getString("name", "")
        fid = bundle.getString("fid", "")
        aid = bundle.getString("aid", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_tile_home
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(title)
        findViewById<TextView>(R.id.tile_home_text).text = "title: " + title + "\n" + "name: " + name + "\n" + "fid: " + fid + "\n" + "aid: " + aid
    }
}
