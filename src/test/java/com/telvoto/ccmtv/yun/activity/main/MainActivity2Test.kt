package com.telvoto.ccmtv.yun.activity.main

import android.content.Intent
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivity2Test {

    @Test
    fun aPushedPageOpensInTheWebScreenUnderItsMessage() {
        val intent = Intent().putExtra("push_url", "http://127.0.0.1/notice").putExtra("message", "通知")
        val main = Robolectric.buildActivity(MainActivity2::class.java, intent).setup().get()

        val web = shadowOf(main).nextStartedActivity
        assertEquals(ActivityWebActivity::class.java.name, web.component!!.className)
        assertEquals("http://127.0.0.1/notice", web.getStringExtra("url"))
        assertEquals("通知", web.getStringExtra("title"))
    }
}
