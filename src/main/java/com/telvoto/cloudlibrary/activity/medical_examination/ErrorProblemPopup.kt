package com.telvoto.cloudlibrary.activity.medical_examination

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

/**
 * Error report dialog for one question: four toggleable error types plus free text.
 */
class ErrorProblemPopup(
    val sheet: Check_the_answer_sheet,
    val errorSection: Problem,
    context: Context
) :
    BasePopupView(context) {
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
        // The flags live in onCreate, so each popup instance starts with every type unchecked.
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

        // transparent_text2 closes the dialog without sending anything.
        transparent_text2.setOnClickListener { dismiss() }
        transparent_text1.setOnClickListener {
            // With no error type chosen, a message is shown and the dialog closes; any typed text
            // is dropped.
            if (!err_type_1 && !err_type_2 && !err_type_3 && !err_type_4) {
                UIToast.showMessage(R.string.label_medical_examination_82)
                dismiss()
                return@setOnClickListener
            }
            // This path does not dismiss; the popup itself is handed to questionFeedback with the
            // question.
            sheet.questionFeedback(
                transparent_ed2.text.toString(),
                err_type_1,
                err_type_2,
                err_type_3,
                err_type_4,
                this,
                errorSection
            )
        }
        // Each row flips its own flag and swaps the check icon to match.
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

        // The error grid and its background are hidden every time this dialog opens.
        error_grid.visibility = View.GONE
        error_grid_bg.visibility = View.GONE
    }
}
