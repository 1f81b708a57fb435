/*
 * Puts the balance extra inside a fixed label; when the extra is absent, the string template
 * prints "null" in its place.
 */
package com.telvoto.ccmtv.yun.activity.cashier

import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/** Withdrawal: the balance that can be withdrawn (extra balance). */
class Cashier_present_application : BaseActivity() {
    override fun getContentLayoutId() = R.layout.activity_cashier_present_application

    override fun initWidget() {
        titleBar.setTitle("提现")
        findViewById<TextView>(R.id.tv_balance).text = "可提现余额：${intent.getStringExtra("balance")}元"
    }
}
