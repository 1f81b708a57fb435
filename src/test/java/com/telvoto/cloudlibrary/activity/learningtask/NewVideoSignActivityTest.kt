/*
 * Tests NewVideoSignActivity, the video screen of a learning task with sign points. setUp
 * registers a ten-minute media length for the video url and answers video_play_act and
 * getTaskInfo. signNum answers getSignNum with the chosen sign, type and task_sign. open builds
 * the activity with tid "41" and aid "501" and waits for the bonus sign grid. play taps the
 * player's play icon and advances the main looper by the given seconds so the shadow player and
 * timers move on. settle is called after every test.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NewVideoSignActivityTest {
    /**
     * The same url is the reply's mvurl and the key of the registered media info, so the shadow
     * player recognises what the screen opens.
     */
    private val url = "${StandInServer.server.url()}v.mp4"

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
        // 600000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(600_000, 0))
        StandInServer.answer("video_play_act", """{"data":{"status":1,"data":{"aid":"501","alivid":"","fid":"","picurl":"",
            "my_video_id":"","mvurl":"$url","title":"手卫生","videoplaystyle":""}}}""")
        StandInServer.answer("getTaskInfo", """{"status":1,"data":{"hosid":"1","task_info":{"tasktitle":"院感","description":"看视频",
            "task_type_id":"9","yn_task_type":"1","breakpoint":"0"},"video_info":[{"aid":"501","title":"手卫生","is_show":"0","picurl":"",
            "status":"","vtime":"10:00","type":"1","show_hour":""}]}}""")
    }

    @After
    fun settle() = StandInServer.settle()

    /**
     * sign, type and task_sign are the values the tests vary; the first test expects the data
     * entry to give the sign grid 2 items.
     */
    private fun signNum(sign: String, type: String, taskSign: String) = StandInServer.answer("getSignNum", """{"status":1,
        "after_complete":"0","type":"$type","sign":"$sign","progress_bar":"1","sign_num":"1","be_sign_num":"0","is_miss":"0",
        "task_video_type":"3","task_sign":"$taskSign","tips_time":"0","data":{"1":"2"}}""")

    private fun open(sign: String = "0", type: String = "0", taskSign: String = "1"): NewVideoSignActivity {
        signNum(sign, type, taskSign)
        val intent = Intent().putExtra("tid", "41").putExtra("aid", "501").putExtra("breakpoint", "0").putExtra("is_show", "0")
        val activity = Robolectric.buildActivity(NewVideoSignActivity::class.java, intent).setup().get()
        // The grid adapter is set only once getSignNum has been handled.
        StandInServer.idleUntil { activity.findViewById<GridView>(R.id.bonus_sign_recy).adapter != null }
        return activity
    }

    /** Taps the player's play icon and plays [seconds] of the video. */
    private fun play(activity: NewVideoSignActivity, seconds: Long) {
        (activity.findViewById<AliyunVodPlayerView>(R.id.ali_video_view).mPlayView.getChildAt(1) as android.view.ViewGroup).getChildAt(0).performClick()
        // Idling for the whole span fires the player's progress and any timed sign checks within
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    @Test
    fun aVideoTaskOpensFromTheDetailAndSignsAtItsSignPoint() {
        StandInServer.answer("taskVideoSign", """{"status":1,"type":"0"}""")
        val detail = Robolectric.buildActivity(TaskDetailActivity::class.java, Intent().putExtra("taskid", "41").putExtra("cid", "1")).setup().get()
        StandInServer.idleUntil { detail.findViewById<RecyclerView>(R.id.task_detail_items).adapter!!.itemCount > 0 }
        val items = detail.findViewById<RecyclerView>(R.id.task_detail_items)
        items.measure(0, 0); items.layout(0, 0, 1080, 1920)
        // The first task item opens NewVideoSignActivity with is_show "0". The test then builds
        // that screen itself with matching extras through open.
        items.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(detail).nextStartedActivity
        assertEquals(NewVideoSignActivity::class.java.name, intent.component!!.className)
        assertEquals("0", intent.getStringExtra("is_show"))

        val activity = open()
        assertEquals("手卫生", activity.findViewById<TextView>(R.id.activity_title_name).text.toString())
        // The sign request carries the task id "41" from the intent.
        assertEquals("41", JSONObject(StandInServer.server.last("getSignNum").data).getString("tid"))
        assertEquals(2, activity.findViewById<GridView>(R.id.bonus_sign_recy).adapter.count)
        play(activity, 3)
        // After 3 seconds of playback the screen has sent a play log and a signLight request and
        // shown the sign dialog with a total of "1".
        StandInServer.idleUntil { StandInServer.server.last("taskVideoPlayLog") != null && StandInServer.server.last("signLight") != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("1", dialog.findViewById<TextView>(R.id.tv_total_sign).text.toString())
        // Signing sends taskVideoSign with signnum "1", sets video_sign3 to "1" and marks the
        // first sign bean as checked.
        dialog.findViewById<View>(R.id.ll_sign).performClick()
        StandInServer.idleUntil { activity.findViewById<TextView>(R.id.video_sign3).text.toString() == "1" }
        assertEquals("1", JSONObject(StandInServer.server.last("taskVideoSign").data).getString("signnum"))
        assertEquals(true, activity.sign_beans[0].isIs_check)
    }

    private fun row(activity: NewVideoSignActivity, list: Int, at: Int): View {
        val rows = activity.findViewById<RecyclerView>(list)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        return rows.findViewHolderForAdapterPosition(at)!!.itemView
    }

    @Test
    fun theFourTabsShowTheTaskItsVideosAndIntroductionsAndADirectoryRowSwitchesTheVideo() {
        // Two videos are listed: 501 as already studied and 502 as not studied.
        StandInServer.answer("getTaskInfo", """{"status":1,"data":{"hosid":"1","task_info":{"description":"看视频","task_type_id":"4",
            "yn_task_type":"1","time":"05-01","set_category":"院感","task_class_hour":"","task_credit":"","progress_bar":"1",
            "gd_must_score":"2","breakpoint":"0"},"video_info":[{"aid":"501","title":"手卫生","is_show":"0","picurl":"","status":"已学",
            "vtime":"10:00","type":"1","show_hour":""},{"aid":"502","title":"消毒","is_show":"0","picurl":"","status":"未学",
            "vtime":"05:00","type":"1","show_hour":""}]}}""")
        StandInServer.answer("getVideoAuthorIntroduce", """{"status":1,"data":{"introduce":"<i>七步洗手</i>","author":"<b>李医生</b>"}}""")
        val activity = open()
        // The introduction and the directory load separately, so wait for both.
        StandInServer.idleUntil { activity.findViewById<TextView>(R.id.tv_expert).text.isNotEmpty() &&
            activity.findViewById<RecyclerView>(R.id.sign_recyclerview).adapter!!.itemCount == 2 }
        assertEquals("看视频", activity.findViewById<TextView>(R.id.task_detail_description).text.toString())
        // The task tab has 6 rows; row 2 is the full-playback requirement.
        assertEquals(6, activity.findViewById<RecyclerView>(R.id.task_detail_recycler).adapter!!.itemCount)
        assertEquals("视频完整播放", row(activity, R.id.task_detail_recycler, 2).findViewById<TextView>(R.id.task_name).text.toString())
        // A directory row joins status and vtime with " | ".
        assertEquals("已学 | 10:00", row(activity, R.id.sign_recyclerview, 0).findViewById<TextView>(R.id.tv_status).text.toString())
        // The HTML tags in introduce and author are dropped when shown.
        assertEquals("七步洗手", activity.findViewById<TextView>(R.id.tv_course).text.toString())
        assertEquals("李医生", activity.findViewById<TextView>(R.id.tv_expert).text.toString())
        assertEquals("501", JSONObject(StandInServer.server.last("getVideoAuthorIntroduce").data).getString("aid"))

        // Tapping directory row 1 reloads the video with a video_play_act request for aid "502".
        row(activity, R.id.sign_recyclerview, 1).performClick()
        StandInServer.idleUntil { JSONObject(StandInServer.server.last("video_play_act").data).getString("aid") == "502" }
        assertEquals("502", JSONObject(StandInServer.server.last("video_play_act").data).getString("aid"))
    }

    @Test
    fun aMissedSignPointOffersARestartThatReloadsTheTask() {
        // With task_sign "2", 65 seconds of playback bring up the missed-sign prompt. Confirming
        // it asks getSignNum again and reloads video 501.
        val activity = open(taskSign = "2")
        play(activity, 65)
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals("您有签到点漏签，是否重新开始学习此任务？", prompt.findViewById<TextView>(R.id.tv_content1).text.toString())
        StandInServer.server.clear()
        prompt.findViewById<View>(R.id.tv_confirm1).performClick()
        StandInServer.idleUntil { StandInServer.server.last("getSignNum") != null }
        assertEquals("501", JSONObject(StandInServer.server.last("video_play_act").data).getString("aid"))
    }

    @Test
    fun aSignedTaskOpensItsExamFromTheEntry() {
        // With sign "1" and type "1", the entry image opens Examination_instructions with type
        // "video" and the current aid.
        val activity = open(sign = "1", type = "1")
        activity.findViewById<View>(R.id.video_sign_img1).performClick()
        val exam = shadowOf(activity).nextStartedActivity
        assertEquals(Examination_instructions::class.java.name, exam.component!!.className)
        assertEquals("video", exam.getStringExtra("type"))
        assertEquals("501", exam.getStringExtra("aid"))
    }

    @Test
    fun aFailedVideoLoadIsTriedAgainAfterAPauseNotAtOnce() {
        // Deleting the stored answer makes the first video load fail.
        java.io.File(StandInServer.dataDir, "video_play_act.json").delete() // the server has no answer
        signNum("0", "0", "1")
        val intent = Intent().putExtra("tid", "41").putExtra("aid", "501").putExtra("breakpoint", "0").putExtra("is_show", "0")
        Robolectric.buildActivity(NewVideoSignActivity::class.java, intent).setup()
        fun asked() = StandInServer.server.requests().count { it.act == "video_play_act" }
        // A full real second of idling still shows a single request, so the failure is not retried
        // at once.
        val end = System.currentTimeMillis() + 1_000
        StandInServer.idleUntil { System.currentTimeMillis() > end }
        assertEquals(1, asked())

        // After three seconds of main-looper time the retry fires and a second request is
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        StandInServer.idleUntil { asked() == 2 }
        assertEquals(2, asked())
    }
}
