package com.telvoto.ccmtv.yun.activity.cashier

import android.app.Activity
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.pay.PaymentActivity

/** Wallet recharge: shows the balance (extra balance), takes an amount and pays it through PaymentActivity, which closes this screen once paid. */
class Cashier_recharge : BaseActivity() {

    companion object {
        /** The open recharge screen, closed by the payment screens after a paid recharge. */
        lateinit var finish: Activity
    }

    override fun getContentLayoutId() = R.layout.activity_cashier_recharge

    override fun initWidget() {
        finish = this
        titleBar.setTitle("充值")
        findViewById<TextView>(R.id.tv_balance).text = intent.getStringExtra("balance")
        findViewById<TextView>(R.id.bt_recharge).setOnClickListener {
            val money = findViewById<EditText>(R.id.et_money).text.toString().trim()
            if ((money.toDoubleOrNull() ?: 0.0) <= 0) {
                UIToast.showMessage("请输入充值金额")
                return@setOnClickListener
            }
            PaymentActivity.payfor = "recharge"
            runActivity(mContext, PaymentActivity::class.java, Bundle().apply {
                putString("subject", "余额充值")
                putString("money", money)
                putString("payfor", "recharge")
            })
        }
    }
}
