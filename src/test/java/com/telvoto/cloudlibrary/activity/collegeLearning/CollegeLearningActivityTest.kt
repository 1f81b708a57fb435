package com.telvoto.cloudlibrary.activity.collegeLearning

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.flyco.tablayout.SlidingTabLayout
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Base64utils
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.widget.js.JavaScriptinterface
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class CollegeLearningActivityTest {

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
        StandInServer.answer("TeachersChapterInfo", """{"status":1,"data":{"course_video_id":"77","practice_url":"https://exam.example/p?c=5",
            "video":{"cover":"","video_url":"${StandInServer.server.url()}c.mp4"},
            "courseware":[{"ali_url":"https://files.example/a.pdf","title":"讲义"}]}}""")
    }

    /** The chapter screen as the bridge's jump_course_detail opens it. */
    private fun open(position: String = "0"): CollegeLearningActivity {
        // Both extras are strings: the chapter id is "5" and the start position is in seconds,
        // e.g. "30".
        val intent = Intent(RuntimeEnvironment.getApplication(), CollegeLearningActivity::class.java)
            .putExtras(Bundle().apply { putString("CHAPTER_ID_KEY", "5"); putString("POSITION_KEY", position) })
        val activity = Robolectric.buildActivity(CollegeLearningActivity::class.java, intent).setup().get()
        // The pager adapter is only set once the chapter reply is handled, so its presence means
        // the load finished.
        StandInServer.idleUntil { activity.findViewById<ViewPager>(R.id.mViewPager).adapter != null }
        return activity
    }

    private fun list(activity: CollegeLearningActivity, page: Int): RecyclerView {
        val pager = activity.findViewById<ViewPager>(R.id.mViewPager)
        pager.currentItem = page
        // getItem(page) gives the page's fragment; its view stays null until the pager has created
        // that page.
        StandInServer.idleUntil { (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(page).view != null }
        val recycler = (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(page).view!!.findViewById<RecyclerView>(R.id.mRecyclerView)
        StandInServer.idleUntil { recycler.adapter!!.itemCount > 0 }
        // Measuring with zero specs and then laying out at a fixed size makes
        // findViewHolderForAdapterPosition return bound rows.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        return recycler
    }

    @Test
    fun loadsTheChapterIntoFourTabsAndOpensACoursewareFile() {
        val activity = open()
        assertEquals("5", JSONObject(StandInServer.server.last("TeachersChapterInfo").data).getString("chapter_id"))
        val tabs = activity.findViewById<SlidingTabLayout>(R.id.mTabLayout)
        // The tabs must appear in this order: courseware, notes, comments, practice.
        assertEquals(listOf("课件", "笔记", "评论", "课后练习"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Before playback starts, the player's play overlay is showing.
        assertTrue(activity.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mPlayView.isShow)

        val row = list(activity, 0).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("讲义", (row as TextView).text.toString())
        // Tapping a courseware row starts a chooser; the wrapped intent under EXTRA_INTENT carries
        // the file's ali_url as its data.
        row.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals("https://files.example/a.pdf", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
    }

    @Test
    fun listsNotesWritesOneAtThePlayPositionAndPlaysFromANote() {
        StandInServer.answer("ChapterNoteList", """{"status":1,"data":{"list":[{"personal_img":"","username":"李医生","create_time":"05-01",
            "note_chapter_title":"第一章","content":"洗手六步","play_time":"00:01:30"}]}}""")
        StandInServer.answer("ChapterNoteAdd", """{"status":1,"errorMessage":"添加成功"}""")
        val activity = open()
        val row = list(activity, 1).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("李医生", row.findViewById<TextView>(R.id.item_tv_title).text.toString())
        // Playing from a note hides the play overlay, so playback has started.
        row.findViewById<android.view.View>(R.id.item_ll_play).performClick()
        assertFalse(activity.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mPlayView.isShow)

        activity.findViewById<android.view.View>(R.id.ll_write_notes).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Saving with an empty box keeps the dialog open.
        dialog.findViewById<android.view.View>(R.id.tv_notes_save).performClick()
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.et_notes_content).setText("记住第五步")
        dialog.findViewById<android.view.View>(R.id.tv_notes_save).performClick()
        StandInServer.idleUntil { StandInServer.server.last("ChapterNoteAdd") != null }
        val sent = JSONObject(StandInServer.server.last("ChapterNoteAdd").data)
        assertEquals("记住第五步", sent.getString("content"))
        // Nothing has been played yet, so the note is stored at play_time "0".
        assertEquals("0", sent.getString("play_time"))
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aNoteOpensItsDetailsWhosePlayLinkSendsItsPosition() {
        // This reply uses realname and chapter_title rather than username and note_chapter_title.
        // The details screen must still show the name and the source chapter.
        StandInServer.answer("ChapterNoteList", """{"status":1,"data":{"list":[{"realname":"李医生","create_time":"05-01",
            "chapter_title":"第一章","content":"洗手六步","play_time":"00:12:05"}]}}""")
        val activity = open()
        list(activity, 1).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.item_tv_comment).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CollegeLearningNotesDetailsActivity::class.java.name, next.component!!.className)
        val details = Robolectric.buildActivity(CollegeLearningNotesDetailsActivity::class.java, next).setup().get()
        assertEquals("李医生", details.findViewById<TextView>(R.id.item_tv_title).text.toString())
        assertEquals("来源：第一章", details.findViewById<TextView>(R.id.tv_from).text.toString())
        // The play link turns "00:12:05" into 12*60+5 = 725 seconds. The default zone is moved to
        // GMT+8 for the click so the conversion is checked off UTC. setDefault(null) in finally
        // restores the JVM's own default for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8")) // a phone set to UTC+8
        try { details.findViewById<android.view.View>(R.id.ll_play_cell).performClick() } finally { TimeZone.setDefault(null) }
        val sent = shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last()
        assertEquals(ActionEnum.ACTION_COLLEGE_VIDEO_PLAY.action, sent.action)
        assertEquals(725, sent.getIntExtra("POSITION_KEY", -1))
        // After sending the play broadcast, the details screen finishes itself.
        assertTrue(details.isFinishing)
    }

    @Test
    fun showsCommentsAndPostsOneFromTheBottomInput() {
        StandInServer.answer("ChapterCommentList", """{"status":1,"data":{"list":[{"personal_img":"","username":"王护士","create_time":"05-02","content":"讲得清楚"}]}}""")
        StandInServer.answer("ChapterCommentAdd", """{"status":1}""")
        val activity = open()
        val row = list(activity, 2).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("讲得清楚", row.findViewById<TextView>(R.id.item_tv_comment).text.toString())

        activity.findViewById<android.view.View>(R.id.ll_comment).performClick()
        // The comment dialog can appear after the click returns, so wait until its EditText can be
        // found.
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<EditText>(R.id.video_menu_comment_edittext) != null }
        val input = ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.video_menu_comment_edittext)
        assertEquals("写评论...", input.hint.toString())
        input.setText("有收获")
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.video_editext_submit).performClick()
        StandInServer.idleUntil { StandInServer.server.last("ChapterCommentAdd") != null }
        assertEquals("有收获", JSONObject(StandInServer.server.last("ChapterCommentAdd").data).getString("content"))
    }

    @Test
    fun theExerciseTabLoadsThePracticePageAndHandsItTheUser() {
        val activity = open()
        // Tab 3 hosts the WebView that loads practice_url and registers a JavaScriptinterface
        // under the name "android".
        activity.findViewById<ViewPager>(R.id.mViewPager).currentItem = 3
        StandInServer.idleUntil { activity.findViewById<WebView>(R.id.mWebView) != null }
        val web = activity.findViewById<WebView>(R.id.mWebView)
        assertEquals("https://exam.example/p?c=5", shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).getJavascriptInterface("android") is JavaScriptinterface)
        // The shadow WebView does not load pages, so onPageFinished is called by hand. The page is
        // then handed the uid, Base64-encoded twice, through getIsApp.
        shadowOf(web).webViewClient.onPageFinished(web, "https://exam.example/p?c=5")
        assertEquals("javascript:getIsApp('${Base64utils.getBase64(Base64utils.getBase64("1001"))}')", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun aChapterOpenedAtThirtySecondsPlaysFromThere() {
        // Registers a 600000 ms duration with no preparation delay for the video url, so the
        // shadow player can prepare and seek.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("${StandInServer.server.url()}c.mp4"), ShadowMediaPlayer.MediaInfo(600_000, 0))
        val player = open("30").findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView)
        // One second of main-looper time lets prepare and the seek run; a start position of "30"
        // seconds becomes 30000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(30_000L, player.currentPosition)
    }
}
