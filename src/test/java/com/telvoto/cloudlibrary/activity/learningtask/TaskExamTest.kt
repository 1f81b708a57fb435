/*
 * Covers the task exam flow and the countdown text it uses. exam() starts at the instructions
 * screen, taps start, and builds the paper screen from the intent that tap queued, so the extras
 * aid 501 and tid 31 arrive in getTaskExam. One test loads a paper, hands it in through a confirm
 * popup and follows the result intent to Test_End. Another gets can_start "0" and checks the popup
 * that closes the screen. The last test calls TimeUtils_Text's formatting directly.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskExamTest {

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
    }

    /**
     * Goes through the instructions screen rather than opening the paper screen directly. That way
     * the extras reaching the paper screen are the ones the start button passes on.
     */
    private fun exam(): Formal_examination_text {
        val entry = Robolectric.buildActivity(Examination_instructions::class.java,
            Intent().putExtra("aid", "501").putExtra("tid", "31").putExtra("type", "video").putExtra("pptid", "")).setup().get()
        entry.findViewById<View>(R.id.examination_start).performClick()
        val next = shadowOf(entry).nextStartedActivity
        assertEquals(Formal_examination_text::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(Formal_examination_text::class.java, next).setup().get()
    }

    @Test
    fun taskExamLoadsThePaperAndHandsItIn() {
        // A time of 30 is rendered as 30:00 on the paper screen. The submit reply's show_title
        // parts are joined for the result screen.
        StandInServer.answer("getTaskExam", """{"status":1,"can_start":"1","eid":"e1","paper_name":"院感测试","question_num":"1","time":30,
            "problems":[{"id":"q1","question_type":"1","number":"1","type_name":"单选题","question":"洗手分几步？","type":1,
              "config":[{"option_id":"o1","option_text":"六步","option_value":"A","option_type":"0"}]}]}""")
        StandInServer.answer("videoSubmitAnswer", """{"status":1,"data":{"show_title":{"set_qualified":"60分","user_qualified":"80分",
            "set_title":"合格线：","user_title":"本次得分：","remark":"已合格","yes_no":"1","test_again":"0"}}}""")
        val exam = exam()
        StandInServer.idleUntil { exam.adapter.data.size > 0 }
        val sent = JSONObject(StandInServer.server.last("getTaskExam").data)
        assertEquals("31", sent.getString("tid"))
        assertEquals("501", sent.getString("aid"))
        assertEquals(2, exam.adapter.data.size)
        assertTrue(exam.findViewById<TextView>(R.id.examination_instructions_name).text.contains("院感测试"))
        // The countdown may already have ticked by the time of this check, so a 29: prefix is
        // accepted as well.
        assertTrue(exam.findViewById<TextView>(R.id.time_text).text.startsWith("30:00") || exam.findViewById<TextView>(R.id.time_text).text.startsWith("29:"))

        exam.findViewById<View>(R.id.hand_in_papers).performClick()
        // xpopupConfirm taps the popup's confirm, and the popup must be closed afterwards.
        assertFalse(exam.xpopupConfirm().isShowing)
        // nextStartedActivity removes the intent it returns. It is therefore kept in end the
        // moment it appears, rather than read a second time later.
        StandInServer.idleUntil { shadowOf(exam).nextStartedActivity?.also { end = it } != null }
        assertEquals("e1", JSONObject(StandInServer.server.last("videoSubmitAnswer").data).getString("eid"))
        assertEquals(Test_End::class.java.name, end!!.component!!.className)
        val result = Robolectric.buildActivity(Test_End::class.java, end).setup().get()
        // The result text joins user_title and user_qualified from the submit reply: 本次得分：
        // followed by 80分.
        assertEquals("本次得分：80分", result.findViewById<TextView>(R.id.test_end_user).text.toString())
        assertTrue(exam.isFinishing)
    }

    /**
     * Holds the intent caught during the hand-in test's wait, and is read once that wait ends.
     */
    private var end: Intent? = null

    private fun Formal_examination_text.xpopupConfirm(): android.app.Dialog {
        // Runs pending main-looper work first, so the popup raised by the hand-in click exists
        // before getLatestDialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val popup = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        popup.findViewById<View>(R.id.tv_confirm).performClick()
        return popup
    }

    @Test
    fun anExamThatCannotStartShowsTheReasonAndItsConfirmCloses() {
        StandInServer.answer("getTaskExam", """{"status":1,"can_start":"0","errorMessage":"考试次数已用完"}""")
        val exam = exam()
        // Waits until the latest dialog is the one carrying tv_describe, not merely any dialog.
        StandInServer.idleUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_describe) != null }
        val popup = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals("考试次数已用完", popup.findViewById<TextView>(R.id.tv_describe).text.toString())
        // With can_start "0", only the confirm is offered, and tapping it finishes the paper
        // screen.
        assertEquals(View.GONE, popup.findViewById<View>(R.id.tv_cancle).visibility)
        popup.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(exam.isFinishing)
    }

    @Test
    fun countdownShowsMinutesAndHoursWithTheirColons() {
        val time = TimeUtils_Text()
        // Under an hour the text is mm:ss, and from 3600 seconds on it becomes hh:mm:ss. For
        // example, 36005 = 10 × 3600 + 0 × 60 + 5 gives 10:00:05.
        assertEquals("01:00", time.formatSecondTime(60))
        assertEquals("01:00:00", time.formatSecondTime(3600))
        assertEquals("10:00:05", time.formatSecondTime(36005))
        assertEquals("02:05", time.formatSecondTime(125))
    }
}
