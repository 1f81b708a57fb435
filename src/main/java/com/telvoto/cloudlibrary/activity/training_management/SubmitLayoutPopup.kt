/*
 * A centered confirmation popup for submitting. close_text dismisses it, and submit_text calls
 * activitiesAdd on the owning New_teaching_activities.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.content.Context
import android.widget.TextView

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.CenterPopupView

class SubmitLayoutPopup(private val activity: New_teaching_activities, context: Context) :
    CenterPopupView(
        context
    ) {
    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.close_text).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.submit_text).setOnClickListener {
            // activitiesAdd runs only when BaseActivity.fastClick() returns true; otherwise the
            // tap does nothing and the popup stays open.
            if (BaseActivity.fastClick()) activity.activitiesAdd()
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.teaching_submit_toast
    }


}
