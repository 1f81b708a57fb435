/*
 * Binds the answer-card grid for the exam screen. Section headers show a title, and each question
 * cell shows its title and is highlighted when the host paper marks it answered.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.Answer_sheet
import com.telvoto.baselibrary.widget.textview.BaseShapeTextView
import com.telvoto.cloudlibrary.R

class FormalCardAdapter constructor(
        private val host: Formal_examination_text,
        layoutResId: Int,
        sectionHeadResId: Int) : BaseSectionQuickAdapter<Answer_sheet, BaseViewHolder>(layoutResId, sectionHeadResId) {

    override fun convert(helper: BaseViewHolder, item: Answer_sheet) {
        helper.setText(R.id.tv_child, item.title)
        // The flag is true only when answer_status has the id and maps it to true; a missing id or
        // a false entry leaves it false.
        helper.getView<BaseShapeTextView>(R.id.tv_child).formal_textColor2 = host.examination_paper.answer_status.containsKey(item.id) && host.examination_paper.answer_status[item.id] == true
    }

    override fun convertHeader(helper: BaseViewHolder, item: Answer_sheet) {
        helper.setText(R.id.tv_header, item.title)
    }
}
