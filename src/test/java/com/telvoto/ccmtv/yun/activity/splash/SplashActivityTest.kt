/*
 * Drives SplashActivity under Robolectric through its first-launch privacy popup and its
 * later-start routing. Each test checks the privacy flag and uid stored in Utils and which
 * activity is started next. setUp empties StandInServer and points Urls.interface_URL at it before
 * every test, so each start reaches it. start() builds the activity and then idles the main
 * looper, so posted work such as showing the popup or redirecting has run before any assertion
 * looks for it.
 */
package com.telvoto.ccmtv.yun.activity.splash

import android.widget.TextView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.main.MainActivity2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Urls.interface_URL = StandInServer.server.url()
    }

    private fun start(): SplashActivity {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * Reads from the most recently shown dialog, so it finds the privacy popup only while no later
     * dialog has been opened.
     */
    private fun popupView(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun firstLaunchShowsThePrivacyPopupWithItsTwoLinks() {
        start()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(popupView(R.id.tv_content).text.contains("《CCMTV云管家用户协议》"))
        assertEquals("同意", popupView(R.id.tv_agreement).text.toString())
    }

    @Test
    fun agreeingStoresTheFlagAndOpensLogin() {
        val splash = start()
        popupView(R.id.tv_agreement).performClick()

        assertEquals("1", Utils.getPrivacyFlag())
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun decliningEndsTheApp() {
        val splash = start()
        var exitStatus: Int? = null
        // The manager records the exit status and then throws, so the test sees the exit call
        // without the test JVM ending; the empty checkPermission lets every other check through.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exitStatus = status
                throw SecurityException("exit")
            }
        })
        try {
            popupView(R.id.tv_cancel).performClick()
        } catch (e: SecurityException) {
        } finally {
            // Removing the manager in finally means later tests do not have their exits
            // intercepted, even when the click throws something else.
            System.setSecurityManager(null)
        }
        assertEquals(0, exitStatus)
        assertTrue(splash.isFinishing)
        // After declining, the flag reads back as an empty string, so nothing was stored.
        assertEquals("", Utils.getPrivacyFlag())
    }

    @Test
    fun aLaterStartWithAStoredUidGoesStraightToMain() {
        Utils.setPrivacyFlag("1")
        Utils.saveUid("1001")
        val splash = start()

        assertEquals(MainActivity2::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun anEmptyServerBaseClearsTheSessionAndGoesToLogin() {
        Utils.setPrivacyFlag("1")
        Utils.saveUid("1001")
        // With the flag and uid both stored, an empty base URL is expected to clear the uid, keep
        // the flag, and route to login instead of main.
        Urls.interface_URL = ""
        val splash = start()

        assertEquals("", Utils.getUid())
        assertEquals("1", Utils.getPrivacyFlag())
        assertEquals(LoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
