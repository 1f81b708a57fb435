/*
 * Tests what ScanActivity does with each kind of scanned code. The scan helper launches the
 * scanner with optional extras, then encodes the code as a 240-pixel QR bitmap. It passes that
 * bitmap to the ZXingView's onPreviewFrame, so decoding runs as if the camera had seen it. Each
 * test then waits for the result: a returned token, a started screen, or an appIndexQrCode lookup.
 * It checks the extras carried forward.
 */
package com.telvoto.ccmtv.yun.activity.scan

import android.content.Intent
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import com.telvoto.ccmtv.yun.activity.video.RecordAudioForVideoActivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ScanActivityTest {

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
    }

    /** Opens the scanner and hands its camera a frame showing [code]. */
    private fun scan(code: String, extras: Intent.() -> Unit = {}): ActivityController<ScanActivity> {
        // The extras lambda runs with the intent as its receiver, so callers can write putExtra
        // directly.
        val intent = Intent(RuntimeEnvironment.getApplication(), ScanActivity::class.java).apply(extras)
        val scan = Robolectric.buildActivity(ScanActivity::class.java, intent).setup()
        // requireView throws unless the capture fragment already has its view; setup() on the line
        // above creates it.
        scan.get().zxingCaptureFragment.requireView().findViewById<ZXingView>(R.id.zxingview)
            .onPreviewFrame(QRCodeEncoder.syncEncodeQRCode(code, 240))
        return scan
    }

    @Test
    fun aCodeAskedForByAWebPageGoesBackAsItsTokenAndTheScannerCloses() {
        val controller = scan("T-123") { putExtra("type", "9") }
        val scan = controller.get()
        StandInServer.idleUntil { scan.isFinishing }

        // The result code 9 matches the "type" extra "9" that the scanner was opened with.
        assertEquals(9, shadowOf(scan).resultCode)
        assertEquals("T-123", shadowOf(scan).resultIntent.getStringExtra("token"))
        // The controller is returned so this test can tear down the finished scanner in lifecycle
        // order.
        controller.pause().stop().destroy()
    }

    @Test
    fun aDubbingCodeOpensTheDubbingScreenForItsVideo() {
        // A URL that contains videodubbing.html goes to the dubbing screen, with aid taken from
        // its query ("88").
        val scan = scan("https://m.example/videodubbing.html?aid=88").get()
        StandInServer.idleUntil { shadowOf(scan).peekNextStartedActivity() != null }

        val next = shadowOf(scan).nextStartedActivity
        assertEquals(RecordAudioForVideoActivity::class.java.name, next.component!!.className)
        assertEquals("88", next.getStringExtra(RecordAudioForVideoActivity.AID_KEY))
    }

    @Test
    fun aVideoLinkWithoutAnExtensionOpensThePlayerForTheIdAfterItsLastSlash() {
        // A path without a file extension is read as a video; the segment after the last slash,
        // "123", becomes the aid.
        val scan = scan("http://www.site.example/video/123").get()
        StandInServer.idleUntil { shadowOf(scan).peekNextStartedActivity() != null }

        val next = shadowOf(scan).nextStartedActivity
        assertEquals(AliVodPlayerActivity::class.java.name, next.component!!.className)
        assertEquals("123", next.getStringExtra("aid"))
    }

    @Test
    fun anyOtherCodeIsLookedUpAndItsPageOpensInTheWebScreen() {
        // is_H5LOCATION "1" in the reply becomes the boolean extra true.
        StandInServer.answer("appIndexQrCode", """{"data":{"status":"1","data":{"url":"https://page.example/a","is_H5LOCATION":"1"}}}""")
        val scan = scan("https://other.example/x") { putExtra("app_source", "index") }.get()
        StandInServer.idleUntil { shadowOf(scan).peekNextStartedActivity() != null }

        // The lookup request sends the scanned text unchanged, together with the scanner's
        // app_source extra.
        val sent = JSONObject(StandInServer.server.last("appIndexQrCode").data)
        assertEquals("https://other.example/x", sent.getString("url"))
        assertEquals("index", sent.getString("app_source"))
        val web = shadowOf(scan).nextStartedActivity
        assertEquals(ActivityWebActivity::class.java.name, web.component!!.className)
        assertEquals("https://page.example/a", web.getStringExtra("url"))
        assertEquals(true, web.getBooleanExtra("is_H5LOCATION", false))
    }
}
