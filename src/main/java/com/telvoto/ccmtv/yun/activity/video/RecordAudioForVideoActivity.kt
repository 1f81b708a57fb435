/*
 * Lets the user record a voice-over while a video plays muted, upload each recording, and list,
 * play, annotate or delete the recordings returned for the video's aid. pullData posts aid and
 * page to the server. The player is set up through parseVideo and initAliyunPlayerView, which
 * route the vid or URL through the static PlayParameter fields into setPlaySource. The
 * AudioRecordManager singleton's start callback mutes the video and notes start times, and its
 * finish callback calls uploadFile, whose success reloads page 1. List items play through one
 * HiAudioPlay whose progress callback updates the matching model and redraws its row.
 */
package com.telvoto.ccmtv.yun.activity.video

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.aliyun.player.IPlayer
import com.aliyun.player.bean.ErrorInfo
import com.aliyun.player.nativeclass.PlayerConfig
import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidSts
import com.aliyun.svideo.common.utils.ScreenUtils
import com.aliyun.utils.VcPlayerLog
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.enums.Theme
import com.aliyun.vodplayerview.utils.NetWatchdog
import com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog
import com.aliyun.vodplayerview.view.control.ControlView
import com.aliyun.vodplayerview.view.more.AliyunShowMoreValue
import com.aliyun.vodplayerview.view.more.ShowMoreView
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telvoto.baselibrary.audioCore.AudioRecordManager
import com.telvoto.baselibrary.audioCore.HiAudioPlay
import com.telvoto.baselibrary.audioCore.IAudioRecordListener
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.VoiceListModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.RxFileUtils
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.dialog.CenterEditDialog
import com.telvoto.baselibrary.widget.dialog.CenterTipsDialog
import com.telvoto.ccmtv.yun.R
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.acitvity_record_audio_for_video.*

import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList

import org.json.JSONObject

//视频-配音
class RecordAudioForVideoActivity : BaseActivity(), OnLoadmoreListener, OnRefreshListener {

    var startTime: Long = 0
    /**
     * Set to the player's current position when the stop button is tapped, read before stopRecord
     * is called.
     */
    var endTime: Long = 0

    /**
     * Recordings are saved under the external storage root in ccmtvCache/audio; initAudioConfig
     * creates this folder when missing and hands its path to the recorder.
     */
    private val mAudioDir = File(Environment.getExternalStorageDirectory().toString() + File.separator + "ccmtvCache", "audio")
    /**
     * Sent as the video id in every list request and every upload.
     */
    private var aid = ""//传参过来的

    /**
     * Copies the launch extras into fields before returning the base class's result; with a null
     * bundle every field keeps its empty default.
     */
    override fun initArgs(bundle: Bundle?): Boolean {
        if (bundle != null) {
            // A missing key gives an empty string (the scanner passes only the aid). The vid and
            // the three credentials are overwritten later by parseVideo when the list response
            // holds them.
            aid = bundle.getString(AID_KEY).orEmpty()
            alivid = bundle.getString(ALIVID_KEY).orEmpty()
            AccessKeySecret = bundle.getString(ACCESSKEYSECRET_KEY).orEmpty()
            AccessKeyId = bundle.getString(ACCESSKEYID_KEY).orEmpty()
            SecurityToken = bundle.getString(SECURITYTOKEN_KEY).orEmpty()
            coverUrl = bundle.getString(COVERURL_KEY).orEmpty()
        }
        return super.initArgs(bundle)
    }

    /**
     * When alivid is empty the player is given a URL source from readPlayUrl; otherwise alivid and
     * the three credential fields below form an STS source.
     */
    private var alivid = ""
    private var AccessKeySecret = ""
    private var AccessKeyId = ""
    private var SecurityToken = ""
    private var readPlayUrl = ""
    /**
     * Passed to the player as its cover image in initAliyunPlayerView.
     */
    private var coverUrl = ""
    /**
     * Built in initVoiceList; the playback progress listener set in initBefore iterates its data,
     * so it must exist before any list audio plays.
     */
    lateinit var mAdapter: BaseQuickAdapter<VoiceListModel, BaseViewHolder>
    var voiceList: MutableList<VoiceListModel> = ArrayList()
    /**
     * Page number sent by pullData: reset to 1 on refresh and after an upload, incremented on
     * load-more.
     */
    var page = 1

    /**
     * Wires the record and stop buttons, the recorder callbacks and the playback progress
     * callback; hiAudioPlay is created first because the listener at the end of this method is
     * attached to it.
     */
    override fun initBefore() {
        super.initBefore()
        hiAudioPlay = HiAudioPlay()
        hideTitleBar()
        // Runs before any recording can start, so the recorder already has its length limit and an
        // existing save folder.
        initAudioConfig()
        tv_record.setOnClickListener {
            // The button does not record directly: it requests RECORD_AUDIO through
            // AndPermissionHelper and hands the outcome to a callback object built around this
            // activity.
            AndPermissionHelper.getInstance().init(this@RecordAudioForVideoActivity).permission("android.permission.RECORD_AUDIO").callback(RecordAudioForVideoActivityInitBefore11(this@RecordAudioForVideoActivity)).apply()
        }
        tv_stop_record.setOnClickListener {
            endTime = mAliyunVodPlayerView.currentPosition
            // Stopping makes the recorder report through onFinish below, which starts the upload.
            AudioRecordManager.getInstance(mContext).stopRecord()
            tv_record.text = "开始配音"
            // The record button is re-enabled here, so a new take can begin while the previous
            // upload is still running.
            tv_record.isEnabled = true
        }
        // Built on AudioRecordListener below, so only the start and finish hooks are written here
        // and the tip-view hooks stay empty.
        AudioRecordManager.getInstance(mContext).setAudioRecordListener(object : AudioRecordListener() {
            override fun onStartRecord() {
                Glide.with(mContext).asGif().load(R.mipmap.recording).into(iv_recording)
                iv_recording.visibility = View.VISIBLE
                LogUtil.e("视频录音", "开始录音")
                // The video's volume is set to 0 for the whole take; playVideo also starts at
                // volume 0.
                mAliyunVodPlayerView.setCurrentVolume(0f)
                isRecording = true
                // Wall-clock start is kept as yyyy-MM-dd HH:mm:ss and video position as mm:ss; a
                // position of 0 or less is written as 00:00 without formatting.
                ecordstarttime = Utils.timeStamp2Date(Utils.getCurrentTimeStamp(), "yyyy-MM-dd HH:mm:ss")
                videostarttime = if (mAliyunVodPlayerView.currentPosition > 0) Utils.milliTimeStamp2Date(mAliyunVodPlayerView.currentPosition, "mm:ss") else "00:00"
            }

            // Collects the end values for the upload: video position at finish, the recorder's
            // duration as mm:ss and the wall-clock end time, then sends the file.
            override fun onFinish(audioPath: Uri?, duration: Int) {
                iv_recording.visibility = View.GONE
                videoendtime = Utils.milliTimeStamp2Date(mAliyunVodPlayerView.currentPosition, "mm:ss")//配音结束时间
                atime = Utils.timeStamp2Date(duration.toString(), "mm:ss")//配音总长度
                ecordendtime = Utils.timeStamp2Date(Utils.getCurrentTimeStamp(), "yyyy-MM-dd HH:mm:ss")
                // The recorder's Uri is turned into a file path with RxFileUtils; the upload runs
                // asynchronously, so isRecording is cleared right after it is queued, not after it
                // completes.
                uploadFile(atime, ecordstarttime, ecordendtime, videostarttime, videoendtime, File(RxFileUtils.getRealFilePath(mContext, audioPath)))
                isRecording = false
            }
        })
        // Each event names an audio id; only the list model with that id is changed, and its row
        // is redrawn at the model's index.
        hiAudioPlay.setOnAudioProgressListener { duration, currentTime, id, status ->
            LogUtil.e("HiAudioPlay---", "${duration}  $currentTime   $id   $status ")
            for (voiceModel in mAdapter.data) {
                if (voiceModel.id == id) {
                    when (status) {
                        //播放完成
                        1 -> {
                            // currentPosition is set to duration so the bar is full, and complete
                            // makes the row show the total time as elapsed time.
                            voiceModel.duration = duration;voiceModel.currentPosition = duration;voiceModel.isPlaying = false;voiceModel.complete = true
                            mAdapter.notifyItemChanged(mAdapter.data.indexOf(voiceModel))
                            LogUtil.e("==11===", voiceModel.title + "完成")
                        }
                        //暂停
                        4 -> {
                            voiceModel.duration = duration;voiceModel.currentPosition = currentTime;voiceModel.isPlaying = false;voiceModel.complete = false
                            mAdapter.notifyItemChanged(mAdapter.data.indexOf(voiceModel))
                            LogUtil.e("==11===", voiceModel.title + "暂停")
                        }
                        //错误
                        2 -> {
                            voiceModel.duration = duration;voiceModel.currentPosition = currentTime;voiceModel.isPlaying = false;voiceModel.complete = false
                            mAdapter.notifyItemChanged(mAdapter.data.indexOf(voiceModel))
                            LogUtil.e("==11===", voiceModel.title + "错误")
                        }
                        else -> {
                            // Any other status is treated as progress: the position advances but
                            // isPlaying keeps the value the click handler set.
                            voiceModel.duration = duration;voiceModel.currentPosition = currentTime;voiceModel.complete = false
                            mAdapter.notifyItemChanged(mAdapter.data.indexOf(voiceModel))

                        }
                    }

                }
            }
        }
    }

    /**
     * Pull-to-refresh is switched off, so paging happens through load-more; page 1 is reloaded by
     * uploads instead.
     */
    override fun initWidget() {
        super.initWidget()
        mRefreshLayout.setRefreshHeader(ClassicsHeader(mContext).setEnableLastTime(false))
        mRefreshLayout.setEnableRefresh(false)
        mAliyunVodPlayerView.setCoverResource(R.mipmap.img_default)
        mRefreshLayout.setOnLoadmoreListener(this@RecordAudioForVideoActivity)
        mRefreshLayout.setOnRefreshListener(this@RecordAudioForVideoActivity)
        mRefreshLayout.setEnableOverScrollBounce(false)
        mRefreshLayout.setEnableScrollContentWhenLoaded(false)
        // The empty view follows the recycler view's contents.
        mEmptyView.bind(mRecyclerView)
        initVoiceList()
    }

    override fun initData() {
        super.initData()
        // Only this first load passes needInitVideo as true; load-more, refresh and post-upload
        // reloads all pass false.
        pullData(true)
    }

    private fun initVoiceList() {
        // Change animations are off so the frequent notifyItemChanged calls from playback progress
        // redraw a row in place instead of cross-fading it.
        mRecyclerView.itemAnimator.apply {
            this as SimpleItemAnimator
            supportsChangeAnimations = false
        }
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseQuickAdapter<VoiceListModel, BaseViewHolder>(R.layout.item_voice_record_list) {
            override fun convert(holder: BaseViewHolder, item: VoiceListModel) {
                with(holder) {
                    setText(R.id.item_title, item.title)
                    setText(R.id.item_remark, item.remarks)
                    setGone(R.id.item_remark_tips, item.remarks.isEmpty())
                    // A non-empty atime from the server is used as total length; otherwise the
                    // duration reported by playback is formatted as mm:ss.
                    if (item.atime.isNotEmpty()) {
                        setText(R.id.item_tv_totalTime, item.atime)
                    } else {
                        setText(R.id.item_tv_totalTime, Utils.milliTimeStamp2Date(item.duration, "mm:ss"))
                    }
                    var startTime: String
                    // Completed items reuse the total time as the elapsed label; others format
                    // currentPosition, and an empty formatted result is shown as 00:00.
                    startTime = if (item.complete) {
                        getView<TextView>(R.id.item_tv_totalTime).text.toString()
                    } else {
                        val milliTimeStamp2Date = Utils.milliTimeStamp2Date(item.currentPosition, "mm:ss")
                        val b = milliTimeStamp2Date.isEmpty()
                        if (b) "00:00" else Utils.milliTimeStamp2Date(item.currentPosition, "mm:ss")
                    }
                    setText(R.id.item_tv_time_start, startTime)
                    val progressBar = getView<ProgressBar>(R.id.item_progressbar)
                    // max is set before progress because ProgressBar clamps progress to the
                    // current max; with both at 0 the bar shows empty.
                    progressBar.max = item.duration
                    progressBar.progress = item.currentPosition
                    setImageResource(R.id.item_iv_play, if (item.isPlaying) R.mipmap.ic_audio_pause_black else R.mipmap.ic_audio_start_black)
                    // Only records whether a finger is on the play button; returning false lets
                    // the tap still reach the adapter's child-click handler, and notifyList reads
                    // this flag to delay its full redraw.
                    getView<View>(R.id.item_iv_play).setOnTouchListener { _, event ->
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> isClicking = true
                            MotionEvent.ACTION_UP -> isClicking = false
                            MotionEvent.ACTION_CANCEL -> isClicking = false
                        }
                        false
                    }
                }
            }
        }
        mRecyclerView.adapter = mAdapter
        // Only these child views raise setOnItemChildClickListener; the cell itself is registered
        // but has no branch below.
        mAdapter.addChildClickViewIds(R.id.item_ll_cell, R.id.item_iv_play, R.id.item_tv_comment, R.id.item_iv_close)
        mAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val model = mAdapter.data[position]
            when (view.id) {
                R.id.item_iv_close -> {
                    val dialog = CenterTipsDialog.Builder().init(mContext).addContent("删除后无法恢复此段配音").addConfirm("确认").builder()
                    dialog.show()
                    dialog.setClickListener {
                        //124 为确认按钮
                        if (it == 124) {
                            // The row is removed only after the server reports success, inside
                            // removeFile.
                            removeFile(model, position)
                            dialog.dismiss()
                        } else {
                            dialog.dismiss()
                        }
                    }
                }
                R.id.item_tv_comment -> {
                    val dialog = CenterEditDialog.Builder().init(mContext).addTitle("备注").addConfirm("确认").addHint("添加备注").builder()
                    dialog.show()
                    dialog.setClickListener { clickState, content ->
                        //124 为确认按钮
                        if (clickState == 124) {
                            // An empty remark shows a toast and returns without dismissing, so the
                            // dialog stays open for another try.
                            if (TextUtils.isEmpty(content)) {
                                UIToast.showMessage("备注的内容不能为空");return@setClickListener
                            }
                            val id = model.id
                            // The dialog, model and position go to the request callback together
                            // with the new text.
                            addMarks(id, content, position, model, dialog)
                        } else {
                            dialog.dismiss()
                        }
                    }
                }
                R.id.item_iv_play -> {
                    LogUtil.e("判断暂停还是播放", "1")
                    // A recording whose total length reads 00:00 is never played.
                    if ("00:00" == model.atime) return@setOnItemChildClickListener
                    if (model.isPlaying) {
                        hiAudioPlay.pause()
                        model.isPlaying = false
                        mAdapter.notifyItemChanged(position)
                        LogUtil.e("判断暂停还是播放", "2")
                    } else {
                        // The video is paused before list audio starts, so the two do not play at
                        // the same time from this handler.
                        if (mAliyunVodPlayerView.isPlaying) {
                            mAliyunVodPlayerView.pause()
                            mAliyunVodPlayerView.showPlayIcon(true)
                        }
                        model.isPlaying = true
                        hiAudioPlay.startPlay(model.audiopath, model.id)
                        // Only one row may show as playing: every other model is cleared before
                        // notifyList redraws the whole list.
                        for (voiceModel in mAdapter.data) {
                            if (voiceModel.id != mAdapter.data[position].id) {
                                voiceModel.isPlaying = false
                            }
                        }
                        notifyList()
                        LogUtil.e("判断暂停还是播放", "3")
                    }
                }
            }
        }
    }


    private fun initAudioConfig() {
        AudioRecordManager.getInstance(mContext).setMaxVoiceDuration(7200)
        if (!mAudioDir.exists())
            mAudioDir.mkdirs()
        AudioRecordManager.getInstance(mContext).setAudioSavePath(mAudioDir.absolutePath)
    }

    //获取视频播放地址及配音列表
    private fun pullData(needInitVideo: Boolean) {
        // Sends act, aid and page as one JSON string to the shared endpoint; the callback receives
        // needInitVideo and this activity.
        val param = JSONObject()
        param.put("act", Urls.getvideodubbing)
        param.put("aid", aid)
        param.put("page", page)
        OkGoUtils.post(Urls.CCMTVAPPTP, param.toString(), RecordAudioForVideoActivityPullData1(needInitVideo, this))
    }


    //删除文件
    private fun removeFile(model: VoiceListModel, pos: Int) {
        val param = JSONObject()
        param.put("act", Urls.videorecordingremarks)
        param.put("id", model.id)
        param.put("remarks", "")
        OkGoUtils.post(Urls.CCMTVAPPTP, param.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // On success any list audio is paused, the row is removed, and the video is sought
                // to where the deleted clip began and muted.
                hiAudioPlay.pause()
                UIToast.showMessage("删除成功")
                mAdapter.removeAt(pos)
                try {
                    val videostarttime = model.videostarttime
                    val split: List<String> = videostarttime.split(":")
                    // videostarttime is mm:ss: "01:30" gives 1*60+30 = 90, so seekTo receives
                    // 90000. A value without a colon or with non-digits throws, is caught, and the
                    // video stays where it was.
                    val i = split[0].toInt() * 60 + split[1].toInt()
                    mAliyunVodPlayerView.seekTo(i * 1000)
                    mAliyunVodPlayerView.showPlayIcon(false)
                    mAliyunVodPlayerView.setCurrentVolume(0f)
                    LogUtil.e("视频要定位到相应位置", "${i}   ")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    //添加备注
    private fun addMarks(s: String, remarks: String, pos: Int, model: VoiceListModel, centerEditDialog: CenterEditDialog) {
        val param = JSONObject()
        param.put("act", Urls.videorecordingremarks)
        // s is the id of the recording being annotated.
        param.put("id", s)
        param.put("remarks", remarks)
        OkGoUtils.post(Urls.CCMTVAPPTP, param.toString(), RecordAudioForVideoActivityAddMarks1(model, remarks, this, pos, centerEditDialog))
    }

    /**
     * Sends the six metadata values as the JSON parameter and the recording under the form field
     * named file; on success the list is reloaded from page 1 without setting up the video again.
     */
    private fun uploadFile(atime: String, ecordstarttime: String, ecordendtime: String, videostarttime: String, videoendtime: String, file: File) {
        val param = JSONObject()
        param.put("act", Urls.videodubbingfileuploads)
        param.put("aid", aid)//视频id
        param.put("atime", atime)//配音总时长
        param.put("ecordstarttime", ecordstarttime)//录音开始时间
        param.put("ecordendtime", ecordendtime)//录音结束时间
        param.put("videostarttime", videostarttime)//视频开始时间
        param.put("videoendtime", videoendtime)//视频结束时间
        LogUtil.e("===============1", param.toString())
        OkGoUtils.uploadFile(Urls.CCMTVAPPTP, param.toString(), "file", file, object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                UIToast.showMessage("上传成功")
                page = 1
                pullData(false)
            }
        })

    }


    //解析视频
    fun parseVideo(json: String) {
        // Reads data.data.video.alivid and the three STS keys from data.data.video.aliinfo; any
        // missing key throws before initAliyunPlayerView, so the player is not set up and the
        // error is only printed.
        try {
            val data = JSONObject(json).getJSONObject("data")
            val videoModel = data.getJSONObject("data").getJSONObject("video")
            alivid = videoModel.getString("alivid")

            val singer = videoModel.getJSONObject("aliinfo")
            SecurityToken = singer.getString("SecurityToken")
            AccessKeyId = singer.getString("AccessKeyId")
            AccessKeySecret = singer.getString("AccessKeySecret")

            initAliyunPlayerView()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //初始化视频播放
    private fun initAliyunPlayerView() {
        // Sizes the player for the current orientation before the source is set.
        updatePlayerViewMode()

        mAliyunVodPlayerView.keepScreenOn = true
        mAliyunVodPlayerView.setCoverUri(coverUrl)

        //设置播放源
        setPlayParams(alivid.isEmpty(), readPlayUrl, alivid)

        //设置视频类型
        mAliyunVodPlayerView.setPLayType(AliyunVodPlayerView.PlayVideo.SOURCE_VIDEO)
        // Dragging and gesture seeking are allowed only when the current item is not an ad;
        // onCompletion turns them back on after an ad ends.
        if (mAliyunVodPlayerView.currentIsAdVideo()) {
            mAliyunVodPlayerView.setIsDragSeekBar(false)
            mAliyunVodPlayerView.setSeekIsFollowGestures(false)
        } else {
            mAliyunVodPlayerView.setIsDragSeekBar(true)
            mAliyunVodPlayerView.setSeekIsFollowGestures(true)
        }
        //播放中缓存设置（不开启缓存）
        val cacheDir: String = Environment.getExternalStorageDirectory().absolutePath + "/test_save_cache"
        mAliyunVodPlayerView.setPlayingCache(false, cacheDir, 60 * 60, 300)

        mAliyunVodPlayerView.setTheme(Theme.Orange)
        // With autoplay off and the play icon shown, nothing plays until the icon is tapped.
        mAliyunVodPlayerView.setAutoPlay(false)
        mAliyunVodPlayerView.showPlayIcon(true)
        //设置播放器监听
        mAliyunVodPlayerView.setOnPlayIconClickListener(object : AliyunVodPlayerView.OnPlayIconClickListener {
            override fun share(v: View?) {}
            // Pauses any list audio first; on a 4G connection it shows the network prompt and
            // returns, leaving the start to onContinuePlay.
            override fun click(v: View?) {
                hiAudioPlay.pause()
                if (NetWatchdog.is4GConnected(mContext)) {
                    mAliyunVodPlayerView.showNetChange(true)
                    return
                }
                mAliyunVodPlayerView.startWatch()
                playVideo()
            }
        })

        mAliyunVodPlayerView.setOnNetChangeClickListener(object : AliyunVodPlayerView.OnNetChangeClickListener {

            // Chosen from the network prompt: hides the play icon, starts the video muted, then
            // closes the prompt.
            override fun onContinuePlay() {
                mAliyunVodPlayerView.showPlayIcon(false)
                playVideo()
                mAliyunVodPlayerView.showNetChange(false)
            }

            override fun onStopPlay() {
                // Declining playback on the network prompt closes the whole screen.
                this@RecordAudioForVideoActivity.finish()
            }
        })

        //设置播放器监听
        mAliyunVodPlayerView.setOnCompletionListener(MyCompletionListener(mContext as RecordAudioForVideoActivity))
        // These listeners reach the activity through WeakReference wrappers defined below; the
        // casts require mContext to be this activity.
        mAliyunVodPlayerView.setOnShowMoreClickListener(MyShowMoreClickLisener(mContext as RecordAudioForVideoActivity))
        mAliyunVodPlayerView.setOnScreenBrightness(MyOnScreenBrightnessListener(mContext as RecordAudioForVideoActivity))
        mAliyunVodPlayerView.setOnErrorListener { errorInfo: ErrorInfo ->
            errorInfo.code
            errorInfo.msg
        }
        mAliyunVodPlayerView.enableNativeLog()
    }

    //播放视频
    private fun playVideo() {
        // Every start from this screen goes through here at volume 0; only the volume seek bar in
        // showMore raises it again.
        mAliyunVodPlayerView.setCurrentVolume(0f)//播放时先静音
        mAliyunVodPlayerView.start()//播放视频
    }

    //设置播放源
    private fun setPlayParams(isURL: Boolean, url: String, vid: String) {
        // The chosen values go into PlayParameter's static fields, which setPlaySource then reads;
        // they are global, so the last caller's values win.
        if (isURL) {
            PlayParameter.PLAY_PARAM_TYPE = "localSource"
            PlayParameter.PLAY_PARAM_URL = url
        } else {
            PlayParameter.PLAY_PARAM_TYPE = "vidsts"
            PlayParameter.PLAY_PARAM_VID = vid
            PlayParameter.PLAY_PARAM_AK_SECRE = AccessKeySecret
            PlayParameter.PLAY_PARAM_AK_ID = AccessKeyId
            PlayParameter.PLAY_PARAM_SCU_TOKEN = SecurityToken
        }

        setPlaySource()
    }


    /**
     * Builds either a UrlSource or a VidSts from PlayParameter and hands it to the player; any
     * other type value sets no source.
     */
    private fun setPlaySource() {
        //设置播放源
        if ("localSource" == PlayParameter.PLAY_PARAM_TYPE) {

            val alsc = UrlSource()
            alsc.uri = PlayParameter.PLAY_PARAM_URL
            //设置播放配置
            var maxDelayTime = 5000
            // URLs starting with artp get a maxDelayTime of 100 instead of 5000.
            if (PlayParameter.PLAY_PARAM_URL.startsWith("artp")) {
                maxDelayTime = 100
            }
            if (mAliyunVodPlayerView != null) {
                val config: PlayerConfig = mAliyunVodPlayerView.playerConfig
                config.mMaxDelayTime = maxDelayTime
                config.mEnableSEI = true
                mAliyunVodPlayerView.playerConfig = config
                mAliyunVodPlayerView.setLocalSource(alsc)
                // Autoplay is turned on only when mPlayView is not showing; while it shows, the
                // user has to tap to start.
                if (mAliyunVodPlayerView.mPlayView.isShow) {
                    mAliyunVodPlayerView.setAutoPlay(false)
                    LogUtil.e("========", "setPlaySource setAutoPlay(false);")
                } else {
                    mAliyunVodPlayerView.setAutoPlay(true)
                    LogUtil.e("========", "setPlaySource setAutoPlay(true);")
                }
            }

        } else if ("vidsts" == PlayParameter.PLAY_PARAM_TYPE) {
            val sts = VidSts()
            sts.vid = PlayParameter.PLAY_PARAM_VID
            // Region is not set in this class; it comes from whatever PlayParameter already holds.
            sts.region = PlayParameter.PLAY_PARAM_REGION
            sts.accessKeyId = PlayParameter.PLAY_PARAM_AK_ID
            sts.accessKeySecret = PlayParameter.PLAY_PARAM_AK_SECRE
            sts.securityToken = PlayParameter.PLAY_PARAM_SCU_TOKEN
            if (mAliyunVodPlayerView != null) {
                mAliyunVodPlayerView.setVidSts(sts)
            }
            if (mAliyunVodPlayerView.mPlayView.isShow) {
                mAliyunVodPlayerView.setAutoPlay(false)
                LogUtil.e("========", "setPlaySource setAutoPlay(false);")
            } else {
                mAliyunVodPlayerView.setAutoPlay(true)
                LogUtil.e("========", "setPlaySource setAutoPlay(true);")
            }
        }
    }

    /**
     * Re-applies the player layout each time orientation or another configuration value changes.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()
    }


    /**
     * 横竖屏切换处理
     */
    private fun updatePlayerViewMode() {
        // Portrait shows the status bar and leaves fullscreen; landscape hides it, goes fullscreen
        // unless the device is on the isStrangePhone list, and fills the screen with the player.
        if (mAliyunVodPlayerView != null) {
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //处理标题栏
                status_bars_view.visibility = View.VISIBLE
                //是否显示分享按钮
                mAliyunVodPlayerView.showShareBtn(false)
                this@RecordAudioForVideoActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                mAliyunVodPlayerView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

                //视频区域大小
                val layoutParams = mAliyunVodPlayerView.layoutParams as FrameLayout.LayoutParams
                // Portrait height is 9/16 of the screen width: a 1080-pixel-wide screen gives
                // 1080*9/16 = 607.5, truncated to 607.
                layoutParams.height = (ScreenUtils.getWidth(this) * 9.0f / 16.0f).toInt()
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //处理标题栏
                status_bars_view.visibility = View.GONE
                //是否显示分享按钮
                mAliyunVodPlayerView.showShareBtn(false)

                // The more button is offered only when the current item is not an ad.
                if (!mAliyunVodPlayerView.currentIsAdVideo()) {
                    mAliyunVodPlayerView.setIsShowMore(true)
                }
                //部分机型全屏时不隐藏导航栏
                if (!isStrangePhone) {
                    // Fullscreen flags and immersive navigation hiding are skipped on the devices
                    // matched by isStrangePhone.
                    this@RecordAudioForVideoActivity.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    mAliyunVodPlayerView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }


                //视频区域大小
                val layoutParams = mAliyunVodPlayerView.layoutParams as FrameLayout.LayoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * Computed on every read by matching Build.DEVICE case-insensitively; since && binds tighter
     * than ||, the manufacturer test applies only to the V4 and m1metal entries.
     */
    private val isStrangePhone: Boolean
        private get() {
            var strangePhone = false
            if ("mx5".equals(Build.DEVICE, ignoreCase = true)
                    || "Redmi Note2".equals(Build.DEVICE, ignoreCase = true)
                    || "Z00A_1".equals(Build.DEVICE, ignoreCase = true)
                    || "hwH60-L02".equals(Build.DEVICE, ignoreCase = true)
                    || "hermes".equals(Build.DEVICE, ignoreCase = true)
                    || "V4".equals(Build.DEVICE, ignoreCase = true) && "Meitu".equals(Build.MANUFACTURER, ignoreCase = true)
                    || "m1metal".equals(Build.DEVICE, ignoreCase = true) && "Meizu".equals(Build.MANUFACTURER, ignoreCase = true)) {
                strangePhone = true
            }
            VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + strangePhone)
            return strangePhone
        }

    /**
     * Holds the activity weakly; if it has already been collected, the completion event is
     * dropped.
     */
    private class MyCompletionListener(skinActivity: RecordAudioForVideoActivity) : IPlayer.OnCompletionListener {
        private val activityWeakReference: WeakReference<RecordAudioForVideoActivity> = WeakReference<RecordAudioForVideoActivity>(skinActivity)
        override fun onCompletion() {
            val skinActivity: RecordAudioForVideoActivity? = activityWeakReference.get()
            skinActivity?.onCompletion()
        }
    }

    /**
     * 视频播放结束
     */
    private fun onCompletion() {
        /**
         * 播放器播放完成之后的逻辑处理
         * 如果是广告播放完成之前的处理
         * 1.设置video
         * 2.设置播放源
         */
        if (mAliyunVodPlayerView.currentIsAdVideo()) {
            //视频播放需要打开上边栏
            mAliyunVodPlayerView.setIsDragSeekBar(true)
            // Only the end of an ad is handled: seeking and the seek bar come back and the main
            // video source is set; completion of the main video does nothing here.
            mAliyunVodPlayerView.setIsShowSeekBar(true)
            //视频seek回调
            mAliyunVodPlayerView.setSeekIsFollowGestures(true)
            //设置视频源
            mAliyunVodPlayerView.setPLayType(AliyunVodPlayerView.PlayVideo.SOURCE_VIDEO)
            // Uses the same vid-or-URL choice as initAliyunPlayerView.
            setPlayParams(alivid.isEmpty(), readPlayUrl, alivid)
            //重置状态
            if (this@RecordAudioForVideoActivity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mAliyunVodPlayerView.setIsShowMore(true)
            }
        }
    }

    /**
     * Builds a new dialog on every call, seeded with the player's current speed, volume and
     * brightness, and wires each control back to the player.
     */
    private fun showMore(activity: RecordAudioForVideoActivity) {
        /**
         * 显示更多界面
         */
        showMoreDialog = AlivcShowMoreDialog(activity)
        val alivcShowMoreValue = AliyunShowMoreValue()
        alivcShowMoreValue.setSpeed(mAliyunVodPlayerView.currentSpeed)
        // The player's volume is truncated to an Int for the dialog's value.
        alivcShowMoreValue.setVolume(mAliyunVodPlayerView.currentVolume.toInt())
        val showMoreView = ShowMoreView(activity as Context, alivcShowMoreValue)
        showMoreDialog.setContentView(showMoreView)
        showMoreDialog.show()

        //速度监听回调
        showMoreView.setOnSpeedCheckedChangedListener { group, checkedId ->
            when (checkedId) {
                // Each speed radio button maps to one SpeedValue; other ids leave the speed
                // unchanged.
                R.id.rb_speed_normal -> {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.One)
                }
                R.id.rb_speed_onequartern -> {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneQuartern)
                }
                R.id.rb_speed_onehalf -> {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneHalf)
                }
                R.id.rb_speed_twice -> {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.Twice)
                }
            }
        }

        //弹幕开关按钮回调
        showMoreView.setOnBarrageButtonClickListener {
            val url = (mAliyunVodPlayerView.mediaInfo.trackInfos[0] as TrackInfo).vodPlayUrl
        }

        //亮度信息获取
        if (mAliyunVodPlayerView != null) {
            showMoreView.setBrightness(mAliyunVodPlayerView.screenBrightness)
        }

        //亮度seek控制回调
        showMoreView.setOnLightSeekChangeListener(object : ShowMoreView.OnLightSeekChangeListener {
            override fun onStart(seekBar: SeekBar) {}

            override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Moves both the window brightness and the player's own brightness setting, as
                // MyOnScreenBrightnessListener does for gestures.
                setWindowBrightness(progress)
                mAliyunVodPlayerView?.setScreenBrightness(progress)
            }

            override fun onStop(seekBar: SeekBar) {}
        })

        //音量信息获取
        if (mAliyunVodPlayerView != null) {
            showMoreView.setVoiceVolume(mAliyunVodPlayerView.currentVolume)
        }

        //音量seek控制回调
        showMoreView.setOnVoiceSeekChangeListener(object : ShowMoreView.OnVoiceSeekChangeListener {
            override fun onStart(seekBar: SeekBar) {}

            override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Seek progress is divided by 100, so 50 sets volume 0.5.
                mAliyunVodPlayerView.setCurrentVolume(progress / 100.0f)
            }

            override fun onStop(seekBar: SeekBar) {}

        })
    }

    /**
     * Scales a 0–255 value to the window's 0–1 brightness: 128 gives about 0.502.
     */
    private fun setWindowBrightness(brightness: Int) {
        val window: Window = window
        val lp: WindowManager.LayoutParams = window.attributes
        lp.screenBrightness = brightness / 255.0f
        window.attributes = lp
    }


    /**
     * Autoplay is turned off before the player stops, so it does not start by itself on return.
     */
    override fun onStop() {
        super.onStop()
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setAutoPlay(false)
            mAliyunVodPlayerView.onStop()
        }
    }

    /**
     * The player, the shared recorder and the audio player are released before super.onDestroy.
     */
    override fun onDestroy() {
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy()
        }
        AudioRecordManager.getInstance(mContext).destroyRecord()
        hiAudioPlay.onDestroy()
        super.onDestroy()
    }

    /**
     * Holds the activity weakly and opens the more dialog only while it is still reachable.
     */
    private class MyShowMoreClickLisener(activity: RecordAudioForVideoActivity) : ControlView.OnShowMoreClickListener {
        var weakReference: WeakReference<RecordAudioForVideoActivity> = WeakReference<RecordAudioForVideoActivity>(activity)
        override fun showMore() {
            val skinActivity: RecordAudioForVideoActivity? = weakReference.get()
            if (skinActivity != null) {
                skinActivity.showMore(skinActivity)
            }
        }

    }

    /**
     * Applies gesture brightness to both the window and the player, skipping the call once the
     * activity is gone.
     */
    private class MyOnScreenBrightnessListener(activity: RecordAudioForVideoActivity) : AliyunVodPlayerView.OnScreenBrightnessListener {
        private val weakReference: WeakReference<RecordAudioForVideoActivity> = WeakReference<RecordAudioForVideoActivity>(activity)
        override fun onScreenBrightness(brightness: Int) {
            val skinActivity: RecordAudioForVideoActivity? = weakReference.get()
            if (skinActivity != null) {
                skinActivity.setWindowBrightness(brightness)
                if (skinActivity.mAliyunVodPlayerView != null) {
                    skinActivity.mAliyunVodPlayerView.setScreenBrightness(brightness)
                }
            }
        }
    }

    /**
     * Gives empty bodies to the tip-view and decibel hooks of IAudioRecordListener, so the
     * anonymous listener in initBefore only writes onStartRecord and onFinish.
     */
    abstract class AudioRecordListener : IAudioRecordListener {
        override fun setAudioShortTipView() {}

        override fun setCancelTipView() {}

        override fun setRecordingTipView() {}

        override fun destroyTipView() {}

        override fun initTipView() {}

        override fun onAudioDBChanged(db: Int) {}

        override fun setTimeoutTipView(counter: Int) {}
    }

    /**
     * Values filled by the recorder callbacks and sent by uploadFile; videostarttime starts as
     * 00:00 and is overwritten on each onStartRecord.
     */
    var atime = ""
    var ecordstarttime = ""
    var ecordendtime = ""
    var videostarttime = "00:00"
    var videoendtime = ""

    /**
     * Bundle keys read in initArgs.
     */
    companion object {
        const val ACCESSKEYID_KEY = "ACCESSKEYID_KEY"
        const val AID_KEY = "AID_KEY"
        const val ACCESSKEYSECRET_KEY = "ACCESSKEYSECRET_KEY"
        const val SECURITYTOKEN_KEY = "SECURITYTOKEN_KEY"
        const val ALIVID_KEY = "ALIVID_KEY"
        const val COVERURL_KEY = "COVERURL_KEY"
    }

    /**
     * Assigned anew on every showMore call.
     */
    private lateinit var showMoreDialog: AlivcShowMoreDialog

    /**
     * True while a finger is down on a row's play button; cleared on up or cancel, or by
     * notifyList's delayed redraw.
     */
    @Volatile
    private var isClicking = false
    /**
     * True from onStartRecord until the upload is queued in onFinish.
     */
    private var isRecording = false

    /**
     * While the play button is still being touched, the full redraw waits 1000 ms and then clears
     * the flag; otherwise all rows redraw at once.
     */
    private fun notifyList() {
        if (isClicking) {
            mHandler.postDelayed({
                mAdapter.notifyDataSetChanged()
                isClicking = false

            }, 1000)
        } else {
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Posts onto the main looper, so the delayed redraw touches the adapter on the UI thread.
     */
    private var mHandler = Handler(Looper.getMainLooper())
    lateinit var hiAudioPlay: HiAudioPlay

    override fun getContentLayoutId(): Int {
        return R.layout.acitvity_record_audio_for_video
    }

    /**
     * page is incremented before pullData, so the request asks for the next page.
     */
    override fun onLoadmore(refreshlayout: RefreshLayout) {
        page++
        pullData(false)
    }

    /**
     * Resets to page 1 and reloads the list without setting up the video again.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        page = 1
        pullData(false)
    }
}
