package com.telvoto.ccmtv.yun.activity.face

import com.telvoto.baselibrary.base.BaseActivity

class Face_verification : BaseActivity(){
    override fun getContentLayoutId(): Int {
        TODO("Not yet implemented")

    }
}
