/*
 * Checks the followed, fans and colleagues lists under Robolectric, each fed canned answers from
 * StandInServer keyed by action name. Tests get rows through row, which waits for the adapter, and
 * read labels through text. assertOpensHomeOf confirms that a row click started UserHomesActivity
 * with FROM_OTHER and the row's uid. Follow and unfollow taps are checked through the auid in the
 * recorded attention request and through how the row or the list changes after the answer arrives.
 */
package com.telvoto.ccmtv.yun.activity.follow

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.user_statistics.UserHomesActivity
import com.telvoto.ccmtv.yun.activity.workmate.MyFansActivity
import com.telvoto.ccmtv.yun.activity.workmate.MyWorkmateActivity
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
import org.robolectric.shadows.ShadowSystemClock
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PeopleListsTest {

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
    }

    /**
     * Waits until the adapter holds more than position items, then forces a measure and a layout
     * so the holder exists. position defaults to the first row.
     */
    private fun row(screen: Activity, list: Int, position: Int = 0): View {
        val recycler = screen.findViewById<RecyclerView>(list)
        StandInServer.idleUntil { recycler.adapter!!.itemCount > position }
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads and consumes the next intent started from screen, so it must follow exactly one click
     * that opened a home. A second call for the same click would get null and fail on component!!.
     */
    private fun assertOpensHomeOf(screen: Activity, uid: String) {
        val home = shadowOf(screen).nextStartedActivity
        assertEquals(UserHomesActivity::class.java.name, home.component!!.className)
        assertEquals("FROM_OTHER", home.getStringExtra("FROM_KEY"))
        assertEquals(uid, home.getStringExtra("ID_KEY"))
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun theFollowedListShowsRecommendationsAndDropsAnUnfollowedUser() {
        // recommendAttention fills the upper my_recyclerview and myAttention fills follow_list,
        // and both answers use a flat status and data shape.
        StandInServer.answer("recommendAttention", """{"status":1,"data":[{"uid":"5","keshi":"外科","icon":"","username":"推荐甲"}]}""")
        StandInServer.answer("myAttention", """{"status":1,"data":[{"uid":"8","name":"一院","icon":"","keshi":"","username":"王医生","isMyColleague":"0"}]}""")
        val controller = Robolectric.buildActivity(MyFollowActivity::class.java).setup()
        val screen = controller.get()
        assertEquals("推荐甲", text(row(screen, R.id.my_recyclerview), R.id.iv_text))
        val followed = row(screen, R.id.follow_list)
        assertEquals("王医生", text(followed, R.id.follow_item_title))
        // The followed user's empty keshi is shown as 未知科室.
        assertEquals("未知科室", text(followed, R.id.tv_department))
        assertEquals("已关注", text(followed, R.id.is_attention))
        followed.performClick()
        assertOpensHomeOf(screen, "8")

        // With this answer, the tap on ll_fouces removes the user, so follow_list drops to 0 rows
        // and layout_nodata becomes visible.
        StandInServer.answer("attention", """{"status":1,"data":"0"}""")
        ShadowSystemClock.advanceBy(2, TimeUnit.SECONDS) // past the fast-click guard
        followed.findViewById<View>(R.id.ll_fouces).performClick()
        StandInServer.idleUntil { screen.findViewById<View>(R.id.layout_nodata).visibility == View.VISIBLE }
        // The unfollow request names the row's uid 8 as auid.
        assertEquals("8", JSONObject(StandInServer.server.last("attention").data).getString("auid"))
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.follow_list).adapter!!.itemCount)

        // The broadcast is only checked after pause, stop and destroy, so the check holds whether
        // the broadcast is sent when the follow changes or when the screen is torn down.
        controller.pause().stop().destroy()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == ActionEnum.NOTIFY_USERHOME_UI.action })
    }

    @Test
    fun theFansListFollowsBackAndOpensAFansHome() {
        // This action's answer nests status and data inside an outer data next to code, unlike the
        // other two lists.
        StandInServer.answer("getfollowusers", """{"code":200,"data":{"status":1,"data":[{"keshi":"内科","uid":"9","username":"粉丝甲","icon":"","name":"二院","cityid":"1"}]}}""")
        val screen = Robolectric.buildActivity(MyFansActivity::class.java).setup().get()
        val fan = row(screen, R.id.workmate_list)
        assertEquals("粉丝甲", text(fan, R.id.follow_item_title))
        assertEquals("+ 关注", text(fan, R.id.is_attention))

        StandInServer.answer("attention", """{"status":1,"data":"1"}""")
        fan.findViewById<View>(R.id.is_attention).performClick()
        // After the follow-back answer the row is rebound, so the wait looks the row up again each
        // time instead of reusing fan.
        StandInServer.idleUntil { text(row(screen, R.id.workmate_list), R.id.is_attention) == "已关注" }
        assertEquals("9", JSONObject(StandInServer.server.last("attention").data).getString("auid"))
        // The row is fetched again because rebinding can hand back a different item view.
        row(screen, R.id.workmate_list).performClick()
        assertOpensHomeOf(screen, "9")
    }

    @Test
    fun theColleaguesListShowsFollowStatesAndOpensAColleaguesHome() {
        // Here uid is a JSON number, yet the home intent must still carry it as the string 12.
        StandInServer.answer("myColleague", """{"status":1,"data":[{"uid":12,"icon":"","username":"同事甲","name":"一院","follow":"1"}]}""")
        val screen = Robolectric.buildActivity(MyWorkmateActivity::class.java).setup().get()
        val colleague = row(screen, R.id.workmate_list)
        assertEquals("我的同事", screen.titleBar.title)
        assertEquals("已关注", text(colleague, R.id.is_attention))
        colleague.performClick()
        assertOpensHomeOf(screen, "12")
    }
}
