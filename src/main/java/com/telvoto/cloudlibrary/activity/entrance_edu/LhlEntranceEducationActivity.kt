/*
 * Renders the title, name and fid extras as text lines in activity_tile_home, and puts the title
 * in the title bar.
 */
package com.telvoto.cloudlibrary.activity.entrance_edu

import android.os.Bundle
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.cloudlibrary.R

/**
 * Entrance education (tile rkedu).
 * Shows its title and what it was opened with.
 */
class LhlEntranceEducationActivity : BaseActivity() {
    var title = ""
    var name = ""
    var fid = ""

    /**
     * A missing extra is read as an empty string, so the text never shows "null".
     */
    override fun initArgs(bundle: Bundle): Boolean {
        title = bundle.getString("title", "")
        name = bundle.getString("name", "")
        fid = bundle.getString("fid", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_tile_home
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(title)
        findViewById<TextView>(R.id.tile_home_text).text = "title: " + title + "\n" + "name: " + name + "\n" + "fid: " + fid
    }
}
