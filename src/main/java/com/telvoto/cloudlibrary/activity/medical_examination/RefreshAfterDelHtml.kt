/*
 * Suspend extension that redraws the sheet's whole question list only when
 * examination_paper.delHTMLof() returns true.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

suspend fun Check_the_answer_sheet.refreshAfterDelHtml() {
    if (examination_paper.delHTMLof()) {
        //刷新题目列表
        adapter.notifyDataSetChanged()
    }
}
