/*
 * A centered confirmation popup for deleting. The cancel text only dismisses it, while the confirm
 * text calls deleteData on the owning New_teaching_activities.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.content.Context
import android.widget.TextView

import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.CenterPopupView

class DeleteLayoutPopup(
    private val activity: New_teaching_activities,
    context: Context
) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.cel_del_text).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.del_submit_text).setOnClickListener {
            activity.deleteData()

        }
    }

    /**
     * Supplies the layout where onCreate finds the cel_del_text and del_submit_text views.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.teaching_del_toast
    }


}
