/*
 * Shows the answer card for the exam held by formal_examination2. It counts the true entries in
 * answer_status and shows that count in colour over question_num. It then attaches the exam's own
 * card_adapter to a five-column grid. The adapter belongs to the exam screen, so this popup only
 * displays it and refreshes it.
 */
package com.telvoto.cloudlibrary.activity.collegeLearning.exam

import com.telvoto.cloudlibrary.activity.medical_examination.Formal_examination2
import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.PositionPopupView

@SuppressLint("ViewConstructor")
class ShowCardPopup(private val formal_examination: Formal_examination2,context: Context) : PositionPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        val arrow_back2 = findViewById<LinearLayout>(R.id.arrow_back2)
        val curr_num_text = findViewById<TextView>(R.id.curr_num_text)
        val rv_list = findViewById<RecyclerView>(R.id.rv_list)
        arrow_back2.setOnClickListener { dismiss() }
        // Counts the answered questions as the number of true values in answer_status. An empty
        // map gives 0.
        var int = 0
        for (value in formal_examination.examination_paper.answer_status.values) {
            if (value) int++
        }
        // For example, 3 true entries and question_num 20 give "3/20", with the 3 in colour.
        curr_num_text.text = Utils.getHtml("<font  color='#3897f9'>$int</font>/${formal_examination.examination_paper.question_num}")
        rv_list.layoutManager = GridLayoutManager(formal_examination.mContext, 5)
        rv_list.adapter = formal_examination.card_adapter
        // The adapter is reused from the exam screen, so it is refreshed to match the latest
        // answers.
        formal_examination.card_adapter.notifyDataSetChanged()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.answer_card
    }
}
