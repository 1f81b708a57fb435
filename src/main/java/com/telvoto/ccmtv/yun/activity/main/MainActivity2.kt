package com.telvoto.ccmtv.yun.activity.main

import com.telvoto.baselibrary.base.BaseActivity

/** The main tabs' host (helper "start" writes it; this minimal copy only lets the web screen build until then). */
class MainActivity2 : BaseActivity() {
    companion object {
        @JvmField
        var curr_num: Int = 0
    }

    override fun getContentLayoutId(): Int = 0
}
