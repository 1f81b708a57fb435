/*
 * Covers the gift card flows: the square and my-cards tabs of Gift_CardActivity, the give popup
 * with its editable words and saved picture, and buying a card for a friend. Gift_CardActivity
 * picks its page from the type extra, page 0 for type 1 and page 1 for type 2. Each page's
 * fragment loads getlistgiftcards from StandInServer. Taps go through tap or tapRow, which reset
 * BaseActivity's static lastClickTime and idle the main looper for two seconds, so the click guard
 * lets each tap through. Tests wait with idleUntil on card counts, request counts, dialogs or
 * toasts, then read request bodies back to check the id, salt, type or words that were sent.
 */
package com.telvoto.ccmtv.yun.activity.gift_card

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.viewpager.TitleViewPager
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GiftCardTest {
    /**
     * One card's JSON is reused as a square list item, as the details answer and as the
     * Moshi-parsed model. Its vipflg v365 is what the purchase must send.
     */
    private val card = """{"id":"5","title":"VIP年卡","money":"198","picurl":"","type":"1","vipflg":"v365","validperiod":"365"}"""

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
    }

    /** The cards in [list] (its adapter also counts the end-of-list footer). */
    private fun cards(list: RecyclerView) = (list.adapter as BaseQuickAdapter<*, *>).data.size

    /**
     * Both resets are needed: lastClickTime is a static field, so it is shared by every
     * BaseActivity in the test, and the two-second idle also moves the clock past the guard.
     */
    private fun tap(view: View) {
        ReflectionHelpers.setStaticField(BaseActivity::class.java, "lastClickTime", 0L)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        view.performClick()
    }

    @Test
    fun theSquareListsCardsAndOpensOne() {
        StandInServer.answer("getlistgiftcards", """{"data":{"status":1,"data":{"list":[$card],"navlist":[]}}}""")
        // A type of 1 opens the screen on the square page, page 0.
        val screen = Robolectric.buildActivity(Gift_CardActivity::class.java, Intent().putExtra("type", 1)).setup().get()
        val pager = screen.findViewById<TitleViewPager>(R.id.pager)
        assertEquals(0, pager.viewPager.currentItem)
        // The first resumed fragment is taken as the page being shown.
        val square = screen.supportFragmentManager.fragments.first { it.isResumed }.requireView()
        val list = square.findViewById<RecyclerView>(R.id.recyclerview)
        StandInServer.idleUntil { cards(list) == 1 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("VIP年卡", row.findViewById<TextView>(R.id.item_tv_title).text.toString())
        row.findViewById<View>(R.id.ll_all).performClick()
        // The card's id 5 is passed to the next screen as ID_KEY.
        assertEquals("5", shadowOf(screen).nextStartedActivity.getStringExtra("ID_KEY"))
    }

    @Test
    fun myCardsAreUsedAndAGivenOneWithdrawn() {
        // The rows differ by type, use and handsel, as shown. The taps below rely on each row
        // showing the button named for it.
        StandInServer.answer("getlistgiftcards", """{"data":{"status":1,"data":{"list":[
            {"id":"6","salt":"s6","title":"课程卡","type":"3","use":"1","handsel":"2","picurl":""},
            {"id":"7","salt":"s7","title":"VIP年卡","type":"1","use":"0","handsel":"2","picurl":""},
            {"id":"10","salt":"s10","title":"VIP月卡","type":"1","use":"1","handsel":"0","picurl":""},
            {"id":"11","salt":"s11","title":"好课卡","type":"2","use":"1","handsel":"0","picurl":""}],
            "navlist":[{"navid":"0","name":"全部","count":"4"}]}}}""")
        // Every use below gets this same answer, so any popup shows this title and this course
        // link.
        StandInServer.answer("redeemgiftcard", """{"data":{"status":1,"data":{"title":"VIP会员已开通","link":"http://course/11"}}}""")
        StandInServer.answer("givegiftcard", """{"data":{"status":1}}""")
        val screen = Robolectric.buildActivity(Gift_CardActivity::class.java, Intent().putExtra("type", 2)).setup().get()
        // A type of 2 opens the my-cards page, page 1.
        assertEquals(1, screen.findViewById<TitleViewPager>(R.id.pager).viewPager.currentItem)
        val mine = screen.supportFragmentManager.fragments.first { it.isResumed }.requireView()
        val list = mine.findViewById<RecyclerView>(R.id.recyclerview)
        StandInServer.idleUntil { cards(list) == 4 }
        // Counts the getlistgiftcards requests made so far, so a rise proves the list was fetched
        // again.
        val loads = { StandInServer.server.requests().count { it.act == "getlistgiftcards" } }
        /** Scrolls row [position] into view and taps its shown [button] once the window has laid the rows out. */
        fun tapRow(position: Int, button: Int) {
            ReflectionHelpers.setStaticField(BaseActivity::class.java, "lastClickTime", 0L)
            // Scrolling and then idling lets the row be laid out before its holder is looked up.
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val view = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(button)
            assertEquals(View.VISIBLE, view.visibility)
            view.performClick()
        }
        /** Taps 去使用 on row [position]; the list is loaded again, and the popup it opened (if any) is returned. */
        fun use(position: Int): Dialog? {
            val before = loads()
            // The dialog that is latest before the tap is kept, so a popup left over from an
            // earlier use is not mistaken for a new one.
            val shown = ShadowDialog.getLatestDialog()
            tapRow(position, R.id.item_use_button)
            // Waits for both a new load and four cards again, so the list is full when the next
            // tapRow looks up its row.
            StandInServer.idleUntil { loads() > before && cards(list) == 4 }
            assertTrue(loads() > before)
            return ShadowDialog.getLatestDialog().takeIf { it !== shown }
        }

        // needRefresh is a static flag on the fragment. It is reset here so the next check shows
        // that this use set it.
        My_Gift_Card_Fragment.needRefresh = false
        // Using row 0, a type 3 card, opens no popup.
        assertNull(use(0))
        assertEquals("6", JSONObject(StandInServer.server.last("redeemgiftcard").data).getString("id"))
        assertTrue(My_Gift_Card_Fragment.needRefresh) // a course-pack card: loaded again on the next resume too
        // Row 2, a type 1 card, opens a popup showing redeemgiftcard's title.
        val vip = use(2)!!
        assertEquals("VIP会员已开通", vip.findViewById<TextView>(R.id.tv_content).text.toString())
        vip.findViewById<View>(R.id.btn_cancel).performClick()
        // Using row 2 a second time gives a fresh popup. Its own button also closes it, and after
        // the idle neither popup is showing.
        val vipAgain = use(2)!!
        vipAgain.findViewById<View>(R.id.item_use_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(vip.isShowing || vipAgain.isShowing)
        // Row 3, a type 2 card, gets a popup whose button starts ActivityWebActivity with the
        // redeemed link.
        val course = use(3)!!
        course.findViewById<View>(R.id.item_use_button).performClick()
        val web = shadowOf(screen).nextStartedActivity
        assertEquals(ActivityWebActivity::class.java.name, web.component!!.className)
        // The url is the link from the answer with a uid query appended.
        assertTrue(web.getStringExtra("url")!!.startsWith("http://course/11?uid="))

        tapRow(0, R.id.item_use_ex)
        // item_use_ex on row 0 opens another popup, which is detected as any latest dialog other
        // than the course popup.
        StandInServer.idleUntil { ShadowDialog.getLatestDialog() !== course }
        val exchange = ShadowDialog.getLatestDialog()
        exchange.findViewById<View>(R.id.btn_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(exchange.isShowing)
        val before = loads()
        My_Gift_Card_Fragment.needRefresh = false
        // Row 1's send-back tap must post givegiftcard with its id, salt and type 1, reload the
        // list and set needRefresh.
        tapRow(1, R.id.item_use_send_back)
        StandInServer.idleUntil { loads() > before && cards(list) == 4 }
        val sent = JSONObject(StandInServer.server.last("givegiftcard").data)
        assertEquals(listOf("7", "s7", "1"), listOf(sent.getString("id"), sent.getString("salt"), sent.getString("type")))
        assertTrue(loads() > before && My_Gift_Card_Fragment.needRefresh)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aGivenCardShowsItsWordsAnEditedMessageIsPostedAndTheCardIsSaved() {
        val png = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The red PNG is stored in StandInServer's dataDir, and the picurl below points at the
        // server's files/card path. The red-pixel check at the end relies on this picture reaching
        // the saved image.
        File(StandInServer.dataDir, "card.json").writeBytes(png.toByteArray())
        StandInServer.answer("getlistgiftcards", """{"data":{"status":1,"data":{"list":[
            {"id":"8","salt":"s8","title":"VIP年卡","type":"1","use":"1","handsel":"1","picurl":"${StandInServer.server.url()}files/card"}],"navlist":[]}}}""")
        StandInServer.answer("giftcardgiving", """{"data":{"status":1,"data":{"words":"祝你健康","sharepicarr":"[]",
            "shareurl":"u","sharetitle":"t","sharecontent":"c"}}}""")
        StandInServer.answer("giftcardmessageedit", """{"data":{"status":1}}""")
        StandInServer.answer("givegiftcard", """{"data":{"status":1}}""")
        val screen = Robolectric.buildActivity(Gift_CardActivity::class.java, Intent().putExtra("type", 2)).setup().get()
        val list = screen.supportFragmentManager.fragments.first { it.isResumed }.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        StandInServer.idleUntil { cards(list) == 1 }

        // item_use_send opens the give popup, which is filled from giftcardgiving, so the wait is
        // for its words to appear.
        tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.item_use_send))
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tv_content)?.text?.isNotEmpty() == true }
        val popup = ShadowDialog.getLatestDialog()
        assertEquals("祝你健康", popup.findViewById<TextView>(R.id.tv_content).text.toString())
        // The giving request carries the card's id and salt.
        assertEquals(listOf("8", "s8"), JSONObject(StandInServer.server.last("giftcardgiving").data).let { listOf(it.getString("id"), it.getString("salt")) })
        val edit = popup.findViewById<TextView>(R.id.btn_edit)
        // The edit button toggles. The first click lets et_content be edited, and the second sends
        // giftcardmessageedit with the new words and sets the label back to 编辑.
        edit.performClick()
        popup.findViewById<android.widget.EditText>(R.id.et_content).setText("生日快乐")
        edit.performClick()
        StandInServer.idleUntil { ShadowToast.getTextOfLatestToast() == "编辑完成" }
        val sent = JSONObject(StandInServer.server.last("giftcardmessageedit").data)
        assertEquals(listOf("8", "生日快乐"), listOf(sent.getString("id"), sent.getString("words")))
        assertEquals("编辑", edit.text.toString())
        assertEquals("编辑完成", ShadowToast.getTextOfLatestToast())

        val saved = java.io.ByteArrayOutputStream()
        // Registering an output stream for this MediaStore image uri captures the bytes the save
        // writes, so they can be decoded below.
        shadowOf(screen.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), saved)
        popup.findViewById<View>(R.id.btn_save).performClick()
        StandInServer.idleUntil { ShadowToast.getTextOfLatestToast() == "图片已保存到相册" }
        // Saving also posts givegiftcard, with type 0 here where send-back used type 1.
        assertEquals("0", JSONObject(StandInServer.server.last("givegiftcard").data).getString("type"))
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast())
        val picture = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size())
        // Reads every pixel of the decoded picture so the two checks below can count colours.
        val pixels = IntArray(picture.width * picture.height).also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }
        assertTrue(pixels.any { Color.red(it) > 200 && Color.green(it) < 60 && Color.blue(it) < 60 }) // the card's picture
        assertTrue(pixels.count { Color.red(it) < 60 && Color.green(it) < 60 && Color.blue(it) < 60 } > 500) // the QR code of its link
    }

    @Test
    fun aCardBoughtFromTheWalletForAFriendGoesToMyCardsWithItsIdAndSalt() {
        StandInServer.answer("giftcarddetails", """{"data":{"status":1,"data":$card}}""")
        // cashierPayMoney answers at the top level rather than under data, giving id 9 and salt s9
        // for the bought card.
        StandInServer.answer("cashierPayMoney", """{"status":1,"errorMessage":"购买成功","data":{"id":"9","salt":"s9"}}""")
        val detail = Robolectric.buildActivity(GiftBuyDetailActivity::class.java, Intent().putExtra("ID_KEY", "5")).setup().get()
        StandInServer.idleUntil { detail.findViewById<TextView>(R.id.tv_money).text.isNotEmpty() }
        assertTrue(detail.findViewById<View>(R.id.btn_to_friend).height > 0) // not pushed out by the picture
        detail.findViewById<View>(R.id.btn_to_friend).performClick()

        val buy = Robolectric.buildActivity(GiftBuyActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        // The card's type 1 is shown as the VIP card label.
        assertEquals("礼品卡类型：VIP卡", buy.findViewById<TextView>(R.id.detail_type).text.toString())
        // pay_cash_check selects the payment option before the buy tap.
        buy.findViewById<View>(R.id.pay_cash_check).performClick()
        tap(buy.findViewById(R.id.tv_buy_now))
        // The confirm button goes through tap as well, because the buy tap just before it has set
        // the click guard again.
        tap(ShadowDialog.getLatestDialog().findViewById<Button>(R.id.bt_confirm))
        // peek waits for the next activity without consuming it, so nextStartedActivity below
        // still gets it.
        StandInServer.idleUntil { shadowOf(buy).peekNextStartedActivity() != null }

        // The card's vipflg is sent as vipflg_str.
        assertEquals("v365", JSONObject(StandInServer.server.last("cashierPayMoney").data).getString("vipflg_str"))
        val mine = shadowOf(buy).nextStartedActivity
        assertEquals(Gift_CardActivity::class.java.name, mine.component!!.className)
        // The bought card's id and salt are handed on to Gift_CardActivity.
        assertEquals("9", mine.getStringExtra("id"))
        assertEquals("s9", mine.getStringExtra("salt"))
    }

    @Test
    fun aWeChatPaidCardClosesTheBuyingScreen() {
        // The model is parsed with Moshi from the card JSON, because GiftBuyActivity receives it
        // as the giftCardModel extra.
        val model = com.squareup.moshi.Moshi.Builder().build().adapter(Gift_CardModel::class.java).fromJson(card)!!
        val buy = Robolectric.buildActivity(GiftBuyActivity::class.java, Intent().putExtra("giftCardModel", model)).setup().get()

        RuntimeEnvironment.getApplication().sendBroadcast(Intent("gift_card_buy_success").putExtra("id", "9").putExtra("salt", "s9"))
        // Idling the main looper delivers the gift_card_buy_success broadcast to the screen before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(buy.isFinishing)
    }
}
