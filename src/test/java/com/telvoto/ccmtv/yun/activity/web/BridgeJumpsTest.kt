/*
 * Checks that each bridge method the page calls on the object it registered as android starts the
 * expected native activity with the expected extras. open builds a fresh ActivityWebActivity
 * through Robolectric, takes the registered interface from the WebView's shadow, and then idles
 * the main looper so the tap guards have passed. Before the first open, setUp stores a logged-in
 * uid and rewinds the static last-tap fields of Utils and FastClickUtil. Tests that make several
 * guarded jumps call pause between them. next and isFor take the latest started intent and assert
 * which class it targets.
 */
package com.telvoto.ccmtv.yun.activity.web

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.aliyun.svideo.common.utils.FastClickUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.cashier.Sign_inActivity
import com.telvoto.ccmtv.yun.activity.dwaywithyou.ManuscriptManagementActivity
import com.telvoto.ccmtv.yun.activity.dwaywithyou.UploadAuthorMsgActivity
import com.telvoto.ccmtv.yun.activity.dwaywithyou.UploadVideoActivity
import com.telvoto.ccmtv.yun.activity.helptest.HelpTestBuyActivity
import com.telvoto.ccmtv.yun.activity.integration.NewIntegralHomeActivity
import com.telvoto.ccmtv.yun.activity.integration.NewInvitationFriend
import com.telvoto.ccmtv.yun.activity.main.MainActivity2
import com.telvoto.ccmtv.yun.activity.search.CustomActivity2
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.Home_LearningPackageActivity
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam.LearningPackageActivity
import com.telvoto.cloudlibrary.activity.teachtrain.TxtTeachTrainActivity
import com.telvoto.cloudlibrary.activity.teachtrain.VideoTeachTrainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

/** The bridge's jumps to native screens, called as the page calls `android.<method>`. */
@RunWith(RobolectricTestRunner::class)
class BridgeJumpsTest {
    /**
     * Replaced on every call to open, so a test that reopens with extras drops the activity that
     * setUp built.
     */
    private lateinit var web: ActivityWebActivity
    /**
     * Cast from the shadow's registry, so the cast throws at once if the activity registers some
     * other type under that name.
     */
    private lateinit var android: JavaScriptinterface

    /**
     * Each pair becomes one more string extra next to the fixed url; for example, open("is_amin"
     * to "1") gives the activity url plus is_amin=1. The looper is idled only after the interface
     * has been captured.
     */
    private fun open(vararg extras: Pair<String, String>) {
        val intent = Intent().putExtra("url", "http://127.0.0.1/h5")
        extras.forEach { intent.putExtra(it.first, it.second) }
        web = Robolectric.buildActivity(ActivityWebActivity::class.java, intent).setup().get()
        android = shadowOf(web.findViewById<WebView>(R.id.progresswebview)).getJavascriptInterface("android") as JavaScriptinterface
        pause()
    }

    private fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the double-tap guards

    /**
     * Consumes one recorded started intent and returns null when none was started; isFor's
     * component!! then throws.
     */
    private fun next(): Intent = shadowOf(web).nextStartedActivity

    /**
     * Returns the same intent so a check can chain on, as in
     * next().isFor(X::class.java).getStringExtra(...). It compares class names, not Class objects.
     */
    private fun Intent.isFor(c: Class<*>) = apply { assertEquals(c.name, component!!.className) }

    @Before
    fun setUp() {
        // A non-empty uid lets the jumps that need a login go through; one test clears it to reach
        // the login branch.
        Utils.saveUid("1001")
        // Rewinding the static last-tap times keeps a tap from an earlier test, made under another
        // looper clock, from counting as a repeat here.
        ReflectionHelpers.setStaticField(Utils::class.java, "lastClickTime", -1L)
        ReflectionHelpers.setStaticField(FastClickUtil::class.java, "lastClick", -10_000L)
        // Opens once with no extras; tests that need extras call open again, which replaces web
        // and android.
        open()
    }

    @Test
    fun goHistoryZeroLeavesForHomeWhenOpenedFromThere() { // (steps through history need the engine: the stand-in WebView has none)
        // With is_amin set to 1, goHistory(0) is expected to go home and carry the message extra
        // along.
        open("is_amin" to "1", "message" to "m")
        // This starts MainActivity2 with message "m" and finishes the web screen, as isFinishing
        // confirms.
        android.goHistory(0)
        assertEquals("m", next().isFor(MainActivity2::class.java).getStringExtra("message"))
        assertTrue(web.isFinishing)
    }

    @Test
    fun search2OpensTheClassSearch() {
        // Both class ids pass through unchanged as video_class and disease_class, and the bridge
        // adds mode "6" itself.
        android.search2("12", "34")
        next().isFor(CustomActivity2::class.java).let {
            assertEquals("12", it.getStringExtra("video_class"))
            assertEquals("34", it.getStringExtra("disease_class"))
            assertEquals("6", it.getStringExtra("mode"))
        }
    }

    @Test
    fun learningPackageOpensAPackageOrTheirList() {
        android.LearningPackage("8")
        assertEquals("8", next().isFor(LearningPackageActivity::class.java).getStringExtra("pack_id"))
        // An empty id opens the list of packages instead of a single package.
        android.LearningPackage("")
        next().isFor(Home_LearningPackageActivity::class.java)
    }

    @Test
    fun teachersDetailOpensVideoOrArticleTrainingForItsResult() {
        // The last argument picks the screen. teachers_video starts VideoTeachTrainActivity for a
        // result with request code 3, and the second argument arrives as aid.
        android.jump_teachers_detail("1", "2", "3", "teachers_video")
        shadowOf(web).nextStartedActivityForResult.let {
            assertEquals(3, it.requestCode)
            assertEquals("2", it.intent.isFor(VideoTeachTrainActivity::class.java).getStringExtra("aid"))
        }
        // Waits out the tap guard so the second jump is not dropped as a repeat.
        pause()
        android.jump_teachers_detail("1", "2", "3", "teachers_article")
        // teachers_article uses a plain start, not one for a result, and the first argument
        // arrives as tid.
        assertEquals("1", next().isFor(TxtTeachTrainActivity::class.java).getStringExtra("tid"))
    }

    @Test
    fun payOpensTheHelpTestPurchase() {
        // The argument reaches the purchase screen as the identity extra.
        android.pay("doctor")
        assertEquals("doctor", next().isFor(HelpTestBuyActivity::class.java).getStringExtra("identity"))
    }

    @Test
    fun pointsCentreSignInAndInvitationNeedALogin() {
        // With setUp's uid, each of the three jumps reaches its own screen without a pause in
        // between.
        android.jump_integralCenter()
        next().isFor(NewIntegralHomeActivity::class.java)
        android.jump_integralSign()
        next().isFor(Sign_inActivity::class.java)
        android.jump_inviteFriend()
        next().isFor(NewInvitationFriend::class.java)
        // Once the uid is cleared, the same sign-in jump is sent to LoginActivity instead.
        Utils.saveUid("")
        android.jump_integralSign()
        next().isFor(LoginActivity::class.java)
    }

    @Test
    fun activityLinkOpensTheUploadScreens() {
        // The argument picks the screen: "1" opens the author details, "2" manuscript management
        // and "3" the video upload. A pause comes between calls.
        android.activity_link("1")
        next().isFor(UploadAuthorMsgActivity::class.java)
        pause()
        android.activity_link("2")
        next().isFor(ManuscriptManagementActivity::class.java)
        pause()
        android.activity_link("3")
        next().isFor(UploadVideoActivity::class.java)
    }
}
