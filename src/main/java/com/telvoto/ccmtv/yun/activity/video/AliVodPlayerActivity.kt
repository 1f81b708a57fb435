package com.telvoto.ccmtv.yun.activity.video

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.PlatformActionListener
import com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.dialog.ShareUI
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.enums.VideoLabelEnum
import com.telvoto.baselibrary.model.ChildrenModel
import com.telvoto.baselibrary.model.DefinitionModel
import com.telvoto.baselibrary.model.HomeVideoInfo
import com.telvoto.baselibrary.model.MoreRecommondVideoModel
import com.telvoto.baselibrary.model.RelatedinfoModel
import com.telvoto.baselibrary.model.VideoCommetDataModel
import com.telvoto.baselibrary.model.VideoExpertModel
import com.telvoto.baselibrary.model.ZjsModel
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.covertToK
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.manager.AudioServiceManager
import com.telvoto.ccmtv.yun.old.activity.base.BaseCenterPopupView
import com.telvoto.ccmtv.yun.service.audio.MusicService
import com.lxj.xpopup.XPopup
import com.lzy.okgo.db.DownloadManager
import com.lzy.okserver.OkDownload

// This file holds the first part of AliVodPlayerActivity, a video player screen.
// Here the class sets up its broadcast receiver, its music service connection,
// and the comment, related-video and reply lists with their click handling.
// Members used here and declared in other parts:
//   private fun initRecommendExpertList()
//   private fun initExpertList()
//   private fun initExpertVideoList()
//   override fun initData()
//   private fun pullVideoDetail()
//   private fun pullAllReplyComments(s: String, mAdater: BaseQuickAdapter<ChildrenModel, BaseViewHolder>)
//   private fun deleteComment(s: String, positon: Int)
//   inner class CommentPopup : BottomPopupView
//   inner class BottomPopup : BottomPopupView
class AliVodPlayerActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {

    companion object {
        const val AID_KEY = "aid"
    }

    private var leave_play_state = 0 //记录离开播放器界面时的播放状态 0:暂停 1:播放

    private val REQUEST_CODE_FLOATVIEW_PERMISSION: Int = 123
    private lateinit var moreRecommendedVideoAdapter: BaseQuickAdapter<MoreRecommondVideoModel, BaseViewHolder>
    private lateinit var mVideoCommetAdapter: BaseQuickAdapter<VideoCommetDataModel, BaseViewHolder>

    // 服务
    private var mMusicBind: MusicService.MusicBind? = null

    private var expertRecommendedAdapter: BaseQuickAdapter<ZjsModel, BaseViewHolder>? = null

    private var showMoreDialog: AlivcShowMoreDialog? = null
    private var expertVideosAdapter: BaseQuickAdapter<RelatedinfoModel, BaseViewHolder>? = null
    private var expertAdapter: BaseQuickAdapter<VideoExpertModel, BaseViewHolder>? = null
    private var mVideoDefinitionAdapter: BaseQuickAdapter<DefinitionModel, BaseViewHolder>? = null

    // 分享弹框
    private var shareUI: ShareUI? = null
    private lateinit var mHomeVideoInfo: HomeVideoInfo
    public var videoaId: String? = ""
    private var aid: String = ""

    /** 路由传参 */
    override fun initArgs(bundle: Bundle?): Boolean {
        videoaId = bundle?.getString(AID_KEY)
        // The bundle must carry AID_KEY. When it is missing, the !! throws here.
        aid = videoaId!!
        return super.initArgs(bundle)
    }

    private var mReceiver: MyReceiver? = null

    private var mBottomPopup: BottomPopup? = null
    private lateinit var mCommentPopup: CommentPopup

    private var centerPopupView: BaseCenterPopupView? = null


    /**
     * 注册广播事件
     */
    private fun regiterBroadcast() {
        val filter = IntentFilter()
        filter.addAction(ActionEnum.ACTION_CCMTV_VIDEO_DETAILS_REFRESH.action)
        mReceiver = MyReceiver()
        // Every ACTION_CCMTV_VIDEO_DETAILS_REFRESH broadcast makes the receiver pull the video
        // details again.
        registerReceiver(mReceiver, filter) //注册广播
    }

    override fun initBefore() {
        super.initBefore()
        // 注册刷新页面的广播
        regiterBroadcast()
        hideTitleBar()
        //缓存文件夹
        val file = Environment.getExternalStorageDirectory().absolutePath + "/ccmtvCache/video/"
        // The folder is set before restore(), so restored download tasks write into this cache
        // path. Up to 6 downloads run at once.
        OkDownload.getInstance().setFolder(file)
        OkDownload.getInstance().threadPool.corePoolSize = 6
        OkDownload.restore(DownloadManager.getInstance().all)
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<ImageView>(R.id.iv_star).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.video_icon_collection_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.video_icon_download_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.float_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.synopsis_layout).setOnClickListener(this)
        findViewById<ImageView>(R.id.icon_x).setOnClickListener(this)
        findViewById<ImageView>(R.id.expert_icon_x).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.video_comment_dilong2).setOnClickListener(this)
        initExpertList()
        initExpertVideoList()
        initRecommendExpertList()
        initMoreRecommondVideoList()
        initCommentList()
    }

    private fun initCommentList() {
        findViewById<RecyclerView>(R.id.video_menu_comment_list).layoutManager =
            LinearLayoutManager(mContext)
        mVideoCommetAdapter =
            object : BaseQuickAdapter<VideoCommetDataModel, BaseViewHolder>(R.layout.item_video_menu_comment) {
                override fun convert(holder: BaseViewHolder, item: VideoCommetDataModel) {
                    holder.setText(R.id.video_menu_comment_item_name, item.username)
                    holder.setText(R.id.video_menu_comment_item_times, item.createtime)
                    holder.setText(R.id.video_menu_comment_item_cont, item.content)
                    //自己的评论显示删除
                    holder.setVisible(
                        R.id.video_menu_comment_delete, Utils.getUid() == item.uid
                    )

                    Glide.with(mContext).load(item.icon).apply(
                        RequestOptions().placeholder(R.mipmap.img_default2)
                            .error(R.mipmap.img_default2)
                    ).into(holder.getView<ImageView>(R.id.video_menu_comment_item_img))

                    // The whole reply block is hidden when the comment has no replies.
                    holder.setGone(R.id.video_comment_item_layout, item.children.size <= 0)

                    // Declared before the click listener that captures it and assigned when the
                    // row's reply adapter is created below. A tap can only come after this bind
                    // finishes, so the listener always sees this bind's adapter.
                    lateinit var mCommetReplyAdapter: BaseQuickAdapter<ChildrenModel, BaseViewHolder>

                    // The more button is hidden when two or fewer replies exist, since all of them
                    // already fit in the preview.
                    holder.setGone(R.id.comment_itme4, item.children.size <= 2)

                    val viewById = holder.getView<View>(R.id.comment_itme4)
                    viewById.setOnClickListener {
                        //点击查看更多
                        holder.getView<View>(R.id.comment_itme4).visibility = View.GONE
                        pullAllReplyComments(item.id, mCommetReplyAdapter)
                    }

                    //回复列表列表
                    val mRecyView = holder.getView<RecyclerView>(R.id.video_comment_reply_list)
                    mRecyView.layoutManager =
                        LinearLayoutManager(mContext)
                    // Every bind gives the row a new reply adapter, so a recycled row never keeps
                    // replies from a comment it showed earlier.
                    mRecyView.adapter = CommetReplyAdapter().also { mCommetReplyAdapter = it }
                    //更多回复处理
                    mCommetReplyAdapter.setList(if (item.children.size >= 3) item.children.subList(0, 2) else item.children)
                }
            }
        //定义回复和删除点击事件
        mVideoCommetAdapter.addChildClickViewIds(
            R.id.video_menu_comment_delete, R.id.video_menu_comment_reply
        )
        //评论的点击事件
        mVideoCommetAdapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.video_menu_comment_delete -> deleteComment(
                    mVideoCommetAdapter.getItem(position).id, position
                )

                //回复
                R.id.video_menu_comment_reply -> {
                    XPopup.Builder(mContext).hasShadowBg(false) //是否显示半透明灰色背景，默认显示
                        .autoDismiss(true) //操作完毕是否自动关闭弹窗，默认true
                        .autoOpenSoftInput(true) //是否弹窗显示的时候，自动弹出软键盘，默认false
                        .asCustom(CommentPopup(mContext).also { mCommentPopup = it }).show()
                    val item = mVideoCommetAdapter.getItem(position)
                    // The tapped comment's id is passed as both of the first two arguments.
                    mCommentPopup.set(item.id, item.id, "0", item.username)
                }
            }
        }
        findViewById<RecyclerView>(R.id.video_menu_comment_list).adapter = mVideoCommetAdapter
    }

    /**
     * 中间滚动 视频列表生成
     */
    private fun initMoreRecommondVideoList() {
        findViewById<RecyclerView>(R.id.video_menu_relevant_list).layoutManager =
            LinearLayoutManager(mContext)
        moreRecommendedVideoAdapter =
            object : BaseQuickAdapter<MoreRecommondVideoModel, BaseViewHolder>(R.layout.custom_item) {
                override fun convert(holder: BaseViewHolder, item: MoreRecommondVideoModel) {
                    holder.setText(R.id.departemnt_item_title, item.title) //标题
                    holder.setText(R.id.department_on_demand, covertToK(item.hits)) //点击率
                    holder.setText(R.id.department_times, "发布时间：" + item.posttime) //发布时间
                    //加载中间的图片
                    Glide.with(mContext).load(item.picurl).apply(
                        RequestOptions().placeholder(R.mipmap.img_default)
                            .error(R.mipmap.img_default)
                    ).transform(GlideRoundTransform(mContext))
                        .thumbnail(GlideRoundTransform.loadTransform(mContext, R.mipmap.img_default))
                        .into(holder.getView<ImageView>(R.id.departemnt_item_img))
                    val rawByLabel = VideoLabelEnum.findResByLabel(item.label)
                    // findResByLabel gives a drawable id above 0 for a known label. Otherwise the
                    // type badge is hidden.
                    if (rawByLabel > 0) {
                        holder.setVisible(R.id.item_iv_type, true)
                        holder.setImageResource(R.id.item_iv_type, rawByLabel)
                    } else {
                        holder.setVisible(R.id.item_iv_type, false)
                    }
                }
            }
        findViewById<RecyclerView>(R.id.video_menu_relevant_list).adapter =
            moreRecommendedVideoAdapter
        moreRecommendedVideoAdapter.setOnItemClickListener { _, _, position ->
            val model = moreRecommendedVideoAdapter.getItem(position)
            // aid must change before initData() so the reload fetches the chosen video and not the
            // current one.
            videoaId = model.aid
            aid = videoaId!!
            // Any ad overlay is hidden and the player stopped before the reload, so the old video
            // does not keep playing under the new one.
            if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).currentIsAdVideo()) {
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mAdView.hideAll() // 隐藏廣告播放界面
            }
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).pause()
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).onStop()
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).hideAll() // 隐藏所有

            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        // When the audio service is bound and live, its floating window is shown again as the
        // screen comes back.
        if (AudioServiceManager.bind != null && AudioServiceManager.bind!!.isLive) {
            AudioServiceManager.bind!!.showFloatWindow()
        }
        if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
            // A visible play view or membership view blocks autoplay, whatever the saved leave
            // state is.
            if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mPlayView.isShow) {
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(false)
            } else if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView.isShow) {
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(false)
            } else {
                // Without those views, the state saved on leaving decides: 0 keeps the player
                // paused, anything else resumes playback.
                if (leave_play_state == 0) {//离开播放器界面时为暂停状态
                    //关闭继续播放
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(false)
                } else {//离开播放器界面时为播放状态
                    //继续播放
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).onResume()
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(true)
                    LogUtil.e("==========", "onResume==>")
                }
            }
        }
    }

    /**
     * 播放器界面广播
     */
    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            pullVideoDetail()
        }
    }

    private var readPlayUrl = ""
    private var videoCommetDataModels = ArrayList<VideoCommetDataModel>()
    private var moreRecommondVideoModels = ArrayList<MoreRecommondVideoModel>()

    var link = ""

    private val mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            mMusicBind = iBinder as MusicService.MusicBind
            // The binder is also stored in AudioServiceManager so onResume can reach it for the
            // floating window.
            AudioServiceManager.bind = mMusicBind as MusicService.MusicBind
            if (null != mMusicBind) {
                mMusicBind!!.init()
                // mHomeVideoInfo is lateinit, so it must be assigned before the service connects
                // or this line throws.
                mMusicBind!!.setResource(mHomeVideoInfo)
                mMusicBind!!.start()
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            if (null != mMusicBind) {
                // The binder reference is kept after disconnect, and only playback is stopped.
                mMusicBind!!.stop()
            }
        }
    }
}
