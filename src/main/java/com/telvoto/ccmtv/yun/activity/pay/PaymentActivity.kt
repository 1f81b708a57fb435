/*
 * Lets the user pay the amount from the launch extras by Alipay, WeChat Pay or wallet balance,
 * chosen by the checked radio button. Each route posts an order built by order() to the server.
 * Alipay then runs PayTask on a worker thread and confirms a 9000 result with completePayment.
 * WeChat sends a PayReq whose outcome arrives as the wx_pay_success broadcast. The wallet reply
 * finishes directly. Every success path ends in paid(), which sets the result and closes the
 * screen.
 */
package com.telvoto.ccmtv.yun.activity.pay

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.RadioGroup
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.httpclient.HttpClientUtils
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.cashier.Cashier_recharge
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

/**
 * Pays what the caller names (a video, a course package, a wallet recharge: extras subject or
 * viptitle, money, cid, aid, vipflg_str, payfor) with Alipay, WeChat Pay or the wallet balance.
 * Once paid it sets RESULT_OK with payResult "ok" and finishes; a recharge also closes
 * Cashier_recharge. WeChat Pay's answer comes to wxapi.WXPayEntryActivity, which tells a paid video,
 * VIP or help-test order back here as broadcast wx_pay_success.
 */
class PaymentActivity : BaseActivity() {

    /**
     * Shared across instances, so the values stay set after this screen closes; initArgs falls
     * back to the last payfor.
     */
    companion object {
        /** What is being paid for ("VideoFive", "package", "recharge", "New_vip", "giftCard", "helpTest"). */
        var payfor = ""
        /** The WeChat order's trade number and nonce, kept for its answer. */
        var trade_no = ""
        var nonceStr = ""
    }

    private var money = ""
    private var cid = ""
    private var aid = ""
    private var vipflg_str = ""
    private var out_trade_no = ""
    private var msgApi: IWXAPI? = null
    /**
     * Registered in initWidget for wx_pay_success and unregistered in onDestroy; any such
     * broadcast runs paid().
     */
    private val wxPaid = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = paid()
    }

    override fun getContentLayoutId() = R.layout.activity_payment

    override fun initArgs(bundle: Bundle): Boolean {
        money = bundle.getString("money", "")
        cid = bundle.getString("cid", "")
        aid = bundle.getString("aid", "")
        vipflg_str = bundle.getString("vipflg_str", "")
        // A missing extra keeps the payfor left by the previous payment, not an empty string.
        payfor = bundle.getString("payfor", payfor)
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        titleBar.setTitle("支付")
        val intent = intent
        // subject wins; viptitle is used only when subject is absent.
        findViewById<TextView>(R.id.tv_subject).text = intent.getStringExtra("subject") ?: intent.getStringExtra("viptitle")
        findViewById<TextView>(R.id.tv_money).text = "￥$money"
        msgApi = WXAPIFactory.createWXAPI(this, null)
        registerReceiver(wxPaid, IntentFilter("wx_pay_success"))
        findViewById<TextView>(R.id.bt_pay).setOnClickListener {
            if (!fastClick()) return@setOnClickListener
            // Alipay and WeChat need their own button checked. Any other checked id, or none at
            // all (-1), goes to the wallet.
            when (findViewById<RadioGroup>(R.id.rg_pay).checkedRadioButtonId) {
                R.id.rb_alipay -> alipay()
                // WeChat is used only when the installed client reports an API level at least this
                // value; otherwise a toast asks the user to install or upgrade it.
                R.id.rb_wechat -> if (msgApi!!.wxAppSupportAPI >= 0x22000001) wechatPay() else UIToast.showMessage("请安装或升级微信客户端！")
                else -> walletPay()
            }
        }
    }

    /**
     * Common order body. act names the server operation, and the rest is the uid and the extras'
     * item fields, so every pay route sends the same item data.
     */
    private fun order(act: String) = JSONObject().apply {
        put("act", act)
        put("uid", Utils.getUid())
        put("money", money)
        put("cid", cid)
        put("aid", aid)
        put("vipflg_str", vipflg_str)
    }

    private fun alipay() {
        OkGoUtils.post(Urls.CCMTVAPPNEW, order(Urls.alipayInfo).put("system", "android").toString(), object : CommonStringCallback() {
            override fun onSuccess(result: String) {
                // data is itself a JSON string, hence the second parse. out_trade_no is kept for
                // the completePayment call made after Alipay reports 9000.
                val orderInfo = JSONObject(JSONObject(result).getString("data"))
                out_trade_no = orderInfo.getString("out_trade_no")
                val info = orderInfo.getString("payInfo")
                // PayTask.pay blocks until Alipay's flow ends
                Thread { val answer = PayTask(this@PaymentActivity).pay(info, true); runOnUiThread { onAlipayResult(answer) } }.start()
            }
        })
    }

    private fun onAlipayResult(answer: String?) {
        // Only 9000 goes on to confirm the order with the server, on a worker thread, and paid()
        // then runs on the main thread only if the reply's status is 1. A null reply is read as
        // {}, giving status 0 and the failure toast.
        when (PayResult(answer).resultStatus) {
            "9000" -> Thread {
                val reply = HttpClientUtils.sendPost(mContext, Urls.CCMTVAPP, JSONObject().put("uid", Utils.getUid())
                        .put("out_trade_no", out_trade_no).put("act", Urls.completePayment).toString())
                Handler(Looper.getMainLooper()).post {
                    if (JSONObject(reply ?: "{}").optInt("status") == 1) paid() else UIToast.showMessage("支付宝支付失败")
                }
            }.start()
            "8000" -> UIToast.showMessage("支付结果确认中")
            "6001" -> UIToast.showMessage("支付取消")
            else -> UIToast.showMessage("支付失败")
        }
    }

    private fun wechatPay() {
        msgApi!!.registerApp("YOUR_WECHAT_APP_ID")
        UIToast.showMessage("微信支付中...")
        OkGoUtils.post(Urls.CCMTVAppPayNew, order(Urls.getInformation).toString(), object : CommonStringCallback() {
            override fun onSuccess(result: String) {
                val data = JSONObject(JSONObject(result).getString("resultdata"))
                // Stored in the companion before the request is sent, so they are already set when
                // WeChat answers.
                trade_no = data.getString("trade_no")
                nonceStr = data.getString("noncestr")
                msgApi!!.sendReq(PayReq().apply {
                    appId = "YOUR_WECHAT_APP_ID"
                    partnerId = "YOUR_WECHAT_PARTNER_ID"
                    prepayId = data.getString("prepayid")
                    packageValue = "Sign=WXPay"
                    // Qualified, because inside apply a bare nonceStr would resolve to the PayReq
                    // field itself.
                    nonceStr = PaymentActivity.nonceStr
                    timeStamp = data.getString("timestamp")
                    sign = data.getString("sign")
                })
            }
        })
    }

    private fun walletPay() {
        OkGoUtils.post(Urls.CCMTVAPP, order(Urls.cashierPayMoney).toString(), object : CommonStringCallback() {
            override fun onSuccess(result: String) {
                UIToast.showMessage(JSONObject(result).optString("errorMessage"))
                paid()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in initWidget; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(wxPaid)
    }

    private fun paid() {
        UIToast.showMessage("支付成功")
        // A recharge also finishes the Cashier_recharge screen through its finish field before
        // this screen closes.
        if (payfor == "recharge") {
            Cashier_recharge.finish.finish()
            UIToast.showMessage("充值成功")
        }
        setResult(Activity.RESULT_OK, Intent().putExtra("payResult", "ok"))
        finish()
    }
}
