/*
 * Asks the user to confirm submitting from the Event_Details screen, showing the message that
 * screen prepared.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class Event_DetailsSubmitPopup(private val details: Event_Details, context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.teaching_submit_toast
    }

    override fun onCreate() {
        super.onCreate()
        val close_text = findViewById<TextView>(R.id.close_text)
        val submit_text = findViewById<TextView>(R.id.submit_text)
        val item_msg = findViewById<TextView>(R.id.item_msg)
        // The message is read once at creation from submit_layout3_text.
        item_msg.text = details.submit_layout3_text
        close_text.setOnClickListener {
            dismiss()
        }
        submit_text.setOnClickListener {
            // Confirming calls submitData without dismissing, so closing the dialog is left to
            // that method.
            details.submitData()
        }
    }
}
