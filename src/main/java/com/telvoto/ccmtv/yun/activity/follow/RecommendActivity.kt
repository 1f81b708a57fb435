package com.telvoto.ccmtv.yun.activity.follow

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/**
 * Recommended users (the header of the followed list).
 * Shows its title.
 */
class RecommendActivity : BaseActivity() {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_tile_home
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("推荐关注")
    }
}
