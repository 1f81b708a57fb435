/*
 * Robolectric tests of the wallet screens, each setting the reply for one request name and waiting
 * on a visible effect before asserting. They cover the balance home and its hand-off to recharge,
 * the withdrawal and bill lists, a failed bill query, the points record list, a VIP purchase paid
 * from the wallet and the withdrawal form. Where the request body matters, the test reads it back
 * with server.last. setUp clears the recorded requests and saves uid "1001" before each test.
 */
package com.telvoto.ccmtv.yun.activity.cashier

import com.telvoto.baselibrary.row
import com.telvoto.baselibrary.text
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.vippay.MyOpenMenberActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private val server = StandInServer.server

    @Before
    fun setUp() {
        server.clear()
        Utils.saveUid("1001")
    }

    @Test
    fun walletHomeShowsTheBalanceAndHandsItToRecharge() {
        StandInServer.answer("getMyCashier", """{"data":{"status":1,"data":{"personalmoney":"36.50","countpersonalmoney":"120"}}}""")
        val home = Robolectric.buildActivity(WalletHomeActivity::class.java).setup().get()
        // The balance text is filled from the reply, so its arrival is the signal that the screen
        // has loaded.
        StandInServer.idleUntil { text(home.window.decorView, R.id.tv_my_yue) == "36.50" }

        // countpersonalmoney "120" is expected to be shown as "累计收入120元".
        assertEquals("累计收入120元", text(home.window.decorView, R.id.tv_yue_num))
        home.findViewById<TextView>(R.id.tv_chongzhi).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(Cashier_recharge::class.java.name, started.component!!.className)
        // Recharge receives the displayed balance as the "balance" extra rather than fetching it
        // again.
        assertEquals("36.50", started.getStringExtra("balance"))
        home.findViewById<View>(R.id.ll_jump_vip).performClick()
        assertEquals(MyOpenMenberActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun withdrawalsAndBillsAreListed() {
        StandInServer.answer("cashierCashquery", """{"status":1,"data":[{"bank":"工商银行","drawmoney":"50","flgstr":"已到账","drawtime":"2021-05-01","cardnum":"6222***1234"}]}""")
        StandInServer.answer("cashierBill", """{"status":1,"data":[{"state":"2","mvmoney":"30","dealrecord":"开通VIP","currenttime":"2021-05-02 10:00:00"}]}""")
        val withdrawals = Robolectric.buildActivity(Cashier_present_record::class.java).setup().get()
        val bills = Robolectric.buildActivity(Cashier_records_of_consumption::class.java).setup().get()
        val wList = withdrawals.findViewById<RecyclerView>(R.id.get_integral_list)
        val bList = bills.findViewById<RecyclerView>(R.id.get_integral_list)
        // Both screens load independently, so the test waits until each list holds its single row.
        StandInServer.idleUntil { wList.adapter!!.itemCount == 1 && bList.adapter!!.itemCount == 1 }

        assertEquals("工商银行", text(wList.row(0), R.id.tv_bank_name))
        val bill = bList.row(0)
        // The bill row with state "2" and mvmoney "30" should read "-¥30". dealrecord "开通VIP"
        // should appear as "开通会员". currenttime "2021-05-02 10:00:00" is cut to the date.
        assertEquals("-¥30", text(bill, R.id.id_tv_item_consume_detail_number))
        assertEquals("开通会员", text(bill, R.id.tv_success))
        assertEquals("2021-05-02", text(bill, R.id.id_tv_item_consume_detail_time))
    }

    @Test
    fun aFailedBillRequestShowsTheEmptyState() {
        // A status of 0 should surface errorMessage as a toast and leave the empty state visible.
        StandInServer.answer("cashierBill", """{"status":0,"errorMessage":"查询失败"}""")
        val bills = Robolectric.buildActivity(Cashier_records_of_consumption::class.java).setup().get()
        StandInServer.idleUntil { ShadowToast.getTextOfLatestToast() == "查询失败" }

        assertEquals(View.VISIBLE, bills.findViewById<EmptyView>(R.id.emptyView).visibility)
    }

    @Test
    fun pointsRecordsAreListed() {
        StandInServer.answer("integrationAllRecord", """{"status":1,"data":[{"type":"签到","money":"+5","about":"每日签到","posttime":"2021-06-01 08:00"}]}""")
        val records = Robolectric.buildActivity(Get_Integral::class.java).setup().get()
        val list = records.findViewById<RecyclerView>(R.id.recycler_view_test_rv)
        StandInServer.idleUntil { list.adapter!!.itemCount == 1 }

        assertEquals("每日签到", text(list.row(0), R.id.text3))
        // The records request is expected to carry the uid saved in setUp.
        assertEquals("1001", JSONObject(server.last("integrationAllRecord").data).getString("uid"))
    }

    @Test
    fun vipPackagesAreOfferedAndPaidFromTheWallet() {
        // A single package priced at 30 with vipflg_str "v30"; the pay button should read
        // "立即支付30元".
        StandInServer.answer("costDetails", """{"data":{"status":1,"data":{"supplementdata":{"vipprompt":"会员说明","introductionimg":"","moreprivilegesurl":""},
            "data":[{"type":"vippay","integrationvip":"0","money":"30","moneyx":"1元/天","vipflg_str":"v30","monetn":"月卡","oprice":"45","adtitle":"","tag":"1","prompt":""}]}}}""")
        StandInServer.answer("cashierPayMoney", """{"status":1,"errorMessage":"开通成功"}""")
        val vip = Robolectric.buildActivity(MyOpenMenberActivity::class.java).setup().get()
        StandInServer.idleUntil { text(vip.window.decorView, R.id.tv_pay_now) == "立即支付30元" }
        assertEquals("会员说明", text(vip.window.decorView, R.id.tv_shuo_ming))

        // Wallet payment is chosen before paying, so the flow continues through a confirm dialog.
        vip.findViewById<View>(R.id.pay_yue_check).performClick()
        vip.findViewById<View>(R.id.tv_pay_now).performClick()
        // lastClickTime is a static on BaseActivity. Zeroing it and advancing the clock two
        // seconds stops the confirm tap below from being taken as a repeat of the pay tap.
        ReflectionHelpers.setStaticField(BaseActivity::class.java, "lastClickTime", 0L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.bt_confirm).performClick()
        StandInServer.idleUntil { server.last("cashierPayMoney") != null }

        // The payment request should name the chosen package by its vipflg_str.
        assertEquals("v30", JSONObject(server.last("cashierPayMoney").data).getString("vipflg_str"))
    }

    @Test
    fun withdrawalShowsTheBalance() {
        // The "balance" extra "8.00" is expected to be formatted into "可提现余额：8.00元".
        val screen = Robolectric.buildActivity(Cashier_present_application::class.java, Intent().putExtra("balance", "8.00")).setup().get()
        assertEquals("可提现余额：8.00元", text(screen.window.decorView, R.id.tv_balance))
    }
}
