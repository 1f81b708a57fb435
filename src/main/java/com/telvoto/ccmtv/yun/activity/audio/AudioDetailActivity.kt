/*
 * Shows the audio item held by the audio service and offers play or pause, a jump to the video
 * screen, sharing and a collection toggle. initBefore registers a receiver for audio status
 * broadcasts and wires the click listeners. initWidget then fills the views from the service's
 * homeVideoInfo and attaches a seek listener. The play icon is re-read from
 * AudioServiceManager.bind when the screen opens, on each play tap and on each status broadcast. A
 * collection toggle posts to the server and, on success, updates the icon and the shared
 * homeVideoInfo, then broadcasts a refresh.
 */
package com.telvoto.ccmtv.yun.activity.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.bumptech.glide.Glide
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.dialog.ShareHelper
import com.telvoto.baselibrary.dialog.ShareItem
import com.telvoto.baselibrary.dialog.ShareUI
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import com.telvoto.ccmtv.yun.manager.AudioServiceManager
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.ccmtv.yun.service.audio.MusicService

import kotlinx.android.synthetic.main.activity_audio_detail.*

import org.json.JSONObject

/**
 * 音乐详情
 */
class AudioDetailActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {

    /**
     * Kept so onDestroy can unregister it; onDestroy checks for null first because the receiver is
     * only created in initBefore.
     */
    private var mReceiver: MyReceiver? = null
    /**
     * Being lateinit, it must be assigned by shareVideo before any share callback reads it; each
     * share tap replaces it with a new dialog.
     */
    private lateinit var shareUI: ShareUI

    override fun getContentLayoutId(): Int {
        return R.layout.activity_audio_detail
    }

    override fun initBefore() {
        super.initBefore()
        hideTitleBar()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ActionEnum.ACTION_AUDIO_STATUS.action)
        mReceiver = MyReceiver()
        // Paired with unregisterReceiver in onDestroy, so the receiver lives as long as this
        // activity.
        registerReceiver(mReceiver, intentFilter)
        initListener()
    }

    private fun initListener() {
        close_icon.setOnClickListener(this)
        iv_play.setOnClickListener(this)
        ll_video.setOnClickListener(this)
        ll_share.setOnClickListener(this)
        ll_collection.setOnClickListener(this)
    }

    override fun initWidget() {
        super.initWidget()
        // With no service, the views keep their layout defaults and no seek listener is attached.
        val service = AudioServiceManager.getService() ?: return
        videoClass.text = service.homeVideoInfo.video_class
        tv_title.text = service.homeVideoInfo.title
        experts.text = service.homeVideoInfo.experts
        totalTime.text = service.homeVideoInfo.vtime
        time_start.text = service.homeVideoInfo.currentTime
        bar.progress = service.homeVideoInfo.progress
        Glide.with(mContext).load(service.homeVideoInfo.picurl).error(R.mipmap.ys).placeholder(R.mipmap.ys).into(float_img)
        // A collectionflg of "1" shows the collected icon; any other value, including null, shows
        // the uncollected one.
        iv_collection.setImageResource(if (service.homeVideoInfo.collectionflg == "1") R.mipmap.video_paly3_20 else R.mipmap.video_paly3_07)

        // With no binder, the float window is left as it is and neither the seek listener nor the
        // play icon is set.
        val serviceBind = AudioServiceManager.bind ?: return
        // Hides the floating player while this full screen is visible; onBackPressed shows it
        // again.
        serviceBind.closeFloatWindow()
        // Progress updates are attached whether or not playback is running when the screen opens.
        service.setOnSeekChangeListener { time, progress ->
            bar.progress = progress
            time_start.text = time
        }
        // float_16 marks playing and float_07 marks paused; onClick and MyReceiver use the same
        // mapping.
        if (serviceBind.isPlaying()) {
            iv_play.setImageResource(R.mipmap.float_16)
        } else {
            iv_play.setImageResource(R.mipmap.float_07)
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_icon -> onBackPressed()
            R.id.iv_play -> {
                if (AudioServiceManager.bind?.isPlaying() == true) {
                    // The WithoutFloatWindow variants are used so that play and pause taps on this
                    // screen do not bring the floating player back.
                    AudioServiceManager.bind?.pauseWithoutFloatWindow()
                    iv_play.setImageResource(R.mipmap.float_07)
                } else {
                    AudioServiceManager.bind?.startWithoutFloatWindow()
                    iv_play.setImageResource(R.mipmap.float_16)
                }
            }
            R.id.ll_video -> {//跳转视频播放
                val bundle = Bundle()
                // If there is no service, a null aid is put into the bundle as it is.
                bundle.putString("aid", AudioServiceManager.getService()?.homeVideoInfo?.aid)
                runActivity(mContext, AliVodPlayerActivity::class.java, bundle)
                // Finishing here means the next activity replaces this one, and onBackPressed's
                // float window step does not run.
                finish()
            }
            com.telvoto.cloudlibrary.R.id.ll_share -> {//分享
                shareVideo()
            }
            R.id.ll_collection -> {//收藏
                // Example: with collectionflg "1" the request type is "cancelCollection"; with "0"
                // or null it is "collection".
                val type = if (AudioServiceManager.getService()?.homeVideoInfo?.collectionflg == "1") "cancelCollection" else "collection"
                // With no service or no aid, the click returns without sending a request.
                doCollection(type, AudioServiceManager.getService()?.homeVideoInfo?.aid ?: return)
            }
        }
    }

    /**
     * The order in which items are added sets their display order, while item.type selects the
     * action in the click handler below.
     */
    private fun shareVideo() {
        shareUI = ShareUI(mContext)
        shareUI.show()
        val list = ArrayList<ShareItem>()
        val wx = ShareItem(R.mipmap.ic_share_qq, "QQ", 1)
        val pyq = ShareItem(R.mipmap.ic_share_qzone, "QQ空间", 2)
        val wxhy = ShareItem(R.mipmap.ic_share_wechat_friend, "微信", 3)
        val wxpyq = ShareItem(R.mipmap.ic_share_wechat_circle, "微信朋友圈", 4)
        val wb = ShareItem(R.mipmap.ic_share_weibo, "微博", 5)
        val fzlj = ShareItem(R.mipmap.ic_share_link, "复制链接", 6)
        list.add(wxhy)
        list.add(wxpyq)
        list.add(wx)
        list.add(wb)
        list.add(pyq)
        list.add(fzlj)
        shareUI.setShareData(list)
        shareUI.setOnItemClickListener { item ->
            val helper = ShareHelper()
            // Passing this activity as the listener routes the platform results to onComplete,
            // onError and onCancel.
            helper.initConfig(this@AudioDetailActivity, mContext)
            val url = AudioServiceManager.getService()?.homeVideoInfo?.videourl
            // Share data is read from the service at tap time; if it is null, the tap does
            // nothing.
            val info = AudioServiceManager.getService()?.homeVideoInfo
            if (info != null) {
                when (item.type) {
                    1 -> {
                        helper.shareQQ(info.title, info.title, info.picurl, url)
                    }
                    2 -> {
                        helper.shareQZone(info.title, info.title, info.picurl, url)
                    }
                    3 -> {
                        helper.share2WxFriend(info.title, info.title, info.picurl, url)
                    }
                    4 -> {
                        helper.share2WxCircle(info.title, info.title, info.picurl, url)
                    }
                    5 -> {
                        // Unlike types 1 to 4, this call takes no picture argument.
                        helper.share2Weibo(info.title, info.title, url)
                    }
                    6 -> {
                        helper.copy2Clipboard(mContext, url)
                        UIToast.showMessage("已经复制到剪切板")
                        // Copying gets no platform callback, so this branch closes the dialog
                        // itself.
                        shareUI.dismiss()
                    }
                }
            }
        }
    }

    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any?>?) {
        // Each of the three outcomes shows a toast and closes the share dialog.
        UIToast.showMessage("分享成功")
        shareUI.dismiss()
    }

    override fun onError(platform: Platform?, i: Int, throwable: Throwable) {
        UIToast.showMessage("分享失败：" + throwable.message)
        shareUI.dismiss()
    }

    override fun onCancel(platform: Platform?, i: Int) {
        UIToast.showMessage("分享取消")
        shareUI.dismiss()
    }

    private fun doCollection(flg: String, aid: String) {
        val root = JSONObject()
        root.put("act", Urls.doVideo)
        root.put("uid", Utils.getUid())
        root.put("aid", aid)
        root.put("flg", flg)
        LogUtil.e("=====doCollection=====", root.toString())
        // Only onSuccess is overridden here, so the icon and the stored flag change only after the
        // server call succeeds.
        OkGoUtils.post(Urls.CCMTVAPP, root.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // Example: flg "collection" gives icon video_paly3_20, collectionflg "1" and the
                // message 收藏成功; "cancelCollection" gives video_paly3_07, "0" and 取消收藏.
                iv_collection.setImageResource(if (flg == "collection") R.mipmap.video_paly3_20 else R.mipmap.video_paly3_07)
                // Writing to the shared homeVideoInfo keeps the next toggle, and the next opening
                // of this screen, consistent with the server.
                AudioServiceManager.getService()?.homeVideoInfo?.collectionflg = if (flg == "collection") "1" else "0"
                UIToast.showMessage(if (flg == "collection") "收藏成功" else "取消收藏")
                val intent = Intent()
                // Lets other screens that show this video reload their collection state.
                intent.action = ActionEnum.ACTION_CCMTV_VIDEO_DETAILS_REFRESH.action
                sendBroadcast(intent)
            }
        })
    }

    override fun onBackPressed() {
        // Restores the floating player that initWidget hid.
        AudioServiceManager.bind?.showFloatWindow()
        finish()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A no-op listener replaces the one that updates this activity's views, so the service
        // stops touching them after destruction.
        AudioServiceManager.getService()?.setOnSeekChangeListener { _, _ -> }
        if (null != mReceiver) {
            unregisterReceiver(mReceiver)
        }
    }

    inner class MyReceiver : BroadcastReceiver() {
        /**
         * No data from the intent is used; the icon state is read from the binder each time.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            val bind = AudioServiceManager.bind
            if (bind != null) {
                if (bind.isPlaying()) {
                    iv_play.setImageResource(R.mipmap.float_16)
                } else {
                    iv_play.setImageResource(R.mipmap.float_07)
                }
            }
        }
    }
}
