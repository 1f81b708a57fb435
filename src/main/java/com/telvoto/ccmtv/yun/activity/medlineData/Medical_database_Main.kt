package com.telvoto.ccmtv.yun.activity.medlineData

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/**
 * The medical database home (the article collection's retry).
 * Shows its title.
 */
class Medical_database_Main : BaseActivity() {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_tile_home
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("医学文库")
    }
}
