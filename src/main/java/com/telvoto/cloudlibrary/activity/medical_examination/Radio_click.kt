package com.telvoto.cloudlibrary.activity.medical_examination

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.baselibrary.model.Examination_paper
import com.telvoto.baselibrary.model.Option
import com.telvoto.baselibrary.model.Problem
import com.telvoto.cloudlibrary.activity.collegeLearning.exam.Colleage_Common_Answer_adapter
import com.telvoto.cloudlibrary.activity.collegeLearning.exam.Colleage_Formal_examination2

/**
 * A tap on a choice of a single-choice question: that choice becomes the answer (the others are
 * cleared), is stored on the device, marks the question answered, redraws it and is posted.
 */
class Radio_click(
    val option: Option,
    val problem: Problem,
    val eid: String,
    val adapter: BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
    val context: Context,
    val examination_paper: Examination_paper
) : View.OnClickListener {
    override fun onClick(v: View) {
        problem.options.forEach { it.option_type = if (it === option) "1" else "0" }
        saveAnswer(problem, option.option_text, eid, adapter, context, examination_paper)
    }
}

/**
 * Stores answer for problem: on the device, in answer_status (an empty answer is no answer), in
 * the problem's row, and on the server (the same post as Common_Answer_adapter's, the college one
 * on the college exam screen).
 */
internal fun saveAnswer(problem: Problem, answer: String, eid: String, adapter: BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, context: Context, examination_paper: Examination_paper) {
    problem.user_answer = answer
    DBFlowHelper.saveExamination_script(context, eid, problem.title_serial_number, answer)
    if (answer.isNotEmpty()) {
        examination_paper.answer_status[problem.title_serial_number] = true
    } else {
        examination_paper.answer_status.remove(problem.title_serial_number)
    }
    adapter.notifyItemChanged(adapter.getItemPosition(problem))
    if (context is Colleage_Formal_examination2) {
        Colleage_Common_Answer_adapter(0, problem, eid, adapter, examination_paper).submit_server(problem, examination_paper, answer)
    } else {
        Common_Answer_adapter(0, problem, eid, adapter, examination_paper).submit_server(problem, examination_paper, answer)
    }
}
