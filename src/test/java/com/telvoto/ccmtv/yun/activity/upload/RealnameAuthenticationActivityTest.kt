/*
 * Walks the submit button of RealnameAuthenticationActivity through its gates in order: the
 * privacy checkbox, then the two photo URLs, then the userverified request. That request's JSON
 * body must carry both photo URLs and the saved uid before the screen finishes. later() moves the
 * main looper clock on by two seconds between taps so that fastClick accepts each one.
 */
package com.telvoto.ccmtv.yun.activity.upload

import android.os.Looper
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RealnameAuthenticationActivityTest {

    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    @Test
    fun submitsBothPhotosOnceConsentIsGiven() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
        StandInServer.answer("userverified", """{"code":200,"status":1,"data":{"status":"1","errorMessage":"提交成功"}}""")
        val activity = Robolectric.buildActivity(RealnameAuthenticationActivity::class.java).setup().get()

        later()
        assertTrue(activity.binding.ivZige.height > 0 && activity.binding.ivIdCard.height > 0) // the photo slots can be tapped
        activity.binding.tvAllClear.performClick()
        assertEquals("请确认同意隐私政策", ShadowToast.getTextOfLatestToast())
        activity.binding.tvCheck.isChecked = true
        later() // fastClick lets one click a second through
        activity.binding.tvAllClear.performClick()
        assertEquals("请上传姓名、证书编码页照片", ShadowToast.getTextOfLatestToast())
        // Nothing was recorded for userverified while a photo was missing, so validation stops
        // before the network call.
        assertNull(StandInServer.server.last("userverified"))

        // Setting the URL fields directly skips the photo pickers and gives the form both of the
        // values it asked for.
        activity.pqcpicurl = "cert.png"
        activity.idpicurl = "id.png"
        later()
        activity.binding.tvAllClear.performClick()
        // idleUntil keeps running queued work until the success answer has made the activity
        // finish.
        StandInServer.idleUntil { activity.isFinishing }
        val sent = JSONObject(StandInServer.server.last("userverified").data)
        assertEquals("id.png", sent.getString("idcard_imgurl"))
        assertEquals("cert.png", sent.getString("certificate_imgurl"))
        assertEquals("1001", sent.getString("uid"))
        assertTrue(activity.isFinishing)
    }
}
