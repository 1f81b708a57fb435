/*
 * Exercises the points mall screen by screen: the card list, the goods detail with its spec choice
 * and stock check, the exchange form, the order records and order detail, the catalogue tabs, and
 * the newer confirm screen with its address book. Each test queues JSON replies by act name and
 * builds one screen with Robolectric. It waits with StandInServer.idleUntil for the reply to land,
 * then drives taps and checks both the views and the request bodies read through posted(). Goods
 * and orders pass between screens as Serializable extras under GOODS_DETAIL_MODEL and
 * ORDER_DETAIL_MODEL. Some tests build these extras directly to start a screen partway through the
 * flow.
 */
package com.telvoto.ccmtv.yun.activity.integral_mall

import com.telvoto.baselibrary.row
import com.telvoto.baselibrary.text
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.model.GoodsDetailsModel
import com.telvoto.baselibrary.model.IntegralRecordModel
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PointsMallTest {
    private val server = StandInServer.server

    @Before
    fun setUp() {
        server.clear()
        Utils.saveUid("1001")
    }

    /**
     * Walks the tree depth first and returns the text of every TextView in child order. Non-text
     * leaf views and empty groups add nothing.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Parses the body of the latest request with that act. Call it only after that request has
     * been awaited, because JSONObject cannot be built from a missing body.
     */
    private fun posted(act: String) = JSONObject(server.last(act).data)

    @Test
    fun mallListsTheCardsShowsThePointsAndOpensTheDetail() {
        // The top-level points value 880 is the user's total, separate from each card's own points
        // and cost.
        StandInServer.answer("getpointlist", """{"data":{"status":1,"data":{"points":"880","list":[{"id":"7","name":"学习卡","cover_img":"","subtitle":"30天","points":"100","cost":"20"}]}}}""")
        val mall = Robolectric.buildActivity(IntegralMallActivity::class.java).setup().get()
        // The list sits inside the pager, so it is looked up under mViewPager rather than on the
        // whole window.
        val grid = mall.findViewById<View>(R.id.mViewPager).findViewById<RecyclerView>(R.id.mRecyclerView)
        // Waiting on both the row and the total ensures each has been applied before anything is
        // asserted.
        StandInServer.idleUntil { grid.adapter!!.itemCount == 1 && text(mall.window.decorView, R.id.tv_total_integral) == "880" }

        // The total must also be stored, readable through Utils.getTotalIntegral.
        assertEquals("880", Utils.getTotalIntegral())
        // cost 20 is shown with the yuan suffix, not the points value 100.
        assertEquals("20元", text(grid.row(0), R.id.item_tv_money))
        grid.row(0).performClick()
        val started = shadowOf(mall).nextStartedActivity
        assertEquals(PurchaseDetailsActivity::class.java.name, started.component!!.className)
        // The card id goes out under the literal key "ID_KEY".
        assertEquals("7", started.getStringExtra("ID_KEY"))
    }

    @Test
    fun exchangeChecksStockWithTheChosenSpecsThenOpensTheForm() {
        // Two sku groups are sent: one with items 3 and 4, the other with the single item 12.
        StandInServer.answer("getpointdetail", """{"data":{"status":1,"data":{"id":"7","name":"笔记本","points":"50","cost":"10","status":"1","detail_imgs":"<p>A5</p>","cover_imgs":["a.png"],
            "skus":[{"title":"颜色","items":[{"id":"3","name":"红"},{"id":"4","name":"蓝"}]},{"title":"尺寸","items":[{"id":"12","name":"大"}]}]}}}""")
        StandInServer.answer("checkpointstorage", """{"data":{"status":1}}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), PurchaseDetailsActivity::class.java).putExtra("ID_KEY", "7")
        val detail = Robolectric.buildActivity(PurchaseDetailsActivity::class.java, intent).setup().get()
        StandInServer.idleUntil { text(detail.window.decorView, R.id.tv_goods_name) == "笔记本" }
        val colours = detail.findViewById<RecyclerView>(R.id.kindsRecyclerView).row(0).findViewById<RecyclerView>(R.id.item_typeRecyclerView)
        // childCount counts attached children, so this asserts that both items are actually laid
        // out, not just present in the adapter.
        assertEquals(2, colours.childCount) // both options of the group are on the screen

        // One tap on tv_plus raises the count from 1 to 2.
        detail.findViewById<View>(R.id.tv_plus).performClick()
        StandInServer.idleUntil { text(detail.window.decorView, R.id.tv_count) == "2" }
        detail.findViewById<View>(R.id.tv_exchange).performClick()
        StandInServer.idleUntil { shadowOf(detail).peekNextStartedActivity() != null }

        // The code "312" joins item 3 and item 12, the first item of each group. So with no taps,
        // the first option of every group is the one chosen.
        assertEquals("312", posted("checkpointstorage").getString("code"))
        assertEquals("2", posted("checkpointstorage").getString("num"))
        val model = shadowOf(detail).nextStartedActivity.getSerializableExtra("GOODS_DETAIL_MODEL") as GoodsDetailsModel
        // kind is each chosen name followed by a space, which leaves a trailing space.
        assertEquals("红 大 ", model.kind)
        assertEquals(2, model.count)
    }

    @Test
    fun theExchangeFormNeedsEveryFieldButTheRemarkAndRedeemsWithThePickedRegion() {
        StandInServer.answer("redeempoint", """{"data":{"status":1}}""")
        // The model is built directly with points 50 and count 2, as the detail screen would pass
        // it.
        val model = GoodsDetailsModel(id = "7", name = "笔记本", points = "50", code = "312", count = 2)
        val intent = Intent(RuntimeEnvironment.getApplication(), ExchangeGoodsDetailActivity::class.java)
            .putExtra("type", 1).putExtra("GOODS_DETAIL_MODEL", model)
        val form = Robolectric.buildActivity(ExchangeGoodsDetailActivity::class.java, intent).setup().get()
        // The total shown is points times count: 50 × 2 = 100.
        assertEquals("100积分", text(form.window.decorView, R.id.tv_all_integral))

        form.findViewById<View>(R.id.tv_area).performClick()
        // The region picker is three single-choice dialogs in a row. Each time, item 0 of the
        // latest dialog is clicked.
        repeat(3) { ShadowAlertDialog.getLatestAlertDialog().also { d -> shadowOf(d).clickOnItem(0) } }
        // The three picks are joined with no separator.
        assertEquals("北京市东城区", text(form.window.decorView, R.id.tv_area))
        // Every field except email and the remark is filled, so the next tap must stop at the
        // email check.
        mapOf(R.id.et_address to "一号", R.id.et_postcode to "100000", R.id.et_receiver to "张三", R.id.et_phone to "138")
            .forEach { (id, v) -> form.findViewById<EditText>(id).setText(v) }
        form.findViewById<View>(R.id.tv_confirm_exchange).performClick()
        assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast())

        // The remark is still empty, and the exchange must go through anyway.
        form.findViewById<EditText>(R.id.et_email).setText("a@b.c")
        form.findViewById<View>(R.id.tv_confirm_exchange).performClick()
        // The form finishes after redeeming, and the request is read only once that has happened.
        StandInServer.idleUntil { form.isFinishing }
        // area_id carries the picked region text itself.
        assertEquals("北京市东城区", posted("redeempoint").getString("area_id"))
        assertEquals(IntegralRecordActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
    }

    @Test
    fun recordsOpenTheOrderAndDeleteAfterConfirming() {
        // type "1" with status "0" is the case in which the address-change action must be visible.
        StandInServer.answer("getpointorders", """{"data":{"status":1,"data":[{"order_num":"N1","type":"1","status":"0","status_msg":"待发货","name":"笔记本","username":"doc","points":"50","num":"2","total_points":"100","product_id":"7"}]}}""")
        StandInServer.answer("deletepointorder", """{"data":{"status":1}}""")
        val records = Robolectric.buildActivity(IntegralRecordActivity::class.java).setup().get()
        val list = records.findViewById<RecyclerView>(R.id.mRecyclerView)
        StandInServer.idleUntil { list.adapter!!.itemCount == 1 }

        val row = list.row(0)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.alter_addr).visibility)
        // The row's order_num goes out under ORDER_ID_KEY.
        row.findViewById<View>(R.id.ll_item).performClick()
        assertEquals("N1", shadowOf(records).nextStartedActivity.getStringExtra("ORDER_ID_KEY"))
        row.findViewById<View>(R.id.delete_record).performClick()
        // The confirm dialog is identified by its tv_submit_yes view, since other dialogs may also
        // be showing.
        StandInServer.idleUntil { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.tv_submit_yes) != null } }
        ShadowDialog.getShownDialogs().firstNotNullOf { it.findViewById<View>(R.id.tv_submit_yes) }.performClick()
        // The success toast is the signal that the delete request finished.
        StandInServer.idleUntil { ShadowToast.getTextOfLatestToast() == "删除记录成功" }
        assertEquals("N1", posted("deletepointorder").getString("order_num"))
    }

    @Test
    fun orderDetailSplitsTheAddressAndListsTheShipment() {
        // area_id arrives as one string with no spaces.
        StandInServer.answer("getpointorderdetail", """{"data":{"status":1,"data":{"order_num":"N1","status":"1","username":"doc","created_at":"2024-01-02 10:00",
            "express":"顺丰","express_order":"SF1","area_id":"江苏省苏州市姑苏区","address":"一号","receiver":"张三","telephone":"138"}}}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), IntegralOrderDetailsActivity::class.java)
            .putExtra("ORDER_ID_KEY", "N1").putExtra("GOOD_TYPE", "1")
        val order = Robolectric.buildActivity(IntegralOrderDetailsActivity::class.java, intent).setup().get()
        StandInServer.idleUntil { text(order.window.decorView, R.id.tv_address).isNotEmpty() }

        // The area text is split into two parts, and those parts and the address are joined by
        // single spaces.
        assertEquals("江苏省苏州市 姑苏区 一号", text(order.window.decorView, R.id.tv_address))
        assertEquals("用户账号：doc", text(order.window.decorView, R.id.tv_user_account))
        order.findViewById<View>(R.id.tv_check_logistics).performClick()
        // No ids inside the logistics dialog are used: any text starting with the carrier, a
        // full-width colon and the tracking number passes.
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.startsWith("顺丰：SF1") })
    }

    @Test
    fun catalogueTabsListGoodsByType() {
        StandInServer.answer("morelist", """{"status":1,"data":[{"id":"9","name":"台灯","imgs":"","money":"300"}]}""")
        // position 1 opens the catalogue on its second tab.
        val catalogue = Robolectric.buildActivity(IntegralMallClassification::class.java, Intent().putExtra("position", 1)).setup().get()
        // Four morelist requests must go out, one per type, even though only one tab is on screen.
        StandInServer.idleUntil { server.requests().count { it.act == "morelist" } >= 4 }

        // Compared as a set, so the send order does not matter and a repeated type would still
        // pass.
        assertEquals(setOf("new", "jl", "dz", "yun"), server.requests().filter { it.act == "morelist" }.map { JSONObject(it.data).getString("type") }.toSet())
        // Finds the first gift_list_gridView under mainViewPager, which is the grid that gets the
        // single reply row.
        val grid = catalogue.findViewById<View>(R.id.mainViewPager).findViewById<RecyclerView>(R.id.gift_list_gridView)
        StandInServer.idleUntil { grid.adapter!!.itemCount == 1 }
        grid.row(0).performClick()
        assertEquals("9", shadowOf(catalogue).nextStartedActivity.getStringExtra("ID_KEY"))
    }

    @Test
    fun theNewConfirmScreenCountsAndRedeemsAndItsAddressBookListsAddresses() {
        StandInServer.answer("redeempoint", """{"data":{"status":1}}""")
        StandInServer.answer("personaladdresslist", """{"data":{"status":1,"data":[{"id":"1","province":"江苏省","city":"苏州市","address":"一号","receiver":"张三","telephone":"138"}]}}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), ExchangeGoodsDetailActivityNew::class.java)
            .putExtra("type", 1).putExtra("GOODS_DETAIL_MODEL", GoodsDetailsModel(id = "7", points = "50", code = "3"))
        val form = Robolectric.buildActivity(ExchangeGoodsDetailActivityNew::class.java, intent).setup().get()
        form.findViewById<View>(R.id.tv_plus).performClick()
        // The total is shown with the yuan sign: 50 × 2 = 100.
        assertEquals("￥100", text(form.window.decorView, R.id.tv_all_integral))
        form.findViewById<View>(R.id.have_address).performClick()
        assertEquals(ExchangeGoodsSelectAddrActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)
        // Confirm is tapped without returning from the address screen, and the exchange must still
        // be redeemed.
        form.findViewById<View>(R.id.tv_confirm_exchange).performClick()
        StandInServer.idleUntil { form.isFinishing }
        assertEquals("7", posted("redeempoint").getString("id"))
        assertEquals(2, posted("redeempoint").getInt("num")) // the count shown
        // The address book is built on its own, not from the intent started above.
        val book = Robolectric.buildActivity(ExchangeGoodsSelectAddrActivity::class.java).setup().get()
        val list = book.findViewById<RecyclerView>(R.id.recycler_view)
        StandInServer.idleUntil { list.adapter!!.itemCount == 1 }
        // Province, city and address are joined without spaces. Receiver and phone are not part of
        // this text.
        assertEquals("江苏省苏州市一号", text(list.row(0), R.id.tv_address))
        book.findViewById<View>(R.id.btn_add_address).performClick()
        // The add button starts its screen with type 1.
        assertEquals(1, shadowOf(book).nextStartedActivity.getIntExtra("type", 0))
    }

    @Test
    fun theNewConfirmScreenSendsTheShownReceiverAndPhoneWithTheAddressChange() {
        StandInServer.answer("getpointorderdetail", """{"data":{"status":1,"data":{"order_num":"N1","receiver":"张三","telephone":"138"}}}""")
        StandInServer.answer("updatepointaddress", """{"data":{"status":1}}""")
        // type 2 with an order model opens the form for changing that order's address. The order
        // detail fetched for N1 fills the form.
        val intent = Intent(RuntimeEnvironment.getApplication(), ExchangeGoodsDetailActivityNew::class.java)
            .putExtra("type", 2).putExtra("ORDER_DETAIL_MODEL", IntegralRecordModel(order_num = "N1"))
        val form = Robolectric.buildActivity(ExchangeGoodsDetailActivityNew::class.java, intent).setup().get()
        // Once the phone field shows "138", the detail reply has been applied.
        StandInServer.idleUntil { text(form.window.decorView, R.id.et_phone) == "138" }
        // The change asks for confirmation before anything is posted.
        form.findViewById<View>(R.id.tv_confirm_update_addr).performClick()
        StandInServer.idleUntil { ShadowDialog.getShownDialogs().any { it.findViewById<View>(R.id.tv_submit_yes) != null } }
        ShadowDialog.getShownDialogs().firstNotNullOf { it.findViewById<View>(R.id.tv_submit_yes) }.performClick()
        StandInServer.idleUntil { form.isFinishing }
        assertEquals("N1", posted("updatepointaddress").getString("order_num"))
        // The receiver and phone sent are the ones shown, taken from the fetched detail.
        assertEquals("张三", posted("updatepointaddress").getString("receiver"))
        assertEquals("138", posted("updatepointaddress").getString("telephone"))
    }
}
