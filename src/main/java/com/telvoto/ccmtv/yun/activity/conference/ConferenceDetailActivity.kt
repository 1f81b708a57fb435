package com.telvoto.ccmtv.yun.activity.conference

import android.os.Bundle
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/**
 * Conference detail (banner urlflg "2", collections, the web bridge): the conference named by conferenceId.
 * Shows its title and what it was opened with.
 */
class ConferenceDetailActivity : BaseActivity() {
    var conferenceId = ""
    var course = ""

    override fun initArgs(bundle: Bundle): Boolean {
        conferenceId = bundle.getString("conferenceId", "")
        course = bundle.getString("course", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_tile_home
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<TextView>(R.id.tile_home_text).text = "conferenceId: " + conferenceId + "\n" + "course: " + course
    }
}
