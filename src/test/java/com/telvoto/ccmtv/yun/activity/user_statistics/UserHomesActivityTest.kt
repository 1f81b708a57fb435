/*
 * Drives UserHomesActivity for three kinds of visit: another user's home, the owner's own home,
 * and an expert's home reached through ARouter. It also covers the document, course and post tabs.
 * home() answers getexperthomepage with a profile whose fan count is its argument, so each test
 * waits on tv_fens_count to know the header has loaded. rows() answers getuserdocumentation with
 * the same rows for every tab. The FROM_KEY and ID_KEY extras decide which id is posted: auid for
 * another user, aid for an expert, none for the owner.
 */
package com.telvoto.ccmtv.yun.activity.user_statistics

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.HeadLargeImgActivity
import com.telvoto.ccmtv.yun.activity.follow.MyFollowActivity
import com.telvoto.ccmtv.yun.activity.medlineData.Article_details
import com.telvoto.ccmtv.yun.activity.message.New_message
import com.telvoto.ccmtv.yun.activity.upload.UploadListActivity
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.fragment.main.userHome.MyPostFragment
import kotlinx.android.synthetic.main.activity_user_homes.*
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserHomesActivityTest {

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
    }

    /**
     * follow defaults to "1", which the header shows as 已关注.
     */
    private fun home(fans: String, follow: String = "1") = StandInServer.answer("getexperthomepage",
        """{"code":200,"data":{"status":1,"data":{"follow":"$follow","userinfo":{"uid":"77","username":"li","truename":"李医生","icon":"","fanscount":"$fans","attentioncount":"3","introduction":"简介","my_694":"主任医师","hospitalname":"一院","keshi":"内科"},
           "share":{"show":"1","title":"主页","picurl":"","description":"d","linkurl":"http://x/77"}}}}""")

    /**
     * An empty argument gives an empty data array.
     */
    private fun rows(json: String) = StandInServer.answer("getuserdocumentation", """{"code":200,"data":{"status":1,"data":[$json]}}""")

    private fun open(vararg extras: Pair<String, String>): UserHomesActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), UserHomesActivity::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(UserHomesActivity::class.java, intent).setup().get()
    }

    /**
     * The fragment in mContainer is looked up on every poll because selecting a tab replaces it.
     * Laying the list out at 1080x1920 binds the holder at position, and its item view is
     * returned.
     */
    private fun row(screen: UserHomesActivity, position: Int = 0): View {
        val tab = { screen.supportFragmentManager.findFragmentById(R.id.mContainer)?.view?.findViewById<RecyclerView>(R.id.mRecyclerView) }
        // Elvis binds tighter than >, so a missing list or adapter counts as zero items.
        StandInServer.idleUntil { tab()?.adapter?.itemCount ?: 0 > position }
        val list = tab()!!
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun anotherUsersHomeShowsTheProfileFollowsAndPlaysAVideo() {
        home("12"); rows("""{"aid":"v1","title":"视频一","label_tag":"","picurl":"","posttime":"2021","hits":"5"}""")
        val screen = open("FROM_KEY" to "FROM_OTHER", "ID_KEY" to "77")
        StandInServer.idleUntil { screen.tv_fens_count.text == "12" }
        assertEquals("77", JSONObject(StandInServer.server.last("getexperthomepage").data).getString("auid"))
        assertEquals("李医生", screen.tv_username.text.toString())
        // Hospital name and department are joined by a space.
        assertEquals("一院 内科", screen.tv_ks.text.toString())
        assertEquals("已关注", screen.tv_edit.text.toString())
        assertEquals(View.VISIBLE, screen.ll_share.visibility)

        row(screen).performClick()
        assertEquals("77", JSONObject(StandInServer.server.last("getuserdocumentation").data).getString("uid"))
        assertEquals("v1", shadowOf(screen).nextStartedActivity.getStringExtra("aid"))

        // On another user's home this button opens New_message addressed to that user's truename.
        screen.tv_file_manager.performClick()
        val letter = shadowOf(screen).nextStartedActivity
        assertEquals(New_message::class.java.name, letter.component!!.className)
        assertEquals("李医生", letter.getStringExtra("username"))

        // The attention answer "0" turns the button back to 关注, and the request carries the
        // visited uid as auid.
        StandInServer.answer("attention", """{"status":1,"data":"0"}""")
        screen.tv_edit.performClick()
        StandInServer.idleUntil { screen.tv_edit.text == "关注" }
        assertEquals("77", JSONObject(StandInServer.server.last("attention").data).getString("auid"))
        screen.ll_fans_count.performClick()
        // Tapping the fan count starts nothing on another user's home.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun theOwnHomeOpensManuscriptsFollowsDocumentsAndCourses() {
        Utils.saveUserIcon("http://x/me.png")
        home("2"); rows("""{"aid":"d1","title":"文档一","videoclass":"指南","picurl":"","id":"c1","money":"9","charge":"0"}""")
        val screen = open("FROM_KEY" to "FROM_USER")
        StandInServer.idleUntil { screen.tv_fens_count.text == "2" }
        // The owner's own request carries no auid at all.
        assertEquals(false, JSONObject(StandInServer.server.last("getexperthomepage").data).has("auid"))
        assertEquals("稿件管理", screen.tv_file_manager.text.toString())
        screen.tv_file_manager.performClick()
        assertEquals(UploadListActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        screen.ll_attention_count.performClick()
        assertEquals(MyFollowActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        screen.iv_portview.performClick()
        val avatar = shadowOf(screen).nextStartedActivity
        assertEquals(HeadLargeImgActivity::class.java.name, avatar.component!!.className)
        assertEquals("http://x/me.png", avatar.getStringExtra("images"))

        row(screen) // the first tab's answer lands before the tab is replaced
        screen.mHomeTabLayout.getTabAt(1)!!.select()
        // Selecting tab 1 swaps in a new fragment, which requests documents with type 3; tab 2
        // below uses type 4.
        StandInServer.idleUntil { JSONObject(StandInServer.server.last("getuserdocumentation").data).getString("type") == "3" }
        row(screen).performClick()
        val article = shadowOf(screen).nextStartedActivity
        assertEquals(Article_details::class.java.name, article.component!!.className)
        assertEquals("d1", article.getStringExtra("aid"))

        screen.mHomeTabLayout.getTabAt(2)!!.select()
        StandInServer.idleUntil { JSONObject(StandInServer.server.last("getuserdocumentation").data).getString("type") == "4" }
        row(screen).performClick()
        val course = shadowOf(screen).nextStartedActivity
        assertEquals(ActivityWebActivity::class.java.name, course.component!!.className)
        // Course rows open a web page built from the row's id and the saved uid 1001.
        assertEquals(true, course.getStringExtra("url")!!.contains("/topic/c1.html?uid=1001"))
    }

    @Test
    fun anExpertsHomeIsReachedByRouteAndRefreshesItsHeaderOnBroadcast() {
        home("5")
        rows("")
        // Navigation only records the started intent, which is then used to build the activity so
        // that the route's extras arrive.
        ARouter.getInstance().build("/user/UserHomesActivity").withString("FROM_KEY", "FROM_EXPERT").withString("ID_KEY", "9").navigation(RuntimeEnvironment.getApplication())
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(UserHomesActivity::class.java, started).setup().get()
        StandInServer.idleUntil { screen.tv_fens_count.text == "5" }
        assertEquals("9", JSONObject(StandInServer.server.last("getexperthomepage").data).getString("aid"))
        assertEquals(View.VISIBLE, screen.ll_expert_header.visibility)
        assertEquals("李医生", screen.ex_tv_username.text.toString())

        home("6")
        // The broadcast makes the screen load the header again, and the fresh answer with 6 fans
        // has to show.
        screen.sendBroadcast(Intent(ActionEnum.NOTIFY_USERHOME_UI.action))
        StandInServer.idleUntil { screen.tv_fens_count.text == "6" }
        assertEquals("6", screen.tv_fens_count.text.toString())
    }

    @Test
    fun thePostTabListsPostsAndPlaysOne() {
        home("1"); rows("""{"aid":"p1","title":"帖子"}""")
        val screen = open("FROM_KEY" to "FROM_USER")
        StandInServer.idleUntil { screen.tv_fens_count.text == "1" }
        row(screen) // the first tab's answer lands before the tab is replaced
        // The post-tab fragment is swapped in directly with argument "2", which shows up as type 2
        // in the request.
        screen.supportFragmentManager.beginTransaction().replace(R.id.mContainer, MyPostFragment.newInstance("2")).commitNow()
        StandInServer.idleUntil { JSONObject(StandInServer.server.last("getuserdocumentation").data).getString("type") == "2" }
        val post = row(screen)
        assertEquals("张三", post.findViewById<TextView>(R.id.item_tv_name).text.toString())
        post.performClick()
        val player = shadowOf(screen).nextStartedActivity
        assertEquals(AliVodPlayerActivity::class.java.name, player.component!!.className)
        assertEquals("p1", player.getStringExtra("aid"))
    }
}
