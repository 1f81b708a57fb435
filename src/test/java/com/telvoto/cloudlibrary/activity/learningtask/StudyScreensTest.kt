package com.telvoto.cloudlibrary.activity.learningtask

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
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
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StudyScreensTest {

    @Before
    fun setUp() {
        // Drops what the server recorded in earlier tests, so each last(...) lookup below can only
        // see requests sent by this test.
        StandInServer.server.clear()
        Utils.saveUid("1001")
        ReflectionHelpers.setStaticField(BaseActivity::class.java, "lastClickTime", 0L) // past the double-tap guard of an earlier test
    }

    @Test
    fun audioTaskOpensFromTheDetailShowsItsCountsAndLeadsToTheExam() {
        StandInServer.answer("getTaskInfo", """{"status":1,"data":{"task_info":{"tasktitle":"听力"},"video_info":[{"aid":"601","title":"讲座","complete_status":"2"}]}}""")
        StandInServer.answer("getAudioInfo", """{"status":1,"data":{"filePath":"${StandInServer.server.url()}audio.mp3","be_sign_number":"1","sign":"2",
            "task_info":{"tips_time":"0","vtime":"125","ppt_time":"10","sign_num":"3","is_miss":"0","task_sign":"1","task_ppt_type":"2"}}}""")
        val detail = Robolectric.buildActivity(TaskDetailActivity::class.java, Intent().putExtra("taskid", "41").putExtra("cid", "6")).setup().get()
        // Waits for both the recorded request and a filled adapter, because the list only fills
        // once the reply has been handled.
        StandInServer.idleUntil { StandInServer.server.last("getTaskInfo") != null && detail.findViewById<RecyclerView>(R.id.task_detail_items).adapter!!.itemCount > 0 }
        val list = detail.findViewById<RecyclerView>(R.id.task_detail_items)
        // RecyclerView binds no view holders until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition(0) returns null.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The intent queued by the row click is passed unchanged to the audio screen below, so
        // that screen sees exactly the extras the detail put in.
        val open = shadowOf(detail).nextStartedActivity
        assertEquals(AudioSignActivity::class.java.name, open.component!!.className)

        val audio = Robolectric.buildActivity(AudioSignActivity::class.java, open).setup().get()
        StandInServer.idleUntil { audio.findViewById<TextView>(R.id.video_s1).text.isNotEmpty() }
        // tid 41 comes from the detail's taskid extra and aid 601 from the first video_info row,
        // so both must travel through the started intent.
        val sent = JSONObject(StandInServer.server.last("getAudioInfo").data)
        assertEquals("41", sent.getString("tid"))
        assertEquals("601", sent.getString("aid"))
        assertEquals("00:02:05", audio.findViewById<TextView>(R.id.id_tv_audio_totalTime).text.toString())
        assertEquals("1", audio.findViewById<TextView>(R.id.video_s3).text.toString())
        // The sign control leads to the exam instructions with type "ppt" and the item's aid 601
        // as pptid.
        audio.findViewById<View>(R.id.video_sign_i1).performClick()
        val exam = shadowOf(audio).nextStartedActivity
        assertEquals(Examination_instructions2::class.java.name, exam.component!!.className)
        assertEquals("ppt", exam.getStringExtra("type"))
        assertEquals("601", exam.getStringExtra("pptid"))
    }

    @Test
    fun documentTaskShowsItsPagesRunsTheStudyClockAndSignsAtASignPoint() {
        // data maps sign point 1 to second 2, and sign_num 1 makes it the only point. ppt_time 5
        // is shown as 05:00, five minutes.
        StandInServer.answer("getTaskPptInfo", """{"status":1,"sign":"0","be_sign_number":"0","filetype":"pptx","ppt_img_url":["${StandInServer.server.url()}p1.png"],
            "data":{"1":"2"},"task_info":{"tasktitle":"指南","starttime":"05-01","endtime":"06-01","ppt_time":"5","sign_num":"1","tips_time":"0",
            "is_miss":"0","task_sign":"1","task_ppt_type":"1"}}""")
        // A type of "1" is the accepted case, in contrast with the "0" reply in the restart test.
        StandInServer.answer("taskVideoSign", """{"status":1,"type":"1"}""")
        val doc = Robolectric.buildActivity(TXTSignActivity::class.java, Intent().putExtra("tid", "41").putExtra("pptid", "701")).setup().get()
        StandInServer.idleUntil { doc.findViewById<TextView>(R.id.ppt_sign_title).text.isNotEmpty() }
        assertEquals(View.VISIBLE, doc.findViewById<View>(R.id.rl_recycler_ppt).visibility)
        assertEquals(1, doc.findViewById<RecyclerView>(R.id.rl_recycler_ppt).adapter!!.itemCount)
        assertEquals("05:00", doc.findViewById<TextView>(R.id.timer).text.toString())

        // Moves the fake clock two seconds forward, to the second listed for sign point 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        StandInServer.idleUntil { ShadowDialog.getLatestDialog() != null } // the sign point's tick at 2 s may still be queued
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's total count echoes sign_num 1 from the reply.
        assertEquals("1", dialog.findViewById<TextView>(R.id.tv_total_sign).text.toString())
        dialog.findViewById<View>(R.id.ll_sign).performClick()
        StandInServer.idleUntil { StandInServer.server.last("taskVideoSign") != null }
        val sign = JSONObject(StandInServer.server.last("taskVideoSign").data)
        assertEquals("701", sign.getString("aid"))
        // signnum is the number of the point just reached, and aid is the pptid extra 701.
        assertEquals("1", sign.getString("signnum"))
    }

    @Test
    fun signingTheLastSignPointAfterMissingOneAsksToRestartTheTask() {
        // Only point 2 is listed, at second 2, while sign_num is 2. Point 1 has therefore passed
        // unsigned by the time point 2 comes up.
        StandInServer.answer("getTaskPptInfo", """{"status":1,"sign":"0","be_sign_number":"0","filetype":"pptx","ppt_img_url":["${StandInServer.server.url()}p1.png"],
            "data":{"2":"2"},"task_info":{"tasktitle":"指南","starttime":"05-01","endtime":"06-01","ppt_time":"5","sign_num":"2","tips_time":"0",
            "is_miss":"0","task_sign":"1","task_ppt_type":"1"}}""")
        // A type of "0" is the reply under which the screen keeps the dialog open and turns it
        // into the restart question.
        StandInServer.answer("taskVideoSign", """{"status":1,"type":"0"}""")
        val doc = Robolectric.buildActivity(TXTSignActivity::class.java, Intent().putExtra("tid", "41").putExtra("pptid", "701")).setup().get()
        StandInServer.idleUntil { doc.findViewById<TextView>(R.id.ppt_sign_title).text.isNotEmpty() }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the tick of the point at 2 s can land a few ms late
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.ll_sign).performClick()
        // video_s3 turns to 1 once the sign reply is handled, which marks when the dialog's new
        // text can be read.
        StandInServer.idleUntil { doc.findViewById<TextView>(R.id.video_s3).text.toString() == "1" }
        assertEquals("2", JSONObject(StandInServer.server.last("taskVideoSign").data).getString("signnum"))
        // The same dialog instance is reused. Its content switches to the restart question and its
        // prompt row becomes visible.
        assertEquals("您有签到点漏签，是否重新开始学习此任务？", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.ll_about_prompt).visibility)
        assertTrue(dialog.isShowing)
    }
}
