package com.telvoto.ccmtv.yun.activity.scan

import android.os.Bundle
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/**
 * Login by a scanned code: opened by ScanActivity.scan_valid with the code's token. Shows its title
 * and the token.
 */
class QrcodeLoginActivity : BaseActivity() {
    var token = ""

    override fun initArgs(bundle: Bundle): Boolean {
        token = bundle.getString("token", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_tile_home
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("扫码登录")
        findViewById<TextView>(R.id.tile_home_text).text = "token: " + token
    }
}
