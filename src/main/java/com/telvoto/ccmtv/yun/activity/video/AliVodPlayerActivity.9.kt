package com.telvoto.ccmtv.yun.activity.video

import android.os.Build
import android.view.View
import android.widget.SeekBar
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidSts
import com.aliyun.utils.VcPlayerLog
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog
import com.aliyun.vodplayerview.view.more.AliyunShowMoreValue
import com.aliyun.vodplayerview.view.more.ShowMoreView
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.dialog.ShareHelper
import com.telvoto.baselibrary.dialog.ShareItem
import com.telvoto.baselibrary.dialog.ShareUI
import com.telvoto.baselibrary.model.HomeVideoInfo
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import org.json.JSONObject

class AliVodPlayerActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {

    private var aid: String? = null
    private var link: String = ""

    private lateinit var shareUI: ShareUI

    private lateinit var mHomeVideoInfo: HomeVideoInfo
    private lateinit var showMoreDialog: AlivcShowMoreDialog

    private fun setPlaySource() {
        // Only "localSource" and "vidsts" are handled; any other PLAY_PARAM_TYPE leaves the player
        // without a new source.
        if ("localSource" == PlayParameter.PLAY_PARAM_TYPE) {
            val urlSource = UrlSource()
            urlSource.setUri(PlayParameter.PLAY_PARAM_URL)
            var max_delay_time = 5000
            // URLs starting with "artp" get a 100 ms delay ceiling instead of the default 5000 ms.
            if (PlayParameter.PLAY_PARAM_URL.startsWith("artp")) {
                max_delay_time = 100
            }
            if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
                // The config is read, changed and written back before setLocalSource, so the
                // source is opened with the new delay and SEI settings already in place.
                val config = findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).getPlayerConfig()
                config.mMaxDelayTime = max_delay_time
                config.mEnableSEI = true
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setPlayerConfig(config)
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setLocalSource(urlSource)
                // Autoplay is turned on only when mPlayView is not shown; while it is shown, the
                // source is prepared without starting.
                if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mPlayView.isShow()) {
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(false)
                    LogUtil.e("========", "setPlaySource setAutoPlay(false);")
                } else {
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(true)
                    LogUtil.e("========", "setPlaySource setAutoPlay(true);")
                }
            }
        } else if ("vidsts" == PlayParameter.PLAY_PARAM_TYPE) {
            // The vid, region and STS credentials all come from PlayParameter, so they must be
            // filled in before this runs.
            val vidSts = VidSts()
            vidSts.setVid(PlayParameter.PLAY_PARAM_VID)
            vidSts.setRegion(PlayParameter.PLAY_PARAM_REGION)
            vidSts.setAccessKeyId(PlayParameter.PLAY_PARAM_AK_ID)
            vidSts.setAccessKeySecret(PlayParameter.PLAY_PARAM_AK_SECRE)
            vidSts.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN)
            if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setVidSts(vidSts)
            }
            if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mPlayView.isShow()) {
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(false)
                LogUtil.e("========", "setPlaySource setAutoPlay(false);")
            } else {
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(true)
                LogUtil.e("========", "setPlaySource setAutoPlay(true);")
            }
        }
    }

    /**
     * 显示更多
     */
    private fun showMore(mContext: AliVodPlayerActivity) {
        // A new dialog is built on every call and replaces the previous field value.
        showMoreDialog = AlivcShowMoreDialog(mContext)

        //更多对话框
        val moreValue = AliyunShowMoreValue()
        // The dialog starts from the player's current speed and volume; toInt drops the fractional
        // part of the volume.
        moreValue.setSpeed(findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).getCurrentSpeed())
        moreValue.setVolume(findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).getCurrentVolume().toInt())
        val showMoreView = ShowMoreView(mContext, moreValue)

        //将布局设置给Dialog
        showMoreDialog.setContentView(showMoreView)
        showMoreDialog.show()

        //Speed
        showMoreView.setOnSpeedCheckedChangedListener { group, checkedId ->
            when (checkedId) {
                // Checked ids that match none of these radio buttons leave the speed unchanged.
                R.id.rb_speed_normal -> {
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).changeSpeed(SpeedValue.One)
                }
                R.id.rb_speed_onehalf -> {
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).changeSpeed(SpeedValue.OneHalf)
                }
                R.id.rb_speed_onequartern -> {
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).changeSpeed(SpeedValue.OneQuartern)
                }
                R.id.rb_speed_twice -> {
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).changeSpeed(SpeedValue.Twice)
                }
            }
        }

        //弹幕开关
        showMoreView.setOnBarrageButtonClickListener {

            val trackInfos: List<TrackInfo> =
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).getMediaInfo().getTrackInfos()

            (trackInfos[0]).getVodPlayUrl()
        }

        //亮度等调节
        if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
            showMoreView.setBrightness(findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).getScreenBrightness())
        }
        showMoreView.setOnLightSeekChangeListener(object :
            ShowMoreView.OnLightSeekChangeListener {
            override fun onStart(seekBar: SeekBar) {}
            // The value goes to both the window and the player view, and fromUser is ignored, so
            // programmatic progress changes apply too.
            override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setWindowBrightness(progress)
                if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setScreenBrightness(progress)
                }
            }

            override fun onStop(seekBar: SeekBar) {}
        })

        //音量
        if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
            showMoreView.setVoiceVolume(findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).getCurrentVolume())
        }
        showMoreView.setOnVoiceSeekChangeListener(object :
            ShowMoreView.OnVoiceSeekChangeListener {
            override fun onStart(seekBar: SeekBar) {}
            override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress is scaled down by 100, so 50 sets a volume of 0.5f.
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setCurrentVolume((progress / 100.0f))
            }

            override fun onStop(seekBar: SeekBar) {}
        })
    }


    private fun shareVideo() {

        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.videoShare)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("aid", aid)
        OkGoUtils.post(Urls.CCMTVAPP, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val obj: JSONObject = JSONObject(result)
                val videourl = obj.getString("videourl")
                // Kept in a field because onComplete reports this link after the share finishes.
                link = videourl
                shareUI = ShareUI(mContext)
                shareUI.show()
                val list: MutableList<ShareItem> = ArrayList()
                // The type numbers 1 to 6 must match the when branches in the click listener. The
                // list order below sets the display order, not these numbers.
                val qq = ShareItem(R.mipmap.ic_share_qq, "QQ", 1)
                val qqZone = ShareItem(R.mipmap.ic_share_qzone, "QQ空间", 2)
                val weixin = ShareItem(R.mipmap.ic_share_wechat_friend, "微信", 3)
                val weixiFriend = ShareItem(R.mipmap.ic_share_wechat_circle, "微信朋友圈", 4)
                val weixin1 = ShareItem(R.mipmap.ic_share_weibo, "微博", 5)
                val copy = ShareItem(R.mipmap.ic_share_link, "复制链接", 6)
                list.add(weixin)
                list.add(weixiFriend)
                list.add(qq)
                list.add(weixin1)
                list.add(qqZone)
                list.add(copy)
                shareUI.setShareData(list)

                val aliVodPlayerActivity = this@AliVodPlayerActivity
                shareUI.setOnItemClickListener { item ->
                    val shareHelper = ShareHelper()
                    // The activity is registered as the listener, so onComplete, onError or
                    // onCancel runs after a platform share.
                    shareHelper.initConfig(aliVodPlayerActivity as PlatformActionListener?, aliVodPlayerActivity.mContext)
                    when (item.type) {
                        // The title is passed as both the title and the body text.
                        1 -> shareHelper.shareQQ(mHomeVideoInfo.getTitle(), mHomeVideoInfo.getTitle(), mHomeVideoInfo.getPicurl(), videourl)
                        2 -> shareHelper.shareQZone(mHomeVideoInfo.getTitle(), mHomeVideoInfo.getTitle(), mHomeVideoInfo.getPicurl(), videourl)
                        3 -> shareHelper.share2WxFriend(mHomeVideoInfo.getTitle(), mHomeVideoInfo.getTitle(), mHomeVideoInfo.getPicurl(), videourl)
                        4 -> shareHelper.share2WxCircle(mHomeVideoInfo.getTitle(), mHomeVideoInfo.getTitle(), mHomeVideoInfo.getPicurl(), videourl)
                        // Type 5 is the only platform call that passes no picture URL.
                        5 -> shareHelper.share2Weibo(mHomeVideoInfo.getTitle(), mHomeVideoInfo.getTitle(), videourl)
                        // Copying to the clipboard gets no platform callback, so its toast is
                        // shown here and the copy is never reported through shareSuccess.
                        6 -> {
                            shareHelper.copy2Clipboard(aliVodPlayerActivity.mContext, videourl)
                            UIToast.showMessage("已经复制到剪切板")
                        }
                    }
                    // The sheet is closed after any item is picked; the platform callbacks dismiss
                    // it again when they arrive.
                    shareUI.dismiss()
                }

            }

        })
    }

    private fun shareSuccess(title: String, link: String) {
        val jsonObject = JSONObject()
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("act", Urls.getshareprocessing)
        jsonObject.put("title", title)
        jsonObject.put("link", link)
        // This posts to CCMTVAPPTP rather than CCMTVAPP, and the response is ignored.
        OkGoUtils.post(Urls.CCMTVAPPTP, jsonObject.toString(), object : CommonStringCallback() {
            override fun onSuccess(result: String) {
            }
        })
    }

    /**
     * Only a completed share is reported to the server; errors and cancels just show a toast.
     */
    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
        UIToast.showMessage("分享成功")
        shareUI.dismiss()
        shareSuccess(mHomeVideoInfo.getTitle(), link)
    }

    override fun onError(platform: Platform?, i: Int, throwable: Throwable) {
        UIToast.showMessage("分享失败：" + throwable.message)
        shareUI.dismiss()
    }

    override fun onCancel(platform: Platform?, i: Int) {
        UIToast.showMessage("分享取消")
        shareUI.dismiss()
    }

    /**
     * 设置Window亮度
     *
     * @param brightness 亮度值
     */
    private fun setWindowBrightness(brightness: Int) {
        val window = window
        val lp = window.attributes
        // The value is divided by 255, so 255 gives full brightness 1.0f and 128 gives about 0.5f.
        lp.screenBrightness = brightness / 255.0f
        window.attributes = lp
    }

    /**
     * 判断当前设备是否属于异形屏手机
     *
     * @return 是否异形手机
     */
    protected fun isStrangePhone(): Boolean {
        // All device names are compared case-insensitively. Because && binds tighter than ||, "V4"
        // and "m1metal" match only together with their listed manufacturer.
        val isStrange = ("mx5".equals(Build.DEVICE, ignoreCase = true)
                || "Redmi Note2".equals(Build.DEVICE, ignoreCase = true)
                || "Z00A_1".equals(Build.DEVICE, ignoreCase = true)
                || "hwH60-L02".equals(Build.DEVICE, ignoreCase = true)
                || "hermes".equals(Build.DEVICE, ignoreCase = true)
                || "V4".equals(Build.DEVICE, ignoreCase = true) && "Meitu".equals(Build.MANUFACTURER, ignoreCase = true)
                || "m1metal".equals(Build.DEVICE, ignoreCase = true) && "Meizu".equals(Build.MANUFACTURER, ignoreCase = true))
        VcPlayerLog.e("lfj1115 ", " Build.Device = " + Build.DEVICE + " , isStrange = " + isStrange)
        return isStrange
    }
}
