package com.telvoto.ccmtv.yun.activity.search

import android.os.Bundle
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/**
 * Where an empty download list sends the user to find courses (extra "type", "my" from the
 * download screens). Shows its title only.
 */
class CustomActivity : BaseActivity() {
    private var type = ""

    override fun initArgs(bundle: Bundle): Boolean {
        type = bundle.getString("type", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int = 0

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.custom_find_courses)
    }
}
