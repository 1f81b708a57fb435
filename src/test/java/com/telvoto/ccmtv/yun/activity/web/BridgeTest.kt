package com.telvoto.ccmtv.yun.activity.web

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import com.telvoto.baselibrary.utils.Base64utils
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.account.LoginActivity
import com.telvoto.ccmtv.yun.activity.feedback.Feedback_Main
import com.telvoto.ccmtv.yun.activity.user_statistics.UserHomesActivity
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import com.telvoto.ccmtv.yun.activity.vippay.MyOpenMenberActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    private lateinit var web: ActivityWebActivity
    private lateinit var android: JavaScriptinterface

    @Before
    fun setUp() {
        Utils.saveUid("1001")
        web = Robolectric.buildActivity(ActivityWebActivity::class.java, Intent().putExtra("url", "http://127.0.0.1/h5")).setup().get()
        android = shadowOf(web.findViewById<WebView>(R.id.progresswebview)).getJavascriptInterface("android") as JavaScriptinterface
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // past the double-tap guards
    }

    private fun next(): Intent = shadowOf(web).nextStartedActivity

    @Test
    fun thePageOpensContentScreensWithWhatItPasses() {
        android.palyVideo("42")
        next().let {
            assertEquals(AliVodPlayerActivity::class.java.name, it.component!!.className)
            assertEquals("42", it.getStringExtra("aid"))
        }
        android.jump_url("http://127.0.0.1/task?uid=", "1")
        next().let {
            assertEquals(ActivityWebActivity::class.java.name, it.component!!.className)
            assertEquals("http://127.0.0.1/task?uid=" + Base64utils.getBase64(Base64utils.getBase64("1001")), it.getStringExtra("url"))
        }
        android.yun_x("reflect", "", "", "")
        assertEquals(Feedback_Main::class.java.name, next().component!!.className)
    }

    @Test
    fun thePageReachesRoutedScreens() {
        android.buy_vip("2")
        next().let {
            assertEquals(MyOpenMenberActivity::class.java.name, it.component!!.className)
            assertEquals("2", it.getStringExtra("vip_flg"))
        }
        android.jump_userCenter("2", "77")
        next().let {
            assertEquals(UserHomesActivity::class.java.name, it.component!!.className)
            assertEquals("77", it.getStringExtra("ID_KEY"))
        }
    }

    @Test
    fun aLoggedOutUserIsSentToLogin() {
        Utils.saveUid("")
        assertEquals("10008594", android.getUid())
        android.yun_x("task", "", "", "")
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
    }
}
