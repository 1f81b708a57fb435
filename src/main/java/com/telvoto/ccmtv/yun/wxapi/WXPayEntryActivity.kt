package com.telvoto.ccmtv.yun.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.activity.cashier.Cashier_recharge
import com.telvoto.ccmtv.yun.activity.pay.PaymentActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.json.JSONObject

/**
 * Where WeChat hands back a payment's answer. A paid order is completed with the server
 * (PaymentActivity.trade_no); a gift card then goes to the buying screen as broadcast
 * gift_card_buy_success (extras id, salt), a recharge closes Cashier_recharge, a video, VIP or
 * help-test order has PaymentActivity return its "ok" (broadcast wx_pay_success).
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp) {
        when (resp.errCode) {
            0 -> complete()
            -2 -> UIToast.showMessage("支付取消")
            else -> UIToast.showMessage("支付失败")
        }
    }

    private fun complete() {
        val app = applicationContext
        val json = JSONObject().put("uid", Utils.getUid()).put("out_trade_no", PaymentActivity.trade_no).put("act", Urls.completePayment)
        OkGoUtils.post(Urls.CCMTVAPP, json.toString(), object : CommonStringCallback() {
            override fun onSuccess(result: String) {
                UIToast.showMessage("支付成功")
                when (PaymentActivity.payfor) {
                    "giftCard" -> {
                        val data = JSONObject(result).optJSONObject("data") ?: JSONObject()
                        app.sendBroadcast(Intent("gift_card_buy_success").setPackage(app.packageName)
                                .putExtra("id", data.optString("id")).putExtra("salt", data.optString("salt")))
                    }
                    "recharge" -> Cashier_recharge.finish.finish()
                    "VideoFive", "New_vip", "helpTest" -> app.sendBroadcast(Intent("wx_pay_success").setPackage(app.packageName))
                }
            }
        })
    }
}
