/*
 * Shows a centered popup offering to open the device's location settings: one button just closes
 * it, the other launches the location settings screen, falls back to the general settings screen
 * when no app handles that, and then closes the popup.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.widget.TextView
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * Description:     定位未开启时的提示框
 */
@SuppressLint("ViewConstructor")
class SignErr2Popup(context: Context) :
    CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.teaching_sign_2_toast

    override fun onCreate() {
        super.onCreate()

        val close_text2 = findViewById<TextView>(R.id.close_text2)
        val submit_text2 = findViewById<TextView>(R.id.submit_text2)

        close_text2.setOnClickListener { dismiss() }
        submit_text2.setOnClickListener {
            val intent = Intent()
            intent.action = android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS
            // Needed because the popup's context may not be an Activity; the same intent is reused
            // in the fallback, so the flag carries over.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            try {
                context.startActivity(intent)
            } catch (ignored: ActivityNotFoundException) {
                // 没有定位设置页时打开系统设置
                intent.action = Settings.ACTION_SETTINGS
                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Runs after either attempt, so the popup closes even if no settings screen opened.
            dismiss()
        }
    }

}
