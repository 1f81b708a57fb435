/*
 * Builds the error-report dialog: four flags toggled by their rows, a free-text box, a cancel
 * button and a submit button. Submit requires at least one flag; with none set it shows a toast
 * and closes. On the exam screen, a submit goes through only when formalExamination.error_Section
 * is a real question, meaning its itemType is not 0. On an answer sheet, a submit goes to
 * sheet.questionFeedback together with errorSection. In both cases the dialog passes itself along
 * with the text and the four flags.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telvoto.baselibrary.model.Problem
import com.telvoto.baselibrary.model.Question_Types
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.BasePopupView

/**
 * Error report dialog for one question: four toggleable error types plus free text. On an answer
 * sheet (sheet, errorSection) the question is given; on the exam screen (formalExamination) it is
 * picked from a grid of the visible questions (pattern) or preset.
 */
class ErrorProblemPopup private constructor(
    val sheet: Check_the_answer_sheet?,
    val errorSection: Problem?,
    private val formalExamination: Formal_examination2?,
    context: Context
) :
    BasePopupView(context) {
    /**
     * In the answer-sheet form formalExamination is null, so submit always takes the sheet branch,
     * where the !! on sheet and errorSection hold.
     */
    constructor(sheet: Check_the_answer_sheet, errorSection: Problem, context: Context) : this(sheet, errorSection, null, context)
    /**
     * In the exam-screen form sheet and errorSection stay null; every path in onCreate checks
     * formalExamination before it would reach them.
     */
    constructor(formalExamination: Formal_examination2, context: Context) : this(null, null, formalExamination, context)

    override fun getInnerLayoutId(): Int {
        return R.layout.item_error_problem
    }

    override fun onCreate() {
        super.onCreate()
        val error_grid = findViewById<RecyclerView>(R.id.error_grid)
        val error_grid_bg = findViewById<View>(R.id.error_grid_bg)
        val transparent_text2 = findViewById<TextView>(R.id.transparent_text2)
        val transparent_text1 = findViewById<TextView>(R.id.transparent_text1)

        val err_type_1_layout = findViewById<LinearLayout>(R.id.err_type_1_layout)
        val err_type_1_icon = findViewById<ImageView>(R.id.err_type_1_icon)
        // The four flags are locals of onCreate, captured by the click lambdas below; nothing
        // outside this method reads them.
        var err_type_1 = false
        val err_type_2_layout = findViewById<LinearLayout>(R.id.err_type_2_layout)
        val err_type_2_icon = findViewById<ImageView>(R.id.err_type_2_icon)
        var err_type_2 = false
        val err_type_3_layout = findViewById<LinearLayout>(R.id.err_type_3_layout)
        val err_type_3_icon = findViewById<ImageView>(R.id.err_type_3_icon)
        var err_type_3 = false
        val err_type_4_layout = findViewById<LinearLayout>(R.id.err_type_4_layout)
        val err_type_4_icon = findViewById<ImageView>(R.id.err_type_4_icon)
        var err_type_4 = false
        val transparent_ed2 = findViewById<EditText>(R.id.transparent_ed2)

        transparent_text2.setOnClickListener {
            // Cancel resets error_Section to a placeholder Problem with itemType 0, the value the
            // submit check treats as no question chosen.
            formalExamination?.error_Section = Problem(itemType = 0)
            dismiss()
        }
        transparent_text1.setOnClickListener {
            // With no error type ticked nothing is sent: a toast is shown and the dialog closes.
            if (!err_type_1 && !err_type_2 && !err_type_3 && !err_type_4) {
                UIToast.showMessage(R.string.label_medical_examination_82)
                dismiss()
                return@setOnClickListener
            }
            if (formalExamination != null) {
                // An itemType of 0 means no question is chosen yet, so only a toast is shown and
                // the dialog stays open for a pick.
                if (formalExamination.error_Section.itemType == 0) {
                    UIToast.showMessage(R.string.label_medical_examination_112)
                } else {
                    formalExamination.questionFeedback(transparent_ed2.text.toString(), err_type_1, err_type_2, err_type_3, err_type_4, this)
                }
                // This return keeps the exam screen out of the sheet branch, whose !! would fail
                // there.
                return@setOnClickListener
            }
            sheet!!.questionFeedback(
                transparent_ed2.text.toString(),
                err_type_1,
                err_type_2,
                err_type_3,
                err_type_4,
                this,
                errorSection!!
            )
        }
        // Each type row flips its own flag and swaps its icon between checked and unchecked, so a
        // second tap clears it.
        err_type_1_layout.setOnClickListener {
            err_type_1 = !err_type_1
            err_type_1_icon.setImageResource(if (err_type_1) R.mipmap.check_yes else R.mipmap.check_no)
        }
        err_type_2_layout.setOnClickListener {
            err_type_2 = !err_type_2
            err_type_2_icon.setImageResource(if (err_type_2) R.mipmap.check_yes else R.mipmap.check_no)
        }
        err_type_3_layout.setOnClickListener {
            err_type_3 = !err_type_3
            err_type_3_icon.setImageResource(if (err_type_3) R.mipmap.check_yes else R.mipmap.check_no)
        }
        err_type_4_layout.setOnClickListener {
            err_type_4 = !err_type_4
            err_type_4_icon.setImageResource(if (err_type_4) R.mipmap.check_yes else R.mipmap.check_no)
        }

        if (formalExamination == null) {
            // On an answer sheet the error grid and its background are hidden every time this
            // dialog opens.
            error_grid.visibility = View.GONE
            error_grid_bg.visibility = View.GONE
            return
        }
        error_grid.layoutManager = GridLayoutManager(context, 3)
        error_grid.adapter = formalExamination.error_adapter
        // In pattern mode the picker grid is filled with the questions currently visible on the
        // exam list.
        if (formalExamination.pattern) {
            val first =  //判断当前可见的View
                if (formalExamination.findViewById<RecyclerView>(R.id.examination_recycler).getChildAt(0).top < -100 && formalExamination.adapter.itemCount > formalExamination.linearLayout.findFirstVisibleItemPosition() + 1) {
                    formalExamination.linearLayout.findFirstVisibleItemPosition() + 1
                } else formalExamination.linearLayout.findFirstVisibleItemPosition()
            val last: Int = formalExamination.linearLayout.findLastVisibleItemPosition()
            // The grid is cleared first, so it holds only the current visible range and no picks
            // from an earlier opening.
            formalExamination.error_adapter.data.clear()
            for (i in first..last) {
                // Adapter positions are used directly as indexes into examination_paper.problems,
                // so the two lists are taken to line up one to one.
                val problem = formalExamination.examination_paper.problems[i]
                val type = problem.itemType
                // 跳过标题和页脚项
                if (type == Question_Types.COMMON_QUESTIONS_TITLE.type || type == Question_Types.COMMON_ANSWER_QUESTIONS_TITLE.type
                    || type == Question_Types.PUBLIC_CASE_ANALYSIS_TITLE.type || type == Question_Types.CASE_ANALYSIS_OBJECTIVE_TITLE.type
                    || type == Question_Types.FOOTERVIEW.type
                ) {
                    continue
                }
                // Only real questions reach the picker; title and footer rows were skipped above.
                formalExamination.error_adapter.addData(problem)
            }
            error_grid.visibility = View.VISIBLE
            error_grid_bg.visibility = View.VISIBLE
        } else {
            error_grid.visibility = View.GONE
            error_grid_bg.visibility = View.GONE
            // Without the grid, the question is preset: item 1 when the list has more than two
            // items, otherwise item 0, e.g. 3 items gives item 1 and 2 items gives item 0.
            formalExamination.error_Section = if (formalExamination.adapter.itemCount > 2) formalExamination.adapter.getItem(1) else formalExamination.adapter.getItem(0)
        }
    }
}
