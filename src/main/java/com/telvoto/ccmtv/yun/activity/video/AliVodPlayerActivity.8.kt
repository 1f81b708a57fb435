package com.telvoto.ccmtv.yun.activity.video

import android.content.Intent
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import cn.sharesdk.framework.PlatformActionListener
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.model.HomeVideoInfo
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.vippay.MyOpenMenberActivity
import com.telvoto.ccmtv.yun.manager.AudioServiceManager
import com.telvoto.ccmtv.yun.old.activity.my.Get_Free_Integral

/**
 * Player screen that uses mHomeVideoInfo to decide whether to play directly, show a timed preview
 * with VIP or integral prompts, or refuse. When an ad finishes, it moves on to the main video.
 */
class AliVodPlayerActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {

    private var readPlayUrl: String = ""


    /**
     * Must be assigned before playVideo or onCompletion runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mHomeVideoInfo: HomeVideoInfo

    private fun playVideo() {
        //关闭音频播放  --否则音频+视频同时播放
        val musicBind = AudioServiceManager.bind;
        if (musicBind != null) {
            musicBind.close()
        }
        // Any uvgStatus other than "1", "2" or "3" falls through with no playback and no message.
        if (mHomeVideoInfo.uvgStatus == "1") {
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showPlayIcon(false)
            //可以直接观看
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).start()
            LogUtil.e("=====", "该视频您可以直接观看")
        } else if (mHomeVideoInfo.uvgStatus == "2") {
            //暂无权限观看
            UIToast.showMessage("该视频您暂无权限观看")
            LogUtil.e("=====", "该视频您暂无权限观看")
        } else if (mHomeVideoInfo.uvgStatus == "3") {
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showPlayIcon(false)
            // A non-numeric trySeeTime or money throws NumberFormatException in this block. The
            // catch at the end only prints the stack trace, so nothing plays and no prompt
            // appears.
            try {
                //可能是vip视频，可能是 积分视频，可能是 普通视频
                if ("0" != mHomeVideoInfo.videopaymoney) {
                    //积分视频
                    if (mHomeVideoInfo.isFortyEight() == "0") {
                        //不在48小时内
                        if (mHomeVideoInfo.trySeeTime.toInt() > -1) {
                            getIntegraldDeductionRulest()
                            return
                        }
                    }
                }
                val vipFlag = Utils.getVipFlag()
                if (vipFlag) {
                    //vip 观看
                    getIntegraldDeductionRulest()
                    LogUtil.e("=====", "vip视频  vip观看")

                    return
                } else {
                    if (mHomeVideoInfo.flag == "3") {
                        //vip视频  非vip观看
                        LogUtil.e("=====", "vip视频  非vip观看")

                        // Non-VIP viewers of a VIP video get a preview limited by trySeeTime. It
                        // starts at once, and the buttons are handled below.
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showTrailersView(
                            mHomeVideoInfo.trySeeTime.toInt(),
                            Utils.getVipFlag(),
                            AliyunVodPlayerView.VideoEnum.VIP_VIDEO
                        )
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).start()
                        //vip视频点击事件
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnVipClickListener { button ->
                            when (button?.ordinal) {
                                1 -> {
                                    //去开通vip
                                    val intent = Intent(
                                        mContext,
                                        MyOpenMenberActivity::class.java
                                    )
                                    // All three prompts open membership with request code 1, so a
                                    // result for code 1 can come from any of them.
                                    startActivityForResult(intent, 1)
                                    return@setOnVipClickListener
                                }
                                2 -> {
                                    //退出播放
                                    this@AliVodPlayerActivity.onBackPressed()
                                    return@setOnVipClickListener
                                }
                            }
                        }
                        return
                    } else {
                        //非vip视频
                        if (mHomeVideoInfo.money.toInt() <= 0) {
                            //不需要收取积分--免费
                            getIntegraldDeductionRulest()
                            LogUtil.e("=====", "免费")

                            return
                        } else {
                            // Only a non-numeric userMoney can throw inside this try. If it does,
                            // no prompt is set up and playback is not started.
                            try {
                                if ("1" == mHomeVideoInfo.isFortyEight()) {
                                    //处于48小时内，不再收取积分
                                    getIntegraldDeductionRulest()
                                    LogUtil.e("=====", "积分视频  处于48小时内,不在收取积分")

                                    return
                                } else {
                                    //积分视频
                                    LogUtil.e("=====", "积分视频")
                                    // Both balances are compared as Int. For example, userMoney
                                    // "50" against money "30" opens the charge prompt, while "20"
                                    // against "30" falls to the insufficient-balance branch.
                                    if (mHomeVideoInfo.userMoney.toInt() >= mHomeVideoInfo.money.toInt()) {
                                        //积分大于等于视频积分
                                        LogUtil.e(
                                            "=====",
                                            "积分视频，扣除积分： userMoney--》" + mHomeVideoInfo.userMoney + " money--》" + mHomeVideoInfo.money
                                        )
                                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView
                                            .switchView(true)
                                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView
                                            .setText(
                                                "本次观看需要扣除" + mHomeVideoInfo.money +
                                                        "积分，您剩余" + mHomeVideoInfo.userMoney + "积分。"
                                            )
                                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView
                                            .setOnVipClickListener { button ->
                                                when (button?.ordinal) {
                                                    1 -> {
                                                        //去开通vip
                                                        val intent = Intent(
                                                            mContext,
                                                            MyOpenMenberActivity::class.java
                                                        )
                                                        startActivityForResult(intent, 1)
                                                        return@setOnVipClickListener
                                                    }
                                                    2 -> {
                                                        //获取积分
                                                        startActivity(
                                                            Intent(
                                                                mContext,
                                                                Get_Free_Integral::class.java
                                                            )
                                                        )
                                                        // The player screen is finished once the integral
                                                        // screen opens, so going back from there does not
                                                        // return to this video.
                                                        finish()
                                                        return@setOnVipClickListener
                                                    }
                                                    3 -> {
                                                        //开始观看
                                                        getIntegraldDeductionRulest()
                                                        return@setOnVipClickListener
                                                    }
                                                    4 -> {
                                                        //退出播放
                                                        this@AliVodPlayerActivity.onBackPressed()
                                                        return@setOnVipClickListener
                                                    }
                                                }
                                            }
                                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showTrailersView(
                                            mHomeVideoInfo.trySeeTime.toInt(),
                                            Utils.getVipFlag(),
                                            AliyunVodPlayerView.VideoEnum.INTEGRAL_VIDEO
                                        )
                                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).start()
                                        return
                                    } else {
                                        //积分不足，不能观看视频
                                        //去开通会员  去赚积分  刷新
                                        LogUtil.e("=====", "积分视频，积分不足：")
                                        // Apart from this false flag and the meaning of button 3,
                                        // this branch sets the same text, preview limit and
                                        // buttons as the sufficient-balance branch.
                                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView
                                            .switchView(false)
                                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView
                                            .setText(
                                                "本次观看需要扣除" + mHomeVideoInfo.money +
                                                        "积分，您剩余" + mHomeVideoInfo.userMoney + "积分。"
                                            )
                                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView
                                            .setOnVipClickListener { button ->
                                                when (button?.ordinal) {
                                                    1 -> {
                                                        //去开通vip
                                                        val intent = Intent(
                                                            mContext,
                                                            MyOpenMenberActivity::class.java
                                                        )
                                                        startActivityForResult(intent, 1)
                                                        return@setOnVipClickListener
                                                    }
                                                    2 -> {
                                                        //获取积分
                                                        startActivity(
                                                            Intent(
                                                                mContext,
                                                                Get_Free_Integral::class.java
                                                            )
                                                        )
                                                        finish()
                                                        return@setOnVipClickListener
                                                    }
                                                    // Unlike the sufficient-balance prompt, button 3
                                                    // here re-runs the rule check instead of starting
                                                    // playback.
                                                    3 -> {
                                                        //刷新页面  判断权限
                                                        getIntegraldDeductionRulest()
                                                        return@setOnVipClickListener
                                                    }
                                                    4 -> {
                                                        //退出播放
                                                        this@AliVodPlayerActivity.onBackPressed()
                                                        return@setOnVipClickListener
                                                    }
                                                }
                                            }
                                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showTrailersView(
                                            mHomeVideoInfo.trySeeTime.toInt(),
                                            Utils.getVipFlag(),
                                            AliyunVodPlayerView.VideoEnum.INTEGRAL_VIDEO
                                        )
                                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).start()
                                        return
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Acts only when the finished clip was an ad. Completion of the main video does nothing here.
     */
    private fun onCompletion() {
        // 如果当前正在播放的视频是广告视频，则继续播放正片视频
        if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).currentIsAdVideo()) {
            // Dragging, the seek bar and gesture seeking are switched on for the main video before
            // its source is set.
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setIsDragSeekBar(true)
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setIsShowSeekBar(true)
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setSeekIsFollowGestures(true)
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setPLayType(
                AliyunVodPlayerView.PlayVideo.SOURCE_VIDEO
            )
            // The first argument is true when alivid is null or empty. Both readPlayUrl and alivid
            // are passed either way.
            setPlayParams(
                TextUtils.isEmpty(mHomeVideoInfo.alivid),
                readPlayUrl,
                mHomeVideoInfo.alivid
            )
            // The "more" control is switched on only in landscape. In portrait it is left
            // unchanged.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setIsShowMore(true)
            }
        }

    }
}
