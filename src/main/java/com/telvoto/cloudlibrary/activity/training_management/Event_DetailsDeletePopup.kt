/*
 * Asks the user to confirm deleting from the Event_Details screen: cancel dismisses the dialog,
 * confirm calls details.deleteData().
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class Event_DetailsDeletePopup(private val details: Event_Details, context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.teaching_del_toast
    }

    override fun onCreate() {
        super.onCreate()
        val cel_del_text = findViewById<TextView>(R.id.cel_del_text)
        val del_submit_text = findViewById<TextView>(R.id.del_submit_text)
        cel_del_text.setOnClickListener { dismiss() }
        // The dialog does not dismiss itself here, so closing after the delete is left to
        // deleteData.
        del_submit_text.setOnClickListener {
            details.deleteData()
        }
    }
}
