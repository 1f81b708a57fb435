package com.telvoto.baselibrary.widget

import android.text.Spanned
import android.util.Base64
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.R
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.baselibrary.model.Examination_paper
import com.telvoto.baselibrary.model.Problem
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.fill_in_the_blanks.FillBlankView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FillBlankViewTest {
    private val server = StandInServer.server
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * Two blanks, so the answer is kept as two parts joined by $$; serial_number 3 is what the
     * popup's hint begins with.
     */
    private val problem = Problem(title_serial_number = "q7", serial_number = "3", problem = "首都是____，最长的河是____。", itemType = 0)
    private val paper = Examination_paper().apply {
        // A showtime of 01:02:03 is posted as remain_time 3723, that is 1×3600 + 2×60 + 3 seconds.
        eid = "e1"; redis_key = "rk9"; showtime = "01:02:03"; problems.add(problem)
    }
    private val view = FillBlankView(activity)

    @Before
    fun setUp() {
        server.clear()
        // Every save is answered as a success, so the view goes on to record the answer.
        StandInServer.answer(Urls.disasterSave, """{"code":200,"status":1,"data":{}}""")
        Utils.saveUid("1001")
        paper.initData(activity, "e1", null)
        activity.setContentView(view)
        // This adapter binds nothing: the view needs one handed in, but no rows are drawn in this
        // test.
        view.initData(problem, 1, object : BaseMultiItemQuickAdapter<Problem, BaseViewHolder>() {
            override fun convert(holder: BaseViewHolder, item: Problem) {}
        }, paper)
        view.setData()
    }

    /** Taps blank [blank], types [text] in the input popup and confirms; returns what was posted. */
    private fun fill(blank: Int, text: String): JSONObject {
        val spans = (view.tvContent.text as Spanned).getSpans(0, view.tvContent.text.length, FillBlankView.BlankClickableSpan::class.java)
        // Blanks are found by their position, counted from 0, not by where the span lies in the
        // text.
        spans.first { it.position == blank }.onClick(view.tvContent)
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val popup = ShadowDialog.getLatestDialog()
        // The hint joins the serial number and the blank counted from 1, so blank 0 of problem 3
        // reads 3-1.
        assertEquals("3-${blank + 1}", popup.findViewById<TextView>(R.id.et_hint)!!.text.toString())
        popup.findViewById<EditText>(R.id.et_answer)!!.setText(text)
        // Cleared just before confirming, so last() below can only be this fill's request.
        server.clear()
        popup.findViewById<Button>(R.id.btn_fill_blank)!!.performClick()
        StandInServer.idleUntil { server.last(Urls.disasterSave) != null }
        val sent = server.last(Urls.disasterSave)
        // The posted data field is Base64 of Base64 of the JSON, so it is decoded twice.
        return JSONObject(String(Base64.decode(Base64.decode(sent.fields["data"]!!, Base64.DEFAULT), Base64.DEFAULT)))
    }

    private fun saved() = DBFlowHelper.findExamination_script_All(activity, "e1").map { it.option_id to it.option_name }

    @Test
    fun aFilledBlankIsSavedAndPostedAndAnEmptiedOneRemoved() {
        val sent = fill(0, "北京")
        assertEquals("首都是  北京  ，最长的河是_______________。", view.tvContent.text.toString())
        // A blank that is not filled is stored as a single space after the $$.
        assertEquals(listOf("q7" to "北京$$ "), saved())
        assertEquals(listOf("1001", "q7", "rk9", "北京$$ ", 3723), listOf("uid", "qid", "redis_key", "answer", "remain_time").map { sent.get(it) })
        assertEquals(true, paper.answer_status["q7"])

        assertEquals("北京\$\$长江", fill(1, "长江").getString("answer"))
        assertEquals(" \$\$长江", fill(0, " ").getString("answer")) // an emptied blank drops its part
        assertEquals("首都是_______________，最长的河是  长江  。", view.tvContent.text.toString())
        assertEquals(listOf("q7" to " \$\$长江"), saved())

        assertEquals("", fill(1, "").getString("answer")) // nothing left: the question is unanswered
        assertEquals(listOf("q7" to " "), saved())
        assertEquals(null, paper.answer_status["q7"])
    }
}
