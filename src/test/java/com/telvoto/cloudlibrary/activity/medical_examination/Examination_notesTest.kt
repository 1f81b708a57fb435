/*
 * Checks that Examination_notes sends its id extra with getFeedbackLists and flattens the reply
 * into one list, with each group followed by its questions.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class Examination_notesTest {

    @Test
    fun listsTheNoteGroupsWithTheirQuestions() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
        StandInServer.answer("getFeedbackLists", """{"status":1,"data":{"data":[
            {"name":"考前准备","id":"11","show":"1","open":"1","problem":[{"name":"如何开启摄像头？","id":"21"}]},
            {"name":"成绩查询","id":"12","show":"1","open":"2"}]}}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), Examination_notes::class.java).putExtra("id", "2")
        val activity = Robolectric.buildActivity(Examination_notes::class.java, intent).setup().get()
        // Two groups plus one question make three rows. Waiting on that size ensures the whole
        // reply has been applied.
        StandInServer.idleUntil { StandInServer.server.last("getFeedbackLists") != null && activity.adapter.data.size == 3 }
        assertEquals("2", JSONObject(StandInServer.server.last("getFeedbackLists").data).getString("id"))
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_view)
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        // Position 1 is the first group's only question.
        assertEquals("如何开启摄像头？", recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id._item_text).text.toString())
        // Item type 1 marks a group row and 2 a question row. The second group has no problem
        // list, so nothing follows it.
        assertEquals(listOf(1, 2, 1), activity.adapter.data.map { it.itemType })
    }
}
