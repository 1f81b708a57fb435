package com.telvoto.ccmtv.yun.fragment.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.conference.ConferenceDetailActivity
import com.telvoto.ccmtv.yun.activity.medlineData.Article_details
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import com.telvoto.ccmtv.yun.activity.setting.SettingActivityNew
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.fragment.main.collection.ArticleCollectionFragment
import com.telvoto.ccmtv.yun.fragment.main.collection.MeetingCollectionFragment
import com.telvoto.ccmtv.yun.fragment.main.collection.StudyPackageCollectionFragment
import com.telvoto.ccmtv.yun.fragment.main.collection.VideoCollectionFragment
import com.telvoto.ccmtv.yun.fragment.main.userHome.MyDocumentFragment
import com.telvoto.ccmtv.yun.fragment.main.userHome.MyExcellentCourseFragment
import com.telvoto.ccmtv.yun.fragment.main.userHome.MyPostFragment
import com.telvoto.ccmtv.yun.fragment.main.userHome.MyVideosFragment
import android.os.Looper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.SwipeMenuLayout
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TabListsTest {
    private val server = StandInServer.server
    private val row = """{"id":"7","aid":"70","title":"冠心病","picurl":"","posttime":"2024-03-01","hits":"12","label":"心内",
        "label_tag":"心内","videoclass":"心内科","charge":"2","money":"","activit":"0","countdown":""}"""

    @Before
    fun setUp() {
        server.clear()
        Utils.saveUid("1001")
        StandInServer.answer("getManageCollection", """{"data":{"data":{"data":[$row]}}}""")
        StandInServer.answer("getuserdocumentation", """{"data":{"data":[$row]}}""")
    }

    private lateinit var host: ActivityController<AppCompatActivity>

    private fun show(fragment: Fragment): RecyclerView {
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.mRecyclerView)
        StandInServer.idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
        return list.apply { measure(1080, 1920); layout(0, 0, 1080, 1920) }
    }

    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    private fun opened() = shadowOf(host.get()).nextStartedActivity

    @Test
    fun savedVideosPlayOnTapAndAResumeReloadsFromTheFirstPage() {
        val fragment = VideoCollectionFragment.newInstance("1")
        val list = show(fragment)
        assertEquals("1", JSONObject(server.last("getManageCollection").data).getString("id"))
        (list.getChildAt(0).withText("冠心病")!!.parent.parent.parent as View).performClick()
        assertEquals(AliVodPlayerActivity::class.java.name to "70", opened().let { it.component!!.className to it.getStringExtra("aid") })

        fragment.onLoadmore(fragment.requireView().findViewById<SmartRefreshLayout>(R.id.mRefreshLayout))
        StandInServer.idleUntil { list.adapter!!.itemCount == 2 }
        assertEquals(2, JSONObject(server.last("getManageCollection").data).getInt("page"))
        host.pause().resume()
        StandInServer.idleUntil { list.adapter!!.itemCount == 1 }
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun aSwipedDeleteIsConfirmedThenPostedAndTheRowGoes() {
        StandInServer.answer("delMyCollection", """{"data":{"status":"1"}}""")
        val list = show(MeetingCollectionFragment.newInstance("2"))
        (list.getChildAt(0) as SwipeMenuLayout).apply { smoothOpenRightMenu(0); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); computeScroll() }
        (list.getChildAt(0).withText("删除")!!.parent as View).performClick()
        ShadowDialog.getLatestDialog().window!!.decorView.withText("删除")!!.performClick()
        StandInServer.idleUntil { list.adapter!!.itemCount == 0 }

        val sent = JSONObject(server.last("delMyCollection").data)
        assertEquals("7" to "1", sent.getString("aid") to sent.getString("flg"))
    }

    @Test
    fun eachSavedKindOpensItsItem() {
        show(MeetingCollectionFragment.newInstance("2")).getChildAt(0).withText("冠心病")!!.let { (it.parent.parent as View).performClick() }
        assertEquals(ConferenceDetailActivity::class.java.name to "7", opened().let { it.component!!.className to it.getStringExtra("conferenceId") })

        val packages = show(StudyPackageCollectionFragment.newInstance("3"))
        (packages.getChildAt(0).withText("免费")!!.parent.parent as View).performClick()
        assertEquals(ActivityWebActivity::class.java.name, opened().component!!.className)

        show(ArticleCollectionFragment.newInstance("4")).getChildAt(0).withText("冠心病")!!.let { (it.parent.parent as View).performClick() }
        assertEquals(Article_details::class.java.name to "70", opened().let { it.component!!.className to it.getStringExtra("aid") })
    }

    @Test
    fun aUsersHomeTabsListTheirOwnWorks() {
        val videos = show(MyVideosFragment.newInstance("1", "FROM_USER"))
        val sent = JSONObject(server.last("getuserdocumentation").data)
        assertEquals("1001" to "1", sent.getString("uid") to sent.getString("type"))
        videos.getChildAt(0).performClick()
        assertEquals(AliVodPlayerActivity::class.java.name, opened().component!!.className)

        val documents = show(MyDocumentFragment.newInstance("3", "FROM_USER"))
        documents.getChildAt(0).withText("心内科")!!
        documents.getChildAt(0).performClick()
        assertEquals(Article_details::class.java.name to "70", opened().let { it.component!!.className to it.getStringExtra("aid") })

        show(MyExcellentCourseFragment.newInstance("4", "FROM_USER")).getChildAt(0).withText("免费")!!
        show(MyPostFragment.newInstance("2")).getChildAt(0).performClick()
        assertEquals(AliVodPlayerActivity::class.java.name, opened().component!!.className)
    }

    @Test
    fun theOtherMyPageShowsTheUserAndTheUnreadDotAndOpensSettings() {
        StandInServer.answer("getminedata", """{"data":{"data":{"icon":"","truename":"李医生","hosname":"协和医院",
            "sexName":"男","mobphone":"13800000000","username":"doctor_li","hosid":"12"}}}""")
        StandInServer.answer("infoWholeReadFlg", """{"data":{"data":{"is_have_no_read":"1"}}}""")
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val page = MyFragmentNew()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val root = page.requireView()
        StandInServer.idleUntil { root.findViewById<TextView>(R.id.tv_user_name).text.isNotEmpty() }

        assertEquals("李医生" to "协和医院", root.findViewById<TextView>(R.id.my_name).text.toString() to
            root.findViewById<TextView>(R.id.tv_university).text.toString())
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.iv_red_dians).visibility)
        root.findViewById<View>(R.id.layout_setting).performClick()
        assertEquals(SettingActivityNew::class.java.name, opened().component!!.className)
    }
}
