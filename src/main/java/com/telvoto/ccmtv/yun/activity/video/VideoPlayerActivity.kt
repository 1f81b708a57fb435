/*
 * Plays one video in a full-screen player view, from either a local path/URL or a VID with STS
 * credentials passed in the launch bundle or intent. initArgs and initBefore fill the source
 * fields, close any bound course audio, and then call initAliyunPlayerView, which configures the
 * view and hands the source to setPlayParams. A position listener keeps currentPos up to date.
 * onDestroy turns currentPos into a watched percentage, stores it against mVideoPath through
 * DBFlowHelper and broadcasts a refresh. Brightness and "more" callbacks reach the activity
 * through weak references.
 */
package com.telvoto.ccmtv.yun.activity.video

import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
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
import com.aliyun.vodplayerview.widget.AliyunScreenMode
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.manager.AudioServiceManager
import java.lang.ref.WeakReference

/**
 * 视频播放	界面
 */
class VideoPlayerActivity : BaseActivity() {

    /**
     * lateinit and assigned only in initAliyunPlayerView, yet onResume, onStop, onDestroy and
     * every listener dereference it, so initBefore must have run before any of them or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mAliyunVodPlayerView: AliyunVodPlayerView // 播放器控件
    /**
     * Written by the position listener (value times 1000) and set to the duration on completion;
     * read only in onDestroy to compute the saved percentage.
     */
    private var currentPos: Long = 0

    /**
     * Whether ALIVID_KEY is present decides the source mode: VID plus STS credentials when it is,
     * VIDEOPATH otherwise.
     */
    companion object {
        const val AIDKEY = "aid"
        const val ALIVID_KEY: String = "ALIVID_KEY"
        const val SECURITYTOKEN_KEY: String = "SECURITYTOKEN_KEY"
        const val ACCESSKEYID_KEY: String = "ACCESSKEYID_KEY"
        const val ACCESSKEYSECRET_KEY: String = "ACCESSKEYSECRET_KEY"
        const val VIDEOPATH: String = "videoPath"
        const val VIDEOTITLE = "videoTitle"
    }

    /**
     * An empty alivid is what selects URL mode in initAliyunPlayerView; mVideoPath also serves as
     * the key for the local progress record.
     */
    private var alivid: String = ""
    private var SecurityToken: String = ""
    private var AccessKeyId: String = ""
    private var AccessKeySecret: String = ""
    private var mVideoPath: String = ""
    private var videoTitle: String = ""
    private var aid = ""

    /**
     * Kotlin's toString() on a null String? yields the text "null", so a key that is present but
     * holds null leaves the literal "null" in the field instead of an empty string.
     */
    override fun initArgs(bundle: Bundle?): Boolean {
        if (bundle != null) {
            //课程id
            aid = if (bundle.containsKey(AIDKEY)) bundle.getString(AIDKEY).toString() else ""
            //判断key
            if (bundle.containsKey(ALIVID_KEY)) {
                // Only ALIVID_KEY is checked; the three credential keys are read without their own
                // containsKey test.
                alivid = bundle.getString(ALIVID_KEY).toString()
                SecurityToken = bundle.getString(SECURITYTOKEN_KEY).toString()
                AccessKeyId = bundle.getString(ACCESSKEYID_KEY).toString()
                AccessKeySecret = bundle.getString(ACCESSKEYSECRET_KEY).toString()
            } else {
                mVideoPath = bundle.getString(VIDEOPATH).toString()
            }

        }
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int = R.layout.activity_player

    /**
     * Closes the bound course audio service, if one is bound, so it does not play alongside the
     * video, then loads the source fields and builds the player.
     */
    override fun initBefore() {
        super.initBefore()

        //隐藏系统状态栏
        this.hideTitleBar()

        //获取课程音频服务,销毁
        AudioServiceManager.bind?.close()

        // These intent reads overwrite whatever initArgs stored, and the !! throws
        // NullPointerException if the chosen extra is absent.
        if (intent.hasExtra(ALIVID_KEY)) {
            alivid = intent.getStringExtra(ALIVID_KEY)!!
            SecurityToken = intent.getStringExtra(SECURITYTOKEN_KEY)!!
            AccessKeyId = intent.getStringExtra(ACCESSKEYID_KEY)!!
            AccessKeySecret = intent.getStringExtra(ACCESSKEYSECRET_KEY)!!
        } else {
            mVideoPath =
                intent.getStringExtra(VIDEOPATH)!!
        }

        // Must come after the fields are set, because setPlayParams picks the mode from alivid.
        initAliyunPlayerView()
    }


    override fun onResume() {
        super.onResume()
        // Autoplay is switched on here and off in onStop, so returning to the screen resumes
        // playback but a stopped screen does not restart it.
        mAliyunVodPlayerView.setAutoPlay(true) //设置自动播放
        mAliyunVodPlayerView.onResume()
    }

    override fun onStop() {
        super.onStop()
        mAliyunVodPlayerView.setAutoPlay(false) //设置自动播放
        mAliyunVodPlayerView.onStop()
    }

    override fun onDestroy() {
        // Clamps currentPos to the duration so the percentage cannot go above 100.
        if (currentPos > mAliyunVodPlayerView.duration) {
            currentPos = mAliyunVodPlayerView.duration
        }
        // Example: currentPos 30000 with duration 600000 gives 30000*100/600000 = 5.0.
        var percent = (currentPos * 1.0 * 100F / (mAliyunVodPlayerView.duration.toFloat()))
        // Nothing is stored or broadcast if no position was ever reported.
        if (currentPos > 0) {
            // 不足1%按1%记录
            if (percent > 0.0 && percent < 1.0) {
                // Example: 3000 of 600000 gives 0.5, which is raised to 1.0 so a brief view still
                // counts as 1%.
                percent = 1.0
            }
            // toLong() truncates, so 37.9 is stored as 37.
            DBFlowHelper.updateLocalRecordVideo(mContext, mVideoPath, percent.toLong())

            //刷新新数据
            val intent = Intent()
            // Sends the download-complete action so that receivers of that action reload their
            // data.
            intent.action = ActionEnum.ACTION_CCMTV_VIDEO_DOWNLOAD_COMPLETE.action
            this.mContext.sendBroadcast(intent)
        }
        // The player is destroyed only after its duration has been read above.
        mAliyunVodPlayerView.onDestroy()
        super.onDestroy()
    }


    /**
     * 初始化播放器
     */
    private fun initAliyunPlayerView() {
        mAliyunVodPlayerView = findViewById(R.id.video_view)
        mAliyunVodPlayerView.showNetChange(false)
        mAliyunVodPlayerView.changeScreenMode(AliyunScreenMode.Full, false)
        mAliyunVodPlayerView.setKeepScreenOn(true)
        // isUrl is true when alivid is empty; in that case mVideoPath is passed as the source.
        setPlayParams(TextUtils.isEmpty(alivid), mVideoPath, alivid)
        mAliyunVodPlayerView.setPLayType(AliyunVodPlayerView.PlayVideo.SOURCE_VIDEO)
        mAliyunVodPlayerView.setCoverResource(R.mipmap.img_default)
        // The playback cache directory sits under the external storage root.
        val vid = Environment.getExternalStorageDirectory()
            .absolutePath + "/test_save_cache"
        // 60 * 60 evaluates to 3600.
        mAliyunVodPlayerView.setPlayingCache(
            true,
            vid, 60 * 60, 300
        )
        mAliyunVodPlayerView.setTheme(Theme.Blue)
        mAliyunVodPlayerView.setAutoPlay(true)
        mAliyunVodPlayerView.showPlayIcon(false)
        mAliyunVodPlayerView.setIsFromVideoPlayer(true)
        mAliyunVodPlayerView.setOnShowMoreClickListener(MyShowMoreClickLisener(this))
        mAliyunVodPlayerView.setOnScreenBrightness(MyOnScreenBrightnessListener(this))
        mAliyunVodPlayerView.setSeekIsFollowGestures(true)
        mAliyunVodPlayerView.setIsDragSeekBar(true)
        mAliyunVodPlayerView.setOnSeekStartListener {
            Log.e("=======Seek", "position: $it")
        }
        mAliyunVodPlayerView.setOnSeekCompleteListener {
            Log.e("=======Seek", "position: onSeekComplete")
        }
        mAliyunVodPlayerView.setOnCurrentPositionChangeListener {
            //跳转毫秒数
            val skipMS = it * 1000
            Log.e("=======", "OnCurrentPosition: $skipMS")
            Log.e("=======", "OnCurrentPositionall: ${mAliyunVodPlayerView.duration}")
            currentPos = skipMS
        }

        mAliyunVodPlayerView.setOnCompletionListener {
            // Completion sets the position to the full duration, so onDestroy records 100%.
            currentPos = mAliyunVodPlayerView.duration
        }

        mAliyunVodPlayerView.enableNativeLog()
    }

    /**
     * 设置播放鉴权是URL还是VID
     * @param isUrl  true为URL false为VIDSTS
     */
    private fun setPlayParams(isUrl: Boolean, vidOrUrl: String?, vid: String?) {
        if (isUrl) {
            // Both branches write the static fields of PlayParameter, so other code that reads
            // them sees this screen's source.
            PlayParameter.PLAY_PARAM_TYPE = "localSource"

            PlayParameter.PLAY_PARAM_URL = vidOrUrl!!
            val source = UrlSource()
            source.uri = PlayParameter.PLAY_PARAM_URL

            // Example: an "artp..." URL gets mMaxDelayTime 100; any other URL gets 5000.
            var delayTime = 5000
            if (PlayParameter.PLAY_PARAM_URL.startsWith("artp")) { // artp 延迟100ms
                delayTime = 100
            }

            val config = mAliyunVodPlayerView.playerConfig
            config.mMaxDelayTime = delayTime
            config.mEnableSEI = true

            mAliyunVodPlayerView.setPlayerConfig(config)
            mAliyunVodPlayerView.setLocalSource(source)
        } else {
            // VID mode; region is not set here and is taken from whatever
            // PlayParameter.PLAY_PARAM_REGION already holds.
            PlayParameter.PLAY_PARAM_TYPE = "vidsts"

            PlayParameter.PLAY_PARAM_VID = vid
            PlayParameter.PLAY_PARAM_AK_SECRE = AccessKeySecret
            PlayParameter.PLAY_PARAM_AK_ID = AccessKeyId
            PlayParameter.PLAY_PARAM_SCU_TOKEN = SecurityToken
            val vidSts = VidSts()
            vidSts.vid = PlayParameter.PLAY_PARAM_VID
            vidSts.region = PlayParameter.PLAY_PARAM_REGION
            vidSts.accessKeyId = PlayParameter.PLAY_PARAM_AK_ID
            vidSts.accessKeySecret = PlayParameter.PLAY_PARAM_AK_SECRE
            vidSts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
            mAliyunVodPlayerView.setVidSts(vidSts)
            // Autoplay is disabled while mPlayView is showing and enabled otherwise, which
            // overrides the earlier setAutoPlay(true) in initAliyunPlayerView.
            if (mAliyunVodPlayerView.mPlayView.isShow()) {
                mAliyunVodPlayerView.setAutoPlay(false)
                LogUtil.e("========", "setPlaySource setAutoPlay(false);")
            } else {
                mAliyunVodPlayerView.setAutoPlay(true)
                LogUtil.e("========", "setPlaySource setAutoPlay(true);")
            }
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Within this class this is the only caller of updatePlayerViewMode, so the layout is
        // adjusted only on configuration changes.
        updatePlayerViewMode()
    }


    /**
     * 根据屏幕方向,更新播放器显示模式
     */
    private fun updatePlayerViewMode() {
        val configuration = resources.configuration
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            mAliyunVodPlayerView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            val params = mAliyunVodPlayerView.layoutParams as FrameLayout.LayoutParams
            // Keeps a 16:9 box; example: a width of 1080 gives 1080*9/16 = 607.5, truncated to
            // 607.
            params.height =
                (ScreenUtils.getWidth(this) * 9.0f / 16).toInt()
            params.width = FrameLayout.LayoutParams.MATCH_PARENT
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            // Devices matched by isStrangePhone keep their window flags and UI visibility but
            // still get the MATCH_PARENT size below.
            if (!isStrangePhone()) {
                this.window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                mAliyunVodPlayerView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
            }
            val params = mAliyunVodPlayerView.layoutParams as FrameLayout.LayoutParams
            params.height = FrameLayout.LayoutParams.MATCH_PARENT
            params.width = FrameLayout.LayoutParams.MATCH_PARENT
        }
    }

    //有些手机板子特殊，需要设定成FULL_SCREEN不可以用FULL_SENSOR
    private fun isStrangePhone(): Boolean {
        // Compares Build.DEVICE without regard to case; && binds tighter than ||, so each of the
        // last two device names also has to match its Build.MANUFACTURER.
        val isStrange = "mx5".equals(Build.DEVICE, true)
                || "Redmi Note2".equals(Build.DEVICE, true)
                || "Z00A_1".equals(Build.DEVICE, true)
                || "hwH60-L02".equals(Build.DEVICE, true)
                || "hermes".equals(Build.DEVICE, true)
                || "V4".equals(Build.DEVICE, true) && "Meitu".equals(Build.MANUFACTURER, true)
                || "m1metal".equals(Build.DEVICE, true) && "Meizu".equals(Build.MANUFACTURER, true)
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + isStrange)
        return isStrange
    }


    /*点击更多*/
    fun showMore(activity: VideoPlayerActivity) {
        // The dialog starts with the player's current speed and volume; the speed listener is
        // attached after show(), and radio ids it does not know are ignored.
        val alivcShowMoreDialog = AlivcShowMoreDialog(activity)
        val aliyunShowMoreValue = AliyunShowMoreValue()
        aliyunShowMoreValue.speed = mAliyunVodPlayerView.getCurrentSpeed()
        aliyunShowMoreValue.volume = mAliyunVodPlayerView.getCurrentVolume().toInt()

        val moreView = ShowMoreView(activity, aliyunShowMoreValue)

        alivcShowMoreDialog.setContentView(moreView)

        alivcShowMoreDialog.show()
        moreView.setOnSpeedCheckedChangedListener { _, checkedId ->
            when (checkedId) {
                R.id.rb_speed_normal -> {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.One)
                }
                R.id.rb_speed_onehalf -> {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneHalf)
                }
                R.id.rb_speed_onequartern -> {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneQuartern)
                }
                R.id.rb_speed_twice -> {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.Twice)
                }
                else -> {
                }
            }
        }
    }

    /**
     * Holds the activity weakly, so the player view keeping this listener does not keep a finished
     * activity alive; once the activity is collected the callbacks do nothing.
     */
    private class MyOnScreenBrightnessListener(activity: VideoPlayerActivity) : AliyunVodPlayerView.OnScreenBrightnessListener {
        var weakReference: WeakReference<VideoPlayerActivity>
        override fun onScreenBrightness(i: Int) {
            val activity: VideoPlayerActivity? = weakReference.get()
            // Applies the same level to the window and to the player view.
            activity?.setWindowBrightness(i);
            activity?.mAliyunVodPlayerView?.setScreenBrightness(i);
        }

        init {
            weakReference =
                WeakReference(activity)
        }

    }

    /**
     * 显示更多控制View点击操作。
     */
    private class MyShowMoreClickLisener(
        activity: VideoPlayerActivity
    ) : ControlView.OnShowMoreClickListener {
        var weakReference: WeakReference<VideoPlayerActivity>
        override fun showMore() {
            val activity: VideoPlayerActivity? = weakReference.get()
            // Passes the activity itself into showMore, which uses it as the context for the
            // dialog and the view.
            activity?.showMore(activity)
        }

        init {
            weakReference = WeakReference(activity)
        }
    }

    fun setWindowBrightness(brightness: Int) {
        val window: Window = getWindow()
        val lp: WindowManager.LayoutParams = window.getAttributes()
        // 0到1,调整亮度暗到全亮
        lp.screenBrightness = brightness / 255.0f
        window.setAttributes(lp)
    }
}
