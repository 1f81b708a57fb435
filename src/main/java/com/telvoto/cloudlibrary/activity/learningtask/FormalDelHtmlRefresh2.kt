/*
 * Follows delHtmlRefresh1's pattern, driven by delHTMLof2's result.
 */
package com.telvoto.cloudlibrary.activity.learningtask

//去除试卷中的HTML（第二种处理），有变化时刷新列表
suspend fun Formal_examination_text.delHtmlRefresh2(){
    if (examination_paper.delHTMLof2()){
        adapter.notifyDataSetChanged()
    }
}
