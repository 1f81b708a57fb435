/*
 * Lets the user report an error in an exam question by ticking one or more of four error types and
 * adding optional text. The target question is kept in the exam screen's error_Section. When
 * pattern is set, the popup fills the shared error_adapter with the questions currently visible,
 * skipping title and footer rows, and shows them in a three-column grid. Otherwise it hides the
 * grid and picks the target from the exam adapter by itself. Submit checks the input and then
 * hands everything to questionFeedback on the exam screen.
 */
package com.telvoto.cloudlibrary.activity.collegeLearning.exam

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

class ShowErrorProblemPopup(private val formal_examination: Colleage_Formal_examination2, context: Context) : BasePopupView(context) {

    override fun getInnerLayoutId(): Int {
        return R.layout.item_error_problem
    }

    override fun onCreate() {
        super.onCreate()
        val error_grid = findViewById<RecyclerView>(R.id.error_grid)
        val cancel_ret = findViewById<TextView>(R.id.transparent_text2)
        val submint_ret = findViewById<TextView>(R.id.transparent_text1)
        val err1_layout = findViewById<LinearLayout>(R.id.err_type_1_layout)
        val img1 = findViewById<ImageView>(R.id.err_type_1_icon)
        val err2_layout = findViewById<LinearLayout>(R.id.err_type_2_layout)
        val img2 = findViewById<ImageView>(R.id.err_type_2_icon)
        val err3_layout = findViewById<LinearLayout>(R.id.err_type_3_layout)
        val img3 = findViewById<ImageView>(R.id.err_type_3_icon)
        val err4_layout = findViewById<LinearLayout>(R.id.err_type_4_layout)
        val img4 = findViewById<ImageView>(R.id.err_type_4_icon)
        val content_input = findViewById<EditText>(R.id.transparent_ed2)
        val background = findViewById<View>(R.id.error_grid_bg)
        // These flags are local to onCreate and are captured by the click lambdas, so every new
        // popup starts with all four unticked.
        var err1_choose = false
        var err2_choose = false
        var err3_choose = false
        var err4_choose = false
        cancel_ret.setOnClickListener {
            // Cancel replaces the chosen section with a fresh Problem(itemType = 0) before closing.
            formal_examination.error_Section = Problem(itemType = 0)
            dismiss()
        }
        submint_ret.setOnClickListener {
            when{
                // With no error type ticked, it shows a message and closes without sending
                // anything. error_Section is left as it was.
                !err1_choose && !err2_choose && !err3_choose && !err4_choose -> {
                    UIToast.showMessage(R.string.label_medical_examination_82)
                    dismiss()
                    return@setOnClickListener
                }
                // itemType 0 is the value Cancel stores, so it marks that no question is set. The
                // message is shown but the popup stays open.
                formal_examination.error_Section.itemType == 0 -> UIToast.showMessage(R.string.label_medical_examination_112)
                else -> {
                    // The popup passes itself as the last argument. This listener does not dismiss
                    // it after sending.
                    formal_examination.questionFeedback(
                        content_input.text.toString(),
                        err1_choose,
                        err2_choose,
                        err3_choose,
                        err4_choose,
                        this
                    )
                }
            }
        }

        // Each toggle flips its flag and swaps the icon, so the icon always matches the flag sent
        // on submit.
        err1_layout.setOnClickListener {
            err1_choose = !err1_choose
            img1.setImageResource(if (err1_choose) R.mipmap.check_yes else R.mipmap.check_no)

        }
        err2_layout.setOnClickListener {
            err2_choose = !err2_choose
            img2.setImageResource(if (err2_choose) R.mipmap.check_yes else R.mipmap.check_no)

        }
        err3_layout.setOnClickListener {
            err3_choose = !err3_choose
            img3.setImageResource(if (err3_choose) R.mipmap.check_yes else R.mipmap.check_no)

        }
        err4_layout.setOnClickListener {
            err4_choose = !err4_choose
            img4.setImageResource(if (err4_choose) R.mipmap.check_yes else R.mipmap.check_no)
        }

        error_grid.layoutManager = GridLayoutManager(formal_examination.mContext, 3)
        error_grid.adapter = formal_examination.error_adapter
        // pattern decides whether the user picks the question from a grid of visible ones or the
        // question is picked automatically.
        if (formal_examination.pattern){
            // These visible positions of the exam list are used directly as indexes into
            // examination_paper.problems.
            var ft = formal_examination.linearLayout.findFirstVisibleItemPosition()
            val lt = formal_examination.linearLayout.findLastVisibleItemPosition()
            // Skip the first visible item when it is mostly scrolled out of view
            var curr_time_item = formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).getChildAt(0)
            // For example, if the first child's top is -150 and itemCount is greater than ft + 1,
            // ft goes from 4 to 5. The itemCount check keeps ft + 1 inside the adapter.
            if (curr_time_item.top < -100 && formal_examination.adapter.itemCount>ft + 1){
                ft +=1
            }
            // error_adapter is shared with the exam screen, so the last popup's items must be
            // cleared first.
            formal_examination.error_adapter.data.clear()
            for (num in ft..lt){
                val item = formal_examination.examination_paper.problems[num]
                // Section titles, case-analysis titles and the footer are left out, so only
                // question rows can be chosen.
                if (item.itemType != Question_Types.COMMON_QUESTIONS_TITLE.type
                    && item.itemType != Question_Types.COMMON_ANSWER_QUESTIONS_TITLE.type
                    && item.itemType != Question_Types.PUBLIC_CASE_ANALYSIS_TITLE.type
                    && item.itemType != Question_Types.CASE_ANALYSIS_OBJECTIVE_TITLE.type
                    && item.itemType != Question_Types.FOOTERVIEW.type){
                    formal_examination.error_adapter.addData(item)
                }
            }
            error_grid.visibility = View.VISIBLE
            background.visibility = View.VISIBLE
        } else {
            error_grid.visibility = View.GONE
            background.visibility = View.GONE
            // With more than two items, item 1 is chosen. For example, with an itemCount of 2 or
            // fewer, item 0 is used instead.
            formal_examination.error_Section = if (formal_examination.adapter.itemCount>2){
                formal_examination.adapter.getItem(1)
            } else {
                formal_examination.adapter.getItem(0)
            }
        }
    }
}
