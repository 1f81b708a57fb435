/*
 * Calls delHTMLof on the sheet's paper and refreshes the sheet's adapter only if it returns true.
 */
package com.telvoto.cloudlibrary.activity.collegeLearning.exam

class DelHtmlTask(private val sheet: Colleage_Check_the_answer_sheet) {
    suspend fun run() {
        if (sheet.examination_paper.delHTMLof()) {
            sheet.adapter.notifyDataSetChanged()
        }
    }
}
