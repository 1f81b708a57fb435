package com.telvoto.ccmtv.yun.activity.official_certification

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/** Official certification: what it is; opened from the "my" tab and the web bridge (logged in). */
class OfficialCertificationActivity : BaseActivity() {
    override fun getContentLayoutId(): Int = R.layout.activity_official_certification

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_official_certification_1)
    }
}
