/*
 * Robolectric tests for the audio detail screen and the course package fragment, with server
 * replies set through StandInServer.answer and requests read back with server.last.
 * openAudioDetail builds the state the screen reads at setup. It clears the recorded requests,
 * saves a uid and sets the doVideo reply. It then binds a MusicService, gives it an uncollected
 * video and stores that binder on AudioServiceManager, all before the activity is built. The
 * collect tests tap, wait for a toast, then check the flag and aid in the last doVideo body. The
 * course package test hosts the fragment in a bare FragmentActivity and calls its JavaScript
 * bridge directly.
 */
package com.telvoto.ccmtv.yun.activity.audio

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.model.HomeVideoInfo
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.coursepackage.CoursePackageFragment
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import com.telvoto.ccmtv.yun.manager.AudioServiceManager
import com.telvoto.ccmtv.yun.service.audio.MusicService
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AudioAndCoursePackageTest {
    private val server = StandInServer.server // up before Urls reads its address

    /** Opens the audio detail of a playing, not yet collected video, whose collect request succeeds. */
    private fun openAudioDetail(): AudioDetailActivity {
        // Clearing first means server.last("doVideo") can only return a request made during this
        // test.
        server.clear()
        Utils.saveUid("1001")
        StandInServer.answer("doVideo", """{"status":1,"data":{}}""")
        // setupService creates the service and runs onCreate, so onBind can hand back a working
        // MusicBind.
        val service = Robolectric.setupService(MusicService::class.java)
        val bind = service.onBind(Intent()) as MusicService.MusicBind
        // collectionflg "0" marks the video as not collected, so the first tap should send
        // "collection" and a second tap "cancelCollection".
        bind.setResource(HomeVideoInfo().apply { aid = "12"; title = "心电图判读"; collectionflg = "0" })
        // This must happen before the activity is built on the next line, because the screen reads
        // the playing video from this binder during setup.
        AudioServiceManager.bind = bind

        return Robolectric.buildActivity(AudioDetailActivity::class.java).setup().get()
    }

    @Test
    fun audioDetailShowsThePlayingVideoCollectsItAndGoesBackToTheVideo() {
        val screen = openAudioDetail()
        assertEquals("心电图判读", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        screen.findViewById<View>(R.id.ll_collection).performClick()
        // The reply is handled asynchronously, so the test waits for the success toast before
        // reading the request.
        StandInServer.idleUntil { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        val sent = JSONObject(server.last("doVideo").data)
        assertEquals("collection", sent.getString("flg"))
        assertEquals("12", sent.getString("aid"))
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents
            .any { it.action == ActionEnum.ACTION_CCMTV_VIDEO_DETAILS_REFRESH.action })

        // The video button is expected to open the player with the same aid ("12") and finish the
        // audio screen.
        screen.findViewById<View>(R.id.ll_video).performClick()
        val video = shadowOf(screen).nextStartedActivity
        assertEquals(AliVodPlayerActivity::class.java.name, video.component!!.className)
        assertEquals("12", video.getStringExtra("aid"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun audioDetailCancelsTheCollectionOnTheSecondTap() {
        val screen = openAudioDetail()
        // Counting toasts from this baseline lets each wait below end only once that particular
        // tap's reply has produced its own toast.
        val toasts = ShadowToast.shownToastCount()
        screen.findViewById<View>(R.id.ll_collection).performClick()
        StandInServer.idleUntil { ShadowToast.shownToastCount() == toasts + 1 }
        screen.findViewById<View>(R.id.ll_collection).performClick()
        StandInServer.idleUntil { ShadowToast.shownToastCount() == toasts + 2 }
        // The second tap sends "cancelCollection" only because the first reply succeeded and
        // marked the video as collected.
        assertEquals("cancelCollection", JSONObject(server.last("doVideo").data).getString("flg"))
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun coursePackagePageLoadsAndItsBridgeOpensVideos() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its WebView can be looked up on the
        // next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, CoursePackageFragment.newInstance()).commitNow()
        val page = host.findViewById<WebView>(R.id.course_webview)
        assertEquals(Urls.CCMTV_URL, shadowOf(page).lastLoadedUrl)

        // "android" is the name the bridge is registered under on the page. palyVideo is called as
        // named, with aid "34".
        val bridge = shadowOf(page).getJavascriptInterface("android") as CoursePackageFragment.JavaScriptinterface
        bridge.palyVideo("34")
        val video = shadowOf(host).nextStartedActivity
        assertEquals(AliVodPlayerActivity::class.java.name, video.component!!.className)
        assertEquals("34", video.getStringExtra("aid"))
    }
}
