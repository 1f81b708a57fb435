/*
 * Smoke-tests the settings screens that need no server. open launches any activity by its reified
 * type. The Activity.tap extension clicks a view by id and returns the intent that the click
 * queued. Each assertion then checks which screen or URL a settings row leads to, using constants
 * from Urls.
 */
package com.telvoto.ccmtv.yun.activity.setting

import android.app.Activity
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.telvoto.baselibrary.config.Urls
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.BofangAndDownActivity
import com.telvoto.ccmtv.yun.activity.face.Face_verification
import com.telvoto.ccmtv.yun.activity.text.Textactivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingScreensTest {
    private inline fun <reified T : Activity> open(): T = Robolectric.buildActivity(T::class.java).setup().get()

    /**
     * nextStartedActivity consumes the queued intent. If the click started nothing, it returns
     * null and the caller's component!! throws.
     */
    private fun Activity.tap(id: Int) = shadowOf(this).run {
        findViewById<View>(id).performClick()
        nextStartedActivity
    }

    @Test
    fun generalSettingsShowTheArCacheAndOpenItsPages() {
        val usual = open<SettingActivityUsual>()
        // In a fresh test environment there is no AR cache, so the size reads "0K".
        assertEquals("0K", usual.findViewById<TextView>(R.id.tv_arcache).text.toString())
        val rules = usual.tap(R.id.layout_Integral_rules)
        assertEquals(ActivityWebActivity::class.java.name, rules.component!!.className)
        assertEquals(Urls.integral_rules, rules.getStringExtra("url"))
        assertEquals(BofangAndDownActivity::class.java.name, usual.tap(R.id.my_bofanganddown).component!!.className)
        assertEquals(ARAssertManagerActivity::class.java.name, usual.tap(R.id.my_arassert).component!!.className)
    }

    @Test
    fun privacyScreensOpenThePoliciesAndTheSystemPermissionSettings() {
        val safe = open<SettingActivitySafePrivacy>()
        assertEquals(Urls.privacy, safe.tap(R.id.layout_privacy_guide).getStringExtra("url"))
        assertEquals(Urls.userprivacy, safe.tap(R.id.layout_user_privacy).getStringExtra("url"))
        assertEquals(SettingPrvacyActivity::class.java.name, safe.tap(R.id.layout_privacy_setting).component!!.className)

        val privacy = open<SettingPrvacyActivity>()
        // The camera row opens the system's app details settings instead of a screen in the app.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, privacy.tap(R.id.rl_carmer).action)
        // This URL is built from interface_URL plus a fixed path, not taken from a Urls constant.
        assertEquals(Urls.interface_URL + "admin.php/duliapi/Agreement/privacyPolicy/1", privacy.tap(R.id.tv_guize1).getStringExtra("url"))
    }

    @Test
    fun theEmptyTextAndFaceScreensOpen() {
        // Only checks that these screens do not finish as soon as they are launched.
        assertFalse(open<Textactivity>().isFinishing)
        assertFalse(open<Face_verification>().isFinishing)
    }
}
