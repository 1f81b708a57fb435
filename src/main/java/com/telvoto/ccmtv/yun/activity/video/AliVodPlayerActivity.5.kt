package com.telvoto.ccmtv.yun.activity.video

import android.content.Intent
import android.view.View
import cn.sharesdk.framework.PlatformActionListener
import com.aliyun.vodplayerview.view.tipsview.BuyView
import com.aliyun.vodplayerview.view.tipsview.MembershipView
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.HomeVideoInfo
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.pay.PaymentActivity
import com.telvoto.ccmtv.yun.activity.vippay.MyOpenMenberActivity
import com.telvoto.ccmtv.yun.old.activity.my.Get_Free_Integral
import com.lzy.okgo.model.Response
import org.json.JSONObject

class AliVodPlayerActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {


    private lateinit var mHomeVideoInfo: HomeVideoInfo
    private var aid: String? = null


    /**
     * 请求音频播放，失败时按返回状态提示扣除积分或付费购买
     */
    fun audioPlay() {
        val json = JSONObject()
        json.put("act", Urls.VideoPlay)
        json.put("uid", Utils.getUid())
        // If aid is null, org.json's put removes the key, so the request is sent without any aid.
        json.put("aid", aid)

        OkGoUtils.post(Urls.CCMTVAPP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                // Success only triggers the overlay permission check. Playback is not started
                // here.
                checkOverFloatPermission()
            }

            override fun onError(response: Response<String>?) {
                // The server's error body is read from the exception message. It must be a JSON
                // object with an int "status", or JSONObject or getInt throws inside this
                // callback.
                val jsonObject = JSONObject(response?.exception?.message)
                val informationJson = jsonObject
                when (informationJson.getInt("status")) {
                    // Status 5 means listening costs points, so the prompt shows the cost next to
                    // the user's remaining balance.
                    5 -> {
                        // 积分提示
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView.setText("本次收听需要扣除" + mHomeVideoInfo.money + "积分，您剩余" + mHomeVideoInfo.userMoney + "积分。")
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView.switchView(false)
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView.show()
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView.setOnVipClickListener { type ->
                            when (type) {
                                MembershipView.TYPE.OPENVIP -> {
                                    // Request code 1 is also used by both payment launches below,
                                    // so the result handler cannot tell these screens apart by
                                    // code alone.
                                    startActivityForResult(Intent(mContext, MyOpenMenberActivity::class.java), 1)
                                }
                                MembershipView.TYPE.BUYSHIP -> {
                                    startActivity(Intent(mContext, Get_Free_Integral::class.java));
                                    // Going to earn points closes this player, so the user has to
                                    // reopen it afterwards.
                                    finish()
                                }
                                MembershipView.TYPE.GOON -> getIntegraldDeductionRulest()
                                MembershipView.TYPE.BACK -> {
                                    onBackPressed()
                                }
                            }
                        }

                    }
                    // Status 6 means a paid video. The trailer view starts playback with the trial
                    // length, and the buy buttons lead to payment.
                    6 -> {
                        // 收费视频试看提示

                        if (mHomeVideoInfo.trySeeTime.equals("-1")) {
                            mHomeVideoInfo.trySeeTime = "60"
                        }

                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showTrailersView(mHomeVideoInfo.trySeeTime.toInt(), Utils.getVipFlag(), AliyunVodPlayerView.VideoEnum.CHARGE_VIDEO)
                        //开始播放
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).start()
                        LogUtil.e("=====", "收费视频  观看 , 试看时长：" + mHomeVideoInfo.trySeeTime)
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setMoney(mHomeVideoInfo.videopaymoney, mHomeVideoInfo.vipPayMoney.toString())
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnBuyClickListener { type ->
                            when (type) {
                                BuyView.TYPE.ISVIP -> {
                                    var intent = Intent(mContext, PaymentActivity::class.java)
                                    intent.putExtra("subject", mHomeVideoInfo.subject)
                                    // vipPayMoney is joined with "" so the extra is stored as a
                                    // String.
                                    intent.putExtra("money", mHomeVideoInfo.vipPayMoney + "")
                                    intent.putExtra("vipflg_str", mHomeVideoInfo.vipflg_str)
                                    intent.putExtra("payfor", "VideoFive")
                                    intent.putExtra("aid", mHomeVideoInfo.aid);
                                    startActivityForResult(intent, 1)

                                }
                                BuyView.TYPE.NOTVIP -> {
                                    var intent = Intent(mContext, PaymentActivity::class.java)
                                    intent.putExtra("subject", mHomeVideoInfo.subject)
                                    intent.putExtra("money", mHomeVideoInfo.videopaymoney)
                                    intent.putExtra("vipflg_str", mHomeVideoInfo.vipflg_str)
                                    intent.putExtra("payfor", "VideoFive")
                                    intent.putExtra("aid", mHomeVideoInfo.aid)
                                    startActivityForResult(intent, 1)
                                }
                                BuyView.TYPE.BACK -> {
                                    onBackPressed()
                                }
                                BuyView.TYPE.SHARE -> {
                                    shareVideo()
                                }
                            }
                        }
                    }
                    else -> {
                        // Any other status shows the server's errorMessage. getString throws if
                        // that field is missing.
                        UIToast.showMessage(informationJson.getString("errorMessage"))
                    }
                }
            }
        })
    }

}
