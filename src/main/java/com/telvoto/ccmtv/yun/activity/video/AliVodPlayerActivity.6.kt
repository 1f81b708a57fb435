package com.telvoto.ccmtv.yun.activity.video

import android.content.Intent
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.sharesdk.framework.PlatformActionListener
import com.aliyun.vodplayerview.view.tipsview.BuyView
import com.aliyun.vodplayerview.view.tipsview.VipView
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.enums.VideoLabelEnum
import com.telvoto.baselibrary.model.HomeVideoInfo
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.pay.PaymentActivity
import com.telvoto.ccmtv.yun.activity.vippay.MyOpenMenberActivity
import com.lzy.okgo.model.Response
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import org.json.JSONObject

class AliVodPlayerActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {
    
    private var aid: String =""
    private lateinit var mHomeVideoInfo: HomeVideoInfo
    
    /**
     * mHomeVideoInfo must be set before this runs; otherwise the lateinit access throws.
     */
    private fun updateUI() {
        
        val findResByLabel = VideoLabelEnum.findResByLabel(mHomeVideoInfo.label)
        if (findResByLabel > 0) {
            // Two leading spaces: the ImageSpan on index 0 replaces the first one with the label
            // icon, and the second keeps the icon apart from the title.
            var information: CharSequence? = "  " + mHomeVideoInfo.title
            val ss1 = SpannableString(information)
            val drawable1 = resources.getDrawable(findResByLabel)
            //必须给drawable指定大小，否则看不见图片！
            drawable1.setBounds(0, 0, drawable1.intrinsicWidth, drawable1.intrinsicHeight)
            ss1.setSpan(ImageSpan(drawable1, ImageSpan.ALIGN_CENTER), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_title_name).text = ss1
        } else {
            findViewById<TextView>(R.id.tv_title_name).text = mHomeVideoInfo.title
        }
        
        if (mHomeVideoInfo.adurl.isNotEmpty()) {
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mAdView.setDetailIsShow(true)
        }else{
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mAdView.setDetailIsShow(false)
        }
        
        findViewById<ImageView>(R.id.iv_star).setImageResource(if (mHomeVideoInfo.zanflg == "1") R.mipmap.video_paly3_21 else R.mipmap.video_paly3_05)
        // The tag names the action matching the current state: "1" means already liked, so the
        // next action is "cancelZan".
        findViewById<ImageView>(R.id.iv_star).tag = if (mHomeVideoInfo.zanflg == "1") "cancelZan" else "zan"
        findViewById<TextView>(R.id.tv_star_num).text = mHomeVideoInfo.digg_num
        // 收藏
        findViewById<ImageView>(R.id.video_icon_collection_img).setImageResource(if (mHomeVideoInfo.collectionflg == "1") R.mipmap.video_paly3_20 else R.mipmap.video_paly3_07)
        // Same scheme as the like tag: "1" means already collected, so the tag is
        // "cancelCollection".
        findViewById<LinearLayout>(R.id.video_icon_collection_layout).tag = if (mHomeVideoInfo.collectionflg == "1") "cancelCollection" else "collection"
        
        // Only flag "5" selects the video_download2 icon.
        findViewById<ImageView>(R.id.iv_video_download).setImageResource(if (mHomeVideoInfo.flag == "5") R.mipmap.video_download2 else R.mipmap.video_download1)
        
        findViewById<LinearLayout>(R.id.float_layout).visibility = if (mHomeVideoInfo.audiourl.isEmpty()) View.GONE else View.VISIBLE
        // parseInt throws NumberFormatException when hits is empty or not a whole number.
        findViewById<TextView>(R.id.video_play_count).text = Utils.intChange2Str(Integer.parseInt(mHomeVideoInfo.hits))
        findViewById<TextView>(R.id.synopsis).text = Html.fromHtml(mHomeVideoInfo.content)
        findViewById<TextView>(R.id.tv_video_title).text = mHomeVideoInfo.title
        //视屏简介
        findViewById<WebView>(R.id.video_abstract).loadDataWithBaseURL(null, Utils.getHtmlData(mHomeVideoInfo.introduction), "text/html", "utf-8", null)
        
        // When keywords is empty, no adapter is set and any earlier tags stay. Splitting on single
        // spaces turns repeated spaces into empty tags.
        if (mHomeVideoInfo.keywords.isNotEmpty()) {
            val datas: MutableList<String> = ArrayList()
            val str = mHomeVideoInfo.keywords.split(" ")
            // The label is the first tag, so the keywords start at position 1.
            datas.add("关键词:")
            datas.addAll(str)
            findViewById<TagFlowLayout>(R.id.mTagFlowLayout).adapter = object : TagAdapter<String>(datas) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    val textView = TextView(this@AliVodPlayerActivity)
                    textView.text = t
                    return textView
                }
            }
        }
    }
    /**
     * Asks the server whether this user may watch aid. Success clears the trial limit and plays
     * the whole video; error statuses choose the points, trial, VIP or generic message path.
     */
    fun getIntegraldDeductionRulest() {
        val params = JSONObject()
        params.put("act", Urls.VideoPlay)
        params.put("uid", Utils.getUid())
        params.put("aid", aid)
        
        OkGoUtils.post(Urls.CCMTVAPP, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mTrailersView.hideAll()
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setTry_see_time(-1)
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).start()
            }
            
            override fun onError(response: Response<String>?) {
                // The error status comes from the exception message, parsed as JSON; a message
                // that is not a JSON object makes this throw inside the callback.
                val jsonString = JSONObject(response?.exception?.message)
                when (jsonString.getInt("status")) {
                    5//积分不足
                    -> {
                        // Status 5: the message shows the points cost from money.
                        val mMembershipView = findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView
                        mMembershipView.setText("本次观看需要扣除" + mHomeVideoInfo.money + "积分，您的积分已不足")
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView.switchView(false)
                    }
                    6//试用状态下
                    -> {
                        // "-1" is the value passed on success to lift the trial limit, so it is
                        // swapped for 60 here to keep the trial finite. A non-numeric trySeeTime
                        // makes toInt() throw.
                        if (mHomeVideoInfo.trySeeTime == "-1") mHomeVideoInfo.trySeeTime = "60"
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showTrailersView(mHomeVideoInfo.trySeeTime.toInt(), Utils.getVipFlag(), AliyunVodPlayerView.VideoEnum.CHARGE_VIDEO)
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).start()
    
                        LogUtil.e("=====", "收费视频  观看 , 试看时长：" + mHomeVideoInfo.trySeeTime)
    
                        // Both prices go to the buy view, so each buy type below sends its
                        // matching amount.
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setMoney(mHomeVideoInfo.videopaymoney, mHomeVideoInfo.getVipPayMoney())
    
    
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnBuyClickListener { type ->
                            when (type) {
                                BuyView.TYPE.SHARE -> shareVideo()
                                // NOTVIP pays videopaymoney and ISVIP pays vipPayMoney. All other
                                // extras and request code 1 are the same in both branches.
                                BuyView.TYPE.NOTVIP -> {
                                    val intent = Intent(mContext, PaymentActivity::class.java)
                                    intent.putExtra("subject", mHomeVideoInfo.subject)
                                    intent.putExtra("money", mHomeVideoInfo.videopaymoney)
                                    intent.putExtra("vipflg_str", mHomeVideoInfo.vipflg_str)
                                    intent.putExtra("payfor", "VideoFive")
                                    intent.putExtra("aid", mHomeVideoInfo.aid)
                                    startActivityForResult(intent, 1)
                                }
                                BuyView.TYPE.ISVIP -> {
                                    val intent = Intent(mContext, PaymentActivity::class.java)
                                    intent.putExtra("subject", mHomeVideoInfo.subject)
                                    intent.putExtra("money", mHomeVideoInfo.vipPayMoney.toString() + "")
                                    intent.putExtra("vipflg_str", mHomeVideoInfo.vipflg_str)
                                    intent.putExtra("payfor", "VideoFive")
                                    intent.putExtra("aid", mHomeVideoInfo.aid)
                                    startActivityForResult(intent, 1)
                                }
                                BuyView.TYPE.BACK -> onBackPressed()
                            }
                        }
                    }
                    7//不是VIP
                    -> {
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mVipView.show()
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnVipClickListener {
                            when (it) {
                                // Uses request code 1, the same code as the payment screens.
                                VipView.TYPE.OPENVIP -> startActivityForResult(Intent(mContext, MyOpenMenberActivity::class.java), 1)
                                VipView.TYPE.BACK -> onBackPressed()
                            }
                        }
                    }
                    else -> {
                        UIToast.showMessage(jsonString.getString("errorMessage"))
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).pause()
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showPlayIcon(true)
                    }
                }
            }
        })
    }
}
