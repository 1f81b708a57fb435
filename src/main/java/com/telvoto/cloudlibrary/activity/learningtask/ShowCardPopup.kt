/*
 * Builds a positioned popup for the answer card. It has a back control that closes it, a count of
 * answered questions over the paper's total, and a five-column grid backed by the host's card
 * adapter.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.PositionPopupView

class ShowCardPopup(private val host: Formal_examination_text, context: Context) : PositionPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.answer_card
    override fun onCreate() {
        super.onCreate()

        val arrow_back2 = findViewById<View>(R.id.arrow_back2) as LinearLayout
        val curr_num_text = findViewById<View>(R.id.curr_num_text) as TextView
        val rv_list = findViewById<View>(R.id.rv_list) as RecyclerView

        arrow_back2.setOnClickListener { dismiss() }

        // Counts the answer_status values that are true; for example, {a:true, b:false, c:true}
        // gives 2, so the label reads 2/question_num.
        var currentQuestionNum = 0
        host.examination_paper.answer_status.forEach {
            if (it.value) currentQuestionNum++
        }
        curr_num_text.text = Utils.getHtml("<font  color='#3897f9'>" + currentQuestionNum + "</font>/" + host.examination_paper.question_num)
        rv_list.layoutManager = GridLayoutManager(host.mContext, 5)
        rv_list.adapter = host.card_adapter
        // Refreshes the shared adapter so the cells show answers recorded since it was last drawn.
        host.card_adapter.notifyDataSetChanged()
    }
}
