package com.telvoto.ccmtv.yun.activity.workmate

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/**
 * User search (the search button of the followed, fans and colleague lists).
 * Shows its title.
 */
class UserSearchActivity : BaseActivity() {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_tile_home
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("搜索用户")
    }
}
