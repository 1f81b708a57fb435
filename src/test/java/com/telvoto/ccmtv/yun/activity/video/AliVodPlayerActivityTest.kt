/*
 * Covers AliVodPlayerActivity: details and comments loaded by aid; playback gates for mobile data,
 * points, payment and an incomplete profile; likes, collecting, comments and replies; downloads
 * and sharing; the audio overlay; the refresh broadcast; and the landscape more panel. open()
 * answers video_play_act with a free, playable video 7, whose data object can be extended through
 * fields. It answers getRecommentList with the given comments, then waits until both the title and
 * the comment header show. setUp clears the server, stores uid 1001 as non-VIP and sets
 * Utils.lastClickTime to -1 so the first guarded tap is accepted. It also registers the video URL
 * with ShadowMediaPlayer so the player can prepare it.
 */
package com.telvoto.ccmtv.yun.activity.video

import com.telvoto.baselibrary.row
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.vodplayerview.view.more.ShowMoreView
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.telvoto.baselibrary.StandInServer
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.cashier.Get_Integral
import com.telvoto.ccmtv.yun.activity.pay.PaymentActivity
import com.telvoto.ccmtv.yun.activity.upload.OneUploadAddAuthorActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AliVodPlayerActivityTest {

    private val url = "http://video.test/7.mp4"

    @Before
    fun setUp() {
        StandInServer.server.clear()
        Utils.saveUid("1001")
        Utils.saveVipFlag(false)
        ReflectionHelpers.setStaticField(Utils::class.java, "lastClickTime", -1L)
        // MediaInfo(100_000, 0) gives the URL a duration of 100 000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(100_000, 0))
    }

    /** Opens the video "7" whose details carry [fields] over a free, playable video. */
    private fun open(fields: String = "", comments: String = "[]"): AliVodPlayerActivity {
        // fields is spliced in after smvpurl inside data, so it must start with a comma. Keys such
        // as uvgStatus then appear twice, and the tests depend on the later value taking effect.
        StandInServer.answer("video_play_act", """{"status":1,"data":{"aid":"7","title":"心电图入门","hits":"12","digg_num":"3",
            "zanflg":"0","collectionflg":"0","flag":"1","uvgStatus":"1","videopaymoney":"0","money":"0","userMoney":"0",
            "broadcast_time":"1","videourl":"$url","keywords":"心电 入门","smvpurl":{"sdFile":"http://video.test/sd.mp4"}$fields}}""")
        // The comment count is derived by parsing the comments as an array; the default [] gives
        // "0".
        StandInServer.answer("getRecommentList", """{"status":1,"data":{"count":"${JSONObject("{\"a\":$comments}").getJSONArray("a").length()}","data":$comments}}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), AliVodPlayerActivity::class.java).putExtra(AliVodPlayerActivity.AID_KEY, "7")
        val screen = Robolectric.buildActivity(AliVodPlayerActivity::class.java, intent).setup().get()
        // Details and comments arrive in separate answers, so both must show before a test acts.
        StandInServer.idleUntil { text(screen, R.id.tv_video_title) == "心电图入门" && text(screen, R.id.qbcomment).startsWith("留言") }
        return screen
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun player(a: Activity) = a.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView)
    private fun posted(act: String) = JSONObject(StandInServer.server.last(act).data)

    /** Taps the button labelled [label] on one of the player's prompts. */
    private fun tap(prompt: View, label: String) {
        // Searches the view tree depth first and clicks each Button whose text equals label
        // exactly.
        if (prompt is Button && prompt.text.toString() == label) prompt.performClick()
        else if (prompt is ViewGroup) for (i in 0 until prompt.childCount) tap(prompt.getChildAt(i), label)
    }

    @Test
    fun theDetailLoadsByAidAndPlaysAfterTheMobileDataPrompt() {
        val screen = open()
        assertEquals("7", posted("video_play_act").getString("aid"))
        assertEquals("12", text(screen, R.id.video_play_count))
        // The play overlay shows first. Playing takes 播放 and then 继续播放 on the network prompt,
        // which appears under Robolectric's default connection.
        assertTrue(player(screen).mPlayView.isShow)

        tap(player(screen).mPlayView, "播放")
        tap(player(screen).mNetChangeView, "继续播放")
        StandInServer.idleUntil { player(screen).isPlaying }
        assertTrue(player(screen).isPlaying)
    }

    @Test
    fun likeAndCollectFlipWithTheServersYes() {
        StandInServer.answer("doVideo", """{"status":1}""")
        val screen = open()
        screen.findViewById<View>(R.id.iv_star).performClick()
        // After the status 1 answer the like count goes from 3 to 4.
        StandInServer.idleUntil { text(screen, R.id.tv_star_num) == "4" }
        assertEquals("zan", posted("doVideo").getString("flg"))

        screen.findViewById<View>(R.id.video_icon_collection_layout).performClick()
        StandInServer.idleUntil { ShadowToast.getTextOfLatestToast() == "收藏成功" }
        assertEquals("collection", posted("doVideo").getString("flg"))
        // After a successful collect, the collection layout's tag switches to cancelCollection.
        assertEquals("cancelCollection", screen.findViewById<View>(R.id.video_icon_collection_layout).tag)
    }

    @Test
    fun commentsListRepliesAndANewCommentGoesOnTop() {
        val screen = open(comments = """[{"id":"5","uid":"1001","username":"李","content":"好","children":[
            {"username":"王","p_username":"李","content":"赞"},{"username":"赵","p_username":"李","content":"同"},{"username":"钱","p_username":"李","content":"嗯"}]}]""")
        val list = screen.findViewById<RecyclerView>(R.id.video_menu_comment_list)
        val row = list.row(0)
        assertEquals("留言（1）", text(screen, R.id.qbcomment))
        // Three replies are loaded but only two rows show, and comment_itme4 becomes visible to
        // fetch the rest.
        assertEquals(2, row.findViewById<RecyclerView>(R.id.video_comment_reply_list).adapter!!.itemCount)
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.comment_itme4).visibility)

        // The answer holds the new comment, which is placed at the top and raises the header count
        // from 1 to 2.
        StandInServer.answer("addRecomment", """{"status":1,"errorMessage":"ok","data":[{"id":"6","uid":"1001","username":"我","content":"学习了"}]}""")
        screen.findViewById<View>(R.id.comment_et).performClick()
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.video_editext_submit) != null }
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<EditText>(R.id.video_menu_comment_edittext).setText("学习了")
        popup.findViewById<View>(R.id.video_editext_submit).performClick()
        StandInServer.idleUntil { list.adapter!!.itemCount == 2 }
        assertEquals("1", posted("addRecomment").getString("type"))
        assertEquals("学习了", posted("addRecomment").getString("content"))
        assertEquals("留言（2）", text(screen, R.id.qbcomment))
    }

    @Test
    fun aDownloadOffersTheDefinitionsAndQueuesTheChosenOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        StandInServer.answer("doVideo", """{"status":1}""")
        // This override makes the video paid. The download tap posts doVideo with flg down, and
        // the sdFile in smvpurl becomes the 标清 option.
        val screen = open(""","videopaymoney":"5"""")
        screen.findViewById<View>(R.id.iv_download).performClick()
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter != null }
        assertEquals("down", posted("doVideo").getString("flg"))

        val options = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_view)
        // The options list has to be laid out before it has view holders to read or tap.
        options.measure(0, 0); options.layout(0, 0, 1080, 1920)
        assertEquals("标清", (options.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.toString())
        options.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("视频已添加到下载列表", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPointsVideoAsksBeforeSpendingAndSendsToEarnPoints() {
        StandInServer.answer("VideoPlay", """{"status":1}""")
        // These overrides turn it into a points video, so after the two prompts the trial view is
        // shown instead of full play.
        val screen = open(""","uvgStatus":"3","money":"10","userMoney":"50","isFortyEight":"0","broadcast_time":"30"""")
        tap(player(screen).mPlayView, "播放")
        tap(player(screen).mNetChangeView, "继续播放")
        assertTrue(player(screen).mTrailersView.isShow)

        // 继续观看 posts VideoPlay with aid 7, and the status 1 answer hides the trial view.
        tap(player(screen).mMembershipView, "继续观看")
        StandInServer.idleUntil { !player(screen).mTrailersView.isShow }
        assertEquals("7", posted("VideoPlay").getString("aid"))

        // 赚积分 opens Get_Integral and finishes the player.
        tap(player(screen).mMembershipView, "赚积分")
        assertEquals(Get_Integral::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aPaidVideoGivesATrialAndBuysThroughThePaymentScreen() {
        // VideoPlay answers status 6, so the trial stays and the buy view offers 购买 ¥5, taken from
        // videopaymoney.
        StandInServer.answer("VideoPlay", """{"status":6,"errorMessage":"请购买"}""")
        val screen = open(""","uvgStatus":"3","videopaymoney":"5","vipPayMoney":"3","isFortyEight":"0","broadcast_time":"30","subject":"心电图入门"""")
        tap(player(screen).mPlayView, "播放")
        tap(player(screen).mNetChangeView, "继续播放")
        StandInServer.idleUntil { player(screen).mTrailersView.isShow }

        tap(player(screen).mBuyView, "购买 ¥5")
        val pay = shadowOf(screen).nextStartedActivityForResult
        assertEquals(PaymentActivity::class.java.name, pay.intent.component!!.className)
        assertEquals("5", pay.intent.getStringExtra("money"))
        // The payment screen is opened for result with the price and a payfor tag.
        assertEquals("VideoFive", pay.intent.getStringExtra("payfor"))

        // The billing stand-in answers unpaid: the trial stays until a payment comes back.
        shadowOf(screen).receiveResult(pay.intent, Activity.RESULT_CANCELED, null)
        assertTrue(player(screen).mTrailersView.isShow)
        // Only an OK result carrying payResult removes the trial view.
        shadowOf(screen).receiveResult(pay.intent, Activity.RESULT_OK, Intent().putExtra("payResult", "ok"))
        assertFalse(player(screen).mTrailersView.isShow)
    }

    @Test
    fun shareReportsACompletedShare() {
        StandInServer.answer("videoShare", """{"status":1,"videourl":"http://video.test/s/7"}""")
        StandInServer.answer("getshareprocessing", """{"status":1}""")
        val screen = open()
        tap(player(screen).mPlayView, "分享")
        // The share tap posts videoShare, and its videourl answer becomes link.
        StandInServer.idleUntil { StandInServer.server.last("videoShare") != null && screen.link.isNotEmpty() }
        assertEquals("http://video.test/s/7", screen.link)

        // onComplete is called directly as the share-finished callback; it posts link to
        // getshareprocessing.
        screen.onComplete(null, 0, null)
        StandInServer.idleUntil { StandInServer.server.last("getshareprocessing") != null }
        assertEquals("http://video.test/s/7", posted("getshareprocessing").getString("link"))
    }

    @Test
    fun moreRepliesAreFetchedAndOwnCommentsDeleted() {
        val screen = open(comments = """[{"id":"5","uid":"1001","username":"李","content":"好","children":[
            {"username":"王","p_username":"李","content":"赞"},{"username":"赵","p_username":"李","content":"同"},{"username":"钱","p_username":"李","content":"嗯"}]}]""")
        val list = screen.findViewById<RecyclerView>(R.id.video_menu_comment_list)
        val row = list.row(0)
        StandInServer.answer("getFatherAndChilds", """{"status":1,"data":{"username":"王","p_username":"李","content":"赞","childs":{"data":[
            {"username":"赵","p_username":"王","content":"同"},{"username":"钱","p_username":"王","content":"嗯"},{"username":"孙","p_username":"王","content":"是"}]}}}""")
        // comment_itme4 fetches the thread with parent id 5. The reply list then holds four rows:
        // the father plus its three children.
        row.findViewById<View>(R.id.comment_itme4).performClick()
        val replies = row.findViewById<RecyclerView>(R.id.video_comment_reply_list)
        StandInServer.idleUntil { replies.adapter!!.itemCount == 4 }
        assertEquals("5", posted("getFatherAndChilds").getString("id"))

        StandInServer.answer("delFatherAndChilds", """{"status":1,"errorMessage":"删除成功"}""")
        // The delete icon posts delFatherAndChilds with id 5; removing the only comment empties
        // the list and hides comment_num.
        row.findViewById<View>(R.id.video_menu_comment_delete).performClick()
        StandInServer.idleUntil { list.adapter!!.itemCount == 0 }
        assertEquals("5", posted("delFatherAndChilds").getString("id"))
        assertEquals(View.GONE, screen.findViewById<View>(R.id.comment_num).visibility)
    }

    @Test
    fun onWifiAnIncompleteProfileIsAskedForBeforePlaying() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // An active Wi-Fi network leaves out the mobile-data prompt, so 播放 goes straight to the
        // isPerfectdata check.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        StandInServer.answer("isPerfectdata", """{"status":1,"data":{"data":{"realname":"1"}}}""")
        val screen = open()
        tap(player(screen).mPlayView, "播放")
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_canal) != null }
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals("完善资料后才能观看该视频", prompt.findViewById<TextView>(R.id.tv_title).text.toString())
        prompt.findViewById<View>(R.id.tv_canal).performClick()
        // Tapping tv_canal opens the author form, and playback never starts.
        assertEquals(OneUploadAddAuthorActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertFalse(player(screen).isPlaying)
    }

    @Test
    fun downloadsAreRefusedForCopyrightAndFreeVideosForNonMembers() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val notice = open(""","flag":"5"""")
        notice.findViewById<View>(R.id.iv_download).performClick()
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.i_understand) != null }
        assertEquals("因版权问题，该视频暂时无法下载～", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.name).text.toString())

        ReflectionHelpers.setStaticField(Utils::class.java, "lastClickTime", -1L) // past the double-tap guard
        val free = open()
        free.findViewById<View>(R.id.iv_download).performClick()
        // A free video asks a non-VIP to join first, and no doVideo request is sent.
        StandInServer.idleUntil { ShadowToast.getTextOfLatestToast() == "只有VIP才能下载视频，请先开通" }
        assertEquals(null, StandInServer.server.last("doVideo"))
    }

    @Test
    fun listeningAsAudioAsksForTheOverlayPermission() {
        StandInServer.answer("VideoPlay", """{"status":1}""")
        // An audiourl in the details makes the audio switcher area visible.
        val screen = open(""","audiourl":"http://video.test/7.mp3"""")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.float_layout).visibility)
        screen.findViewById<View>(R.id.iv_detail_audio_switcher).performClick()
        StandInServer.idleUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.permiss_continue) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.permiss_continue).performClick()
        // Continuing the permission prompt sends the user to the system overlay-permission
        // settings for a result.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun theRefreshBroadcastReloadsTheDetails() {
        val screen = open()
        screen.sendBroadcast(Intent(ActionEnum.ACTION_CCMTV_VIDEO_DETAILS_REFRESH.action))
        // The broadcast makes the screen request the details a second time.
        StandInServer.idleUntil { StandInServer.server.requests().count { it.act == "video_play_act" } == 2 }
        assertEquals(2, StandInServer.server.requests().count { it.act == "video_play_act" })
    }

    @Test
    fun inLandscapeTheMoreButtonSetsSpeedBrightnessAndVolume() {
        // The landscape qualifier is set before the activity is built, so the player starts in
        // landscape, where 更多 is shown.
        RuntimeEnvironment.setQualifiers("+land")
        val screen = open()
        tap(player(screen), "更多")
        val more = ShadowDialog.getLatestDialog()
        more.findViewById<RadioButton>(R.id.rb_speed_onehalf).performClick()
        // Choosing the one-and-a-half speed button sets the player's currentSpeed to
        // SpeedValue.OneHalf.
        assertEquals(SpeedValue.OneHalf, player(screen).currentSpeed)

        // The ShowMoreView panel sits two levels above the speed button.
        val panel = more.findViewById<View>(R.id.rb_speed_onehalf).parent.parent as ShowMoreView
        panel.brightnessBar.progress = 30
        panel.voiceBar.progress = 40
        assertEquals(30, player(screen).screenBrightness)
        // Brightness takes the bar value as it is, while the volume bar's 40 becomes 0.4.
        assertEquals(0.4f, player(screen).currentVolume, 0.001f)
    }
}
