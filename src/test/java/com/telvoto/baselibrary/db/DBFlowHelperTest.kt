/*
 * Saves to and reads from DBFlowHelper's answer and timer stores for two exam attempts, e1 and e2.
 * The tests show that rows are kept apart by attempt and by question.
 */
package com.telvoto.baselibrary.db

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DBFlowHelperTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun keepsOneAnswerPerQuestionOfAnAttempt() {
        DBFlowHelper.saveExamination_script(context, "e1", "q1", "A")
        DBFlowHelper.saveExamination_script(context, "e1", "q2", "B")
        // A second answer to q1 of e1 replaces the first rather than adding a row.
        DBFlowHelper.saveExamination_script(context, "e1", "q1", "C")
        // Quotes, semicolons and dashes in an answer must come back unchanged.
        DBFlowHelper.saveExamination_script(context, "e2", "q1", "D'; DROP TABLE x; --")

        assertEquals(listOf("q1" to "C", "q2" to "B"),
            DBFlowHelper.findExamination_script_All(context, "e1").map { it.option_id to it.option_name })
        // Deleting e1/q1 leaves e1's q2 and all of e2 in place.
        DBFlowHelper.deleteExamination_scriptALL(context, "e1", "q1")
        assertEquals(listOf("q2"), DBFlowHelper.findExamination_script_All(context, "e1").map { it.option_id })
        assertEquals("D'; DROP TABLE x; --", DBFlowHelper.findExamination_script_All(context, "e2").single().option_name)
    }

    @Test
    fun addsUpTheExamTimerOfAnAttempt() {
        // An attempt with nothing saved still gives a paper, with a count of 0.
        assertEquals(0, DBFlowHelper.findExamination_script_paper(context, "e1").datetiem_count)
        DBFlowHelper.saveExamination_script_paper(context, "e1", "10:00", 5)
        // Counts add up, 5 + 7 = 12, while the time keeps the latest save.
        DBFlowHelper.saveExamination_script_paper(context, "e1", "10:05", 7)

        val paper = DBFlowHelper.findExamination_script_paper(context, "e1")
        assertEquals(12, paper.datetiem_count)
        assertEquals("10:05", paper.datetiem)
    }
}
