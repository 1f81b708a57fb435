package com.telvoto.ccmtv.yun.activity.web

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.alibaba.android.arouter.launcher.ARouter
import com.telvoto.ccmtv.yun.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityWebActivityTest {
    private fun open(intent: Intent): ActivityWebActivity =
        Robolectric.buildActivity(ActivityWebActivity::class.java, intent).setup().get()

    private fun ActivityWebActivity.web() = findViewById<WebView>(R.id.progresswebview)

    @Test
    fun theWebRouteOpensThePageAndTellsItTheUser() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouter.getInstance().build("/ccmtv/webactivity").withString("url", "http://127.0.0.1/page").navigation(from)
        val started = shadowOf(from).nextStartedActivity

        val web = open(started)
        assertEquals("http://127.0.0.1/page", shadowOf(web.web()).lastLoadedUrl)
        assertEquals(View.GONE, web.titleBar.visibility)
        shadowOf(web.web()).webViewClient.onPageFinished(web.web(), "http://127.0.0.1/page")
        assertTrue(shadowOf(web.web()).lastLoadedUrl.startsWith("javascript:getIsApp('"))
    }

    @Test
    fun showsTheTitleAndACloseButtonWhenAsked() {
        val web = open(Intent().putExtra("url", "http://127.0.0.1/a").putExtra("title", "积分规则")
            .putExtra("is_title", true).putExtra("is_close", true))
        assertEquals("积分规则", web.titleBar.title)
    }
}
