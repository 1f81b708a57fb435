/*
 * Shows the activity's introduction read-only, reusing the record-editing layout and taking its
 * text from the Event_Details screen that opened it.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class Event_DetailsIntroductionPopup(private val details: Event_Details, context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.item_activity_record
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        val item_title = findViewById<TextView>(R.id.item_title)
        val item_close = findViewById<TextView>(R.id.item_close)
        val item_submit = findViewById<TextView>(R.id.item_submit)
        val item_edit = findViewById<EditText>(R.id.item_edit)
        val item_view = findViewById<View>(R.id.item_view)
        val item_data_sc = findViewById<NestedScrollView>(R.id.item_data_sc)
        val item_data = findViewById<TextView>(R.id.item_data)
        // Fake bold thickens the title through its paint, without changing the typeface.
        item_title.paint.isFakeBoldText = true
        item_title.text = details.getString(R.string.label_training_84)
        // The text is copied once when the popup is created, so later changes to
        // brief_introduction are not shown while it is open.
        item_data.text = details.findViewById<TextView>(R.id.brief_introduction).text.toString()
        item_close.setOnClickListener { dismiss() }
        // Hiding the submit button, divider and edit box and showing the scrolling text turns the
        // editing layout into a read-only view.
        item_submit.visibility = View.GONE
        item_view.visibility = View.GONE
        item_edit.visibility = View.GONE
        item_data_sc.visibility = View.VISIBLE
    }
}
