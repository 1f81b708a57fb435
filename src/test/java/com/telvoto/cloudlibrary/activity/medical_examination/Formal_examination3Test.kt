package com.telvoto.cloudlibrary.activity.medical_examination

import android.Manifest
import android.view.View
import com.bifan.detectlib.FaceDetectView
import com.telvoto.cloudlibrary.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class Formal_examination3Test {

    @Test
    fun asksForTheCameraThenStartsTheFrontCameraDetection() {
        val screen = Robolectric.buildActivity(Formal_examination3::class.java).setup()
        val activity = screen.get()
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])

        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA)
        val detect = activity.findViewById<FaceDetectView>(R.id.faceDetectView)
        assertFalse(detect.isHasInit)
        activity.findViewById<View>(R.id.btn_start_detect).performClick()
        assertTrue(detect.isHasInit)
        assertEquals(1, detect.detectConfig.CameraType)
        assertEquals(2000L, detect.detectConfig.MaxDetectTime)
        screen.pause().stop().destroy()
    }
}
