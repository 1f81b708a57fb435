package com.telvoto.ccmtv.yun.activity.conference

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/**
 * The conference home (the meeting collection's retry).
 * Shows its title.
 */
class ConferenceMainActivity : BaseActivity() {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_tile_home
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("会议")
    }
}
