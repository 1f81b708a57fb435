/*
 * Shows the sheet's answer card as a position popup. It switches the layout to its second header
 * and wires that header's back arrow to close the popup. The header shows the paper's total
 * question count, and the sheet's own card_adapter is laid out in a five-column grid.
 */
package com.telvoto.cloudlibrary.activity.collegeLearning.exam

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.PositionPopupView

class AnswerCardPopup(private val sheet: Colleage_Check_the_answer_sheet, context: Context) : PositionPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.answer_card

    override fun onCreate() {
        super.onCreate()
        val topLayout1 = findViewById<LinearLayout>(R.id.top_layout1)
        val topLayout2 = findViewById<LinearLayout>(R.id.top_layout2)
        val arrowBack2 = findViewById<LinearLayout>(R.id.arrow_back2)
        val currNumText2 = findViewById<TextView>(R.id.curr_num_text2)
        val rvList = findViewById<RecyclerView>(R.id.rv_list)
        // The layout holds two header variants, and only the second one, with the back arrow and
        // count text, is used here.
        topLayout1.visibility = View.GONE
        topLayout2.visibility = View.VISIBLE
        arrowBack2.setOnClickListener { dismiss() }
        var num = 0
        val value = sheet.examination_paper.answer_status.values
        for (b in value) {
            if (b) num++
        }
        currNumText2.text = Utils.getHtml("共" + sheet.examination_paper.question_num + "题")
        // The grid has five cells per row, so for example 23 questions fill four full rows and
        // leave three cells in the fifth.
        rvList.layoutManager = GridLayoutManager(context, 5)
        // This is the same card_adapter instance the sheet owns, so the grid shows whatever data
        // and click handling the sheet gave it.
        rvList.adapter = sheet.card_adapter

    }
}
