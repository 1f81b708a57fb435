/*
 * Exercises the device-facing methods of the page bridge that ActivityWebActivity registers under
 * the name "android". It also covers the web chrome client's file chooser and the second bridge
 * class. Tests call bridge methods directly, as page script would. They then answer whatever the
 * activity starts: dialogs, activity results, permission requests and server downloads. Permission
 * flows that go through the permission library's BridgeActivity share the helper explainAndGrant.
 * It binds BridgeService, taps Continue on the explanation dialog and grants the request.
 */
package com.telvoto.ccmtv.yun.activity.web

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.hardware.Camera
import android.location.LocationManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.scan.ScanActivity
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.app.album.AlbumActivity
import com.yanzhenjie.permission.bridge.BridgeActivity
import com.yanzhenjie.permission.bridge.BridgeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The bridge's jobs that use the device: location, camera, gallery, downloads and the face check. */
@RunWith(RobolectricTestRunner::class)
class BridgeDeviceTest {
    private lateinit var web: ActivityWebActivity
    private lateinit var view: WebView
    private lateinit var android: JavaScriptinterface
    /**
     * Runs every task queued on the main looper. Used where an action posts its follow-up instead
     * of running it inline.
     */
    private val idle = { shadowOf(Looper.getMainLooper()).idle() }

    @Before
    fun setUp() {
        Utils.saveUid("1001")
        web = Robolectric.buildActivity(ActivityWebActivity::class.java, Intent().putExtra("url", "http://127.0.0.1/h5")).setup().get()
        view = web.findViewById(R.id.progresswebview)
        // The activity's own bridge instance, so calls on it act on this activity and WebView.
        android = shadowOf(view).getJavascriptInterface("android") as JavaScriptinterface
    }

    @Test
    fun aPageThatLocatesGetsTheMapSdksAssistedLocationUntilItStopsIt() {
        // A separate activity built with is_H5LOCATION set to true, since the shared one in setUp
        // does not set it.
        val w = Robolectric.buildActivity(ActivityWebActivity::class.java, Intent().putExtra("url", "http://127.0.0.1/h5").putExtra("is_H5LOCATION", true)).setup().get()
        val v = shadowOf(w.findViewById<WebView>(R.id.progresswebview))
        assertNotNull(v.getJavascriptInterface("AMapAndroidLoc"))
        (v.getJavascriptInterface("android") as JavaScriptinterface).stopAssistantLocation()
    }

    @Test
    fun userLocationSendsToTheLocationSettingsThenAsksForThePermission() {
        // With both the GPS and network providers off, userLocation treats location as switched
        // off.
        val lm = shadowOf(web.getSystemService(LocationManager::class.java))
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        android.userLocation()
        val off = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("定位服务未开启，请打开定位服务", shadowOf(off).message)
        off.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // The positive button opens the system location settings under request code 111.
        val settings = shadowOf(web).nextStartedActivityForResult
        assertEquals(111, settings.requestCode)
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.action)
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true) // the user turns it on and comes back
        // The result code is ignored. Since a provider is now on, coming back leads straight to
        // the fine-location permission request.
        shadowOf(web).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        val asked = shadowOf(web).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0])
        // Both entries are denied, which leads to the second dialog about the missing permission.
        web.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals("定位权限未开启，请允许定位权限", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
    }

    /** The gallery: the host's image decoder does not decode, so the insert only notes the file. */
    @Implements(MediaStore.Images.Media::class)
    class Gallery {
        companion object {
            /**
             * Path of the file passed to the last insertImage call, read back by the test to check
             * what was saved.
             */
            var inserted: String? = null
            @JvmStatic @Implementation
            fun insertImage(cr: ContentResolver, path: String, name: String, description: String?): String = "content://media/1".also { inserted = path }
        }
    }

    @Test
    @Config(shadows = [Gallery::class])
    fun downloadImgSavesThePictureToTheGallery() {
        // Storage is granted up front, so the download runs without a permission dialog.
        shadowOf(web.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The bytes of a real 2×2 PNG, so the saved file can be compared byte for byte.
        val png = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // The server answers the files/photo request below with this file's bytes.
        File(StandInServer.dataDir, "photo.json").writeBytes(png)
        android.downloadImg(StandInServer.server.url() + "files/photo")
        // The download runs off the main thread, so the test polls until the success toast
        // appears.
        StandInServer.idleUntil { ShadowToast.getTextOfLatestToast() == "图片已经保存到相册" }
        assertTrue(png.contentEquals(File(Gallery.inserted!!).readBytes()))
        // The file is written under the app's external files dir, in ccmtvCache/download_file.
        assertEquals(File(web.getExternalFilesDir(null), "ccmtvCache/download_file"), File(Gallery.inserted!!).parentFile)
    }

    @Test
    fun openCameraSendsAPickedPhotoToThePageInBase64OrTakesOne() {
        shadowOf(web.application).grantPermissions(Manifest.permission.CAMERA)
        // Mode 0 picks from the album. The result arrives through AlbumActivity.sResult, which the
        // test invokes directly.
        android.openCamera(0)
        assertEquals(AlbumActivity::class.java.name, shadowOf(web).nextStartedActivity.component!!.className)
        val photo = File(web.cacheDir, "p.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        AlbumActivity.sResult.onAction(arrayListOf(AlbumFile().apply { path = photo.path }))
        // The file's bytes 01 02 03 are sent to the page Base64-encoded, as "AQID".
        assertEquals("javascript:CameraCallback(0,1,1,'AQID');", shadowOf(view).lastLoadedUrl)
        // Mode 1 takes a photo with the camera, which needs mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        android.openCamera(1)
        val camera = shadowOf(web).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // Stands in for the camera app by writing bytes 04 05 06 where the activity's capture uri
        // points. The page receives them as "BAUG".
        File(ActivityWebActivity.mTakePhotoUri!!.path!!).writeBytes(byteArrayOf(4, 5, 6))
        shadowOf(web).receiveResult(camera, Activity.RESULT_OK, null)
        assertEquals("javascript:CameraCallback(0,1,1,'BAUG');", shadowOf(view).lastLoadedUrl)
    }

    @Test
    fun faceVerificationTakesAFaceComparesItAndTellsThePageOfACancel() {
        shadowOf(web.application).grantPermissions(Manifest.permission.CAMERA)
        // Camera permission, a camera feature and a front-facing camera must all be present before
        // the face dialog is offered.
        shadowOf(web.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT })
        ShadowStatFs.registerStats(web.filesDir, 1_000_000, 600_000, 600_000) // about 2.3 GB free
        android.Face_verification("http://127.0.0.1/face.jpg", 70)
        // the permission request checks the granted permissions in a background step before the face dialog shows
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.face_take) != null }
        val dialog = ShadowDialog.getLatestDialog()
        // Take starts a capture activity for result, answered here with a 4×4 bitmap in the "data"
        // extra.
        dialog.findViewById<View>(R.id.face_take).performClick()
        shadowOf(web).receiveResult(shadowOf(web).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)))
        idle()
        assertFalse(dialog.isShowing)
        assertEquals("人脸比对未通过", ShadowToast.getTextOfLatestToast()) // the comparison stand-in never passes
        android.Face_verification("http://127.0.0.1/face.jpg", 70)
        // The identity check makes the poll wait for a new dialog, not the first one.
        StandInServer.idleUntil { ShadowDialog.getLatestDialog().let { it !== dialog && it.findViewById<View>(R.id.face_cancel) != null } }
        // Cancelling tells the page '0' through returnExamFaceStatus.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.face_cancel).performClick()
        assertEquals("javascript:returnExamFaceStatus('0')", shadowOf(view).lastLoadedUrl)
    }

    /** Reads the explanation [title], taps Continue and grants what the system is then asked for. */
    private fun explainAndGrant(title: String) {
        val app = shadowOf(web.application)
        // Binding BridgeService to a real instance lets the permission library's bind calls reach
        // it.
        val bridge = Robolectric.buildService(BridgeService::class.java).create().get()
        app.setComponentNameAndServiceForBindService(ComponentName(web, BridgeService::class.java), bridge.onBind(Intent()))
        val dialog = ShadowDialog.getLatestDialog()
        // The explanation dialog's title quotes the permission group it is about to request.
        assertEquals("ExampleApp将使用\"$title\"", dialog.findViewById<TextView>(R.id.permiss_title)!!.text.toString())
        dialog.findViewById<View>(R.id.permiss_continue)!!.performClick()
        StandInServer.idleUntil { app.peekNextStartedActivity() != null }
        // The permission library asks for permissions from its own BridgeActivity, so the test
        // builds it from the intent the app started.
        val asking = Robolectric.buildActivity(BridgeActivity::class.java, app.nextStartedActivity).setup().get()
        val request = shadowOf(asking).lastRequestedPermission
        while (shadowOf(web).nextStartedActivityForResult != null) Unit // the system's permission screen
        // Grants on the app shadow so that later permission checks pass.
        app.grantPermissions(*request.requestedPermissions)
        // A zero-filled array means every entry is PERMISSION_GRANTED, which is 0.
        asking.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        // Returns once the activity has started its next activity for result; callers then read
        // it.
        StandInServer.idleUntil { shadowOf(web).peekNextStartedActivityForResult() != null }
    }

    @Test
    fun scanExplainsTheCameraAsksForItThenOpensTheScanner() {
        android.scan()
        explainAndGrant("相机权限")
        shadowOf(web).nextStartedActivityForResult.let {
            assertEquals(ScanActivity::class.java.name, it.intent.component!!.className)
            // The scanner is opened under request code 9.
            assertEquals(9, it.requestCode)
        }
    }

    @Test
    fun aFileInputExplainsStorageThenHandsTheChosenFileToThePage() {
        var chosen: Array<Uri>? = null
        shadowOf(web.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE) // read is asked for
        // The ValueCallback is a lambda that stores the chosen uris for the assertion below.
        shadowOf(view).webChromeClient.onShowFileChooser(view, { chosen = it }, null)
        explainAndGrant("相册")
        val chooser = shadowOf(web).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser's single data uri is handed back to the page as a one-element array.
        shadowOf(web).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/1")))
        assertEquals("content://files/1", chosen!!.single().toString())
    }

    @Test
    fun theSecondBridgesWatchLiveAsksForThePhoneAmongItsPermissions() {
        val app = shadowOf(web.application)
        app.setComponentNameAndServiceForBindService(ComponentName(web, BridgeService::class.java),
            Robolectric.buildService(BridgeService::class.java).create().get().onBind(Intent()))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the double-tap guard
        // Built directly with an X5 WebView and false; watch_live goes through the permission
        // library's BridgeActivity.
        JavaScriptinterface2(web, com.tencent.smtt.sdk.WebView(web), false).watch_live("1", "p", "u")
        StandInServer.idleUntil { app.peekNextStartedActivity() != null }
        val asking = Robolectric.buildActivity(BridgeActivity::class.java, app.nextStartedActivity).setup().get()
        // CALL_PHONE must be among the permissions requested.
        assertTrue(Manifest.permission.CALL_PHONE in shadowOf(asking).lastRequestedPermission.requestedPermissions)
    }
}
