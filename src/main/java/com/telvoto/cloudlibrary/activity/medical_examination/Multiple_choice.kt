package com.telvoto.cloudlibrary.activity.medical_examination

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.Examination_paper
import com.telvoto.baselibrary.model.Option
import com.telvoto.baselibrary.model.Problem

/**
 * A tap on a choice of a multiple-choice question turns that choice on or off; the answer is the
 * chosen choices' texts joined by "$$" (the form Examination_paper reads back), saved like a
 * single choice. Turning the last one off leaves the question unanswered.
 */
class Multiple_choice(
    val option: Option,
    val problem: Problem,
    val eid: String,
    val adapter: BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
    val context: Context,
    val examination_paper: Examination_paper
) : View.OnClickListener {
    override fun onClick(v: View) {
        option.option_type = if (option.option_type == "1") "0" else "1"
        val answer = problem.options.filter { it.option_type == "1" }.joinToString("$$") { it.option_text }
        saveAnswer(problem, answer, eid, adapter, context, examination_paper)
    }
}
