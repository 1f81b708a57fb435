/*
 * Collects feedback on a single problem. Four toggles each flip a flag and its checkbox icon, and
 * an edit text holds free-text remarks. transparent_text2 closes the popup. transparent_text1
 * either shows a toast and closes when no toggle is set, or passes the text, all four flags, this
 * popup and the problem to the sheet's questionFeedback.
 */
package com.telvoto.cloudlibrary.activity.collegeLearning.exam

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telvoto.baselibrary.model.Problem
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.BasePopupView

class ErrorProblemPopup(private val sheet: Colleage_Check_the_answer_sheet, private val problem: Problem, context: Context) : BasePopupView(context) {
    override fun getInnerLayoutId(): Int = R.layout.item_error_problem

    override fun onCreate() {
        super.onCreate()
        // These flags are locals captured by the click listeners, so they start false each time
        // onCreate runs.
        var err_type_1 = false
        var err_type_2 = false
        var err_type_3 = false
        var err_type_4 = false
        val rv = findViewById<RecyclerView>(R.id.error_grid)
        val error_grid_bg = findViewById<View>(R.id.error_grid_bg)
        val transparent_text2 = findViewById<TextView>(R.id.transparent_text2)
        val transparent_text1 = findViewById<TextView>(R.id.transparent_text1)
        val err_type_1_layout = findViewById<LinearLayout>(R.id.err_type_1_layout)
        val err_type_1_icon = findViewById<ImageView>(R.id.err_type_1_icon)
        val err_type_2_layout = findViewById<LinearLayout>(R.id.err_type_2_layout)
        val err_type_2_icon = findViewById<ImageView>(R.id.err_type_2_icon)
        val err_type_3_layout = findViewById<LinearLayout>(R.id.err_type_3_layout)
        val err_type_3_icon = findViewById<ImageView>(R.id.err_type_3_icon)
        val err_type_4_layout = findViewById<LinearLayout>(R.id.err_type_4_layout)
        val err_type_4_icon = findViewById<ImageView>(R.id.err_type_4_icon)
        val transparent_ed2 = findViewById<EditText>(R.id.transparent_ed2)
        transparent_text2.setOnClickListener { dismiss() }
        // The error grid and its background are hidden, which leaves only the four fixed toggles
        // for choosing error types.
        rv.visibility = View.GONE
        error_grid_bg.visibility = View.GONE
        transparent_text1.setOnClickListener {
            // If nothing is ticked, the popup shows a message and closes without calling
            // questionFeedback, and any typed text is dropped.
            if (!err_type_1 && !err_type_2 && !err_type_3 && !err_type_4) {
                UIToast.showMessage(R.string.label_medical_examination_82)
                dismiss()
                return@setOnClickListener
            }
            // Here `this` is the popup itself, not the listener. Unlike the empty case, this
            // branch does not dismiss the popup.
            sheet.questionFeedback(transparent_ed2.text.toString(), err_type_1, err_type_2, err_type_3, err_type_4, this, problem)
        }
        // Each tap flips the flag and shows check_yes when it is set and check_no otherwise, so a
        // second tap clears the choice.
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
    }
}
