/*
 * Walks the app from SplashActivity through the privacy popup, LoginActivity and MainActivity2
 * against a local ApiServer, saving a PNG of each screen along the way. The constructor copies the
 * answer files and starts the server before the test runs. idle pumps the main looper while
 * replies arrive, next checks and builds each activity the previous one started, and shot draws
 * views into one bitmap.
 */
package com.telvoto.ccmtv.yun

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telvoto.ccmtv.yun.activity.splash.SplashActivity
import com.telvoto.stubs.server.ApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start as a user goes through it, with the API stand-in answering from start-data/:
 * the privacy popup (agree), the login screen (log in), the main screen. Writes a PNG of each
 * screen to start.out (default target/start). Run by StartMain; left out of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartScreen {
    private val out = File(System.getProperty("start.out", "target/start"))
    private val server: ApiServer

    init {
        val data = File(out, "data")
        // Files from start.data are copied, with overwrite, into out/data, which then serves as
        // the server's answer directory; if that directory is missing, listFiles gives null and
        // the !! throws.
        File(System.getProperty("start.data", "start-data")).listFiles()!!.forEach { it.copyTo(File(data, it.name), true) }
        server = ApiServer(data).start()
        // The server URL is set here in the constructor, before any activity is built.
        System.setProperty("ccmtv.server", server.url())
    }

    private fun idle(until: () -> Boolean = { true }) {
        // Polls every 50 ms for at most 10 seconds. With the default predicate the loop runs once,
        // and the last idle after the loop runs whatever was posted after the final check.
        val end = System.currentTimeMillis() + 10_000
        do {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        } while (!until() && System.currentTimeMillis() < end)
        ShadowLooper.idleMainLooper()
    }

    private fun shot(name: String, vararg views: View) {
        val first = views[0]
        // The bitmap takes the first view's size, and later views are drawn onto the same canvas,
        // so a popup's window lands over the screen behind it.
        val bmp = Bitmap.createBitmap(first.width, first.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        views.forEach { it.draw(canvas) }
        val file = File(out, "$name.png")
        FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen $name: ${file.absolutePath}")
    }

    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        // nextStartedActivity removes the intent it returns, so each call sees the following
        // start; a different or missing start fails here and names the expected class.
        check(intent?.component?.className == cls.name) { "expected ${cls.name}, started $intent" }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun start() {
        out.mkdirs()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        val popup = ShadowDialog.getLatestDialog()
        shot("1-privacy", splash.window.decorView, popup.window!!.decorView)
        popup.findViewById<TextView>(R.id.tv_agreement).performClick()

        val login = next(splash, com.telvoto.ccmtv.yun.activity.account.LoginActivity::class.java)
        login.findViewById<EditText>(R.id.login_account).setText(System.getProperty("start.account", "doctor"))
        login.findViewById<EditText>(R.id.login_password).setText(System.getProperty("start.password", "123456"))
        idle()
        shot("2-login", login.window.decorView)
        login.findViewById<TextView>(R.id.login_submit).performClick()
        idle { login.isFinishing }

        val main = next(login, com.telvoto.ccmtv.yun.activity.main.MainActivity2::class.java)
        // The main screen gets a shot only after more than three answered requests and one more
        // idle.
        idle { server.requests().size > 3 }
        idle()
        shot("3-main", main.window.decorView)
        println("requests the stand-in answered: ${server.requests().map { it.act + " " + it.status }}")
        server.stop()
    }
}
