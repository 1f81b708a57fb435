/*
 * Shows a centered popup that displays the error text given to the constructor and closes when its
 * single button is tapped.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Description:     错误信息提示框
 */
@SuppressLint("ViewConstructor")
class SignErrPopup(private val err: String, context: Context) :
    CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.teaching_sign_toast

    override fun onCreate() {
        super.onCreate()

        val submit_text3 = findViewById<TextView>(R.id.submit_text3)
        val err_text = findViewById<TextView>(R.id.err_text)

        submit_text3.setOnClickListener {
            dismiss()
        }

        // The text is set once at creation, so a different error needs a new popup.
        err_text.text = err
    }

}
