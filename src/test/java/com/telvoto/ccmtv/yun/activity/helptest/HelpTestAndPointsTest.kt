/*
 * Drives the exam-help screens, the points history and the new-address form under Robolectric,
 * with replies queued on StandInServer by act name. Each test queues the replies it needs, builds
 * an activity with setup(), then waits with StandInServer.idleUntil until the reply shows on
 * screen before asserting. Requests the screens posted are read back through server.last(act).data
 * and parsed as JSON, so a test checks both what was shown and what was sent. setUp runs before
 * every test and clears the server's records and saves uid 1001.
 */
package com.telvoto.ccmtv.yun.activity.helptest

import com.telvoto.baselibrary.text
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.integral_mall.AddAddressActivity
import com.telvoto.ccmtv.yun.activity.integration.IntegralDetailsActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class HelpTestAndPointsTest {

    @Before
    fun setUp() {
        // Clearing first means last(act) can only return a request made by the current test.
        StandInServer.server.clear()
        // Saved before any activity is built, so the uid is in place when a screen sends its first
        // request.
        Utils.saveUid("1001")
    }

    @Test
    fun theHelpTestHomeShowsTheChosenSubjectAndOpensBuying() {
        // Status and payload are nested under two data levels. The one entry in contents must
        // become the one row of rv_subject_info.
        StandInServer.answer("examstarchoice", """{"data":{"status":1,"data":{"user_info":{"name":"王医生","icon":""},
            "subject_info":{"catalogue_id":"12","name":"心内科","contents":[{"title":"真题","subtitle":"历年","img":"","btn_id":"3"}]},"banners":[],"btn_id":"1"}}}""")
        val home = Robolectric.buildActivity(HelpTestActivity::class.java).setup().get()
        // Waiting on the user name means the reply has been applied before the subject name and
        // row count are read.
        StandInServer.idleUntil { text(home.window.decorView, R.id.tv_examer_name) == "王医生" }

        assertEquals("心内科", text(home.window.decorView, R.id.tv_kesshi))
        assertEquals(1, home.findViewById<RecyclerView>(R.id.rv_subject_info).adapter!!.itemCount)
        assertTrue(home.findViewById<View>(R.id.btn_buy).height > 0) // not pushed out by the tiles
        // nextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once.
        home.findViewById<View>(R.id.tv_to_open).performClick()
        assertEquals(HelpTestBuyActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSubjectOrAPurchaseChosenOnTheDepartmentScreenIsSavedAndTheHomeReopens() {
        StandInServer.answer("examstarchoice", """{"data":{"status":1,"data":{"user_info":{"name":"王医生","icon":""},
            "subject_info":{"catalogue_id":"12","name":"心内科","contents":[]},"banners":[],"btn_id":"1"}}}""")
        // All four replies are queued before the home starts, because the department screen
        // fetches both lists as soon as it opens.
        StandInServer.answer("examstarcatalogue", """{"data":{"status":1,"data":[{"id":"1","name":"内科","subjects":[{"id":"12","name":"心内科"}]}]}}""")
        StandInServer.answer("examstarhasbought", """{"data":{"status":1,"data":[{"id":"30","name":"外科题库"}]}}""")
        StandInServer.answer("updateexamstarchoice", """{"data":{"status":1}}""")
        val home = Robolectric.buildActivity(HelpTestActivity::class.java).setup().get()
        StandInServer.idleUntil { text(home.window.decorView, R.id.tv_kesshi) == "心内科" }
        home.findViewById<View>(R.id.tv_kesshi).performClick()
        // The department screen is built from the intent the home started, so it receives whatever
        // extras the tv_kesshi tap put in it.
        val choose = Robolectric.buildActivity(HelpTestAboutKeshiActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Two fragments means both SetSubjectFragment and AlBuyFragment are attached, and list()
        // below needs each of them by class.
        StandInServer.idleUntil { choose.supportFragmentManager.fragments.size >= 2 }
        // Takes the first fragment of the given class and finds its treeList. requireView throws
        // if that fragment has no view yet.
        fun list(cls: Class<out Fragment>) = choose.supportFragmentManager.fragments.first { cls.isInstance(it) }.requireView().findViewById<RecyclerView>(R.id.treeList)
        fun tap(list: RecyclerView, position: Int) {
            // Rows are bound only after measure and layout, so the list gets an exact 1000 by 1000
            // size first. Otherwise findViewHolderForAdapterPosition returns null and the !!
            // fails.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 1000)
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        fun chosen() = JSONObject(StandInServer.server.last("updateexamstarchoice").data).getString("id")

        val subjects = list(SetSubjectFragment::class.java)
        StandInServer.idleUntil { (subjects.adapter?.itemCount ?: 0) == 1 }
        // Tapping the department row expands it, so one row becomes two: the department and its
        // single subject 12.
        tap(subjects, 0)
        assertEquals(2, subjects.adapter!!.itemCount)
        // Row 1 is subject 12. Picking it must post the choice and reopen the home.
        tap(subjects, 1)
        StandInServer.idleUntil { shadowOf(choose).peekNextStartedActivity() != null }
        assertEquals("12", chosen())
        assertEquals(HelpTestActivity::class.java.name, shadowOf(choose).nextStartedActivity.component!!.className)

        val bought = list(AlBuyFragment::class.java)
        StandInServer.idleUntil { (bought.adapter?.itemCount ?: 0) == 1 }
        // chosen() now has to return the bought item's id 30 instead of 12. This shows that a tap
        // on a purchase posts its own choice.
        tap(bought, 0)
        StandInServer.idleUntil { shadowOf(choose).peekNextStartedActivity() != null }
        assertEquals("30", chosen())
    }

    @Test
    fun theBuyingScreenOffersThePreselectedPackageAndOrdersItAtItsPrice() {
        // selected "true" marks the package as preselected, so the pay label shows price 99
        // without any tap.
        StandInServer.answer("examstarcart", """{"data":{"status":1,"data":[{"title":"心内科题库","subtitle":"一年","price":"99","img":"","id":"7","type":"1","selected":"true"}]}}""")
        val buy = Robolectric.buildActivity(HelpTestBuyActivity::class.java, Intent().putExtra("identity", "doctor")).setup().get()
        StandInServer.idleUntil { text(buy.window.decorView, R.id.tv_pay) == "立即支付99元" }

        // The identity extra from the intent is forwarded in the cart request.
        assertEquals("doctor", JSONObject(StandInServer.server.last("examstarcart").data).getString("identity"))
        assertTrue(buy.findViewById<View>(R.id.btn_zfb).height > 0) // not pushed out by the list
        buy.findViewById<View>(R.id.btn_zfb).performClick()
        ReflectionHelpers.setStaticField(BaseActivity::class.java, "lastClickTime", -2000L) // past the double-tap guard
        buy.findViewById<View>(R.id.ll_pay).performClick()
        // The confirm button lives in the latest dialog, so ll_pay must be tapped before it is
        // looked up.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.bt_confirm).performClick()
        StandInServer.idleUntil { StandInServer.server.last("alipayInfo") != null }
        // Compared as a double with zero tolerance: the price string "99" must arrive as 99.0.
        assertEquals(99.0, JSONObject(StandInServer.server.last("alipayInfo").data).getDouble("money"), 0.0)
    }

    @Test
    fun pointsHistoryShowsGainsAndSpendings() {
        // money is a number here, 5 and -20, while status is the string "1".
        StandInServer.answer("integrationAllRecord", """{"data":{"status":"1","data":[{"orderId":"1","about":"签到","posttime":"06-01","money":5},{"orderId":"2","about":"兑换","posttime":"06-02","money":-20}]}}""")
        val history = Robolectric.buildActivity(IntegralDetailsActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.rl_integral)
        StandInServer.idleUntil { list.adapter!!.itemCount == 2 }
        // measure(0, 0) passes unspecified specs. The 1080 by 1920 layout that follows is what
        // binds both rows.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)

        // A positive amount gets a plus sign, so 5 shows as "+5", while -20 keeps its own minus
        // sign.
        assertEquals("+5", text(list.findViewHolderForAdapterPosition(0)!!.itemView, R.id.tv_integral))
        assertEquals("-20", text(list.findViewHolderForAdapterPosition(1)!!.itemView, R.id.tv_integral))
    }

    @Test
    fun aNewAddressNeedsItsFields() {
        val form = Robolectric.buildActivity(AddAddressActivity::class.java).setup().get()
        // The form is saved untouched. The toast checked below is the region message, so that
        // check is the one reported.
        form.findViewById<View>(R.id.btn_save).performClick()
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast())
    }
}
