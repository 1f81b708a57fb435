/*
 * Plays one video of a learning task and runs its timed sign-in check-ins. initWidget lays out the
 * player and four tabs and registers for "SwitchVideo" broadcasts. initData then fetches the video
 * record, configures the player through initAliVideoPlayer, and loads the sign settings in
 * videoSign, which fills the pending sign points in list and the grid in sign_beans. Playback
 * positions flow into lightUpSign, which opens a sign dialog; a sign then goes through
 * takeVideoSign to takeSignResult, which updates the counter, list and grid. Switching video or
 * restarting clears the shared sign state, signCount and Json, then calls initData again.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.CountDownTimer
import android.os.Environment
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidSts
import com.aliyun.svideo.common.utils.ScreenUtils
import com.aliyun.utils.VcPlayerLog
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.enums.Theme
import com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog
import com.aliyun.vodplayerview.view.control.ControlView
import com.aliyun.vodplayerview.view.more.AliyunShowMoreValue
import com.aliyun.vodplayerview.view.more.ShowMoreView
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.view.tipsview.AdView
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.aliyun.vodplayerview.widget.OnRePlayListener
import com.flyco.tablayout.SlidingTabLayout
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.dialog.BaseCenterPopupView
import com.telvoto.baselibrary.widget.textview.FocuedTextView
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.learningtask.bean.Sign_bean
import com.telvoto.cloudlibrary.activity.learningtask.fragment.AuthorsIntroduceFragment
import com.telvoto.cloudlibrary.activity.learningtask.fragment.CourseIntroductionFragment
import com.telvoto.cloudlibrary.activity.learningtask.fragment.TaskDetailsFragment
import com.telvoto.cloudlibrary.activity.learningtask.fragment.TaskDirectoryFragment
import com.telvoto.cloudlibrary.widget.holder.BaseListAdapter
import com.lxj.xpopup.XPopup
import com.lzy.okgo.model.Response

import java.lang.ref.WeakReference
import java.util.Date
import java.util.Formatter

import org.json.JSONArray
import org.json.JSONObject

/**
 * Server flags are kept as strings and compared with literal codes such as "0", "1" and "2".
 * Counts such as sign_num, signnum and the shown counter text are parsed with toInt where they are
 * used, so a non-numeric value throws at that point.
 */
class NewVideoSignActivity : BaseActivity() {

    /**
     * Set to this in initWidget. Later Intents, database calls and popups use it, some with !!, so
     * they depend on initWidget having run first.
     */
    var context: Context? = null
    /**
     * tid comes only from the launching intent. aid starts from the intent, is overwritten by the
     * server's aid in initData, and is overwritten again by the "aid" extra of each SwitchVideo
     * broadcast.
     */
    var tid = ""
    var aid = ""
    var alivid = ""
    var fid = ""
    var picurl = ""
    var my_video_id = ""
    var mvurl = ""
    /**
     * Read by initAliVideoPlayer. "1" plays adVideourl as an advert first, with the ad play type;
     * any other value goes straight to the main video.
     */
    var adVideo = "0"
    var adVideourl = ""
    var video_title = ""
    /**
     * STS credentials copied from the optional aliinfo object. initAliVideoPlayer hands the first
     * three to PlayParameter when alivid is not empty; Expiration is only stored.
     */
    var SecurityToken = ""
    var AccessKeyId = ""
    var AccessKeySecret = ""
    var Expiration = ""
    /**
     * Key of the saved play position, built in initData as aid + uid + tid; e.g. aid "12", uid "7"
     * and tid "3" give "1273". It is rebuilt in initData before playback can start, so it follows
     * every change of aid that goes through initData.
     */
    var Db_main_key = ""
    /**
     * Only "1" turns on resume. The saved position is read on play and after an advert, and it is
     * written on stop, on a video switch and on restart.
     */
    var breakpoint = ""
    /**
     * Task kind from the sign settings. "1" and "5" hide the sign button, "2" and "3" show it, and
     * "4" shows a study-score line instead of the sign grid and reports watched time.
     */
    var task_video_type = ""
    /**
     * When "1", the exam entry is enabled when the main video completes. When "0", a sign whose
     * reply has type "1" enables it at once.
     */
    var after_complete = "0"
    var study_score = ""

    private var fragments: ArrayList<Fragment>? = null
    private var showMoreDialog: AlivcShowMoreDialog? = null
    var popupView: BaseCenterPopupView? = null
    var popup_leakSign: BaseCenterPopupView? = null
    /**
     * Server sign state "0", "1" or "2". Only "0" lets lightUpSign open sign dialogs, and each
     * value styles the sign button differently in videoSign.
     */
    private var sign = ""
    /**
     * "1" allows dragging the seek bar and widens each sign point into a window of sixty position
     * units in lightUpSign. Any other value requires the position to equal the point exactly.
     */
    private var progress_bar = ""
    /**
     * Total number of signs, "0" when the reply lacks it. It fixes how many numbered cells
     * initSignRecycler builds and caps the shown counter in takeSignResult.
     */
    var sign_num = ""
    private var rate = ""
    private var be_sign_num = ""
    /**
     * Holds "1" when the launching intent's "expired" extra is "1", and "2" otherwise. "1" keeps
     * the sign button inactive.
     */
    private var expired = ""
    var timer1: CountDownTimer? = null

    /**
     * Sign mode from the server, left unchanged when task_video_type is "2". takeVideoSign posts
     * only for "1" or "2"; any other value, null included, only records the timestamp in Json.
     */
    var task_sign: String? = null
    var tips_time = "0"

    /**
     * Pending sign points, one map per point with "key" (the sign number) and "point" (the trigger
     * value compared with the play position). videoSign rebuilds it and successful signs shrink
     * it. lightUpSign reads at most its first five entries.
     */
    private val list: MutableList<Map<String, Any>> = ArrayList()
    /**
     * Sign numbers that were still pending when the settings loaded. initSignRecycler marks these
     * cells unchecked and all other numbers checked.
     */
    private val maxSignMap = HashMap<String, Int>()
    /**
     * The numbers "1" to sign_num as strings. videoSign appends to it without clearing, so it must
     * be cleared beforehand, as the switch and restart paths do.
     */
    private val mlStringList = ArrayList<String>()

    /**
     * Compared in Sign_Dialog: a key equal to it opens no dialog. lightUpSign resets it to "-1"
     * whenever the position lies outside every window.
     */
    var dotKey = "-1"
    /**
     * Grid items: one per sign number, followed by a final completion cell whose id is one more
     * than the count.
     */
    val sign_beans = ArrayList<Sign_bean>()
    /**
     * When "0", each sign is posted as it happens. Any other value collects signs in Json and
     * posts them together at the last one.
     */
    var is_miss: String? = null

    private var baseListAdapter1: BaseListAdapter<Sign_bean>? = null

    private var broadcastReceiver: MyBroadcastReceiver? = null
    private var is_show = ""

    /**
     * Sign number sent to the server and matched against list keys and sign_beans ids in
     * takeSignResult. Nothing in this class assigns it after its empty start, so it must be set
     * before takeVideoSign runs.
     */
    var signnum = ""
    /**
     * Key number for the next entry in Json. It starts at 1, goes up by one after each accepted
     * sign in takeSignResult, and is reset to 1 on a video switch or restart.
     */
    private var signCount = 1

    /**
     * Sign timestamps keyed by signCount, e.g. {"1": t1, "2": t2}. In the collected mode of
     * takeVideoSign it is sent wrapped in a one-element array.
     */
    private val Json = JSONObject()

    override fun getContentLayoutId(): Int {
        return R.layout.activity_video_sign_new
    }

    /**
     * Sets up the screen before any data arrives: player size, intent values, the four tabs and
     * the broadcast receiver. The receiver is unregistered in onDestroy.
     */
    override fun initWidget() {
        super.initWidget()
        context = this
        hideTitleBar()
        // Runs first so the player already has the size for the current orientation when the cover
        // is set.
        updatePlayerViewMode()
        if (findViewById<AliyunVodPlayerView?>(R.id.ali_video_view) != null) findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setCoverResource(R.mipmap.icon_video)

        // An absent extra makes toString return the text "null", so tid, aid and breakpoint are
        // never null but may hold that text.
        tid = intent.extras?.getString("tid").toString()
        aid = intent.extras?.getString("aid").toString()
        breakpoint = intent.extras?.getString("breakpoint").toString()
        // When launched with "my_our_video", the sign button starts hidden; videoSign may show it
        // again depending on task_video_type.
        if(intent.extras?.getString("my_our_video") == "my_our_video"){
            findViewById<LinearLayout>(R.id.video_sign_img1).visibility = View.GONE
        }

        is_show = intent.extras?.getString("is_show").toString()
        // An absent extra becomes "null" rather than empty, so the "1" default applies only when
        // the extra is an empty string.
        if (TextUtils.isEmpty(is_show)) is_show = "1"

        fragments = ArrayList()
        fragments!!.add(TaskDetailsFragment())
        fragments!!.add(TaskDirectoryFragment())
        fragments!!.add(CourseIntroductionFragment())
        fragments!!.add(AuthorsIntroduceFragment())
        // Keeping as many off-screen pages as there are fragments means none of the four tab
        // fragments is destroyed while paging.
        findViewById<ViewPager>(R.id.vp_selection).offscreenPageLimit = fragments!!.size
        // The four titles pair by position with the four fragments above, so adding or reordering
        // in one list needs the same change in the other.
        findViewById<SlidingTabLayout>(R.id.study_selection).setViewPager(
            findViewById<ViewPager>(R.id.vp_selection),
            arrayOf(
                "\u4efb\u52a1\u8981\u6c42",
                "\u76ee\u5f55",
                "\u8bfe\u7a0b\u4ecb\u7ecd",
                "\u4f5c\u8005\u4ecb\u7ecd"
            ),
            this,
            fragments
        )

        //listens for video switches sent by the directory tab
        broadcastReceiver = MyBroadcastReceiver()
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver.
        val filter = IntentFilter()
        filter.addAction("SwitchVideo")
        registerReceiver(
            broadcastReceiver,
            filter,
            Context.RECEIVER_NOT_EXPORTED
        )
    }

    /**
     * Re-sizes the player whenever the configuration changes while this activity is kept.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()
    }

    //sizes the player for portrait or full-screen landscape
    private fun updatePlayerViewMode() {

        // Nothing happens when the layout has no player view.
        if (findViewById<AliyunVodPlayerView?>(R.id.ali_video_view) != null) {
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                findViewById<View>(R.id.view_my).visibility = View.VISIBLE
                val window = window
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_VISIBLE
                val videoViewLayoutParams =
                    (findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.layoutParams as LinearLayout.LayoutParams?)
                // In portrait the height follows a 16:9 frame of the screen width; e.g. a width of
                // 1080 gives 1080 × 9 / 16 = 607.5, truncated to 607.
                videoViewLayoutParams!!.height = (ScreenUtils.getWidth(this) * 9f / 16).toInt()
                videoViewLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape view_my is hidden and the player fills the whole window.
                findViewById<View>(R.id.view_my).visibility = View.GONE
                // On the devices matched by isStrangePhone the window stays non-full-screen and
                // the system bars stay visible, but the player still fills the layout.
                if (!isStrangePhone()) {
                    window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.systemUiVisibility =
                        (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                }
                val videoViewLayoutParams =
                    (findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.layoutParams as LinearLayout.LayoutParams?)
                videoViewLayoutParams!!.height = LinearLayout.LayoutParams.MATCH_PARENT
                videoViewLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * Devices on which the full-screen system UI flags are not applied.
     */
    protected fun isStrangePhone(): Boolean {
        // Kotlin's && binds tighter than ||, so the manufacturer checks apply only to the last two
        // device names. The other names match on device name alone, ignoring case.
        var isStrange = false
        if ("mx5".equals(Build.DEVICE, ignoreCase = true)
            || "Redmi Note2".equals(Build.DEVICE, ignoreCase = true)
            || "Z00A_1".equals(Build.DEVICE, ignoreCase = true)
            || "hwH60-L02".equals(Build.DEVICE, ignoreCase = true)
            || "hermes".equals(Build.DEVICE, ignoreCase = true)
            || "V4".equals(Build.DEVICE, ignoreCase = true) && "Meitu".equals(
                Build.MANUFACTURER,
                ignoreCase = true
            )
            || "m1metal".equals(Build.DEVICE, ignoreCase = true) && "Meizu".equals(
                Build.MANUFACTURER,
                ignoreCase = true
            )
        ) {
            isStrange = true
        }

        VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + isStrange)
        return isStrange
    }

    /**
     * Loads the video record. On status 1 it copies the fields, configures the player, requests
     * the sign settings, sets the title and sends a "refresh" broadcast with the new aid. On any
     * other status it only shows the error message.
     */
    override fun initData() {
        super.initData()
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.video_play_act)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("aid", aid)
        OkGoUtils.post(Urls.CCMTVAPPTP, jsonObject.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String?) {
                    // The reply nests twice: the outer "data" holds status and errorMessage, and
                    // its own "data" holds the video fields. getString throws if a required field
                    // is missing; only adVideourl and aliinfo are optional.
                    val json = JSONObject(result!!).getJSONObject("data")
                    var data = json
                    if (data.getInt("status") == 1) {

                        data = data.getJSONObject("data")
                        aid = data.getString("aid")
                        alivid = data.getString("alivid")
                        fid = data.getString("fid")
                        picurl = data.getString("picurl")
                        my_video_id = data.getString("my_video_id")
                        mvurl = data.getString("mvurl")
                        if (data.has("adVideourl")) adVideourl = data.getString("adVideourl")
                        video_title = data.getString("title")
                        if (data.has("aliinfo")) {
                            val aliinfo = data.getJSONObject("aliinfo")
                            SecurityToken = aliinfo.getString("SecurityToken")
                            AccessKeyId = aliinfo.getString("AccessKeyId")
                            AccessKeySecret = aliinfo.getString("AccessKeySecret")
                            Expiration = aliinfo.getString("Expiration")
                        }
                        // Built before initAliVideoPlayer because the play-icon handler and the
                        // completion path read the saved position under this key.
                        Db_main_key = "${aid}${Utils.getUid()}$tid"
                        // The player is configured before videoSign, so the drag and more-menu
                        // switches set in videoSign's reply apply to a configured view.
                        initAliVideoPlayer()
                        videoSign()
                        // A "noresource" style only shows the message; setup has already run and
                        // the title is still set.
                        if (data.getString("videoplaystyle") == "noresource") {
                            UIToast.showMessage(json.getString("errorMessage"))
                        }
                        // An empty title falls back to the default title string resource.
                        if (video_title != null && video_title?.length!! > 0) {
                            findViewById<FocuedTextView?>(R.id.activity_title_name)!!.setText(
                                video_title
                            )
                        } else {
                            findViewById<FocuedTextView?>(R.id.activity_title_name)!!.setText(R.string.activity_title_video)
                        }
                        // Tells receivers of "refresh" which aid is now loaded.
                        val intent1 = Intent()
                        intent1.setAction("refresh")
                        intent1.putExtra("aid", aid)
                        sendBroadcast(intent1)
                    } else {
                        UIToast.showMessage(json.getString("errorMessage"))
                    }
                }

                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    // A failed request calls initData again after 3 s, while the screen is open.
                    window.decorView.postDelayed({ if (!isDestroyed) initData() }, 3000)
                }
            })

    }

    /**
     * Loads the sign-in settings of the task video.
     */
    private fun videoSign() {
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.getSignNum)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("aid", aid)
        jsonObject.put("tid", tid)

        // Copies the settings and sets the player switches. It then styles the sign button from
        // sign, expired, sign_type and after_complete, and rebuilds list, mlStringList and, unless
        // task_video_type is "2", the sign grid.
        OkGoUtils.post(Urls.Medical_examination, jsonObject.toString(),
            object : CommonStringCallback() {
                override fun onSuccess(result: String?) {
                    val json = JSONObject(result!!)

                    // after_complete, sign, progress_bar, is_miss and task_video_type are
                    // required. getString throws if any is missing, which ends the callback before
                    // the UI changes.
                    after_complete = json.getString("after_complete")

                    var sign_type = ""
                    if (json.has("type")) {
                        sign_type = json.getString("type")
                    }else{
                        sign_type = ""
                    }

                    sign = json.getString("sign")
                    progress_bar = json.getString("progress_bar")
                    val is_expired = intent.getStringExtra("expired")
                    sign_num = if (json.has("sign_num")) json.getString("sign_num") else "0"
                    rate = if (json.has("rate")) json.getString("rate") else ""
                    be_sign_num = if (json.has("be_sign_num")) json.getString("be_sign_num") else "0"
                    // Worked cases: an extra of "1" gives expired "1"; an extra of "0", or none,
                    // gives "2".
                    expired = if (is_expired == "1") intent.getStringExtra("expired").toString() else "2"
                    is_miss = json.getString("is_miss")
                    task_video_type = json.getString("task_video_type")

                    // The counter kept by Utils is set to "0" here before the new settings apply;
                    // each accepted sign in takeSignResult sets it the same way.
                    Utils.saveSign_in_num("0")
                    // progress_bar "1" lets the user drag the seek bar. rate "1" shows the more
                    // menu with speed, brightness and volume.
                    if (progress_bar == "1") {
                        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setIsDragSeekBar(
                            true
                        )
                    } else {
                        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setIsDragSeekBar(
                            false
                        )
                    }
                    if (rate == "1") {
                        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setIsShowMore(true)
                    } else {
                        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setIsShowMore(false)
                    }

                    // For task type "2" the reply need not carry task_sign or tips_time, so they
                    // are not read.
                    if(task_video_type != "2"){
                        task_sign =
                            json.getString("task_sign")
                        tips_time =
                            json.getString("tips_time")
                    }

                    if (json.getInt("status") == 1) {
                        // Task type decides which controls are visible. Type "4" also reads
                        // study_score and picks one of two score texts by sign_type "0" or "1".
                        if (task_video_type == "1") {
                            findViewById<LinearLayout>(R.id.video_sign_img1).visibility = View.GONE
                        } else if (task_video_type == "2") {
                            findViewById<LinearLayout>(R.id.video_sign_img1).visibility = View.VISIBLE
                        } else if (task_video_type == "3") {
                            findViewById<LinearLayout>(R.id.video_sign_img1).visibility = View.VISIBLE
                        } else if (task_video_type == "4") {
                            findViewById<TextView>(R.id.tv_gd_get_stu_score).visibility = View.VISIBLE
                            findViewById<GridView>(R.id.bonus_sign_recy).visibility = View.GONE
                            study_score = json.getString("study_score")
                            if(sign_type == "0"){
                                findViewById<TextView>(R.id.tv_gd_get_stu_score).setText("\u5b8c\u6210\u540e\u53ef\u83b7\u5f97" + study_score + "\u5b66\u5206")
                            }else if(sign_type == "1"){
                                findViewById<TextView>(R.id.tv_gd_get_stu_score).setText("\u5df2\u83b7\u5f97" + study_score + "\u5b66\u5206")
                            }
                        }else if (task_video_type == "5") {
                            findViewById<LinearLayout>(R.id.video_sign_img1).visibility = View.GONE
                        }

                        // Button states by sign. "0" with sign_type "0" shows the counts on an
                        // inactive button unless expired. "1" shows the counts, is inactive when
                        // expired or sign_type is "0", and opens Examination_instructions2 when
                        // sign_type is "1". "2" is inactive when expired or after_complete is "1";
                        // otherwise it opens the exam, without setting the counts.
                        if (sign == "0") {
                            if (expired == "1") {
                                Log.d("snow", "\u5df2\u8fc7\u671f\uff0c\u4e0d\u80fd\u7b7e\u5230")
                            } else {
                                if (sign_type == "0") {
                                    findViewById<TextView?>(R.id.video_sign1)!!.text =
                                        json.getString("sign_num")
                                    findViewById<TextView?>(R.id.video_sign3)!!.text =
                                        json.getString("be_sign_num")
                                    findViewById<LinearLayout?>(R.id.video_sign_img1)!!.isClickable =
                                        false
                                    findViewById<LinearLayout?>(R.id.video_sign_img1)!!.setBackgroundResource(
                                        R.mipmap.video_sign2
                                    )
                                }

                            }
                        } else if (sign == "1") {
                            if (expired == "1") {
                                findViewById<TextView?>(R.id.video_sign1)!!.text =
                                    json.getString("sign_num")
                                findViewById<TextView?>(R.id.video_sign3)!!.text =
                                    json.getString("be_sign_num")
                                findViewById<LinearLayout?>(R.id.video_sign_img1)!!.setBackgroundResource(
                                    R.mipmap.video_sign2
                                )
                                findViewById<LinearLayout?>(R.id.video_sign_img1)!!.isClickable =
                                    false
                            } else {

                                if (sign_type == "0") {
                                    findViewById<TextView?>(R.id.video_sign1)!!.text =
                                        json.getString("sign_num")
                                    findViewById<TextView?>(R.id.video_sign3)!!.text =
                                        json.getString("be_sign_num")
                                    findViewById<LinearLayout?>(R.id.video_sign_img1)!!.setBackgroundResource(
                                        R.mipmap.video_sign2
                                    )
                                    findViewById<LinearLayout?>(R.id.video_sign_img1)!!.isClickable =
                                        false
                                } else if (sign_type == "1") {
                                    findViewById<TextView?>(R.id.video_sign1)!!.text =
                                        json.getString("sign_num")
                                    findViewById<TextView?>(R.id.video_sign3)!!.text =
                                        json.getString("be_sign_num")
                                    findViewById<LinearLayout?>(R.id.video_sign_img1)!!.isClickable =
                                        true
                                    findViewById<LinearLayout?>(R.id.video_sign_img1)!!.setBackgroundResource(
                                        R.mipmap.learning_task04
                                    )
                                    // The exam screen receives aid, tid, type "video" and an empty
                                    // pptid. The same launch is set up after a sign with type "1"
                                    // and on completion.
                                    findViewById<LinearLayout?>(R.id.video_sign_img1)!!.setOnClickListener {
                                        val intent = Intent(
                                            context,
                                            Examination_instructions2::class.java
                                        )
                                        intent.putExtra("aid", aid)
                                        intent.putExtra("tid", tid)
                                        intent.putExtra("type", "video")
                                        intent.putExtra("pptid", "")
                                        startActivity(intent)
                                    }
                                }
                            }

                        } else if (sign == "2") {
                            if (expired == "1") {
                                findViewById<LinearLayout?>(R.id.video_sign_img1)!!.setBackgroundResource(
                                    R.mipmap.video_sign2
                                )
                                findViewById<LinearLayout?>(R.id.video_sign_img1)!!.isClickable =
                                    false
                            } else if (after_complete == "1") {
                                findViewById<LinearLayout?>(R.id.video_sign_img1)!!.isClickable =
                                    false
                                findViewById<LinearLayout?>(R.id.video_sign_img1)!!.setBackgroundResource(
                                    R.mipmap.video_sign2
                                )
                            } else {
                                findViewById<LinearLayout?>(R.id.video_sign_img1)!!.isClickable =
                                    true
                                findViewById<LinearLayout?>(R.id.video_sign_img1)!!.setBackgroundResource(
                                    R.mipmap.learning_task04
                                )
                                findViewById<LinearLayout?>(R.id.video_sign_img1)!!.setOnClickListener {
                                    val intent = Intent(
                                        context,
                                        Examination_instructions2::class.java
                                    )
                                    intent.putExtra("aid", aid)
                                    intent.putExtra("tid", tid)
                                    intent.putExtra("type", "video")
                                    intent.putExtra("pptid", "")
                                    startActivity(intent)
                                }
                            }
                        }

                        // The pending points are rebuilt only while signs remain. When sign_num
                        // equals be_sign_num as text, list stays empty and maxSignMap unchanged,
                        // so every numbered cell comes out checked.
                        list.clear()
                        if (json.getString("sign_num") != json.getString("be_sign_num")) {

                            // Each key of the "data" object becomes a sign number and its value
                            // the trigger point; e.g. {"2":"300","3":"600"} gives two pending
                            // points and maxSignMap {2=1, 3=1}. list follows the order in which
                            // keys() returns them.
                            if (json.has("data") and (json.get("data") is JSONObject)) {
                                val obj = json.getJSONObject("data")
                                val keys = obj.keys()
                                while (keys.hasNext()) {
                                    val map: MutableMap<String, Any> = HashMap()
                                    val s = keys.next()
                                    map["key"] = s
                                    val value = obj.getString(s)
                                    map["point"] = value
                                    list.add(map)
                                    maxSignMap[s] = 1
                                }
                                LogUtil.e("\u7b7e\u5230\u70b9", list.size.toString() + "")
                            }
                        }

                        // sign_num "3" appends "1", "2" and "3"; "0" appends nothing.
                        val mIntValue = sign_num.toInt()
                        for (i in 0 until mIntValue) {
                            mlStringList.add((i + 1).toString())
                        }
                        // Type "2" has no sign grid, so sign_beans and the adapter stay empty.
                        if(task_video_type != "2"){
                            initSignRecycler()
                        }
                        // Cleared so that the first point of the new settings can open its dialog.
                        dotKey = "-1"

                    } else {
                        UIToast.showMessage(json.getString("errorMessage"))
                    }

                }

            })

    }

    /**
     * Builds the grid from mlStringList and maxSignMap. A number still pending is unchecked and
     * the rest are checked; then a completion cell is added, checked only when list is empty. E.g.
     * sign_num 3 with 2 and 3 pending gives cell 1 checked, cells 2 and 3 unchecked, and cell 4
     * unchecked, in four columns.
     */
    fun initSignRecycler() {
        for (i in mlStringList.indices) {
            if (maxSignMap.containsKey(mlStringList[i])) {
                sign_beans.add(Sign_bean(mlStringList[i], "\u7b2c" + mlStringList[i] + "\u6b21", false))
            } else {
                sign_beans.add(Sign_bean(mlStringList[i], "\u7b2c" + mlStringList[i] + "\u6b21", true))
            }
        }
        if (list.size < 1) {
            sign_beans.add(Sign_bean((sign_beans.size + 1).toString(), "\u7b7e\u5230\u5b8c\u6210", true))
        } else {
            sign_beans.add(Sign_bean((sign_beans.size + 1).toString(), "\u7b7e\u5230\u5b8c\u6210", false))
        }

        // One column per cell, so all cells sit in a single row.
        findViewById<GridView>(R.id.bonus_sign_recy).numColumns = sign_beans.size
        baseListAdapter1 = SignBeanAdapter(
            this,
            findViewById<GridView>(R.id.bonus_sign_recy),
            sign_beans,
            R.layout.bonus_sign_item
        )
        findViewById<GridView>(R.id.bonus_sign_recy).adapter = baseListAdapter1
    }

    /**
     * Configures the player and chooses its source. It writes the static PlayParameter fields,
     * which setPlaySource reads at the end, so the source fields must be set before that call.
     */
    private fun initAliVideoPlayer() {
        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setCoverUri(picurl)

        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setSeekIsFollowGestures(false)
        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setKeepScreenOn(true)
        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setTheme(Theme.Orange)
        // Autoplay stays off and the play icon is shown, so playback starts from the icon handler,
        // which applies the saved position.
        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setAutoPlay(false)
        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.showPlayIcon(true)

        // adVideo "1" plays adVideourl as a plain URL before the main video; otherwise the main
        // video is chosen as below.
        if (adVideo == "1") {
            PlayParameter.PLAY_PARAM_TYPE = "localSource"
            PlayParameter.PLAY_PARAM_URL = adVideourl
        } else {
            //no Aliyun video id: play the plain url
            if (alivid == "") {
                PlayParameter.PLAY_PARAM_TYPE = "localSource"
                PlayParameter.PLAY_PARAM_URL = mvurl
            } else {
                PlayParameter.PLAY_PARAM_TYPE = "vidsts"
                PlayParameter.PLAY_PARAM_VID = alivid
                PlayParameter.PLAY_PARAM_AK_ID = AccessKeyId
                PlayParameter.PLAY_PARAM_AK_SECRE = AccessKeySecret
                PlayParameter.PLAY_PARAM_SCU_TOKEN = SecurityToken
            }
        }

        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setPLayType(
            if (adVideo == "1") AliyunVodPlayerView.PlayVideo.ADV_VIDEO else AliyunVodPlayerView.PlayVideo.SOURCE_VIDEO
        )

        val downloadDir =
            Environment.getExternalStorageDirectory().absolutePath + "/test_save_cache"
        // The first argument, false, switches playback caching off; the directory and the two
        // limits are passed along with it.
        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setPlayingCache(
            false, downloadDir, 60 * 60, 300
        )

        // The completion listener holds the activity only weakly, so the player does not keep a
        // destroyed activity alive.
        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!
            .setOnCompletionListener(MyCompletionListener(this))

        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!
            .setOnPreparedListener { }
        // Each position update outside an advert goes to lightUpSign, which compares it directly
        // with the server's point values.
        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!
            .setOnCurrentPositionChangeListener { position ->
                if (!findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!
                        .currentIsAdVideo()
                ) {
                    LogUtil.e("\u5f53\u524d\u4f4d\u7f6e", position.toString())
                    lightUpSign(position!!)
                }
            }
        //play button: resume from the saved position when breakpoint playback is on
        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!
            .setOnPlayIconClickListener(object : AliyunVodPlayerView.OnPlayIconClickListener {
                override fun click(v: View?) {
                    findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.showPlayIcon(false)
                    // The saved position is used only for the main video with breakpoint "1". A
                    // stored position of 0 starts from the beginning.
                    val playPosition =
                        DBFlowHelper.queryVideoPlayPosition(context, Db_main_key)
                    val isPlayAdvVideo = findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.currentIsAdVideo()
                    if (playPosition != null && !isPlayAdvVideo && breakpoint== "1") {
                        val position = playPosition.position
                        if (position > 0) {
                            findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!
                                .seekTo(("" + position).toInt())
                        } else {
                            findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.start()
                        }
                    } else {
                        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.start()
                    }
                    // Every press of the play icon is reported through savePlayTime, whichever
                    // start path ran.
                    savePlayTime()
                }

                override fun share(view: View?) {

                }
            })
        // Skipping the advert starts playback and then runs onCompletion. Because the advert is
        // still current, onCompletion switches to the main source and seeks to the saved position.
        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setOnAdvClickListener { item ->
            when (item) {
                AdView.ITEM.SKIP_CELL -> {
                    findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setAutoPlay(true)
                    findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.start()
                    onCompletion()
                }
                else -> {
                }
            }
        }

        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setOnShowMoreClickListener(
            MyShowMoreClickLisener(
                this
            )
        )

        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!
            .setOnRePlayListener(object : OnRePlayListener {
                // A replay fetches fresh credentials first; reFreshToken then prepares and starts
                // the player.
                override fun onRePlay() {
                    reFreshToken()
                }

                override fun onResume() {
                    findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.start()
                }
            })

        // Applies the PlayParameter values written above.
        setPlaySource()
    }

    //opens the sign-in dialog when playback reaches one of up to five sign points
    private fun lightUpSign(curr_seconds: Long) {
        // Dialogs open only when sign is "0" and is_show is "0". Points are copied from the first
        // list entries into five slots; unused slots stay -1 and are skipped. A list with more
        // than five entries matches none of the size cases, so no dialog opens.
        var key1 = ""
        var key2 = ""
        var key3 = ""
        var key4 = ""
        var key5 = ""

        var point1: Long = -1
        var point2: Long = -1
        var point3: Long = -1
        var point4: Long = -1
        var point5: Long = -1

        if (sign == "0" && is_show == "0") {
            if (list.size < 1) {
                return
            }
            if (list.size == 1) {
                // Point values are parsed with toLong, so a non-numeric point throws here.
                point1 = list[0]["point"].toString().toLong()
                key1 = list[0]["key"].toString()
            } else if (list.size == 2) {
                point1 = list[0]["point"].toString().toLong()
                key1 = list[0]["key"].toString()

                point2 = list[1]["point"].toString().toLong()
                key2 = list[1]["key"].toString()
            } else if (list.size == 3) {
                point1 = list[0]["point"].toString().toLong()
                key1 = list[0]["key"].toString()

                point2 = list[1]["point"].toString().toLong()
                key2 = list[1]["key"].toString()

                point3 = list[2]["point"].toString().toLong()
                key3 = list[2]["key"].toString()
            } else if (list.size == 4) {

                point1 = list[0]["point"].toString().toLong()
                key1 = list[0]["key"].toString()

                point2 = list[1]["point"].toString().toLong()
                key2 = list[1]["key"].toString()

                point3 = list[2]["point"].toString().toLong()
                key3 = list[2]["key"].toString()

                point4 = list[3]["point"].toString().toLong()
                key4 = list[3]["key"].toString()

            } else if (list.size == 5) {

                point1 = list[0]["point"].toString().toLong()
                key1 = list[0]["key"].toString()

                point2 = list[1]["point"].toString().toLong()
                key2 = list[1]["key"].toString()

                point3 = list[2]["point"].toString().toLong()
                key3 = list[2]["key"].toString()

                point4 = list[3]["point"].toString().toLong()
                key4 = list[3]["key"].toString()

                point5 = list[4]["point"].toString().toLong()
                key5 = list[4]["key"].toString()

            }

            if (progress_bar == "1") { //seeking allowed: any moment within a minute after the point counts

                // Worked window: point 120 matches positions 120 to 179. The earliest slot that
                // matches wins, and its dialog opens only if popupView is null.
                if ((curr_seconds >= point1) && (curr_seconds < point1 + 60) && point1 != -1L) {
                    if (popupView == null) {
                        Sign_Dialog(point1, key1, curr_seconds)
                    }
                } else if ((curr_seconds >= point2) && (curr_seconds < point2 + 60) && point2 != -1L) {
                    if (popupView == null) {
                        Sign_Dialog(point2, key2, curr_seconds)
                    }
                } else if ((curr_seconds >= point3) && (curr_seconds < point3 + 60) && point3 != -1L) {
                    if (popupView == null) {
                        Sign_Dialog(point3, key3, curr_seconds)
                    }
                } else if ((curr_seconds >= point4) && (curr_seconds < point4 + 60) && point4 != -1L) {
                    if (popupView == null) {
                        Sign_Dialog(point4, key4, curr_seconds)
                    }
                } else if ((curr_seconds >= point5) && (curr_seconds < point5 + 60) && point5 != -1L) {
                    if (popupView == null) {
                        Sign_Dialog(point5, key5, curr_seconds)
                    }
                } else {
                    // Outside every window dotKey is cleared, so a later window for any key can
                    // open its dialog.
                    dotKey = "-1"
                }

            } else {

                // Without seeking, only an exact hit opens the dialog. A position update that
                // passes over the point without equalling it does not trigger it, and dotKey is
                // not reset in this branch.
                if (curr_seconds == point1 && point1 != -1L) {
                    if (popupView == null) {
                        Sign_Dialog(point1, key1, curr_seconds)
                    }
                } else if (curr_seconds == point2 && point2 != -1L) {
                    if (popupView == null) {
                        Sign_Dialog(point2, key2, curr_seconds)
                    }
                } else if (curr_seconds == point3 && point3 != -1L) {
                    if (popupView == null) {
                        Sign_Dialog(point3, key3, curr_seconds)
                    }
                } else if (curr_seconds == point4 && point4 != -1L) {
                    if (popupView == null) {
                        Sign_Dialog(point4, key4, curr_seconds)
                    }
                } else if (curr_seconds == point5 && point5 != -1L) {
                    if (popupView == null) {
                        Sign_Dialog(point5, key5, curr_seconds)
                    }
                }
            }
        }
    }

    /**
     * Opens the sign popup for a point unless its key equals dotKey. popupView is assigned before
     * the popup is shown, which stops lightUpSign from opening more until cancleDialog clears it.
     */
    private fun Sign_Dialog(sign_dot: Long, key: String, curr_seconds: Long) {
        if (key != dotKey) {
            popupView = SignDialogPopup(
                this,
                key,
                sign_dot,
                curr_seconds,
                context!!,
                R.layout.dialog_leakage_sign
            )

            // The popup closes neither by tapping outside nor with Back, so it ends only through
            // its own controls.
            val xPopup = XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .maxWidth(1000)
                .asCustom(popupView)

            xPopup.show()
        }
    }

    /**
     * Records a sign and sends it according to task_sign and is_miss. Any exception, such as a
     * non-numeric sign_num, is printed and dropped, leaving the counters and list as they were.
     */
    fun takeVideoSign(key: String) {
        try {
            // Json is a single object, emptied only when the video switches or the task restarts.
            // Each call writes the current second under the key signCount. After signCount is
            // reset to 1, later entries overwrite the earlier ones with the same number.
            Json.put("" + signCount, getSecondTimestamp(Date()))
            // task_sign "1" with is_miss "0", and task_sign "2", both post signnum alone;
            // takeSignResult handles the reply, and a null reply is ignored.
            if (task_sign == "1") {
                if (is_miss == "0") {
                    val jsonObject2 = JSONObject()
                    jsonObject2.put("act", Urls.taskVideoSign)
                    jsonObject2.put("uid", Utils.getUid())
                    jsonObject2.put("tid", tid)
                    jsonObject2.put("aid", aid)
                    jsonObject2.put("signnum", signnum)
                    OkGoUtils.post(Urls.Medical_examination, jsonObject2.toString(),
                        object : CommonStringCallback() {
                            override fun onSuccess(result: String?) {
                                if (result != null) {
                                    takeSignResult(result)
                                }
                            }
                        })

                } else {
                    //missed sign-ins are collected and sent once the last one is reached
                    val array = JSONArray()
                    array.put(Json)
                    // Worked case with sign_num 3: the first two calls store timestamps under 1
                    // and 2 and take the local "nosave" path, each raising signCount. The third
                    // call stores 3 and posts [{"1":t1,"2":t2,"3":t3}].
                    if (signCount >= sign_num.toInt()) {
                        val jsonObject2 = JSONObject()
                        jsonObject2.put("act", Urls.taskVideoSign)
                        jsonObject2.put("uid", Utils.getUid())
                        jsonObject2.put("tid", tid)
                        jsonObject2.put("aid", aid)
                        jsonObject2.put("signnum", array)
                        OkGoUtils.post(Urls.Medical_examination, jsonObject2.toString(),
                            object : CommonStringCallback() {
                                override fun onSuccess(result: String?) {
                                    if (result != null) {
                                        takeSignResult(result)
                                    }
                                }
                            })
                    } else {
                        takeSignResult("nosave")
                    }
                    // In this mode the missed-sign log is posted for every sign, whether or not
                    // the batch was sent.
                    miss_sign_record(tid, aid, signnum)
                }


            } else if (task_sign == "2") {
                val jsonObject2 = JSONObject()
                jsonObject2.put("act", Urls.taskVideoSign)
                jsonObject2.put("uid", Utils.getUid())
                jsonObject2.put("tid", tid)
                jsonObject2.put("aid", aid)
                jsonObject2.put("signnum", signnum)
                OkGoUtils.post(Urls.Medical_examination, jsonObject2.toString(),
                    object : CommonStringCallback() {
                        override fun onSuccess(result: String?) {
                            if (result != null) {
                                takeSignResult(result)
                            }
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Updates the sign-in counter and list after a sign-in; "nosave" means it was only recorded locally.
     */
    private fun takeSignResult(result: String) {

        // The "nosave" path makes the same updates as a server success with type "0", without
        // parsing any reply.
        if (result == "nosave") {
            Utils.saveSign_in_num("0")
            intent.getStringExtra("expired")
            // This local signCount shadows the field: it is the shown counter plus one, capped at
            // sign_num. E.g. text "2" with sign_num "3" shows "3", and text "3" stays "3".
            var signCount = findViewById<TextView>(R.id.video_sign3)!!.text.toString().toInt()
            signCount++
            if (signCount > sign_num.toInt()) {
                findViewById<TextView>(R.id.video_sign3)!!.text = sign_num
            } else {
                findViewById<TextView>(R.id.video_sign3)!!.text = "" + signCount
            }
            UIToast.showMessage("\u7b7e\u5230\u6210\u529f")
            // Advances the field used as the Json key, then removes the first pending point whose
            // key equals signnum, so lightUpSign no longer fires for it. The loop stops at once
            // because the list has changed.
            this.signCount++
            for (i in list.indices) {
                if (list[i]["key"] == signnum) {
                    list.remove(list[i])
                    break
                }
            }

            var video_sign3 = findViewById<TextView>(R.id.video_sign3)!!.text.toString().toInt()
            if (task_sign == "1" && is_miss == "0") {
                // At the last sign number with the counter still below the total, e.g. signnum
                // "3", sign_num "3" and counter 2, the missed-sign dialog opens.
                if ((signnum.toInt() == sign_num.toInt()) && (video_sign3 < sign_num.toInt())) {
                    LeakageSignDialog("0", signnum)
                }
            }

            findViewById<LinearLayout>(R.id.ll_bootom).isClickable = true

            // When no points remain, the completion cell is checked. The adapter is refreshed only
            // inside the matching-id loop below.
            if (list.size < 1) {
                sign_beans[sign_beans.size - 1].setIs_check(true)
            }
            for (i in sign_beans.indices) {
                if (sign_beans[i].id == signnum) {
                    sign_beans[i].setIs_check(true)
                    baseListAdapter1!!.notifyDataSetChanged()
                    break
                }
            }
        } else {
            // A server reply: status 1 applies the update, and anything else shows errorMessage
            // and changes nothing.
            val json = JSONObject(result)

            if (json.getInt("status") == 1) {
                Utils.saveSign_in_num("0")
                val sign_type = json.getString("type")
                intent.getStringExtra("expired")
                // Type "0" raises the counter up to sign_num. Type "1" raises it without a cap
                // and, when after_complete is "0", makes the exam button visible and active.
                if (sign_type == "0") {
                    var signCount = findViewById<TextView>(R.id.video_sign3)!!.text.toString().toInt()
                    signCount++
                    if (signCount > sign_num.toInt()) {
                        findViewById<TextView>(R.id.video_sign3)!!.text = sign_num
                    } else {
                        findViewById<TextView>(R.id.video_sign3)!!.text = "" + signCount
                    }
                    UIToast.showMessage("\u7b7e\u5230\u6210\u529f")
                } else if (sign_type == "1") {
                    var signCount = findViewById<TextView>(R.id.video_sign3)!!.text.toString().toInt()
                    signCount++
                    findViewById<TextView>(R.id.video_sign3)!!.text = "" + signCount
                    UIToast.showMessage("\u7b7e\u5230\u6210\u529f")
                    if (after_complete == "0") {
                        findViewById<LinearLayout?>(R.id.video_sign_img1)!!.visibility = View.VISIBLE
                        findViewById<LinearLayout?>(R.id.video_sign_img1)!!.isClickable = true
                        findViewById<LinearLayout?>(R.id.video_sign_img1)!!.setBackgroundResource(R.mipmap.learning_task04)
                        findViewById<LinearLayout?>(R.id.video_sign_img1)!!.setOnClickListener {
                            val intent = Intent(context, Examination_instructions2::class.java)
                            intent.putExtra("aid", aid)
                            intent.putExtra("tid", tid)
                            intent.putExtra("type", "video")
                            intent.putExtra("pptid", "")
                            startActivity(intent)
                        }
                    }
                }

                // From here the steps match the "nosave" path: advance the Json key, drop the
                // point, maybe show the missed-sign dialog, enable ll_bootom and check the grid
                // cell.
                this.signCount++

                for (i in list.indices) {
                    if (list[i]["key"] == signnum) {
                        list.remove(list[i])
                        break
                    }
                }

                var video_sign3 = findViewById<TextView>(R.id.video_sign3)!!.text.toString().toInt()
                if (task_sign == "1" && is_miss == "0") {
                    if ((signnum.toInt() == sign_num.toInt()) && (video_sign3 < sign_num.toInt())) {
                        LeakageSignDialog("0", signnum)
                    }
                }

                findViewById<LinearLayout>(R.id.ll_bootom).isClickable = true

                if (list.size < 1) {
                    sign_beans[sign_beans.size - 1].setIs_check(true)
                }
                for (i in sign_beans.indices) {
                    if (sign_beans[i].id == signnum) {
                        sign_beans[i].setIs_check(true)
                        baseListAdapter1!!.notifyDataSetChanged()
                        break
                    }
                }

            } else {
                UIToast.showMessage(json.getString("errorMessage"))
            }
        }
    }

    /**
     * Posts a missed-sign log entry with the given ids and sign number; MissSignRecordCallback
     * receives the reply.
     */
    private fun miss_sign_record(tid: String, aid: String, signnum: String) {
        val object2 = JSONObject()
        object2.put("act", Urls.missSignLog)
        object2.put("uid", Utils.getUid())
        object2.put("tid", tid)
        object2.put("aid", aid)
        object2.put("signnum", signnum)
        OkGoUtils.post(Urls.Medical_examination, object2.toString(),
            object : MissSignRecordCallback() {
            })
    }

    /**
     * Turns a Date into whole seconds by dropping the last three digits of its millisecond value;
     * e.g. 12345678 ms gives "12345" and then 12345. null, or a value of three digits or fewer,
     * gives 0.
     */
    fun getSecondTimestamp(date: Date?): Int {
        if (null == date) {
            return 0
        }
        val timestamp: String = date.time.toString()
        var length = timestamp.length
        return if (length > 3) {
            timestamp.substring(0, length - 3).toInt()
        } else {
            0
        }
    }

    /**
     * Reports that a sign point was lit up.
     */
    fun Sign_num_record(sign_count: String, v_light_time: String) {
        // Posts signLight with the sign number and light time exactly as given. The catch only
        // rethrows, so JSON or posting errors reach the caller.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("act", Urls.signLight)
            jsonObject.put("uid", Utils.getUid())
            jsonObject.put("tid", tid)
            jsonObject.put("aid", aid)

            jsonObject.put("signnum", sign_count)
            jsonObject.put("v_light_time", v_light_time)
            OkGoUtils.post(Urls.Medical_examination, jsonObject.toString(),
                object : SignNumRecordCallback() {
                })
        } catch (e: Exception) {
            throw e
        }
    }

    /**
     * Forwards player completion to onCompletion through a weak reference; once the activity has
     * been collected, completion is ignored.
     */
    private class MyCompletionListener(skinActivity: NewVideoSignActivity) :
        IPlayer.OnCompletionListener {
        private val activityWeakReference: WeakReference<NewVideoSignActivity>
        override fun onCompletion() {
            val videoPlayerActivity = activityWeakReference.get()
            videoPlayerActivity?.onCompletion()
        }

        init {
            activityWeakReference = WeakReference(skinActivity)
        }
    }

    /**
     * Handles "SwitchVideo": it saves the progress of the outgoing video, resets the sign state,
     * takes the new aid and is_show from the intent, and reloads through initData.
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent!!.action
            if (action == "SwitchVideo") {
                // Position and watched time are saved before aid changes, so they are stored under
                // the outgoing video's Db_main_key and aid.
                val isPlayAdvVideo =
                    findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.currentIsAdVideo()
                if (breakpoint== "1" && !isPlayAdvVideo) {
                    DBFlowHelper.saveVideoPlayPosition(
                        context,
                        Db_main_key,
                        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.currentPosition
                    )
                }

                if(task_video_type == "4"){
                    // Watched time is the position divided by 1000; savePlayPercent skips a result
                    // of 0.
                    savePlayPercent((findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.currentPosition)/1000)
                }

                // signCount and Json restart, so the new video's collected signs are numbered from
                // 1.
                signCount = 1
                Json.keys().asSequence().toList().forEach { Json.remove(it) }
                findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.pause()
                findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.mAdView.hideAll()
                // Both extras are required; a missing one throws at !!.
                aid = intent.getStringExtra("aid")!!
                is_show = intent.getStringExtra("is_show")!!
                // list is not cleared here; videoSign clears it when the new settings arrive.
                if (mlStringList.size > 0) mlStringList.clear()
                if (sign_beans.size > 0) sign_beans.clear()
                maxSignMap.clear()

                // Returns to the first tab before the reload.
                findViewById<ViewPager?>(R.id.vp_selection)!!.currentItem=0
                initData()
            }
        }
    }

    /**
     * Shows the missed-sign popup for a key, closable neither outside nor with Back. isShowkey is
     * passed through as given.
     */
    fun LeakageSignDialog(isShowkey: String, key: String) {
        popup_leakSign = LeakageSignPopup(this, isShowkey, key, context!!, R.layout.dialog_leak_sign)

        val xPopup = XPopup.Builder(this)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .maxWidth(1000)
            .asCustom(popup_leakSign)

        xPopup.show()
    }

    /**
     * Restarts the task from the beginning.
     */
    fun reStart_task() {
        // Clears the same sign state as a video switch but keeps aid. When resume is on it then
        // stores position 0, so the next play starts from the beginning.
        signCount = 1
        Json.keys().asSequence().toList().forEach { Json.remove(it) }
        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.pause()
        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.mAdView.hideAll()
        if (mlStringList.size > 0) mlStringList.clear()
        if (sign_beans.size > 0) sign_beans.clear()
        maxSignMap.clear()
        val isPlayAdvVideo = findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!
            .currentIsAdVideo()
        if (breakpoint== "1" && !isPlayAdvVideo) {
            DBFlowHelper.saveVideoPlayPosition(
                context,
                Db_main_key,
                0L
            )
        }
        initData()
    }

    /**
     * Cancels and drops timer1 if one exists; a second call finds it null and does nothing.
     */
    fun cancleTime() {
        if (timer1 != null) {
            timer1?.cancel()
            timer1 = null
        }
    }

    /**
     * Only drops the popupView reference, which lets lightUpSign open a new dialog; it does not
     * dismiss a popup already shown.
     */
    fun cancleDialog() {
        if (popupView != null) {
            popupView = null
        }
    }

    /**
     * Vibrates once with this pattern: the first value is the wait before starting, then on and
     * off times alternate, 4.5 seconds in all. The -1 means no repeat.
     */
    fun shake_sign() {
        val myManager = getSystemService(VIBRATOR_SERVICE) as Vibrator
        val pattern = longArrayOf(500, 1000, 500, 1000, 500, 1000)
        myManager.vibrate(pattern, -1)
    }

    /**
     * Posts a play log for the current aid and tid on each press of the play icon;
     * SavePlayTimeCallback receives the reply.
     */
    private fun savePlayTime() {
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.taskVideoPlayLog)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("aid", aid)
        jsonObject.put("tid", tid)

        OkGoUtils.post(
            Urls.Medical_examination, jsonObject.toString(),
            object : SavePlayTimeCallback() {
            })
    }

    /**
     * Posts the watched time only when it is not 0; e.g. a position of 45500 gives 45 and is sent,
     * while 800 gives 0 and is skipped.
     */
    private fun savePlayPercent(time: Long){

        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.lookVideoLog)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("tid", tid)
        jsonObject.put("aid", aid)
        jsonObject.put("time", "" + time)

        if(time != 0L){
            OkGoUtils.post(
                Urls.Medical_examination, jsonObject.toString(),
                object : SavePlayPercentCallback() {
                })
        }

    }

    /**
     * An advert ending switches to the main source via setPlayParams and, with breakpoint "1",
     * seeks to the saved position. The main video ending reports completion. Type "4" also posts
     * saveVideoPlayComplete; other types with after_complete "1" enable the exam button.
     */
    private fun onCompletion() {
        if (findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.currentIsAdVideo()) { //the ad finished: switch to the main video
            findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setAutoPlay(true)
            findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!
                .setPLayType(AliyunVodPlayerView.PlayVideo.SOURCE_VIDEO)
            setPlayParams()
            val playPosition = DBFlowHelper.queryVideoPlayPosition(context, Db_main_key)
            if (playPosition != null && breakpoint== "1") {
                findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!
                    .seekTo(("" + playPosition.position).toInt())
            }
        } else {
            if(task_video_type != "" && task_video_type == "4"){
                saveVideoPlayComplete()
            }else{
                if (after_complete == "1") {
                    findViewById<LinearLayout?>(R.id.video_sign_img1)!!.visibility = View.VISIBLE
                    findViewById<LinearLayout?>(R.id.video_sign_img1)!!.isClickable = true
                    findViewById<LinearLayout?>(R.id.video_sign_img1)!!.setBackgroundResource(R.mipmap.learning_task04)
                    findViewById<LinearLayout?>(R.id.video_sign_img1)!!.setOnClickListener {
                        val intent = Intent(context, Examination_instructions2::class.java)
                        intent.putExtra("aid", aid)
                        intent.putExtra("tid", tid)
                        intent.putExtra("type", "video")
                        intent.putExtra("pptid", "")
                        startActivity(intent)
                    }
                }
            }

            // Completion of the main video is reported for every task type.
            saveVideoComplete()
        }
    }

    /**
     * Posts taskVideoSign with signnum "1" for task type "4". A reply with status "1" and type "1"
     * switches the score line to its earned text.
     */
    private fun saveVideoPlayComplete() {
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.taskVideoSign)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("aid", aid)
        jsonObject.put("tid", tid)
        jsonObject.put("signnum", "1")

        OkGoUtils.post(Urls.Medical_examination, jsonObject.toString(),
            object : CommonStringCallback() {
                override fun onSuccess(result: String?) {
                    val json = JSONObject(result!!)
                    if (json.getString("status") == "1") {
                        if (json.getString("type") == "1") {
                            findViewById<TextView>(R.id.tv_gd_get_stu_score).setText("\u5df2\u83b7\u5f97" + study_score + "\u5b66\u5206")
                        }
                    }
                }
            })
    }

    /**
     * Posts taskPlayComplete for the current aid and tid.
     */
    private fun saveVideoComplete() {

        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.taskPlayComplete)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("aid", aid)
        jsonObject.put("tid", tid)

        OkGoUtils.post(
            Urls.Medical_examination, jsonObject.toString(),
            object : SaveVideoCompleteCallback() {
            })
    }

    /**
     * Opens the more menu through a weak reference and does nothing once the activity is gone.
     */
    private class MyShowMoreClickLisener(activity: NewVideoSignActivity) :
        ControlView.OnShowMoreClickListener {
        var weakReference: WeakReference<NewVideoSignActivity>
        override fun showMore() {
            val newVideoSignActivity = weakReference.get()
            newVideoSignActivity?.let { it.showMore(it) }
        }

        init {
            weakReference = WeakReference(activity)
        }
    }

    /**
     * Builds a fresh menu on each call, seeded with the current speed and volume. The speed radio
     * buttons map to four SpeedValue steps, and the brightness bar sets both the window and the
     * player. The volume bar maps 0–100 to 0.0–1.0, e.g. 50 to 0.5.
     */
    private fun showMore(activity: NewVideoSignActivity) {
        showMoreDialog = AlivcShowMoreDialog(activity)
        val value = AliyunShowMoreValue()
        value.speed = findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.currentSpeed
        value.volume = findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.getCurrentVolume()
            .toInt()
        val showMoreView =
            ShowMoreView(activity, value)
        showMoreDialog!!.setContentView(showMoreView)
        showMoreDialog!!.show()
        showMoreView.setOnSpeedCheckedChangedListener { group, checkedId ->
            if (checkedId == R.id.rb_speed_normal) {
                findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.changeSpeed(SpeedValue.One)
            } else if (checkedId == R.id.rb_speed_onequartern) {
                findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.changeSpeed(SpeedValue.OneQuartern)
            } else if (checkedId == R.id.rb_speed_onehalf) {
                findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.changeSpeed(SpeedValue.OneHalf)
            } else if (checkedId == R.id.rb_speed_twice) {
                findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.changeSpeed(SpeedValue.Twice)
            }
        }
        showMoreView.setOnBarrageButtonClickListener {
            val infos = findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.getMediaInfo()
                .trackInfos
            val vodPlayUrl = infos[0].vodPlayUrl
        }
        if (findViewById<AliyunVodPlayerView?>(R.id.ali_video_view) != null) {
            showMoreView.setBrightness(findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.getScreenBrightness())
        }
        showMoreView.setOnLightSeekChangeListener(object : ShowMoreView.OnLightSeekChangeListener {
            override fun onStart(seekBar: SeekBar?) {}
            override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setWindowBrightness(progress)
                if (findViewById<AliyunVodPlayerView?>(R.id.ali_video_view) != null) {
                    findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!
                        .setScreenBrightness(
                            progress
                        )
                }
            }

            override fun onStop(seekBar: SeekBar?) {}
        })
        if (findViewById<AliyunVodPlayerView?>(R.id.ali_video_view) != null) {
            showMoreView.setVoiceVolume(findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.getCurrentVolume())
        }
        showMoreView.setOnVoiceSeekChangeListener(object : ShowMoreView.OnVoiceSeekChangeListener {
            override fun onStart(seekBar: SeekBar?) {}
            override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!
                    .setCurrentVolume(progress / 100f)
            }

            override fun onStop(seekBar: SeekBar?) {}
        })
    }

    /**
     * Maps a 0–255 value onto the window's 0.0–1.0 brightness; e.g. 128 gives about 0.50.
     */
    private fun setWindowBrightness(brightness: Int) {
        val window = window
        val lp = window.attributes
        lp.screenBrightness = brightness / 255f
        window.attributes = lp
    }

    /**
     * Selects the main video the same way initAliVideoPlayer does, without the advert case, then
     * applies it.
     */
    private fun setPlayParams() {
        if (alivid == "") {
            PlayParameter.PLAY_PARAM_TYPE = "localSource"
            PlayParameter.PLAY_PARAM_URL = mvurl
        } else {
            PlayParameter.PLAY_PARAM_TYPE = "vidsts"
            PlayParameter.PLAY_PARAM_VID = alivid
            PlayParameter.PLAY_PARAM_AK_ID = AccessKeyId
            PlayParameter.PLAY_PARAM_AK_SECRE = AccessKeySecret
            PlayParameter.PLAY_PARAM_SCU_TOKEN = SecurityToken
        }
        setPlaySource()
    }

    /**
     * Reads the static PlayParameter fields. "localSource" builds a UrlSource with a delay setting
     * and SEI enabled; "vidsts" builds a VidSts from the stored id, region and credentials. Any
     * other type sets nothing.
     */
    private fun setPlaySource() {
        if (PlayParameter.PLAY_PARAM_TYPE == "localSource") {
            val urlSource = UrlSource()
            urlSource.uri = PlayParameter.PLAY_PARAM_URL
            var preparTimer = 5000
            // A URL starting with "artp" gets the shorter delay setting.
            if (PlayParameter.PLAY_PARAM_URL.startsWith("artp")) {
                preparTimer = 100
            }
            if (findViewById<AliyunVodPlayerView?>(R.id.ali_video_view) != null) {
                val playConfig = findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!
                    .playerConfig
                playConfig.mMaxDelayTime = preparTimer
                playConfig.mEnableSEI = true
                findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!
                    .setPlayerConfig(playConfig)
                findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setLocalSource(
                    urlSource
                )
            }
        } else if (PlayParameter.PLAY_PARAM_TYPE == "vidsts") {
            val vidSts = VidSts()
            vidSts.vid = PlayParameter.PLAY_PARAM_VID
            // The region is never set in this class, so VidSts takes whatever PlayParameter
            // already holds.
            vidSts.region = PlayParameter.PLAY_PARAM_REGION
            vidSts.accessKeyId = PlayParameter.PLAY_PARAM_AK_ID
            vidSts.accessKeySecret = PlayParameter.PLAY_PARAM_AK_SECRE
            vidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
            if (findViewById<AliyunVodPlayerView?>(R.id.ali_video_view) != null) findViewById<AliyunVodPlayerView?>(
                R.id.ali_video_view
            )!!
                .setVidSts(vidSts)
        }
    }

    /**
     * Formats a time in seconds for display.
     */
    fun formatTime(videoProgress: Float): String {
        // Worked values: 0 gives ""; 7.5 gives "00:07"; 42.0 gives "00:42"; 125 gives "00:02:05";
        // 3725 gives "01:02:05". Under 60 the text is cut at the decimal point, so the fraction is
        // dropped rather than rounded.
        if (videoProgress == 0f) {
            return ""
        }
        val formatter = Formatter()
        if (videoProgress < 60) {
            val retV = "" + videoProgress
            val indexOf = retV.indexOf(".")
            return if (videoProgress < 10) {
                "00:0" + retV.substring(0, indexOf)
            } else {
                "00:" + retV.substring(0, indexOf)
            }
        }
        val seconds = (videoProgress % 60).toInt()
        val minutes = (videoProgress % 3600 / 60).toInt()
        val hours = (videoProgress / 3600).toInt()
        return if (hours > 0) {
            formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
        }
    }

    /**
     * Unregisters the SwitchVideo receiver and releases the player.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(broadcastReceiver)
        if (findViewById<AliyunVodPlayerView?>(R.id.ali_video_view) != null) {
            findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.onDestroy()
        }
    }

    /**
     * With resume on, a non-zero main-video position is saved, and type "4" also reports watched
     * time. Autoplay is turned off before the player stops.
     */
    override fun onStop() {
        super.onStop()
        if (findViewById<AliyunVodPlayerView?>(R.id.ali_video_view) != null) {
            val isPlayAdvVideo = findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!
                .currentIsAdVideo()
            if (breakpoint == "1" && !isPlayAdvVideo && findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.currentPosition != 0L) {
                DBFlowHelper.saveVideoPlayPosition(
                    context,
                    Db_main_key,
                    findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.currentPosition
                )
            }

            if(task_video_type == "4"){
                savePlayPercent((findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.currentPosition)/1000)
            }

            findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setAutoPlay(false)
            findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.onStop()
        }
    }

    /**
     * Fetches a new STS token and restarts playback with it.
     */
    private fun reFreshToken() {
        // Only the token, key id and secret are replaced; the video id and region are reused from
        // PlayParameter.
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.getVideoPlayAuth)
        jsonObject.put("videoid", alivid)

        OkGoUtils.post(Urls.Medical_examination, jsonObject.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String?) {
                    val json = JSONObject(result!!)
                    // Reads data.aliinfo from the reply; a missing field throws, and then playback
                    // is not restarted.
                    val data = json.getJSONObject("data").getJSONObject("aliinfo")

                    PlayParameter.PLAY_PARAM_SCU_TOKEN = data.getString("SecurityToken")
                    PlayParameter.PLAY_PARAM_AK_ID = data.getString("AccessKeyId")
                    PlayParameter.PLAY_PARAM_AK_SECRE = data.getString("AccessKeySecret")

                    val vidSts = VidSts()
                    vidSts.vid = PlayParameter.PLAY_PARAM_VID
                    vidSts.region = PlayParameter.PLAY_PARAM_REGION
                    vidSts.accessKeyId = PlayParameter.PLAY_PARAM_AK_ID
                    vidSts.accessKeySecret = PlayParameter.PLAY_PARAM_AK_SECRE
                    vidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN

                    if (findViewById<AliyunVodPlayerView?>(R.id.ali_video_view) != null) {
                        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.setVidSts(vidSts)
                        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.prepare()
                        findViewById<AliyunVodPlayerView?>(R.id.ali_video_view)!!.start()
                    }
                }

            })

    }


}
