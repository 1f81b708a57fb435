/*
 * Redraws the whole adapter only when delHTMLof returns true.
 */
package com.telvoto.cloudlibrary.activity.learningtask

//去除试卷中的HTML，有变化时刷新列表
suspend fun Formal_examination_text.delHtmlRefresh1(){
    if (examination_paper.delHTMLof()) {
        adapter.notifyDataSetChanged()
    }
}
