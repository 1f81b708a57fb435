/*
 * Opens the system's app details settings page for the calling activity's own package, built as a
 * package: URI, where the user can change the app's permissions.
 */
package com.telvoto.ccmtv.yun.activity.setting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Opens the system's permission settings of this app. */
object JumpPermissionManagement {
    @JvmStatic
    fun GoToSetting(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)))
    }
}
