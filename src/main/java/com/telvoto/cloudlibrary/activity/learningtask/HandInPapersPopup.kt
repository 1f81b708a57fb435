/*
 * Builds a centered confirmation popup for the exam screen that shows the given message. Its type
 * string decides which buttons appear and what confirm does. When the type is exactly "0", only a
 * confirm button shows. Any other value also shows a cancel button and the divider between the
 * buttons.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.content.Context
import android.view.View
import android.widget.TextView

import com.telvoto.baselibrary.widget.dialog.BaseCenterPopupView
import com.telvoto.cloudlibrary.R

class HandInPapersPopup(private val content: String, private val type: String, private val host: Formal_examination_text,context: Context, themeResId: Int) : BaseCenterPopupView(context, themeResId) {

    override fun initPopupContent() {
        super.initPopupContent()

        val tv_describe = findViewById<TextView>(R.id.tv_describe)
        val tv_cancle = findViewById<TextView>(R.id.tv_cancle)
        val tv_confirm = findViewById<TextView>(R.id.tv_confirm)
        val view_center = findViewById<View>(R.id.view_center)
        tv_describe.text = content
        if (type == "0") {
            tv_cancle.visibility = View.GONE
            view_center.visibility = View.GONE
        } else {
            tv_cancle.visibility = View.VISIBLE
            view_center.visibility = View.VISIBLE
        }
        // Cancel only dismisses the popup, and its listener is set even when the button is hidden.
        tv_cancle.setOnClickListener { dismiss() }
        // For "0", confirm closes the exam screen; otherwise it closes the popup and calls
        // examination_script1.
        tv_confirm.setOnClickListener {
            if (type == "0") {
                host.finish()
            } else {
                dismiss()
                host.examination_script1()
            }
        }
    }
}
