package com.telvoto.ccmtv.yun.activity.video

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.PlatformActionListener
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.permissions.Permission
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.enums.VideoLabelEnum
import com.telvoto.baselibrary.model.HomeVideoInfo
import com.telvoto.baselibrary.model.RelatedinfoModel
import com.telvoto.baselibrary.model.VideoExpertModel
import com.telvoto.baselibrary.model.ZjsModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.user_statistics.UserHomesActivity
import com.lxj.xpopup.XPopup
import org.json.JSONException
import org.json.JSONObject

class AliVodPlayerActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {

    var videoaId: String? = null

    private lateinit var expertRecommendedAdapter: BaseQuickAdapter<ZjsModel, BaseViewHolder>

    private fun initRecommendExpertList() {
        findViewById<RecyclerView>(R.id.mExpertsRecommendedRecyclerView).layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

        // This shares adapter_video_experts with the grid list, but the hospital line comes from
        // content here and from description there.
        expertRecommendedAdapter = object : BaseQuickAdapter<ZjsModel, BaseViewHolder>(R.layout.adapter_video_experts) {
            override fun convert(holder: BaseViewHolder, item: ZjsModel) {
                holder.setText(R.id.experts_title, item.title)
                holder.setText(R.id.tv_job_position, item.smalltitle)
                holder.setText(R.id.tv_hospital, item.content)
                Glide.with(mContext).load(item.picurl).apply(RequestOptions().placeholder(R.mipmap.img_default2).error(R.mipmap.img_default2))
                        .into(holder.getView(R.id.experts_img))
            }
        }

        findViewById<RecyclerView>(R.id.mExpertsRecommendedRecyclerView).adapter = expertRecommendedAdapter

        // Unlike the grid list, tapping a recommended expert loads details in place through
        // pullExpertInfo rather than opening a new screen.
        expertRecommendedAdapter.setOnItemClickListener { adapter, view, position ->
            val resInfo = expertRecommendedAdapter.getItem(position)
            pullExpertInfo(resInfo.aid)
        }
    }


    private lateinit var expertAdapter: BaseQuickAdapter<VideoExpertModel, BaseViewHolder>
    private fun initExpertList() {
        findViewById<RecyclerView>(R.id.mExpertsRecyclerView).layoutManager = GridLayoutManager(mContext, 2)

        expertAdapter = object : BaseQuickAdapter<VideoExpertModel, BaseViewHolder>(R.layout.adapter_video_experts) {
            override fun convert(holder: BaseViewHolder, item: VideoExpertModel) {
                holder.setText(R.id.experts_title, item.title)
                holder.setText(R.id.tv_job_position, item.smalltitle)
                holder.setText(R.id.tv_hospital, item.description)
                Glide.with(mContext).load(item.picurl).apply(RequestOptions().placeholder(R.mipmap.img_default2).error(R.mipmap.img_default2))
                        .into(holder.getView(R.id.experts_img))

            }
        }
        findViewById<RecyclerView>(R.id.mExpertsRecyclerView).adapter = expertAdapter


        expertAdapter.setOnItemClickListener { _, _, i ->
            if (expertAdapter.data[i].aid.isNotEmpty()){
                runActivity(mContext, UserHomesActivity::class.java,
                        Bundle()
                                .apply {
                                    putString("FROM_KEY", "FROM_EXPERT")
                                    putString("ID_KEY", expertAdapter.data[i].aid)
                                })
            }else{
                AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage("专家信息正在补充中")
                        .setNegativeButton("确定", DialogInterface.OnClickListener { di, _ ->
                            di.dismiss()
                        })
                        .create()
                        .show()
            }
        }
    }

    private lateinit var expertVideosAdapter: BaseQuickAdapter<RelatedinfoModel, BaseViewHolder>

    private fun initExpertVideoList() {
        findViewById<RecyclerView>(R.id.mExpertVideoRecyclerView).layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

        expertVideosAdapter = object : BaseQuickAdapter<RelatedinfoModel, BaseViewHolder>(R.layout.home_grid_item2) {
            override fun convert(holder: BaseViewHolder, item: RelatedinfoModel) {
                holder.setText(R.id.video_title, item.title)
                Glide.with(mContext).load(item.picurl).apply(RequestOptions().placeholder(R.mipmap.img_default).error(R.mipmap.img_default))
                        .transform(GlideRoundTransform(mContext))
                        .thumbnail(GlideRoundTransform.loadTransform(mContext, R.mipmap.img_default))
                        .into(holder.getView(R.id.video_cover_chart))
                val resId = VideoLabelEnum.findResByLabel(item.label)
                // The label icon is hidden when the lookup gives no resource. Otherwise a recycled
                // holder would keep a previous item's icon.
                if (resId > 0) {
                    holder.setVisible(R.id.item_iv_type, true)
                    holder.setImageResource(R.id.item_iv_type, resId)
                } else {
                    holder.setVisible(R.id.item_iv_type, false)
                }
            }
        }

        findViewById<RecyclerView>(R.id.mExpertVideoRecyclerView).adapter = expertVideosAdapter
        // Switching videos reuses this screen: it points aid at the tapped item, stops the current
        // player and then reloads every section.
        expertVideosAdapter.setOnItemClickListener { _, _, i ->
            videoaId = expertVideosAdapter.getItem(i).aid
            // aid is what doStar and initData send, so it must be updated before initData runs.
            aid = videoaId!!
            findViewById<LinearLayout>(R.id.expert_layout).visibility = View.GONE

            // 当切换视频时清空广告
            if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).currentIsAdVideo()) {
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mAdView.hideAll()
            }
            // Playback is paused, stopped and hidden before initData so the old video does not
            // keep running while the new details load.
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).pause()
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).onStop()
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).hideAll()

            initData()
        }
    }


    /**
     * This is also called on every video switch, so each pull must work with the current aid.
     */
    override fun initData() {
        super.initData()

        pullVideoDetail()

        // pull experts list
        pullExperts()

        // pull video list
        pullMoreRecommondVideo(aid)

        // pull comment
        pullComments()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.exper_title_shut -> {
                findViewById<LinearLayout>(R.id.expert_layout).visibility = View.GONE
            }

            R.id.video_icon_collection_layout -> { //收藏
                // The flag comes from the view's tag. A null tag reaches doCollection as the
                // string "null".
                val flague = findViewById<LinearLayout>(R.id.video_icon_collection_layout).tag.toString()
                doCollection(flague)
            }

            R.id.video_introduceImg -> { //打开视频介绍

                findViewById<LinearLayout>(R.id.synopsis_layout_web).visibility = View.VISIBLE
            }

            R.id.synopsis_title_shut -> {

                findViewById<LinearLayout>(R.id.synopsis_layout_web).visibility = View.GONE

            }
            R.id.iv_download -> {
                // fastClick filters repeated taps so one press does not start several permission
                // and download flows.
                if (Utils.fastClick()) {
                    startDownloadVideo()
                }
            }

            //音频播放
            R.id.iv_detail_audio_switcher -> {
                // 正在播放，点击暂停，显示为播放标志
                if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).isPlaying) {
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).pause()
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showPlayIcon(true)
                }
                audioPlay()
            }

            // 点赞
            R.id.iv_star -> {
                // The tag holds the flag for the next request. A null tag turns into the string
                // "null", which the success branch treats as a cancel.
                val flague = findViewById<ImageView>(R.id.iv_star).tag.toString()
                doStar(flague)
            }

            // 弹出评论popup
            R.id.comment_et -> {
                XPopup.Builder(mContext)
                        .hasShadowBg(false) // 去掉半透明背景
                        .autoDismiss(true)
                        .isLightStatusBar(true)
                        .autoOpenSoftInput(true)
                        .asCustom(CommentPopup(mContext).apply {
                            mCommentPopup = this
                        })
                        .show()

                // This runs after show(). mCommentPopup is assigned inside apply, so the lateinit
                // field is set by this point.
                mCommentPopup.set("0", "0", "1", "")
            }
        }
    }

    private lateinit var mCommentPopup: CommentPopup

    private fun doStar(flague: String) {

        val json_node = JSONObject()
        json_node.put("act", Urls.doVideo)
        json_node.put("uid", Utils.getUid())
        json_node.put("aid", aid)
        json_node.put("flg", flague)
        OkGoUtils.post(Urls.CCMTVAPP, json_node.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(json: String) {
                // Any flag other than "zan" is treated as a cancel here: the filled icon, the
                // toast and the count change only for "zan".
                findViewById<ImageView>(R.id.iv_star).setImageResource(if (flague == "zan") R.mipmap.video_paly3_21 else R.mipmap.video_paly3_05)
                // The tag flips only after the server accepts, so the next tap sends the opposite
                // flag ("zan" becomes "cancelZan" and back).
                findViewById<ImageView>(R.id.iv_star).tag = if (flague == "cancelZan") "zan" else "cancelZan"
                UIToast.showMessage(if (flague == "zan") "点赞成功" else "取消点赞")
                // The count must be plain digits; parseInt throws on anything else. For example,
                // "12" becomes "13" on "zan" and "11" otherwise.
                findViewById<TextView>(R.id.tv_star_num).text = if (flague == "zan")
                    (Integer.parseInt(findViewById<TextView>(R.id.tv_star_num).text.toString()) + 1).toString()
                else
                    (Integer.parseInt(findViewById<TextView>(R.id.tv_star_num).text.toString()) - 1).toString()
            }
        })

    }

    private fun startDownloadVideo() {
        AndPermissionHelper.getInstance().init(this).permission(Permission.Group.STORAGE).callback(object : PermissionWithOutFinishCallBack() {
            override fun onSuccess() {
                try {
                    // flag "5" shows a notice that this video cannot be downloaded and never
                    // reaches enableDownLoad.
                    if (mHomeVideoInfo.flag == "5") {
                        val dialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_item6, null)
                        val dialog1 = dialog.findViewById<TextView>(com.telvoto.cloudlibrary.R.id.name)
                        dialog1.text = "因版权问题，该视频暂时无法下载～"
                        val builder = Dialog(mContext)
                        val window = builder.window
                        window?.let {
                            // ColorDrawable(0) is fully transparent, so only the inflated layout's
                            // own background shows.
                            it.setBackgroundDrawable(ColorDrawable(0))
                            // The title feature is requested before show(); Android rejects window
                            // features once content has been added.
                            builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            builder.show()

                            val display = windowManager.getDefaultDisplay()
                            /*
                             * 获取Dialog的窗口属性
                             */
                            val lp = it.attributes
                            // The width is the screen width minus 100 px, e.g. 1080 gives 980.
                            lp.width = display.width - 100 // 宽度
                            it.attributes = lp
                            it.setContentView(dialog)
                            // Back and outside taps do not close it; only the i_understand button
                            // dismisses it.
                            builder.setCancelable(false)
                        }
                        val I_understand = dialog.findViewById<TextView>(R.id.i_understand)
                        I_understand.setOnClickListener { builder.dismiss() }
                    } else {
                        enableDownLoad()
                    }
                } catch (e: Exception) {
                    LogUtil.e("PRETTY_LOGGER", e.message)
                }

            }
        }).apply()
    }

    @Throws(JSONException::class)
    private fun enableDownLoad() {
        // A value other than "0" goes straight to the rules check. "0" requires the VIP flag
        // first.
        if (mHomeVideoInfo.videopaymoney != "0") {
            getdownLoadRules()
        } else {
            val isVIp = Utils.getVipFlag()
            if (!isVIp) {
                UIToast.showMessage("只有VIP才能下载视频，请先开通")
            } else {
                getdownLoadRules()
            }
        }
    }

    private var aid: String? = null


    private lateinit var mHomeVideoInfo: HomeVideoInfo

}
