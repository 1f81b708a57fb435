/*
 * Shows the dialog_course form. Tapping the submit text hands the trimmed content and phone, plus
 * the dialog itself, to the listener. Nothing here dismisses the dialog, so closing it is left to
 * the listener. Without a listener, submit does nothing.
 */
package com.telvoto.baselibrary.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.telvoto.baselibrary.R

/** Contact form for a course wish: content and phone; submit hands both to the listener. */
class CourseDialog(context: Context) : Dialog(context) {
    private var listener: ((content: String, phone: String, dialog: CourseDialog) -> Unit)? = null

    /**
     * Returns this so setup can be chained before show().
     */
    fun setListener(listener: (content: String, phone: String, dialog: CourseDialog) -> Unit): CourseDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_course)
        findViewById<TextView>(R.id.tv_course_submit).setOnClickListener {
            // The fields are read at tap time, so whitespace-only input arrives as an empty
            // string.
            listener?.invoke(findViewById<EditText>(R.id.et_course_content).text.toString().trim(),
                findViewById<EditText>(R.id.et_course_phone).text.toString().trim(), this)
        }
    }
}
