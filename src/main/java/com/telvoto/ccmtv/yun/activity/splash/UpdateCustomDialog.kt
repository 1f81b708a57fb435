/*
 * A dialog that inflates the caller's layout, which must hold tv_des and btn_update. It puts the
 * update description in tv_des and opens apkUrl with ACTION_VIEW when update is tapped; the dialog
 * itself stays open after the tap.
 */
package com.telvoto.ccmtv.yun.activity.splash

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import com.telvoto.ccmtv.yun.R

/** A newer version: shows what it brings ([des]); "update" opens [apkUrl] to fetch it. */
class UpdateCustomDialog(private val activity: Activity, themeRes: Int, private val layoutRes: Int,
                         private val des: String, private val apkUrl: String) : Dialog(activity, themeRes) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        findViewById<TextView>(R.id.tv_des).text = des
        findViewById<TextView>(R.id.btn_update).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)))
        }
    }
}
