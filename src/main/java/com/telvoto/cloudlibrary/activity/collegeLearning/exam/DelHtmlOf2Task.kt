/*
 * Calls delHTMLof2 on the sheet's paper and refreshes the sheet's adapter only if it returns true.
 */
package com.telvoto.cloudlibrary.activity.collegeLearning.exam

class DelHtmlOf2Task(private val sheet: Colleage_Check_the_answer_sheet) {
    suspend fun run() {
        if (sheet.examination_paper.delHTMLof2()) {
            sheet.adapter.notifyDataSetChanged()
        }
    }
}
