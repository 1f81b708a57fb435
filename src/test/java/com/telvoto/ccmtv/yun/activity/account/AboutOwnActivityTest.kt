/*
 * Checks that AboutOwnActivity fetches its intro through ccmtvAbout with the stored uid and shows
 * the describe text without its markup. It also checks that play reveals the video view and that
 * the record link opens ActivityWebActivity with is_title set.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.view.View
import android.widget.TextView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutOwnActivityTest {
    @Test
    fun showsTheIntroFromTheServerAndOpensTheRecordPage() {
        Utils.saveUid("1001")
        StandInServer.answer("ccmtvAbout", """{"data":{"data":{"describe":"<b>平台简介</b>","video_url":"http://127.0.0.1/v.mp4","video_cover_img":""}}}""")
        val about = Robolectric.buildActivity(AboutOwnActivity::class.java).setup().get()
        val intro = about.findViewById<TextView>(R.id.context_view)
        // The intro arrives asynchronously, so the test waits until the view has text before
        // comparing.
        StandInServer.idleUntil { intro.text.isNotEmpty() }
        assertEquals("平台简介", intro.text.toString())
        assertEquals("1001", JSONObject(StandInServer.server.last("ccmtvAbout").data).getString("uid"))

        // The click is expected to make video_view visible at once, with no wait.
        about.findViewById<View>(R.id.play_img).performClick()
        assertEquals(View.VISIBLE, about.findViewById<View>(R.id.video_view).visibility)
        about.findViewById<View>(R.id.icp_record).performClick()
        val record = shadowOf(about).nextStartedActivity
        assertEquals(ActivityWebActivity::class.java.name, record.component!!.className)
        assertTrue(record.getBooleanExtra("is_title", false))
    }
}
