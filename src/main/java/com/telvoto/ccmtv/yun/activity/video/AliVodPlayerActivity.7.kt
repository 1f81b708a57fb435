package com.telvoto.ccmtv.yun.activity.video

import android.content.Intent
import android.content.res.Configuration
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import cn.sharesdk.framework.PlatformActionListener
import com.aliyun.player.IPlayer
import com.aliyun.svideo.common.utils.ScreenUtils
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.enums.Theme
import com.aliyun.vodplayerview.utils.NetWatchdog
import com.aliyun.vodplayerview.view.control.ControlView
import com.aliyun.vodplayerview.view.tipsview.AdView
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.model.HomeVideoInfo
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import java.lang.ref.WeakReference

/**
 * Player screen for one HomeVideoInfo. It plays either an ad clip or the source video and handles
 * rotation, the mobile-data prompt, sharing and ad clicks.
 */
class AliVodPlayerActivity:BaseActivity(), View.OnClickListener, PlatformActionListener {

    private lateinit var mHomeVideoInfo: HomeVideoInfo
    private var readPlayUrl: String? = null

    private fun initAliyunPlayerView() {
        findViewById<TextView>(R.id.video_tv_buying_tips).text = "试看${mHomeVideoInfo.broadcast_time}秒，观看完整版请  "
        findViewById<FrameLayout>(R.id.video_play_layout).visibility = View.GONE
        findViewById<FrameLayout>(R.id.video_frame).visibility = View.VISIBLE
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showNetChange(false)
        updatePlayerViewMode()

        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).keepScreenOn = true
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setCoverUri(mHomeVideoInfo.picurl)
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setPlayIconWithShare()

        // An ad clip always plays from its URL. A source video plays by vid when alivid is set,
        // and falls back to readPlayUrl when alivid is empty.
        if(mHomeVideoInfo.adVideo=="1"){
            setPlayParams(true, mHomeVideoInfo.adVideourl, "")
        }else{
            setPlayParams(TextUtils.isEmpty(mHomeVideoInfo.alivid), readPlayUrl, mHomeVideoInfo.alivid)
        }
        // This must come after setPlayParams, because currentIsAdVideo below reads the type set
        // here.
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setPLayType(if(mHomeVideoInfo.adVideo=="1") AliyunVodPlayerView.PlayVideo.ADV_VIDEO else AliyunVodPlayerView.PlayVideo.SOURCE_VIDEO)
        // Ad clips cannot be skipped by dragging the seek bar or by seek gestures.
        if(findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).currentIsAdVideo()){
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setIsDragSeekBar(false)
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setSeekIsFollowGestures(false)
        }else{
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setIsDragSeekBar(true)
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setSeekIsFollowGestures(true)
        }
        val sdDir = Environment.getExternalStorageDirectory().absolutePath
        val mCacheDirPath = "$sdDir/test_save_cache"
        // 60 * 60 * 1 = 3600. Caching is switched off by the first argument, so these limits only
        // matter if it is turned on.
        val mMaxDuration = 60 * 60 * 1
        val mMaxSizeMB = 300.toLong()
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setPlayingCache(false, mCacheDirPath, mMaxDuration, mMaxSizeMB)
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setTheme(Theme.Orange)
        // With autoplay off, playback starts only from the play icon click below.
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(false)
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showPlayIcon(true)

        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnPlayIconClickListener(object:AliyunVodPlayerView.OnPlayIconClickListener{
            override fun click(view: View) {
                // On mobile data ask the user before starting playback
                if (NetWatchdog.is4GConnected(mContext)) {
                    // "Continue" leads to onContinuePlay and "stop" closes the screen.
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showNetChange(true)
                } else {
                    checkUserIsComplete()
                }
            }

            override fun share(view: View) {
                shareVideo()
            }

        })
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnNetChangeClickListener(object:AliyunVodPlayerView.OnNetChangeClickListener{
            override fun onContinuePlay() {
                // Hide the icon first so it does not overlay the video once playback starts.
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showPlayIcon(false)
                playVideo()
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showNetChange(false)
            }

            override fun onStopPlay() {
                finish()
            }

        })
        // The casts assume mContext is this activity; any other context throws ClassCastException.
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnCompletionListener(MyCompletionListener(mContext as AliVodPlayerActivity))
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnShowMoreClickListener(MyShowMoreClickLisener(mContext as AliVodPlayerActivity))
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnScreenBrightness(MyOnScreenBrightnessListener(mContext as AliVodPlayerActivity))

        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnErrorListener { errorInfo -> errorInfo.code;errorInfo.msg }

        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnAdvClickListener { advInfo ->
            when (advInfo) {
                AdView.ITEM.COMPLETE_CLICK ->{
                    // Skipping the ad is VIP-only. A VIP skip pauses the ad and runs the same path
                    // as a finished ad.
                    if(!Utils.getVipFlag())
                    UIToast.showMessage("您还不是vip会员哦～")
                    else{
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).pause()
                        onCompletion()
                    }
                }
                AdView.ITEM.URL_CLICK ->{
                    val intent = Intent(mContext, ActivityWebActivity::class.java)
                    intent.putExtra("title", "广告详情")
                    intent.putExtra("url", mHomeVideoInfo.adurl)
                    startActivity(intent)
                }
            }
        }

        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnShareClickListener{ shareVideo()}

        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).enableNativeLog()
    }


    /**
     * Android calls this only when the activity handles orientation changes itself instead of
     * being recreated, so the player keeps its state across rotation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()
    }

    private fun updatePlayerViewMode() {
        if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                findViewById<View>(R.id.status_bars_view).visibility=View.VISIBLE
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showShareBtn(true)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).systemUiVisibility = View.VISIBLE
                // In portrait the height is 9/16 of the screen width. A width of 1080 gives 607,
                // since 607.5 is truncated by toInt.
                val layoutParams = findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).layoutParams as FrameLayout.LayoutParams
                // 16:9 player area in portrait
                layoutParams.height = (ScreenUtils.getWidth(this) * 9.0f / 16).toInt()
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById<View>(R.id.status_bars_view).visibility=View.GONE
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showShareBtn(false)
                // The "more" menu is offered only for the source video, never during an ad.
                if(!findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).currentIsAdVideo())
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setIsShowMore(true)

                // Devices reported by isStrangePhone keep the status and navigation bars in
                // landscape. They still get the full-size layout.
                if (!isStrangePhone()) {
                    window.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }
                val layoutParams = findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).layoutParams as FrameLayout.LayoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * Writes into the shared static PlayParameter fields and then calls setPlaySource. Fields of
     * the other mode keep their previous values.
     */
    private fun setPlayParams(isURL: Boolean, url: String?, vid: String?) {
        if (isURL) {
            PlayParameter.PLAY_PARAM_TYPE = "localSource"
            PlayParameter.PLAY_PARAM_URL = url
        } else {
            PlayParameter.PLAY_PARAM_TYPE = "vidsts"
            PlayParameter.PLAY_PARAM_VID = vid
            // When aliinfo is null, all three credentials are set to null.
            PlayParameter.PLAY_PARAM_AK_SECRE = mHomeVideoInfo.aliinfo?.accessKeySecret
            PlayParameter.PLAY_PARAM_AK_ID = mHomeVideoInfo.aliinfo?.accessKeyId
            PlayParameter.PLAY_PARAM_SCU_TOKEN = mHomeVideoInfo.aliinfo?.securityToken
        }
        setPlaySource()
    }

    /**
     * Holds the activity weakly so the player's listener does not keep a finished activity alive.
     * Callbacks after collection are dropped.
     */
    private class MyCompletionListener(skinActivity: AliVodPlayerActivity) : IPlayer.OnCompletionListener {
        private val activityWeakReference: WeakReference<AliVodPlayerActivity>

        init {
            this.activityWeakReference = WeakReference(skinActivity)
        }

        override fun onCompletion() {
            val skinActivity = activityWeakReference.get()
            skinActivity?.onCompletion()
        }
    }

    private class MyOnScreenBrightnessListener(activity: AliVodPlayerActivity) : AliyunVodPlayerView.OnScreenBrightnessListener {
        private val weakReference: WeakReference<AliVodPlayerActivity>

        init {
            this.weakReference = WeakReference(activity)
        }

        override fun onScreenBrightness(brightness: Int) {
            val aliVodPlayerActivity = weakReference.get()
            if (aliVodPlayerActivity != null) {
                aliVodPlayerActivity.setWindowBrightness(brightness)
                // The view is looked up again on each call, and the player brightness is set only
                // if the view is still found.
                if (aliVodPlayerActivity.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
                    aliVodPlayerActivity.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setScreenBrightness(brightness)
                }
            }
        }
    }

    /**
     * Forwards "more" clicks to the activity only while it is still reachable.
     */
    private class MyShowMoreClickLisener(activity: AliVodPlayerActivity) : ControlView.OnShowMoreClickListener {
        private var weakReference = WeakReference(activity)

        fun getWeakReference(): WeakReference<AliVodPlayerActivity> {
            return weakReference
        }

        fun setWeakReference(weakReference: WeakReference<AliVodPlayerActivity>) {
            this.weakReference = weakReference
        }

        override fun showMore() {
            val activity = weakReference.get()
            if (activity != null) {
                activity.showMore(activity)
            }
        }
    }
}
