/*
 * Shows the app's About screen: the version number, a description and an intro video loaded from
 * the server, along with links to rate the app, to a portal site and to an ICP record page. After
 * the layout is inflated, initWidget wires the clicks and initData posts the request. Its success
 * callback fills the text, configures the video view through initAliyunPlayerView and
 * setPlayParams, and loads the cover image. Orientation changes go through updatePlayerViewMode,
 * which switches the video between a 16:9 inline box and full screen. The lifecycle overrides keep
 * the player from auto-playing and stop and destroy it along with the activity.
 */
package com.telvoto.ccmtv.yun.activity.account

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import com.aliyun.player.source.UrlSource
import com.aliyun.svideo.common.utils.ScreenUtils
import com.aliyun.utils.VcPlayerLog
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.enums.Theme
import com.aliyun.vodplayerview.widget.AliyunScreenMode
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity

import kotlinx.android.synthetic.main.activity_aboutown.*

import org.json.JSONObject

/**
 * 关于
 */
class AboutOwnActivity : BaseActivity() {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_aboutown
    }

    /**
     * Only sets up listeners. The video has no source until the request started in initData
     * succeeds.
     */
    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_aboutown_1)
        edition.text = "版本号"+Utils.getversionName()
        // Playback starts only from this tap: autoplay is switched off elsewhere, so the cover
        // image and play icon are hidden here and the player is shown.
        play_img.setOnClickListener{
            video_view.visibility = View.VISIBLE
            video_view.start()
            video_img.visibility = View.GONE
            play_img.visibility = View.GONE
        }
        // Opens the store listing for this package. If no app handles market: links, startActivity
        // throws and a toast is shown instead of a crash.
        scoring.setOnClickListener {
            try {
                var uri = Uri.parse("market://details?id=" + packageName)
                var intent =  Intent(Intent.ACTION_VIEW,uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }catch (e:Exception){
                UIToast.showMessage(R.string.label_aboutown_2)
                e.printStackTrace()
            }
        }
        ccmtv_web.setOnClickListener{
            val uri = Uri.parse("http://portal.example/")
            val intent =  Intent()
            intent.action = "android.intent.action.VIEW"
            intent.data = uri
            startActivity(intent)
        }
        // Opens the in-app web page, passing its URL, title and title-bar flag through the bundle
        // keys that ActivityWebActivity reads.
        icp_record.setOnClickListener{
            val bundle = Bundle()
            bundle.putString("url","https://beian.miit.gov.cn")
            bundle.putString("title","ICP备案")
            bundle.putBoolean("is_title",true)
            runActivity(mContext, ActivityWebActivity::class.java, bundle)
        }
    }

    /**
     * Forces autoplay off each time the screen comes back, so returning to it does not restart the
     * video.
     */
    override fun onResume() {
        super.onResume()
        if (null != video_view) {
            video_view.setAutoPlay(false)
        }
    }

    /**
     * Stops playback when the screen is no longer visible, and keeps autoplay off so it does not
     * resume by itself.
     */
    override fun onStop() {
        super.onStop()
        if (video_view != null) {
            video_view.setAutoPlay(false)
            video_view.onStop()
        }
    }

    /**
     * The player is destroyed before super.onDestroy, while the view is still attached.
     */
    override fun onDestroy() {
        //应用退出 销毁player
        if (null != video_view) {
            video_view.onDestroy()
        }
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
        ccmtvAbout()
    }
    /**
     * 关于我们
     */
    fun ccmtvAbout() {
        // Sends the action name and user id as a JSON string body. The reply's data.data object
        // must hold describe, video_url and video_cover_img; if any key is missing, JSONObject
        // throws inside onSuccess.
        val urladdress = Urls.CCMTVAPPTP
        val data = JSONObject()
        data.put("act", Urls.ccmtvAbout)
        data.put("uid",Utils.getUid())
        OkGoUtils.post(urladdress,data.toString(),object : CommonStringLoadingCallback(){
            override fun onSuccess(result: String) {
                val json = JSONObject(result).getJSONObject("data").getJSONObject("data")
                context_view.text = Utils.getHtml(json.getString("describe"))
                // The player is configured before the cover loads, so its source exists by the
                // time the play icon can be tapped.
                initAliyunPlayerView(json.getString("video_url"))
                val view: ImageView = video_img
                view.loadImage(json.getString("video_cover_img"))
            }
        })
    }
    //阿里视频播放器
    private fun initAliyunPlayerView(mVideoPath:String) {

        // The layout is set for the current orientation first, since the activity may open in
        // landscape.
        updatePlayerViewMode()
        video_view.setIsShowMore(false)
        //不显示网络操作
        video_view.showNetChange(false)
        //默认非全屏播放
        video_view.changeScreenMode(AliyunScreenMode.Small, false)
        //播放时保持屏幕常亮
        video_view.setKeepScreenOn(true)
        // Only the URL path is used, so the vid argument is empty.
        setPlayParams(true, mVideoPath, "")

        video_view.setPLayType(AliyunVodPlayerView.PlayVideo.SOURCE_VIDEO)
        video_view.setCoverResource(R.mipmap.icon_video)
        val savePath = Environment.getExternalStorageDirectory().absolutePath + "/test_save_cache"//存储位置
        // Caching is limited to 60 * 60 = 3600 seconds of media and 300 MB on disk.
        video_view.setPlayingCache(true, savePath, 60 * 60 /*时长, s */, 300 /*大小，MB*/)
        video_view.setTheme(Theme.Blue)
        video_view.setAutoPlay(false)
        video_view.showPlayIcon(false)
        video_view.setIsFromVideoPlayer(false)
        video_view.setSeekIsFollowGestures(true)
        video_view.setIsDragSeekBar(true)
        video_view.enableNativeLog() //开启native日志

    }
    /**
     * Only acts when isURL is true. It writes the URL into the shared static PlayParameter fields
     * and then hands the player a UrlSource built from that URL.
     */
    private fun setPlayParams(isURL: Boolean, mVideoPath: String, vid: String) {
        if (isURL) {
            PlayParameter.PLAY_PARAM_TYPE = "localSource"
            PlayParameter.PLAY_PARAM_URL = mVideoPath
            val urlSource = UrlSource()
            urlSource.uri = PlayParameter.PLAY_PARAM_URL
            var maxDelayTime = 5000
            // The maximum delay is 5000 for most URLs and 100 for URLs that start with "artp".
            if (PlayParameter.PLAY_PARAM_URL.startsWith("artp")) {
                maxDelayTime = 100
            }
            if (video_view != null) {
                //更新配置
                val aliyunPlayerConfig = video_view.playerConfig
                aliyunPlayerConfig.mMaxDelayTime = maxDelayTime
                aliyunPlayerConfig.mEnableSEI = true
                video_view.setPlayerConfig(aliyunPlayerConfig)
                video_view.setLocalSource(urlSource)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-runs the layout switch on rotation instead of letting the activity rebuild itself.
        updatePlayerViewMode()
    }
    /**
     * 更新播放器视图模式。
     */
    private fun updatePlayerViewMode() {
        // Portrait shows the video inline with 40dp side margins and a height of 9/16 of the
        // screen width. For example, a width of 1080 px gives 607 px. Landscape fills the screen
        // and hides the title bar, the top cell and the description text.
        if (video_view != null) {
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //取消全屏
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                // View.VISIBLE is 0, so this clears the immersive and fullscreen UI flags set in
                // landscape.
                video_view.setSystemUiVisibility(View.VISIBLE)
                val params = video_view.layoutParams as FrameLayout.LayoutParams
                params.height = (ScreenUtils.getWidth(this) * 9.0f / 16).toInt()
                params.width = FrameLayout.LayoutParams.MATCH_PARENT
                params.leftMargin = dp2px(mContext, 40f)
                params.rightMargin = dp2px(mContext, 40f)
                ll_cell_top.visibility = View.VISIBLE
                context_view.visibility = View.GONE
                titleBar.visibility = View.VISIBLE
                video_view.setTitleBarCanShow(false)
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //全屏
                if (!isStrangePhone) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    video_view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                }
                val params = video_view.layoutParams as FrameLayout.LayoutParams
                params.height = FrameLayout.LayoutParams.MATCH_PARENT
                params.width = FrameLayout.LayoutParams.MATCH_PARENT
                params.leftMargin = dp2px(mContext, 0f)
                params.rightMargin = dp2px(mContext, 0f)
                ll_cell_top.visibility = View.GONE
                context_view.visibility = View.GONE
                titleBar.visibility = View.GONE
                video_view.setTitleBarCanShow(true)
            }
        }
    }

    /**
     * 判断是否为全屏时需特殊处理的机型
     */
    protected val isStrangePhone: Boolean
        get() {
            // Compares Build.DEVICE, ignoring case, against a fixed list of device codes. Two of
            // the entries also require a matching Build.MANUFACTURER. The result is logged on
            // every read.
            val device = Build.DEVICE
            val isStrange = "mx5".equals(device, ignoreCase = true)

                    || "Redmi Note2".equals(Build.DEVICE, ignoreCase = true)
                    || "Z00A_1".equals(Build.DEVICE, ignoreCase = true) //华硕
                    || "hwH60-L02".equals(Build.DEVICE, ignoreCase = true) //HUAWEI
                    || "hermes".equals(Build.DEVICE, ignoreCase = true) //红米
                    || "V4".equals(Build.DEVICE, ignoreCase = true) && "Meitu".equals(Build.MANUFACTURER, ignoreCase = true)
                    || "m1metal".equals(Build.DEVICE, ignoreCase = true) && "Meizu".equals(Build.MANUFACTURER, ignoreCase = true)

            VcPlayerLog.e("dev1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + isStrange)
            return isStrange
        }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dp2px(context: Context, dpValue: Float): Int {
        // Rounds to the nearest pixel by adding 0.5 before truncating. For example, 40dp at a
        // density of 1.5 gives 60.5, which becomes 60 px.
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }


}
