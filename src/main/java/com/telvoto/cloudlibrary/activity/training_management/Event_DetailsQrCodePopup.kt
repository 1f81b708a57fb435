/*
 * Shows the activity's QR code with its name as the title, loading it at once or through the
 * screen's timer.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class Event_DetailsQrCodePopup(private val details: Event_Details, context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.teaching_qr_code_toast
    }

    override fun onCreate() {
        super.onCreate()
        val manual_update = findViewById<TextView>(R.id.manual_update)
        val title = findViewById<TextView>(R.id.title)
        // Stored on details so that activitiesCode and the timer can update this image later.
        details.code_img = findViewById<ImageView>(R.id.code_img)
        title.text = details.findViewById<TextView>(R.id.activity_name).text
        manual_update.setOnClickListener {
            details.activitiesCode(details.code_img!!)
        }
        // When is_code is "2" the code loads at once; otherwise startTimer drives the loading, and
        // tapping manual_update reloads it on demand.
        if (details.is_code == "2") {
            details.activitiesCode(details.code_img!!)
        } else {
            details.startTimer()
        }
    }
}
