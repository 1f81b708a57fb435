/*
 * Position popup that shows the answer card of a Check_the_answer_sheet. It swaps the second
 * header in for the first, shows the total question count, and wires the back arrow to dismiss. It
 * lays the sheet's own card_adapter out in a grid using the sheet's context. The grid therefore
 * shows whatever that shared adapter currently holds, and changes made through the sheet appear
 * here without any copying.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.PositionPopupView

class AnswerCardPopup(val sheet: Check_the_answer_sheet, context: Context) :
    PositionPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.answer_card
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<LinearLayout>(R.id.top_layout1).visibility = View.GONE
        findViewById<LinearLayout>(R.id.top_layout2).visibility = View.VISIBLE

        val arrow_back2 = findViewById<LinearLayout>(R.id.arrow_back2)
        val curr_num_text2 = findViewById<TextView>(R.id.curr_num_text2)
        val rv_list = findViewById<RecyclerView>(R.id.rv_list)
        arrow_back2.setOnClickListener { dismiss() }

        var num: Int = 0
        sheet.examination_paper.answer_status.values.forEach {
            if (it)
                num += 1
        }
        // The header shows only the paper's question_num total, wrapped as HTML.
        curr_num_text2.text = Utils.getHtml("共${sheet.examination_paper.question_num}题")
        // Five cells per row, so for example 23 questions fill four full rows and a fifth row of
        // three.
        rv_list.layoutManager = GridLayoutManager(sheet.mContext, 5)
        rv_list.adapter = sheet.card_adapter
    }
}
