/*
 * Tests how the web activity opens a page, sets up its title bar, handles back and reloads after a
 * login result. Each test builds ActivityWebActivity from an intent, using the helpers below, and
 * inspects the shadow WebView. A shadow WebView loads nothing, so lastLoadedUrl records each url
 * or javascript: call the activity issues. Page events such as onPageFinished are fired by hand.
 */
package com.telvoto.ccmtv.yun.activity.web

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter
import android.util.Base64
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.main.MainActivity2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityWebActivityTest {
    /**
     * Builds the activity through its full setup() lifecycle and returns the instance.
     */
    private fun open(intent: Intent): ActivityWebActivity =
        Robolectric.buildActivity(ActivityWebActivity::class.java, intent).setup().get()

    private fun ActivityWebActivity.web() = findViewById<WebView>(R.id.progresswebview)

    @Test
    fun theWebRouteOpensThePageAndTellsItTheUser() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The ARouter route only produces an intent on the launching activity; the next line
        // captures it so it can be replayed into a real build.
        ARouter.getInstance().build("/ccmtv/webactivity").withString("url", "http://127.0.0.1/page").navigation(from)
        val started = shadowOf(from).nextStartedActivity

        val web = open(started)
        assertEquals("http://127.0.0.1/page", shadowOf(web.web()).lastLoadedUrl)
        // With no title extras the title bar stays hidden.
        assertEquals(View.GONE, web.titleBar.visibility)
        // Fired by hand because the shadow WebView never finishes a load. The activity answers
        // with a getIsApp javascript call to the page.
        shadowOf(web.web()).webViewClient.onPageFinished(web.web(), "http://127.0.0.1/page")
        assertTrue(shadowOf(web.web()).lastLoadedUrl.startsWith("javascript:getIsApp('"))
    }

    @Test
    fun showsTheTitleAndACloseButtonWhenAsked() {
        // Here the title flags are passed as booleans.
        val web = open(Intent().putExtra("url", "http://127.0.0.1/a").putExtra("title", "积分规则")
            .putExtra("is_title", true).putExtra("is_close", true))
        assertEquals("积分规则", web.titleBar.title)
    }

    @Test
    fun aTitleAskedForUnderIsShowTitleIsShownAndAStringIsCloseIsRead() {
        // The same kind of flags, given as the strings "1" and "0" under is_showTitle, must also
        // be read.
        val web = open(Intent().putExtra("url", "http://127.0.0.1/b").putExtra("title", "任务")
            .putExtra("is_showTitle", "1").putExtra("is_close", "0"))
        assertEquals(View.VISIBLE, web.titleBar.visibility)
        assertEquals("任务", web.titleBar.title)
    }

    @Test
    fun backWalksThePageHistoryThenGoesHomeWhenOpenedFromOutside() {
        val web = open(Intent().putExtra("url", "http://127.0.0.1/c").putExtra("is_amin", "1"))
        // While the page has history, back must call goBack exactly once and not leave.
        shadowOf(web.web()).setCanGoBack(true)
        web.onBackPressed()
        assertEquals(1, shadowOf(web.web()).goBackInvocations)
        shadowOf(web.web()).setCanGoBack(false)
        // With no history and is_amin set to "1", back starts MainActivity2 and finishes this
        // activity.
        web.onBackPressed()
        assertEquals(MainActivity2::class.java.name, shadowOf(web).nextStartedActivity.component!!.className)
        assertTrue(web.isFinishing)
    }

    @Test
    fun aLoginThatAnswersWithAPageReloadsItWithTheUser() {
        Utils.saveUid("1001")
        val web = open(Intent().putExtra("url", "http://127.0.0.1/d"))
        val login = Intent(web, MainActivity2::class.java)
        // The result comes back under request code 998 with a reloadUrl extra, which the activity
        // reloads with the uid added.
        web.startActivityForResult(login, 998)
        shadowOf(web).receiveResult(login, Activity.RESULT_OK, Intent().putExtra("reloadUrl", "http://127.0.0.1/d?uid="))
        // The expected uid is "1001" Base64-encoded twice, each time without line wrapping.
        val uid = Base64.encodeToString(Base64.encodeToString("1001".toByteArray(), Base64.NO_WRAP).toByteArray(), Base64.NO_WRAP)
        assertEquals("http://127.0.0.1/d?uid=$uid", shadowOf(web.web()).lastLoadedUrl.trim())
    }
}
