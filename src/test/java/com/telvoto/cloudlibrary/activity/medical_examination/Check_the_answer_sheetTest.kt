/*
 * Checks the answer review screens of the formal and college exams. Both screens take pid, the
 * exam ids and is_mock_exam from the intent, then load the answer sheet. For each question they
 * show the right and chosen answers along with an error-report control. The report popup sends
 * questionFeedback only once an error type is picked. setUp gives examCardDetails and
 * simulationExamCardDetails the same sheet, so a test can only tell which was used by which
 * request was recorded. The college screen also has an answer card dialog that scrolls the list to
 * a question.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.collegeLearning.exam.Colleage_Check_the_answer_sheet
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class Check_the_answer_sheetTest {

    /**
     * Holds one question answered A where B is right, so both answer texts and the answer layout
     * appear. The same string is served for both card requests.
     */
    private val sheet = """{"eid":"E7","paper_name":"院感考试","question_num":"1","problems":[
        {"id":"q1","question_type":"1","number":"1","type_name":"单选题","question":"洗手时间至少？","type":1,"judge_status":"2",
         "true_answer":"B","user_answer":"A","descrip":"至少40秒",
         "config":[{"option_id":"A","option_text":"15秒","option_type":"1"},{"option_id":"B","option_text":"40秒","option_type":"0"}]}]}"""

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
        StandInServer.answer("examCardDetails", sheet)
        StandInServer.answer("simulationExamCardDetails", sheet)
        StandInServer.answer("questionFeedback", """{"status":1}""")
    }

    /**
     * mock is passed as is_mock_exam. The wait on eid E7 shows the sheet has been parsed into
     * examination_paper.
     */
    private fun start(mock: String): Check_the_answer_sheet {
        val intent = Intent(RuntimeEnvironment.getApplication(), Check_the_answer_sheet::class.java)
            .putExtra("pid", "P5").putExtra("my_exams_id", "P5").putExtra("my_exams_eid", "E7").putExtra("is_mock_exam", mock)
        val activity = Robolectric.buildActivity(Check_the_answer_sheet::class.java, intent).setup().get()
        StandInServer.idleUntil { activity.examination_paper.eid == "E7" }
        return activity
    }

    private fun row(activity: android.app.Activity): View {
        val recycler = activity.findViewById<RecyclerView>(R.id.examination_instructions_list)
        // A 1080 × 4000 layout binds the first question row before it is returned.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 4000)
        return recycler.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun showsTheAnswersAndSendsAnErrorReport() {
        val activity = start("1")
        val row = row(activity)
        assertEquals("B", row.findViewById<TextView>(R.id.right_answer_text).text.toString())
        assertEquals("A", row.findViewById<TextView>(R.id.my_answer_text).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.answer_layout).visibility)

        row.findViewById<View>(R.id.err_view).performClick()
        // Runs main-looper work so the report popup exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val popup = ShadowDialog.getLatestDialog().window!!.decorView
        // Picks the third error type, which is sent as 答案 in error_types. transparent_text1 then
        // submits the report.
        popup.findViewById<View>(R.id.err_type_3_layout).performClick()
        popup.findViewById<View>(R.id.transparent_text1).performClick()
        StandInServer.idleUntil { StandInServer.server.last("questionFeedback") != null }
        val sent = JSONObject(StandInServer.server.last("questionFeedback").data)
        assertEquals("q1", sent.getString("qid"))
        assertEquals("答案", sent.getJSONArray("error_types").getString(0))
        // source is 模拟考试 when is_mock_exam is "1".
        assertEquals("模拟考试", sent.getString("source"))
    }

    @Test
    fun aFormalPaperIsReadFromTheSimulationCardAndAReportWithoutTypeSendsNothing() {
        // With is_mock_exam "0", the sheet comes from simulationExamCardDetails, and
        // examCardDetails is not requested.
        val activity = start("0")
        assertNull(StandInServer.server.last("examCardDetails"))
        row(activity).findViewById<View>(R.id.err_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Submits the report without choosing any error type.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewById<View>(R.id.transparent_text1).performClick()
        // The condition never holds, so the wait runs to its full 500 limit, giving any request
        // time to be recorded before the check that none was.
        StandInServer.idleUntil(500) { false }
        assertNull(StandInServer.server.last("questionFeedback"))
    }

    /**
     * Uses the same extras as start with is_mock_exam "1", but opens the college screen.
     */
    private fun startCollege(): Colleage_Check_the_answer_sheet {
        val intent = Intent(RuntimeEnvironment.getApplication(), Colleage_Check_the_answer_sheet::class.java)
            .putExtra("pid", "P5").putExtra("my_exams_id", "P5").putExtra("my_exams_eid", "E7").putExtra("is_mock_exam", "1")
        val activity = Robolectric.buildActivity(Colleage_Check_the_answer_sheet::class.java, intent).setup().get()
        StandInServer.idleUntil { activity.examination_paper.eid == "E7" }
        return activity
    }

    @Test
    fun theCollegeSheetShowsTheAnswersAndSendsAnErrorReport() {
        val activity = startCollege()
        val row = row(activity)
        assertEquals("B", row.findViewById<TextView>(R.id.right_answer_text).text.toString())
        assertEquals("A", row.findViewById<TextView>(R.id.my_answer_text).text.toString())
        row.findViewById<View>(R.id.err_view).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val popup = ShadowDialog.getLatestDialog().window!!.decorView
        popup.findViewById<View>(R.id.err_type_3_layout).performClick()
        popup.findViewById<View>(R.id.transparent_text1).performClick()
        StandInServer.idleUntil { StandInServer.server.last("questionFeedback") != null }
        assertEquals("q1", JSONObject(StandInServer.server.last("questionFeedback").data).getString("qid"))
    }

    @Test
    fun theCollegeAnswerCardShowsTheCountAndJumpsToAQuestion() {
        val activity = startCollege()
        val list = activity.findViewById<RecyclerView>(R.id.examination_instructions_list)
        (activity.titleBar.getChildAt(2) as ViewGroup).getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val card = ShadowDialog.getLatestDialog()
        // 共1题 gives the count of the sheet's one question.
        assertEquals("共1题", card.findViewById<TextView>(R.id.curr_num_text2).text.toString())
        val grid = card.findViewById<RecyclerView>(R.id.rv_list)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1000)
        // Tapping a cell starts a smooth scroll of the question list and dismisses the card.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(list.layoutManager!!.isSmoothScrolling)
        assertFalse(card.isShowing)
    }
}
