package com.telvoto.cloudlibrary.activity.live_video

import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.CalendarStandIn
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.text
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LiveVideoTest {

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
    }

    /**
     * Measures and lays out the list so the holder at position is bound. position defaults to the
     * first row.
     */
    private fun row(list: RecyclerView, position: Int = 0): View {
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun assessmentListLeadsToItsSynopsisQuestionsAndScores() {
        // This row has a numeric score of 90, and the test expects its leantextview to stay
        // hidden.
        StandInServer.answer("getVideoExamList", """{"status":1,"data":{"data":{"list":[{"id":"88","name":"心肺复苏考核","time":"2024-05-01 08:00至2024-05-02 08:00","score":"90"}]}}}""")
        StandInServer.answer("getVideoExamSynopsis", """{"status":1,"data":{"data":{"id":"88","name":"心肺复苏考核","descrip":"上传操作视频","time":"05-01","total_score":"100",
            "user_score":"","is_show_btn":1,"upload_standard":["时长不超过5分钟"]}}}""")
        // max_file_size 1048576 is 1024 × 1024 bytes. qid 5 is the value the scoring request must
        // carry later.
        StandInServer.answer("getVideoExamQuestion", """{"status":1,"data":{"data":{"is_edit":{"is_show_btn":"1","text":"提交"},"file_verify":{"max_file_size":1048576,"msg":"文件过大"},
            "list":[{"type":"1","pid":"88","qid":"5","number":"1","type_name":"视频题","name":"胸外按压","descrip":"","total_score":"50","weight":"1",
              "btn_text":"上传","question_score":"45","show_form_btn":"1","question_type":"1","m_img_url":[],"img_url":[],
              "file_list":[{"name":"按压.mp4","url":"u","object":"o1","oss":"","type":"1","videoId":"v1"}]}]}}}""")
        // teacher_name appears on the first card with a label, as 评分老师：李老师.
        StandInServer.answer("userGetQuestionForm", """{"status":1,"data":{"data":[{"form_name":"操作评分","form_score":"45","question_score":"45","comment":"<p>好</p>","teacher_name":"李老师",
            "form_list":[{"name":"按压深度","total_score":"20","total_grade":"25","config":[{"name":"深度","grade":"25","score":"20","reason":""}]}]}]}}""")

        val home = Robolectric.buildActivity(Live_videoActivity::class.java, Intent().putExtra("title", "视频考核")).setup().get()
        // Both tests wait for three getVideoExamList requests before reading rows. The same reply
        // is set for all of them.
        StandInServer.idleUntil { StandInServer.server.requests().count { it.act == "getVideoExamList" } >= 3 }
        StandInServer.idleUntil { home.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount > 0 }
        val item = row(home.findViewById(R.id.recyclerview))
        assertEquals("心肺复苏考核", item.findViewById<TextView>(R.id.my_exams_name).text.toString())
        assertEquals(View.GONE, item.findViewById<View>(R.id.leantextview).visibility)
        // The row click starts the synopsis screen, which must then send the row's id 88 in
        // getVideoExamSynopsis.
        item.performClick()
        val synopsisIntent = shadowOf(home).nextStartedActivity
        val synopsis = Robolectric.buildActivity(Live_video_Examination_instructions::class.java, synopsisIntent).setup().get()
        StandInServer.idleUntil { synopsis.findViewById<TextView>(R.id.examination_instructions_name).text.isNotEmpty() }
        assertEquals("88", JSONObject(StandInServer.server.last("getVideoExamSynopsis").data).getString("id"))
        assertEquals(View.GONE, synopsis.findViewById<View>(R.id.lost_examination_layout).visibility)
        // In this synopsis reply user_score is empty and is_show_btn is 1. The test expects the
        // lost layout hidden and then taps the bottom button to go on.
        synopsis.findViewById<View>(R.id.examination_instructions_buttpm_layout).performClick()

        val questions = Robolectric.buildActivity(Live_video_Formal_examination::class.java, shadowOf(synopsis).nextStartedActivity).setup().get()
        val list = questions.findViewById<RecyclerView>(R.id.live_recycler_view)
        StandInServer.idleUntil { list.adapter!!.itemCount > 0 }
        val question = row(list)
        assertEquals("胸外按压", question.findViewById<TextView>(R.id.tv_video_title).text.toString())
        // The click on alivc_screen_lock in the question row queues the scoring screen's intent,
        // which the next line takes.
        question.findViewById<View>(R.id.alivc_screen_lock).performClick()

        val scoring = Robolectric.buildActivity(Live_video_View_scoring::class.java, shadowOf(questions).nextStartedActivity).setup().get()
        val cards = scoring.findViewById<RecyclerView>(R.id.recyclerView)
        StandInServer.idleUntil { cards.adapter!!.itemCount > 0 }
        // The scoring screen sends the question's qid from the row that was tapped.
        val sent = JSONObject(StandInServer.server.last("userGetQuestionForm").data)
        assertEquals("5", sent.getString("qid"))
        assertEquals("评分老师：李老师", row(cards).findViewById<TextView>(R.id.item_teacher_name).text.toString())
    }

    @Test
    fun aNotStartedAssessmentIsAddedToTheCalendarAddedOnADeviceWithoutOne() {
        StandInServer.answer("getVideoExamList", """{"status":1,"data":{"data":{"list":[{"id":"89","name":"气管插管考核","time":"2024-05-01 08:00至2024-05-02 08:00","score":"说明"}]}}}""")
        // Installed before the screen opens, so the calendar writes from the schedule tap land in
        // its rows.
        val calendar = CalendarStandIn.install()
        val home = Robolectric.buildActivity(Live_videoActivity::class.java, Intent().putExtra("title", "视频考核")).setup().get()
        StandInServer.idleUntil { StandInServer.server.requests().count { it.act == "getVideoExamList" } >= 3 }
        // The home screen holds several Live_video_Fragment instances, and more than one view may
        // carry R.id.recyclerview. The type 0 fragment's own recycler is therefore read, rather
        // than the activity's first match.
        val list = home.supportFragmentManager.fragments.filterIsInstance<Live_video_Fragment>().single { it.type == 0 }.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        StandInServer.idleUntil { list.adapter!!.itemCount > 0 }
        row(list).findViewById<View>(R.id.schedule_layout).performClick()
        // Waits on the reminders table, and only then reads the event and calendar rows.
        StandInServer.idleUntil { calendar.rows("reminders").isNotEmpty() }

        val event = calendar.rows("events").single()
        assertEquals("气管插管考核", event.getAsString(CalendarContract.Events.TITLE))
        // The event's CALENDAR_ID must be the _id of the single calendar row, showing the calendar
        // was created and then used for the event.
        assertEquals(calendar.rows("calendars").single().getAsLong("_id"), event.getAsLong(CalendarContract.Events.CALENDAR_ID))
        // The schedule label is compared with its surrounding spaces kept.
        assertEquals(" 已加入日程 ", text(row(list), R.id.schedule))
    }
}
