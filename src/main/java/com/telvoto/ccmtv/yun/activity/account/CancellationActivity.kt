package com.telvoto.ccmtv.yun.activity.account

import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/** Account cancellation: what it means; the request goes to customer service (MyContact_us). */
class CancellationActivity : BaseActivity() {
    override fun getContentLayoutId(): Int = R.layout.activity_cancellation

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("注销账号")
        findViewById<TextView>(R.id.btn_apply).setOnClickListener {
            runActivity(mContext, MyContact_us::class.java)
        }
    }
}
