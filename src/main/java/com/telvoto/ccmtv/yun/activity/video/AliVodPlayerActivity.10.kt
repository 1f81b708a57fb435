package com.telvoto.ccmtv.yun.activity.video

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.text.format.Formatter
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import cn.sharesdk.framework.PlatformActionListener
import com.aliyun.downloader.AliDownloaderFactory
import com.aliyun.downloader.AliMediaDownloader
import com.aliyun.player.IPlayer
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.source.Definition
import com.aliyun.player.source.VidAuth
import com.aliyun.player.source.VidSts
import com.aliyun.vodplayerview.constants.GlobalPlayerConfig
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.view.control.ControlView
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.model.DownloadVideoModel
import com.telvoto.baselibrary.model.HomeVideoInfo
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.manager.AudioServiceManager
import com.telvoto.ccmtv.yun.service.audio.MusicService
import com.lxj.xpopup.core.BottomPopupView
import com.lzy.okgo.OkGo
import com.lzy.okgo.db.DownloadManager
import com.lzy.okserver.OkDownload
import java.io.File
import java.lang.ref.WeakReference

class AliVodPlayerActivity : BaseActivity(), View.OnClickListener, PlatformActionListener  {


    private var leave_play_state = 1



    override fun onPause() {
        try {
            // mHomeVideoInfo is lateinit, so reading it before it is set throws; the catch keeps
            // onPause running. A null aid is concatenated as the text "null".
            enterUrl = "http://www.video-site.example/video/" + mHomeVideoInfo.fid + "/" + aid + ".html"
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onPause()
        if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
            // Records 1 if the video was playing when the activity paused, 0 otherwise; the field
            // starts at 1.
            leave_play_state = if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).isPlaying) 1 else 0
        }
    }

    override fun onStop() {
        super.onStop()
        if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
            // Autoplay is switched off before the view stops.
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(false)
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).onStop()
        }

    }



    override fun onDestroy() {
        if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).onDestroy()
        }

        if (mReceiver!=null){
            unregisterReceiver(mReceiver)
        }

        // Cancels every pending OkGo request in the process, not only the ones this screen
        // started.
        OkGo.getInstance().cancelAll() //取消所有请求

        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
            // When the player view does not accept the key, this returns false without calling
            // super, so the activity's default key handling, such as back finishing it, is
            // skipped.
            if (!findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).onKeyDown(keyCode, event)) {
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }
    /**
     * 独立下载sdk
     */
    private fun aliDownload() {
        // The application context keeps the downloader from holding a reference to this activity.
        val downloader =
                AliDownloaderFactory.create(applicationContext)
        //设置加密文件的保存路径，路径可写。
        downloader.setSaveDir(Environment.getExternalStorageDirectory().absolutePath + "/ccmtvCache/video/")
        //添加后，会回调，然后调用start开始下载
        downloader.setOnPreparedListener { mediaInfo ->
            downloader.selectItem(mediaInfo.trackInfos[0].index)
            downloader.start()
            LogUtil.e("=====zzz====", "准备下载项成功 ")
        }
        //下载进度的监听
        downloader.setOnProgressListener(object : AliMediaDownloader.OnProgressListener {
            override fun onDownloadingProgress(percent: Int) {
            }

            override fun onProcessingProgress(percent: Int) {
            }
        })
        //错误回调
        downloader.setOnErrorListener { error ->
            LogUtil.e(
                    "=====zzz====",
                    error.code.toString() + "  " + error.extra + "    " + error.msg
            )
        }
        //正常结束回调
        downloader.setOnCompletionListener {
            LogUtil.e("=====zzz====", "下载成功")
        }
        // Only the "vidsts" type is prepared; for any other type the downloader gets its listeners
        // but never starts.
        if ("vidsts" == PlayParameter.PLAY_PARAM_TYPE) {
            val vidSts = VidSts()
            vidSts.setVid(PlayParameter.PLAY_PARAM_VID)
            vidSts.setRegion(PlayParameter.PLAY_PARAM_REGION)
            vidSts.setAccessKeyId(PlayParameter.PLAY_PARAM_AK_ID)
            vidSts.setAccessKeySecret(PlayParameter.PLAY_PARAM_AK_SECRE)
            vidSts.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN)
            if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
                // The same credentials are given to the player view, so playback and download use
                // one source.
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setVidSts(vidSts)
            }
            // prepare leads to the prepared callback above, which picks the track and starts the
            // download.
            downloader.prepare(vidSts)
        }
    }

    private fun getVidSts(vid: String): VidSts {
        val vidSts = VidSts()
        vidSts.setVid(vid)
        vidSts.setRegion(GlobalPlayerConfig.mRegion)
        vidSts.setAccessKeyId(GlobalPlayerConfig.mStsAccessKeyId)
        vidSts.setSecurityToken(GlobalPlayerConfig.mStsSecurityToken)
        vidSts.setAccessKeySecret(GlobalPlayerConfig.mStsAccessKeySecret)
        // A play config is attached only for a positive preview time; zero or less leaves the
        // source without one.
        if (GlobalPlayerConfig.mPreviewTime > 0) {
            val playConfig = VidPlayerConfigGen()
            playConfig.setPreviewTime(GlobalPlayerConfig.mPreviewTime)
            vidSts.setPlayConfig(playConfig)
        }
        // With auto switching on, only DEFINITION_AUTO is requested, so the player picks the
        // quality.
        if (GlobalPlayerConfig.PlayConfig.mAutoSwitchOpen) {
            val definitions: MutableList<Definition> = ArrayList()
            definitions.add(Definition.DEFINITION_AUTO)
            vidSts.setDefinition(definitions)
        }
        return vidSts
    }

    private fun getVidAuth(vid: String): VidAuth {
        val vidAuth = VidAuth()
        vidAuth.setVid(vid)
        vidAuth.setRegion(GlobalPlayerConfig.mRegion)
        vidAuth.setPlayAuth(GlobalPlayerConfig.mPlayAuth)
        if (GlobalPlayerConfig.mPreviewTime > 0) {
            val playConfig = VidPlayerConfigGen()
            playConfig.setPreviewTime(GlobalPlayerConfig.mPreviewTime)
            vidAuth.setPlayConfig(playConfig)
        }
        if (GlobalPlayerConfig.PlayConfig.mAutoSwitchOpen) {
            val definitions: MutableList<Definition> = ArrayList()
            definitions.add(Definition.DEFINITION_AUTO)
            vidAuth.setDefinition(definitions)
        }
        return vidAuth
    }


    inner class CommentPopup(context: Context) : BottomPopupView(context) {

        private lateinit var master_pid: String
        private lateinit var slave_pid: String
        private lateinit var type: String
        private lateinit var username: String



        private lateinit var et_content:EditText
        private lateinit var tv_send:TextView

        override fun onCreate() {
            super.onCreate()
            et_content = findViewById(R.id.video_menu_comment_edittext)
            tv_send = findViewById(R.id.video_editext_submit)
            // Type "1" is a new comment; any other type is treated as a reply to username.
            if (type == "1") {
                et_content.hint = "写留言..."
            } else {
                et_content.hint = "回复" + username
            }
            //点击提交按钮，请求数据
            tv_send.setOnClickListener { v: View? ->
                //如果当前message为空,则提示用户
                if (TextUtils.isEmpty(et_content.text.toString())) {
                    UIToast.showMessage("留言的内容不能为空!")
                    return@setOnClickListener
                }
                addComment(master_pid, slave_pid, et_content.text.toString(), type)
            }
        }

        /**
         * Must be called before the popup is created, because onCreate reads these lateinit
         * fields.
         */
        operator fun set(master_pid: String, slave_pid: String, type: String, username: String) {
            this.master_pid = master_pid
            this.slave_pid = slave_pid
            this.type = type
            this.username = username
        }

        fun hide() {
            // Clears the input so the next opening starts empty.
            et_content.setText("")
            dismiss()
        }
        override fun getImplLayoutId(): Int {
            return R.layout.video_editext_view
        }

    }

    private fun hasDownload(file_name:String):Boolean{
        for (model in getDownloadVideoFiles(File(Environment.getExternalStorageDirectory().absolutePath + "/ccmtvCache/video/"))) {
            // A local file counts only when its name starts with a space; both names are then
            // trimmed, so " lesson.mp4" on disk matches "lesson.mp4" but "lesson.mp4" on disk does
            // not.
            if (model.videoName.startsWith(" ") && model.videoName.trim()==file_name.trim()) {
                return true
            }
        }
        // Tasks still downloading are compared by exact file name, with no trimming, so a match
        // here needs the name byte for byte.
        val tasks = OkDownload.restore(DownloadManager.getInstance().downloading)
        for (task in tasks) {
            if (task.progress.fileName==file_name){
                return true
            }
        }
        return false
    }
    /**
     * 获取手机里下载过的视频列表
     */
    private fun getDownloadVideoFiles(file: File): MutableList<DownloadVideoModel> {
        val localVideos: MutableList<DownloadVideoModel> = ArrayList()
        // listFiles returns null when the directory is missing or unreadable; an empty list is
        // returned then.
        var files = file.listFiles() ?: return localVideos
        for (i in files.indices) {
            // Only plain files directly in the folder are listed; subfolders are skipped, not
            // searched.
            if (!files[i].isDirectory) {
                val videoName = files[i].name
                val video = DownloadVideoModel()
                video.setVideoName(videoName)
                val videoPath = files[i].absolutePath
                video.setVideoPath(videoPath)
                // The size is stored as formatted display text, not as a byte count.
                val videoSize = Formatter.formatFileSize(mContext, files[i].length())
                video.setVideoSize(videoSize)
                localVideos.add(video)
            }
        }
        return localVideos
    }

    /**
     * The weak reference lets the activity be collected while the player still holds this
     * listener; a cleared reference makes the callback do nothing.
     */
    private class MyOnScreenBrightnessListener internal constructor(activity: AliVodPlayerActivity) : AliyunVodPlayerView.OnScreenBrightnessListener {
        private val weakReference: WeakReference<AliVodPlayerActivity>
        override fun onScreenBrightness(brightness: Int) {
            val activity = weakReference.get()
            if (activity != null) {
                // Both the window and the player view get the brightness, so the view's own
                // display stays in step.
                activity.setWindowBrightness(brightness)
                if (activity.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
                    activity.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setScreenBrightness(brightness)
                }
            }
        }

        init {
            weakReference = WeakReference(activity)
        }
    }

    private class MyShowMoreClickLisener internal constructor(activity: AliVodPlayerActivity) : ControlView.OnShowMoreClickListener {
        var weakReference: WeakReference<AliVodPlayerActivity> = WeakReference(activity)
        override fun showMore() {
            val activity = weakReference.get()
            if (activity != null) {
                activity.showMore(activity)
            }
        }

    }
    /**
     * 视频播放监听
     */
    private class MyCompletionListener internal constructor(skinActivity: AliVodPlayerActivity) : IPlayer.OnCompletionListener {
        private val activityWeakReference: WeakReference<AliVodPlayerActivity>

        override fun onCompletion() {
            val activity = activityWeakReference.get()
            if (activity != null) {
                activity.onCompletion()
            }
        }
        init {
            activityWeakReference = WeakReference<AliVodPlayerActivity>(skinActivity)
        }
    }


    /**
     * ***********************支付的逻辑***********************************
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the payment screen; any payResult other than "ok" or "dredge_vip" is
        // ignored.
        if (requestCode == 1) {//视频支付回来了
            if (data!=null) {
                if (data.getStringExtra("payResult") == "ok") {
                    try {
                        // Failures while restoring playback are printed and swallowed, and the
                        // success log still runs.
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mTrailersView.hideAll()
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mBuyView.hideAll()

                        // -1 removes the trial limit so the full video plays.
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setTry_see_time(-1)
                        findViewById<FrameLayout>(R.id.video_play_layout).setVisibility(View.GONE)
                        findViewById<FrameLayout>(R.id.video_frame).setVisibility(View.VISIBLE)
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).start()
                    } catch (e: Exception) {
                        val message = e.message
                        println(message)
                    }

                    LogUtil.e("==========", "支付成功，开始播放吧")
                }else if (data.getStringExtra("payResult") == "dredge_vip"){
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mTrailersView.hideAll()
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mBuyView.hideAll()
                    // Opening VIP also hides the VIP prompt, which the "ok" branch leaves in
                    // place.
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mVipView.hideAll()

                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setTry_see_time(-1)
                    findViewById<FrameLayout>(R.id.video_play_layout).setVisibility(View.GONE)
                    findViewById<FrameLayout>(R.id.video_frame).setVisibility(View.VISIBLE)
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).start()

                    LogUtil.e("==========", "支付成功，开始播放吧      开通vip了")
                }
            }
        } else if (requestCode == REQUEST_CODE_FLOATVIEW_PERMISSION) {
            //悬浮播放 申请
            if (!Settings.canDrawOverlays(this)) {
                // SYSTEM_ALERT_WINDOW permission not granted...
                openFloatViewPermission()
            } else {
                // With no bound service yet, binding with BIND_AUTO_CREATE creates it; otherwise
                // the existing binder is given the current video and started.
                if (AudioServiceManager.getBind() == null) {
                    val intent = Intent(mContext, MusicService::class.java)
                    mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
                } else {
                    AudioServiceManager.getBind()?.apply {
                        this.setResource(mHomeVideoInfo)
                        this.start()
                    }

                }
            }
        }
    }


    private lateinit var mHomeVideoInfo: HomeVideoInfo
    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            pullVideoDetail()
        }

    }
    private var mReceiver: MyReceiver? = null


    companion object {


    }

    /**
     * 悬浮播放 FloatPlayMusic
     */
    //原生权限申请
    private val REQUEST_CODE_FLOATVIEW_PERMISSION: Int = 0
    private var aid: String? = null

    private lateinit var mConnection: ServiceConnection



    override fun getContentLayoutId(): Int {
        return R.layout.activity_ali_vod_player_kt
    }

}
