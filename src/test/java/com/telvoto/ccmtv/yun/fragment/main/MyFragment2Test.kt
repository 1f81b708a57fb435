/*
 * Exercises the My tab of MainActivity2 against answers served by StandInServer. Each test opens
 * MainActivity2 with the uri extra "4" and runs the looper until the loaded data fills its
 * recycler views. It then checks the shown texts and which screen each tapped row, button or
 * banner opens. setUp clears the server and stores uid 1001 before each test. RecyclerView rows
 * exist only after measure and layout, so the lists are sized before rows are read or tapped.
 */
package com.telvoto.ccmtv.yun.fragment.main

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.aliyun.svideo.common.utils.FastClickUtil
import com.telvoto.ccmtv.yun.activity.cashier.Sign_inActivity
import com.telvoto.ccmtv.yun.activity.collection.MyCollectionsActivity
import com.telvoto.ccmtv.yun.activity.conference.ConferenceDetailActivity
import com.telvoto.ccmtv.yun.activity.direct_broadcast.Direct_broadcast_main2
import com.telvoto.ccmtv.yun.activity.message.NewMessageActivity
import com.telvoto.ccmtv.yun.activity.official_certification.OfficialCertificationActivity
import com.telvoto.ccmtv.yun.activity.upload.UploadHomeActivity
import com.telvoto.ccmtv.yun.activity.feedback.Feedback_Main
import com.telvoto.ccmtv.yun.activity.follow.MyFollowActivity
import com.telvoto.ccmtv.yun.activity.gift_card.Gift_CardActivity
import com.telvoto.ccmtv.yun.activity.integral_mall.IntegralMallActivity
import com.telvoto.ccmtv.yun.activity.integration.NewInvitationFriend
import com.telvoto.ccmtv.yun.activity.main.MainActivity2
import com.telvoto.ccmtv.yun.activity.user_statistics.UserHomesActivity
import com.telvoto.ccmtv.yun.activity.vippay.MyOpenMenberActivity
import com.telvoto.ccmtv.yun.activity.workmate.MyFansActivity
import com.telvoto.ccmtv.yun.activity.setting.SettingActivityNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MyFragment2Test {

    @Before
    fun setUp() {
        // Clearing first keeps an earlier test's server state out of this one.
        StandInServer.server.clear()
        Utils.saveUid("1001")
    }

    @Test
    fun theMyTabShowsTheUserAndHisCountsWithoutDecimalsAndOpensTheSettings() {
        // getminedata returns the user info, no ads, and two navigation entries whose counts have
        // fractions.
        StandInServer.answer("getminedata", """{"code":200,"data":{"data":{"userinfo":{"username":"doc","money":"5",
            "sex":"1","icon":"","personalmoney":"0","truename":"张医生","vip_endtime":"","vipflg":"1","fanscount":"3",
            "attentioncount":"4","ifnew":"0","yunuser":"1","idcard_yz":"1"},"adlist":[],
            "navdata":[{"id":"1","title":"钱包","count":"12.5"},{"id":"2","title":"积分","count":"1.234"}]}}}""")
        val main = Robolectric.buildActivity(MainActivity2::class.java, Intent().putExtra("uri", "4")).setup().get()
        val nav = main.findViewById<RecyclerView>(R.id.f_recycler)
        // Loading is asynchronous, so the looper runs until the nav adapter holds both entries;
        // the safe calls cover the adapter not being set yet.
        StandInServer.idleUntil { (nav?.adapter?.itemCount ?: 0) == 2 }
        // Exact specs of 1000x400 give the list room to create both rows as children.
        nav.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        nav.layout(0, 0, 1000, 400)

        // Counts are shown without their fractions: 12.5 as 12 and 1.234 as 1.
        assertEquals("12", nav.getChildAt(0).findViewById<TextView>(R.id.item_num).text.toString())
        assertEquals("1", nav.getChildAt(1).findViewById<TextView>(R.id.item_num).text.toString())
        // truename, not username, fills my_name, and fanscount fills my_fans.
        assertEquals("张医生", main.findViewById<TextView>(R.id.my_name).text.toString())
        assertEquals("3", main.findViewById<TextView>(R.id.my_fans).text.toString())
        // For this response, the vip button shows the label_my_fragment_42 string and stays
        // enabled.
        assertEquals(main.getString(R.string.label_my_fragment_42), main.findViewById<TextView>(R.id.vip_btn).text.toString())
        assertTrue(main.findViewById<View>(R.id.vip_btn).isEnabled)

        main.findViewById<View>(R.id.layout_setting).performClick()
        assertEquals(SettingActivityNew::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theRowsOfTheMyTabOpenTheirScreensWithTheirExtras() {
        // Rewinding FastClickUtil's last tap lets the first click pass the tap guard.
        ReflectionHelpers.setStaticField(FastClickUtil::class.java, "lastClick", -1000L)
        // This response adds an icon url, one banner ad with id C9 and urlflg 2, and a single
        // navigation entry with id 3.
        StandInServer.answer("getminedata", """{"code":200,"data":{"data":{"userinfo":{"username":"doc","money":"5",
            "sex":"1","icon":"http://127.0.0.1/i.png","personalmoney":"0","truename":"张医生","vip_endtime":"","vipflg":"1",
            "fanscount":"3","attentioncount":"4","ifnew":"0","yunuser":"1","idcard_yz":"1"},
            "adlist":[{"id":"C9","title":"年会","picurl":"","urlflg":"2","linkurl":""}],
            "navdata":[{"id":"3","title":"练习券","count":"2"}]}}}""")
        // An is_oa_live value of 1 goes with the five tool entries the test waits for below.
        StandInServer.answer("getIsOALiveEntrance", """{"code":200,"data":{"data":{"is_oa_live":"1"}}}""")
        val main = Robolectric.buildActivity(MainActivity2::class.java, Intent().putExtra("uri", "4")).setup().get()
        val nav = main.findViewById<RecyclerView>(R.id.f_recycler)
        val tools = main.findViewById<RecyclerView>(R.id.yun_recycler)
        // Waits for both lists: one nav entry and five tools.
        StandInServer.idleUntil { (nav?.adapter?.itemCount ?: 0) == 1 && tools.adapter!!.itemCount == 5 }
        // Asserts the target class of the next started intent and returns the intent for extra
        // checks.
        fun next(cls: Class<*>): Intent = shadowOf(main).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }
        fun lay(view: View) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, 1000, 400)
        }
        // tap lays the list out first, because findViewHolderForAdapterPosition finds no holder
        // for a row that was never laid out.
        fun tap(list: RecyclerView, index: Int) = lay(list).also { list.findViewHolderForAdapterPosition(index)!!.itemView.performClick() }

        // The nav entry with id 3 opens Gift_CardActivity with the int extra type set to 1.
        tap(nav, 0)
        assertEquals(1, next(Gift_CardActivity::class.java).getIntExtra("type", 0))
        // Tool index 2 opens collections, and index 4 opens the live broadcast screen.
        tap(tools, 2)
        next(MyCollectionsActivity::class.java)
        tap(tools, 4)
        next(Direct_broadcast_main2::class.java)
        main.findViewById<View>(R.id.layout_message).performClick()
        next(NewMessageActivity::class.java)
        main.findViewById<View>(R.id.authentication_layout).performClick()
        next(OfficialCertificationActivity::class.java)
        main.findViewById<View>(R.id.upload_layout).performClick()
        next(UploadHomeActivity::class.java)
        // The vip hint passes vipflg and the icon url from the response as Str_vipflg and
        // Str_icon.
        main.findViewById<View>(R.id.vip_hint_layout).performClick()
        val vip = next(MyOpenMenberActivity::class.java)
        assertEquals("1", vip.getStringExtra("Str_vipflg"))
        assertEquals("http://127.0.0.1/i.png", vip.getStringExtra("Str_icon"))
        // The follow screen gets the username, not the truename, as Str_username.
        main.findViewById<View>(R.id.ll_attention_count).performClick()
        assertEquals("doc", next(MyFollowActivity::class.java).getStringExtra("Str_username"))
        main.findViewById<View>(R.id.ll_fans_count).performClick()
        next(MyFansActivity::class.java)
        main.findViewById<View>(R.id.my_myhead).performClick()
        next(UserHomesActivity::class.java)
        main.findViewById<View>(R.id.points_mall_layout).performClick()
        next(IntegralMallActivity::class.java)
        main.findViewById<View>(R.id.myfragment_sign_in).performClick()
        next(Sign_inActivity::class.java)
        main.findViewById<View>(R.id.reading_e_books).performClick()
        next(Feedback_Main::class.java)
        main.findViewById<View>(R.id.invitation_layout).performClick()
        next(NewInvitationFriend::class.java)

        // The banner's first page holds the ad view. The urlflg 2 ad opens
        // ConferenceDetailActivity with the ad id C9 as conferenceId.
        val banner = main.findViewById<ViewGroup>(R.id.new_home_banner)
        lay(banner)
        (banner.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        assertEquals("C9", next(ConferenceDetailActivity::class.java).getStringExtra("conferenceId"))
    }
}
