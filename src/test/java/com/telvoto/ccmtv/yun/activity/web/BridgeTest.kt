/*
 * Drives more of ActivityWebActivity's JavaScript bridge and checks what each call causes. The
 * checked effects are started activities and their extras, results set on the web screen, toasts,
 * dialogs, broadcasts, clipboard contents and downloaded files. setUp stores a logged-in uid,
 * builds the activity on a local url, takes the interface registered as android from the WebView's
 * shadow, and idles the main looper. Some tests answer requests through StandInServer or set
 * static fields on other classes. MyUploadVideoService.is_uploading is reset in a finally block.
 */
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
import android.Manifest
import android.app.Activity
import com.telvoto.ccmtv.yun.activity.conference.ConferenceDetailActivity
import com.telvoto.ccmtv.yun.activity.integral_mall.PurchaseDetailsActivity
import com.telvoto.ccmtv.yun.activity.main.MainActivity2
import com.telvoto.ccmtv.yun.activity.pay.PaymentActivity
import com.telvoto.ccmtv.yun.activity.scan.ScanActivity
import com.telvoto.ccmtv.yun.activity.search.CustomActivity2
import com.telvoto.ccmtv.yun.activity.upload.NewUploadVideoActivity
import com.telvoto.ccmtv.yun.activity.upload.UploadHomeActivity
import com.telvoto.ccmtv.yun.activity.upload.UploadListActivity
import com.telvoto.ccmtv.yun.activity.upload.service.MyUploadVideoService
import com.telvoto.cloudlibrary.activity.learningtask.TaskDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import android.content.ClipboardManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.ccmtv.yun.activity.download.DownLoadVideoActivity
import java.io.File
import com.aliyun.svideo.common.utils.FastClickUtil
import org.robolectric.util.ReflectionHelpers
import com.telvoto.cloudlibrary.activity.baseline_map.Baseline_map2
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    /**
     * Consumes one recorded started intent, or returns null if nothing was started.
     */
    private fun next(): Intent = shadowOf(web).nextStartedActivity

    @Test
    fun thePageOpensContentScreensWithWhatItPasses() {
        // The id passes to the player screen as aid.
        android.palyVideo("42")
        next().let {
            assertEquals(AliVodPlayerActivity::class.java.name, it.component!!.className)
            assertEquals("42", it.getStringExtra("aid"))
        }
        // jump_url appends the stored uid to the given url after encoding it twice with
        // Base64utils.getBase64. So uid 1001 becomes getBase64(getBase64("1001")) added after
        // "uid=". The second argument does not show up in the asserted url.
        android.jump_url("http://127.0.0.1/task?uid=", "1")
        next().let {
            assertEquals(ActivityWebActivity::class.java.name, it.component!!.className)
            assertEquals("http://127.0.0.1/task?uid=" + Base64utils.getBase64(Base64utils.getBase64("1001")), it.getStringExtra("url"))
        }
        // yun_x's first argument picks the target; "reflect" opens the feedback screen, and the
        // other arguments are empty here.
        android.yun_x("reflect", "", "", "")
        assertEquals(Feedback_Main::class.java.name, next().component!!.className)
    }

    @Test
    fun thePageReachesRoutedScreens() {
        // The argument is forwarded as vip_flg.
        android.buy_vip("2")
        next().let {
            assertEquals(MyOpenMenberActivity::class.java.name, it.component!!.className)
            assertEquals("2", it.getStringExtra("vip_flg"))
        }
        // jump_userCenter's second argument becomes the ID_KEY extra.
        android.jump_userCenter("2", "77")
        next().let {
            assertEquals(UserHomesActivity::class.java.name, it.component!!.className)
            assertEquals("77", it.getStringExtra("ID_KEY"))
        }
    }

    @Test
    fun aLoggedOutUserIsSentToLogin() {
        // With an empty uid, getUid gives the page the fixed value 10008594 rather than an empty
        // string. Even so, yun_x with "task" sends the user to LoginActivity.
        Utils.saveUid("")
        assertEquals("10008594", android.getUid())
        android.yun_x("task", "", "", "")
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
    }


    @Test
    fun thePageLoadsOpensAndLeavesPages() {
        // redirect loads the url in the same WebView instead of starting a new screen.
        android.redirect("http://127.0.0.1/other")
        assertEquals("http://127.0.0.1/other", shadowOf(web.findViewById<WebView>(R.id.progresswebview)).lastLoadedUrl)
        // openHref opens a new web screen with the url and the title as extras.
        android.openHref("http://127.0.0.1/href", "说明")
        next().let {
            assertEquals(ActivityWebActivity::class.java.name, it.component!!.className)
            assertEquals("http://127.0.0.1/href", it.getStringExtra("url"))
            assertEquals("说明", it.getStringExtra("title"))
        }
        // jump_login starts a screen for a result with request code 998 and passes the url
        // unchanged as reloadUrl.
        android.jump_login("http://127.0.0.1/h5?uid=")
        shadowOf(web).nextStartedActivityForResult.let {
            assertEquals(998, it.requestCode)
            assertEquals("http://127.0.0.1/h5?uid=", it.intent.getStringExtra("reloadUrl"))
        }
        // goBack sets RESULT_OK on the web screen, with the argument as type in the result intent.
        android.goBack("2")
        assertEquals(Activity.RESULT_OK, shadowOf(web).resultCode)
        assertEquals("2", shadowOf(web).resultIntent.getStringExtra("type"))
        // myCenter opens MainActivity2, leaves its static curr_num at 4 and finishes the web
        // screen.
        android.myCenter()
        assertEquals(MainActivity2::class.java.name, next().component!!.className)
        assertEquals(4, MainActivity2.curr_num)
        assertTrue(web.isFinishing)
    }

    @Test
    fun thePageOpensMeetingsSearchesAndTasks() {
        // metting passes its second argument as conferenceId; the title argument is not checked.
        android.metting("年会", "9")
        assertEquals("9", next().also { assertEquals(ConferenceDetailActivity::class.java.name, it.component!!.className) }.getStringExtra("conferenceId"))
        // search puts the keyword into custom_title, while search2 passes class ids instead.
        android.search("心衰")
        assertEquals("心衰", next().also { assertEquals(CustomActivity2::class.java.name, it.component!!.className) }.getStringExtra("custom_title"))
        // jump_task_detail starts TaskDetailActivity for a result with request code 3, and its
        // first argument arrives as taskid.
        android.jump_task_detail("5", "6", "0", "1")
        shadowOf(web).nextStartedActivityForResult.let {
            assertEquals(TaskDetailActivity::class.java.name, it.intent.component!!.className)
            assertEquals("5", it.intent.getStringExtra("taskid"))
            assertEquals(3, it.requestCode)
        }
    }

    @Test
    fun thePageOpensPaymentPointsAndUploads() {
        // web_pay takes a Base64-encoded JSON object. money passes through unchanged, and paytitle
        // arrives under the key viptitle.
        android.web_pay(Base64utils.getBase64("{\"money\":\"9.9\",\"vipflg\":\"1\",\"paytype\":\"2\",\"cid\":\"3\",\"paytitle\":\"课程包\"}"))
        next().let {
            assertEquals(PaymentActivity::class.java.name, it.component!!.className)
            assertEquals("9.9", it.getStringExtra("money"))
            assertEquals("课程包", it.getStringExtra("viptitle"))
        }
        // The item id reaches the purchase details as ID_KEY.
        android.jump_integral_mallDetail("12")
        assertEquals("12", next().also { assertEquals(PurchaseDetailsActivity::class.java.name, it.component!!.className) }.getStringExtra("ID_KEY"))
        // The tag reaches the upload home screen as video_tag.
        android.jump_upload("tag")
        assertEquals("tag", next().also { assertEquals(UploadHomeActivity::class.java.name, it.component!!.className) }.getStringExtra("video_tag"))
        android.jump_uploadManager()
        assertEquals(UploadListActivity::class.java.name, next().component!!.className)
        // While is_uploading is 0, the upload screen opens.
        android.jump_uploadVideo()
        assertEquals(NewUploadVideoActivity::class.java.name, next().component!!.className)
        // A value of 1 blocks a new upload: no activity starts and the toast checked below is
        // shown. The field is static, so finally restores 0 for later tests.
        MyUploadVideoService.is_uploading = 1
        try {
            android.jump_uploadVideo()
            assertNull(shadowOf(web).nextStartedActivity)
            assertEquals("有文件正在上传中", ShadowToast.getTextOfLatestToast())
        } finally { MyUploadVideoService.is_uploading = 0 }
    }

    @Test
    fun scanOpensTheScannerForItsResultOnceTheCameraIsAllowed() {
        // CAMERA is granted on the application first, so scan goes straight to ScanActivity for a
        // result with type "9" and request code 9.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        android.scan()
        shadowOf(web).nextStartedActivityForResult.let {
            assertEquals(ScanActivity::class.java.name, it.intent.component!!.className)
            assertEquals("9", it.intent.getStringExtra("type"))
            assertEquals(9, it.requestCode)
        }
    }

    @Test
    fun thePageToastsSendsAFaceWithoutABaselineToTakeOneAndBroadcasts() {
        // testPlayOver shows its argument as a toast.
        android.testPlayOver("播放完毕")
        assertEquals("播放完毕", ShadowToast.getTextOfLatestToast())
        // An empty first argument sends the user to Baseline_map2.
        android.Face_verification("", 70)
        assertEquals(Baseline_map2::class.java.name, next().component!!.className)
        // achieve_research sends a broadcast with the action achieve_research; the check looks
        // through every broadcast the application recorded.
        android.achieve_research()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.any { it.action == "achieve_research" })
    }

    @Test
    fun aDownloadedFileIsSavedAndOffersTheOfflineCache() {
        // Both storage permissions are granted so downloadFile goes on to write the file.
        shadowOf(web.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The server answers the "report" request with the body "pdf bytes".
        StandInServer.answer("report", "pdf bytes")
        // The file is fetched from the server's files/report path and saved as report.pdf under
        // ccmtvCache/download_file in the app's external files directory.
        android.downloadFile(StandInServer.server.url() + "files/report", "report.pdf", 0)
        // The download finishes asynchronously, so the looper runs until the dialog with
        // tv_confirm is showing; by then the file has been written.
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_confirm) != null }
        assertEquals("pdf bytes", File(web.getExternalFilesDir(null), "ccmtvCache/download_file/report.pdf").readText())
        // Confirming the dialog opens DownLoadVideoActivity with type "web".
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        assertEquals("web", next().also { assertEquals(DownLoadVideoActivity::class.java.name, it.component!!.className) }.getStringExtra("type"))
    }

    @Test
    fun theShareSheetCopiesTheLink() {
        ReflectionHelpers.setStaticField(FastClickUtil::class.java, "lastClick", -10_000L) // its last tap may be from another test's clock
        android.activity_share("讲座", "", "", "http://127.0.0.1/s/1")
        // Running the looper lets the share dialog show before its list is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.share_list)
        // A RecyclerView creates no child views until it is measured and laid out, so the list is
        // sized to 1080x1920 before child 5 is read.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The sixth item copies the link. Tapping it shows the copy toast and puts
        // activity_share's fourth argument on the clipboard.
        list.getChildAt(5).performClick()
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        assertEquals("http://127.0.0.1/s/1", web.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun theUploadingPopupCountsThePagesImages() {
        // fileListSize is static, and it sets the total shown after the slash.
        ActivityWebActivity.fileListSize = 2
        web.showUploadDialog()
        shadowOf(Looper.getMainLooper()).idle()
        val popup = ShadowDialog.getLatestDialog()
        // The counter runs one ahead of the calls made so far. It shows 1/2 before any
        // countUploadImg and 2/2 after one, and the second call closes the popup.
        assertEquals("上传中：1/2", popup.findViewById<TextView>(R.id.tv_tip).text.toString())
        android.countUploadImg()
        assertEquals("上传中：2/2", popup.findViewById<TextView>(R.id.tv_tip).text.toString())
        android.countUploadImg()
        // The popup's closing is seen only after the looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, popup.isShowing)
    }

    @Test
    fun thePageWalksBackHomeFromTheSplashAndSendsToTheMarketForAMissingApp() {
        val view = web.findViewById<WebView>(R.id.progresswebview)
        // With canGoBack set to true, web_go_back steps back in the WebView once and starts
        // nothing.
        shadowOf(view).setCanGoBack(true)
        android.web_go_back()
        assertEquals(1, shadowOf(view).goBackInvocations)
        // For a class whose package is not installed, jump_APP opens the market details page. The
        // id is the class name up to its last dot.
        android.jump_APP("com.telvoto.ccmtv.learning.LunchActivity")
        assertEquals("market://details?id=com.telvoto.ccmtv.learning", next().data.toString())
        // fromSplash is static, and once it is set web_go_back opens MainActivity2 instead.
        ActivityWebActivity.fromSplash = true
        android.web_go_back()
        assertEquals(MainActivity2::class.java.name, next().component!!.className)
        // The web screen is finished only after about a second on the looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(web.isFinishing)
    }
}
