package com.telvoto.cloudlibrary.activity.medical_examination

import android.content.Intent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.collegeLearning.exam.Colleage_Formal_examination2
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class Formal_examination2Test {

    /**
     * Each question has options A and B. The saved and handed-in answers carry the option's text,
     * so choosing B on q1 gives 40秒.
     */
    private val paper = """{"eid":"E7","redis_key":"rk","paper_name":"院感考试","question_num":"2","time":30,"q_types":{"1":"单选题","2":"多选题"},
        "problems":[
        {"id":"q1","question_type":"1","number":"1","type_name":"单选题","question":"洗手时间至少？","type":1,
         "config":[{"option_id":"A","option_text":"15秒","option_type":"0"},{"option_id":"B","option_text":"40秒","option_type":"0"}]},
        {"id":"q2","question_type":"2","number":"2","type_name":"多选题","question":"手卫生时机？","type":2,
         "config":[{"option_id":"A","option_text":"接触前","option_type":"0"},{"option_id":"B","option_text":"接触后","option_type":"0"}]}]}"""

    @Before
    fun setUp() {
        // Cleared before each test so that last() sees only this test's requests.
        StandInServer.server.clear()
        Utils.saveUid("1001")
        StandInServer.answer("examStart", paper)
        StandInServer.answer("disasterSave", """{"status":1}""")
        StandInServer.answer("examSubmit", """{"status":1,"errorMessage":"交卷成功"}""")
        StandInServer.answer("questionFeedback", """{"status":1}""")
    }

    private fun <T : Formal_examination2> start(cls: Class<T>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls).putExtra("my_exams_id", "P5").putExtra("pid", "P5")
            .putExtra("is_examination", true)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        // The paper arrives on OkHttp's threads, so the test waits until E7 from the examStart
        // answer is on the screen's paper.
        StandInServer.idleUntil { activity.examination_paper.eid == "E7" }
        return activity
    }

    private fun options(activity: Formal_examination2, position: Int): LinearLayout {
        val recycler = activity.findViewById<RecyclerView>(R.id.examination_recycler)
        // A layout 4000 pixels tall leaves room to bind both question rows, so either position has
        // a view holder.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 4000)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.radios_add_layout)
    }

    @Test
    fun takesTheExamAnswersAndHandsIn() {
        val activity = start(Formal_examination2::class.java)
        // The title is the paper_name followed by question_num.
        assertEquals("院感考试（共2题）", activity.findViewById<TextView>(R.id.examination_instructions_name).text.toString())
        assertEquals("P5", JSONObject(StandInServer.server.last("examStart").data).getString("pid"))

        // Child 1 of the first question's options is B, 40秒.
        options(activity, 0).getChildAt(1).performClick()
        StandInServer.idleUntil { StandInServer.server.last("disasterSave") != null }
        val saved = JSONObject(StandInServer.server.last("disasterSave").data)
        assertEquals("q1", saved.getString("qid"))
        assertEquals("40秒", saved.getString("answer"))
        assertEquals("rk", saved.getString("redis_key"))

        // Handing in asks first; the confirm dialog's positive button sends examSubmit, and the
        // screen then finishes.
        activity.findViewById<TextView>(R.id.hand_in_papers).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        StandInServer.idleUntil { activity.isFinishing }
        val sent = JSONObject(StandInServer.server.last("examSubmit").data)
        assertEquals("E7", sent.getString("eid"))
        assertEquals("40秒", sent.getJSONObject("answer").getString("q1"))
        // After a hand-in, no answers of E7 are left in the local script.
        assertTrue(DBFlowHelper.findExamination_script_All(activity, "E7").isEmpty())
    }

    @Test
    fun multipleChoiceJoinsTheChosenAndUnansweringClearsTheCard() {
        val activity = start(Formal_examination2::class.java)
        options(activity, 1).getChildAt(0).performClick()
        options(activity, 1).getChildAt(1).performClick()
        // The chosen options of a multiple-choice question are joined in option order with $$.
        assertEquals("接触前\$\$接触后", activity.examination_paper.problems[1].user_answer)
        assertEquals(true, activity.examination_paper.answer_status["q2"])
        // Tapping both options again unchooses them; with none chosen, the question's
        // answer_status entry is gone.
        options(activity, 1).getChildAt(0).performClick()
        options(activity, 1).getChildAt(1).performClick()
        assertEquals(null, activity.examination_paper.answer_status["q2"])
    }

    @Test
    fun collegeExamSavesAnswersOnTheCollegeInterface() {
        val activity = start(Colleage_Formal_examination2::class.java)
        options(activity, 0).getChildAt(0).performClick()
        StandInServer.idleUntil { StandInServer.server.last("disasterSave") != null }
        assertTrue(StandInServer.server.last("disasterSave").path.contains("CollegeLearning"))
        assertTrue(StandInServer.server.last("examStart").path.contains("CollegeLearning"))
    }

    @Test
    fun collegeErrorReportSendsTheChosenQuestionToTheCollegeInterface() {
        val activity = start(Colleage_Formal_examination2::class.java)
        activity.findViewById<TextView>(R.id.error_report).performClick()
        // Runs the main looper so that the report popup is showing before its views are looked up.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        val popup = ShadowDialog.getLatestDialog().window!!.decorView
        val grid = popup.findViewById<RecyclerView>(R.id.error_grid)
        StandInServer.idleUntil { grid.adapter!!.itemCount > 0 }
        val send = popup.findViewById<android.view.View>(R.id.transparent_text1)
        // The send button must be laid out with a height, and its top in the window plus that
        // height may not pass the popup's height.
        assertTrue(send.height > 0 && IntArray(2).also { send.getLocationInWindow(it) }[1] + send.height <= popup.height) // send lies inside the popup
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1000)
        // Chooses the first question of the grid, q1, then the error type behind
        // err_type_3_layout, then sends the report.
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        popup.findViewById<android.view.View>(R.id.err_type_3_layout).performClick()
        popup.findViewById<android.view.View>(R.id.transparent_text1).performClick()
        StandInServer.idleUntil { StandInServer.server.last("questionFeedback") != null }
        assertEquals("q1", JSONObject(StandInServer.server.last("questionFeedback").data).getString("qid"))
        assertTrue(StandInServer.server.last("questionFeedback").path.contains("CollegeLearning"))
    }

    @Test
    fun collegeAnswerCardCountsTheAnsweredAndJumpsToAQuestion() {
        val activity = start(Colleage_Formal_examination2::class.java)
        // One question is answered, so the card below reads 1/2.
        options(activity, 0).getChildAt(0).performClick()
        ((activity.titleBar.getChildAt(2) as ViewGroup).getChildAt(1)).performClick()
        // Runs the looper so that the answer card, opened from the title bar, is showing.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        val card = ShadowDialog.getLatestDialog()
        assertEquals("1/2", card.findViewById<TextView>(R.id.curr_num_text).text.toString())
        val grid = card.findViewById<RecyclerView>(R.id.rv_list)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1000)
        // Tapping the card's row at adapter position 3 scrolls the question list smoothly and
        // closes the card.
        grid.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertTrue(activity.linearLayout.isSmoothScrolling)
        assertFalse(card.isShowing)
    }
}
