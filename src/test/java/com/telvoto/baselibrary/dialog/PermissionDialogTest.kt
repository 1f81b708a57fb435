/*
 * Drives BaseActivity.initPermissionDialog through the permission library's bridge. The steps are
 * an explanation dialog, the Continue tap, the library's asking screen and the system's answer,
 * ending in the callback's success or fail. The test class binds the library's service itself, and
 * explainAndAnswer plays the asking screen by hand. Each test starts from a fresh activity and an
 * empty result.
 */
package com.telvoto.baselibrary.dialog

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import com.telvoto.baselibrary.R
import com.telvoto.baselibrary.StandInServer.idleUntil
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.callback.KkxPermissionCallback
import com.yanzhenjie.permission.bridge.BridgeActivity
import com.yanzhenjie.permission.bridge.BridgeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionDialogTest {
    class PlainActivity : BaseActivity() {
        override fun getContentLayoutId() = 0
    }

    private val activity = Robolectric.buildActivity(PlainActivity::class.java).setup().get()
    private val app = shadowOf(activity.application)
    /**
     * Set by the callback; it stays null until initPermissionDialog reports.
     */
    private var result: String? = null
    private val callback = object : KkxPermissionCallback {
        override fun success() { result = "success" }
        override fun fail() { result = "fail" }
    }

    init {
        // The permission library asks through its own service and screen (declared by its manifest,
        // which is not merged here): bind its service as the system would.
        val bridge = Robolectric.buildService(BridgeService::class.java).create().get()
        app.setComponentNameAndServiceForBindService(ComponentName(activity, BridgeService::class.java), bridge.onBind(Intent()))
    }

    /** Opens the explanation for the camera, taps Continue and answers the system's request. */
    private fun explainAndAnswer(grant: Boolean): android.app.Dialog {
        activity.initPermissionDialog(Manifest.permission.CAMERA, "相机", "人脸检测", callback)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<TextView>(R.id.permiss_continue)!!.performClick()
        // The asking screen is started only after the Continue tap has been handled, so the main
        // looper is run until that start appears.
        idleUntil { app.peekNextStartedActivity() != null }
        // The started intent is turned into a real BridgeActivity, and its request is then read
        // from its shadow.
        val asking = Robolectric.buildActivity(BridgeActivity::class.java, app.nextStartedActivity).setup().get()
        val request = shadowOf(asking).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // The app's permission state is made to match the answer before that answer is handed to
        // the asking screen.
        if (grant) app.grantPermissions(Manifest.permission.CAMERA) else app.denyPermissions(Manifest.permission.CAMERA)
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        // The callback can be reached only after more queued work, so the looper is run until
        // result is set.
        idleUntil { result != null }
        return dialog
    }

    @Test
    fun aGrantedPermissionGoesOnWithoutAsking() {
        app.grantPermissions(Manifest.permission.CAMERA)
        activity.initPermissionDialog(Manifest.permission.CAMERA, "相机", "人脸检测", callback)

        assertEquals("success", result)
        // No dialog was shown, so nothing is asked when the permission is already held.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun explainsWhyThenAsksAndGoesOnOnceGranted() {
        val dialog = explainAndAnswer(grant = true)

        assertEquals("ExampleApp将使用\"相机\"", dialog.findViewById<TextView>(R.id.permiss_title)!!.text.toString())
        val content = dialog.findViewById<TextView>(R.id.permiss_content)!!.text.toString()
        assertTrue(content, content.startsWith("为了您使用人脸检测等服务，请允许ExampleApp访问相机"))
        // The explanation is no longer showing once the answer is in.
        assertTrue(!dialog.isShowing)
        assertEquals("success", result)
    }

    @Test
    fun aRefusalEndsInFail() {
        explainAndAnswer(grant = false)

        assertEquals("fail", result)
    }
}
