/*
 * Checks how Formal_examination3 gets the camera. On launch it requests CAMERA, or it first shows
 * an explanation dialog whose OK button makes that request when a rationale is due. Once
 * permission is granted, the start button initializes FaceDetectView.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import android.Manifest
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.bifan.detectlib.FaceDetectView
import com.telvoto.cloudlibrary.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class Formal_examination3Test {

    @Test
    fun asksForTheCameraThenStartsTheFrontCameraDetection() {
        val screen = Robolectric.buildActivity(Formal_examination3::class.java).setup()
        val activity = screen.get()
        // The first permission requested during setup is CAMERA.
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])

        // Permission is granted only after setup, so detection starts from the button and not at
        // launch.
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA)
        val detect = activity.findViewById<FaceDetectView>(R.id.faceDetectView)
        assertFalse(detect.isHasInit)
        activity.findViewById<View>(R.id.btn_start_detect).performClick()
        assertTrue(detect.isHasInit)
        // The config the button sets is read back: CameraType 1 and MaxDetectTime 2000.
        assertEquals(1, detect.detectConfig.CameraType)
        assertEquals(2000L, detect.detectConfig.MaxDetectTime)
        // Each test takes the activity through its full lifecycle before ending.
        screen.pause().stop().destroy()
    }

    @Test
    fun afterARefusalTheRationaleDialogShowsWhyAndAsksForTheCameraOnOk() {
        val app = RuntimeEnvironment.getApplication()
        // With a rationale due for CAMERA, setup shows the explanation dialog instead of
        // requesting at once.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val screen = Robolectric.buildActivity(Formal_examination3::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("需要相机权限来检测人脸", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen.get()).lastRequestedPermission.requestedPermissions[0])
        screen.pause().stop().destroy()
    }
}
