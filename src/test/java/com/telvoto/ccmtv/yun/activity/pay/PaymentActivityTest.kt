/*
 * Covers the payment flow. PaymentActivity takes its subject, amount and order fields from intent
 * extras. On a wallet payment it sends cashierPayMoney and, on status 1, finishes with RESULT_OK.
 * WeChat results come back through WXPayEntryActivity.onResp, which sends completePayment and
 * either broadcasts a gift-card purchase or closes the open payment screen. PaymentActivity.payfor
 * and trade_no are static, so a test can set them without running the payment screen. PayResult
 * reads Alipay's result string.
 */
package com.telvoto.ccmtv.yun.activity.pay

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.cashier.Cashier_recharge
import com.telvoto.ccmtv.yun.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import com.telvoto.baselibrary.base.BaseActivity
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PaymentActivityTest {
    private val server = StandInServer.server

    @Before
    fun setUp() {
        server.clear()
        Utils.saveUid("1001")
    }

    /**
     * Checks the payment method before clicking, so the click handler reads the chosen radio
     * button.
     */
    private fun pay(activity: Activity, method: Int) {
        activity.findViewById<RadioGroup>(R.id.rg_pay).check(method)
        ReflectionHelpers.setStaticField(BaseActivity::class.java, "lastClickTime", 0L) // past the double-tap guard
        // Advances the main looper by 2 seconds after the reset, which also runs any main-thread
        // work posted during setup before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.findViewById<TextView>(R.id.bt_pay).performClick()
    }

    /**
     * The extras payfor "VideoFive", aid "88" and vipflg_str "15" are what the wallet request is
     * expected to forward.
     */
    private fun videoPayment() = Robolectric.buildActivity(PaymentActivity::class.java, Intent()
        .putExtra("subject", "心电图精讲").putExtra("money", "9.90").putExtra("vipflg_str", "15")
        .putExtra("payfor", "VideoFive").putExtra("aid", "88")).setup().get()

    @Test
    fun walletPaymentPaysTheVideoAndReturnsOk() {
        StandInServer.answer("cashierPayMoney", """{"status":1,"errorMessage":"扣款成功"}""")
        val activity = videoPayment()
        assertEquals("心电图精讲", activity.findViewById<TextView>(R.id.tv_subject).text.toString())

        pay(activity, R.id.rb_wallet)
        // The screen only finishes after the cashierPayMoney reply arrives and is read.
        StandInServer.idleUntil { activity.isFinishing }

        val sent = JSONObject(server.last("cashierPayMoney").data)
        assertEquals("88", sent.getString("aid"))
        assertEquals("15", sent.getString("vipflg_str"))
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // A successful payment returns "ok" under the payResult extra.
        assertEquals("ok", shadowOf(activity).resultIntent.getStringExtra("payResult"))
    }

    @Test
    fun aRefusedPaymentKeepsTheScreenOpen() {
        StandInServer.answer("cashierPayMoney", """{"status":0,"errorMessage":"余额不足"}""")
        val activity = videoPayment()

        pay(activity, R.id.rb_wallet)
        // On status 0, the screen shows the reply's errorMessage as a toast and stays open.
        StandInServer.idleUntil { ShadowToast.getTextOfLatestToast() == "余额不足" }

        assertEquals("余额不足", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun weChatPayNeedsTheWeChatClient() {
        val activity = videoPayment()

        pay(activity, R.id.rb_wechat)

        // Robolectric has no WeChat client installed, so the screen stops at this toast.
        assertEquals("请安装或升级微信客户端！", ShadowToast.getTextOfLatestToast())
        // last returns null here, which shows no getInformation request was sent.
        assertNull(server.last("getInformation"))
    }

    @Test
    fun aPaidRechargeClosesTheRechargeScreen() {
        StandInServer.answer("cashierPayMoney", """{"status":1,"errorMessage":""}""")
        val recharge = Robolectric.buildActivity(Cashier_recharge::class.java, Intent().putExtra("balance", "12.00")).setup().get()
        assertEquals("12.00", recharge.findViewById<TextView>(R.id.tv_balance).text.toString())

        recharge.findViewById<TextView>(R.id.bt_recharge).performClick()
        // An empty amount is rejected with a toast, and no payment screen is started.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast())
        recharge.findViewById<EditText>(R.id.et_money).setText("50")
        recharge.findViewById<TextView>(R.id.bt_recharge).performClick()
        // The recharge screen passes the entered amount to the payment screen as the "money"
        // extra.
        val started = shadowOf(recharge).nextStartedActivity
        assertEquals("50", started.getStringExtra("money"))
        // Reuses the exact intent the recharge screen built, so the payment screen sees the
        // recharge extras.
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, started).setup().get()
        pay(payment, R.id.rb_wallet)
        StandInServer.idleUntil { payment.isFinishing }

        // payfor keeps "recharge" after the flow, because it is a static field.
        assertEquals("recharge", PaymentActivity.payfor)
        // Paying also finishes the recharge screen that started the payment.
        assertTrue(recharge.isFinishing)
    }

    @Test
    fun aPaidWeChatGiftCardOrderIsCompletedAndAnnounced() {
        StandInServer.answer("completePayment", """{"status":1,"data":{"id":"7","salt":"abc"}}""")
        // Set directly, because no PaymentActivity runs in this test, yet onResp reads both
        // fields.
        PaymentActivity.payfor = "giftCard"
        PaymentActivity.trade_no = "T100"
        val announced = mutableListOf<Intent>()
        val app = RuntimeEnvironment.getApplication()
        // Registered on the application context, so a broadcast sent from any activity reaches it.
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { announced.add(intent) }
        }, IntentFilter("gift_card_buy_success"))
        val answer = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()

        answer.onResp(PayResp().apply { errCode = 0 }) // WeChat's answer: paid (only a test can say so here)
        StandInServer.idleUntil { announced.isNotEmpty() }

        // completePayment carries the static trade_no as out_trade_no.
        assertEquals("T100", JSONObject(server.last("completePayment").data).getString("out_trade_no"))
        // The broadcast copies id and salt from the completePayment reply's data.
        assertEquals("7", announced[0].getStringExtra("id"))
        assertEquals("abc", announced[0].getStringExtra("salt"))
        // errCode -2 is a cancel; it only shows a toast.
        answer.onResp(PayResp().apply { errCode = -2 })
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPaidWeChatVideoOrderReturnsOkToThePaymentScreen() {
        StandInServer.answer("completePayment", """{"status":1}""")
        val activity = videoPayment()
        // The payment screen is built first, so the paid answer has an open screen to return to.
        val answer = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()

        answer.onResp(PayResp().apply { errCode = 0 }) // WeChat's answer: paid (only a test can say so here)
        StandInServer.idleUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("ok", shadowOf(activity).resultIntent.getStringExtra("payResult"))
    }

    @Test
    fun alipaysAnswerIsReadByItsStatus() {
        // PayResult splits the string on ';' into key={value} parts and removes only the outermost
        // braces. For example, result keeps its inner JSON braces.
        val paid = PayResult("resultStatus={9000};memo={};result={{\"out_trade_no\":\"T1\"}}")
        assertEquals("9000", paid.resultStatus)
        assertEquals("{\"out_trade_no\":\"T1\"}", paid.result)
        assertEquals("6001", PayResult("resultStatus={6001};memo={用户取消};result={}").resultStatus)
        // An empty string has no resultStatus part, so the field stays null.
        assertNull(PayResult("").resultStatus)
    }
}
