/*
 * Turns a video id into a playable detail page: initArgs stores the id in aid, initBefore
 * registers the refresh receiver and sets up OkDownload, initWidget wires clicks and builds the
 * list adapters, and initData sends the detail, expert, recommendation and comment requests. The
 * detail reply fills mHomeVideoInfo, which player setup, the header, download, audio, sharing and
 * payment handling all read afterwards. Player sources pass through the static PlayParameter
 * fields that setPlayParams writes and setPlaySource reads. Picking another video from a list
 * changes aid, stops the player and reruns initData in the same activity.
 */
package com.telvoto.ccmtv.yun.activity.video

import android.app.AlertDialog
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.provider.Settings
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.format.Formatter
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.aliyun.downloader.AliDownloaderFactory
import com.aliyun.downloader.AliMediaDownloader
import com.aliyun.player.IPlayer
import com.aliyun.player.VidPlayerConfigGen
import com.aliyun.player.nativeclass.TrackInfo
import com.aliyun.player.source.Definition
import com.aliyun.player.source.UrlSource
import com.aliyun.player.source.VidAuth
import com.aliyun.player.source.VidSts
import com.aliyun.svideo.common.utils.ScreenUtils
import com.aliyun.utils.VcPlayerLog
import com.aliyun.vodplayerview.constants.GlobalPlayerConfig
import com.aliyun.vodplayerview.constants.PlayParameter
import com.aliyun.vodplayerview.enums.Theme
import com.aliyun.vodplayerview.utils.NetWatchdog
import com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog
import com.aliyun.vodplayerview.view.control.ControlView
import com.aliyun.vodplayerview.view.more.AliyunShowMoreValue
import com.aliyun.vodplayerview.view.more.ShowMoreView
import com.aliyun.vodplayerview.view.more.SpeedValue
import com.aliyun.vodplayerview.view.tipsview.AdView
import com.aliyun.vodplayerview.view.tipsview.BuyView
import com.aliyun.vodplayerview.view.tipsview.MembershipView
import com.aliyun.vodplayerview.view.tipsview.VipView
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.permissions.Permission
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView
import com.lzy.okgo.OkGo
import com.lzy.okgo.db.DownloadManager
import com.lzy.okgo.model.Response
import com.lzy.okserver.OkDownload
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.dialog.ShareHelper
import com.telvoto.baselibrary.dialog.ShareItem
import com.telvoto.baselibrary.dialog.ShareUI
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.enums.VideoLabelEnum
import com.telvoto.baselibrary.kotlinExtension.convert
import com.telvoto.baselibrary.model.ChildrenModel
import com.telvoto.baselibrary.model.DefinitionModel
import com.telvoto.baselibrary.model.DownloadVideoModel
import com.telvoto.baselibrary.model.HomeVideoInfo
import com.telvoto.baselibrary.model.MoreRecommondVideoModel
import com.telvoto.baselibrary.model.RelatedinfoModel
import com.telvoto.baselibrary.model.VideoCommetDataModel
import com.telvoto.baselibrary.model.VideoCommetsModel
import com.telvoto.baselibrary.model.VideoExpertDetailModel
import com.telvoto.baselibrary.model.VideoExpertListModel
import com.telvoto.baselibrary.model.VideoExpertModel
import com.telvoto.baselibrary.model.ZjsModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Base64utils
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.covertToK
import com.telvoto.baselibrary.widget.dialog.PermissionTipsDialog
import com.telvoto.baselibrary.widget.glide.GlideRoundTransform
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.pay.PaymentActivity
import com.telvoto.ccmtv.yun.activity.user_statistics.UserHomesActivity
import com.telvoto.ccmtv.yun.activity.vippay.MyOpenMenberActivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.manager.AudioServiceManager
import com.telvoto.ccmtv.yun.manager.DownLoadServiceManager
import com.telvoto.ccmtv.yun.old.activity.base.BaseCenterPopupView
import com.telvoto.ccmtv.yun.activity.cashier.Get_Integral
import com.telvoto.ccmtv.yun.old.utils.CustomImageView
import com.telvoto.ccmtv.yun.service.audio.MusicService
import com.telvoto.ccmtv.yun.service.video.DownLoadVideoService
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.io.File
import java.lang.ref.WeakReference
import kotlin.text.replace
import org.json.JSONException
import org.json.JSONObject


/**
 * Video detail and player screen (extra [AID_KEY]). It plays either an ad clip or the source
 * video and handles rotation, the mobile-data prompt, sharing and ad clicks; mHomeVideoInfo
 * decides whether to play directly, show a timed preview with VIP or integral prompts, or refuse.
 * When an ad finishes, it moves on to the main video. Below the player: the broadcast receiver,
 * the music service connection, the comment, related-video, expert and reply lists, comment
 * loading, posting and deleting, the float-view permission flow and the download popup.
 */
class AliVodPlayerActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {

    /**
     * AID_KEY names the single extra that initArgs reads; getMContext lets Java callers reach an
     * instance's mContext through a static method.
     */
    companion object {
        const val AID_KEY = "aid"

        @JvmStatic
        fun getMContext(activity: AliVodPlayerActivity): Context = activity.mContext
    }

    /**
     * Set in onPause to 1 when the player was playing and 0 otherwise; onResume resumes and
     * re-enables autoplay only for 1, and only when neither the play-icon overlay nor the
     * membership view is showing.
     */
    private var leave_play_state = 0 //记录离开播放器界面时的播放状态 0:暂停 1:播放

    /**
     * Marks the overlay-permission settings screen started by getOverlayPermission;
     * onActivityResult tells it apart from request code 1, which every payment and VIP screen here
     * is started with.
     */
    private val REQUEST_CODE_FLOATVIEW_PERMISSION: Int = 123
    /**
     * The five list adapters declared in this block are lateinit and created in initWidget; the
     * request callbacks call setList on them, so initWidget has to run before initData or the
     * first response throws.
     */
    private lateinit var moreRecommendedVideoAdapter: BaseQuickAdapter<MoreRecommondVideoModel, BaseViewHolder>
    private lateinit var mVideoCommetAdapter: BaseQuickAdapter<VideoCommetDataModel, BaseViewHolder>

    // 服务
    private var mMusicBind: MusicService.MusicBind? = null
    /**
     * True once a bindService call to MusicService has succeeded; the OR in both bind calls keeps
     * it true across later attempts, and onDestroy unbinds mConnection only when it is set.
     */
    private var mMusicBound = false
    /**
     * Each connection bound from the definition popup is added here so onDestroy can unbind every
     * one; a connection is only created while DownLoadServiceManager.bind is still null.
     */
    private val mDownloadConnections = ArrayList<ServiceConnection>()

    private lateinit var expertRecommendedAdapter: BaseQuickAdapter<ZjsModel, BaseViewHolder>

    /**
     * Recreated on every showMore call; the previous dialog object is simply replaced.
     */
    private lateinit var showMoreDialog: AlivcShowMoreDialog
    private lateinit var expertVideosAdapter: BaseQuickAdapter<RelatedinfoModel, BaseViewHolder>
    private lateinit var expertAdapter: BaseQuickAdapter<VideoExpertModel, BaseViewHolder>
    /**
     * Built anew in each BottomPopup.onCreate, so it always belongs to the popup shown last; that
     * popup's click handler reads the chosen row's path from this adapter.
     */
    private lateinit var mVideoDefinitionAdapter: BaseQuickAdapter<DefinitionModel, BaseViewHolder>

    // 分享弹框
    private lateinit var shareUI: ShareUI
    /**
     * Assigned only in pullVideoDetail's success callback; reading it before that throws
     * UninitializedPropertyAccessException, and onPause's read of it sits inside a try block.
     */
    private lateinit var mHomeVideoInfo: HomeVideoInfo
    /**
     * videoaId mirrors the raw extra and is public; aid is the non-null copy that every request
     * body sends, and both are overwritten together whenever a list item switches the video.
     */
    public var videoaId: String? = ""
    private var aid: String = ""

    /** 路由传参 */
    override fun initArgs(bundle: Bundle?): Boolean {
        // A missing bundle or missing AID_KEY leaves videoaId null, and the !! on the next line
        // then throws, so the screen cannot start without the extra.
        videoaId = bundle?.getString(AID_KEY)
        aid = videoaId!!
        return super.initArgs(bundle)
    }

    /**
     * Non-null only after regiterBroadcast has run; onDestroy unregisters it only in that case.
     */
    private var mReceiver: MyReceiver? = null

    /**
     * Both popup fields are replaced each time a popup is opened; set() is always called on the
     * instance just shown, and addComment hides whichever comment popup is current.
     */
    private lateinit var mBottomPopup: BottomPopup
    private lateinit var mCommentPopup: CommentPopup

    /**
     * Holds the popup chosen by checkUserIsComplete from the realname value; XPopup shows whatever
     * it holds after that when block.
     */
    private var centerPopupView: BaseCenterPopupView? = null


    /**
     * 注册广播事件
     */
    private fun regiterBroadcast() {
        // Listens for the single details-refresh action; each broadcast re-runs pullVideoDetail
        // through MyReceiver, which rebuilds the player and header for the current aid.
        val filter = IntentFilter()
        filter.addAction(ActionEnum.ACTION_CCMTV_VIDEO_DETAILS_REFRESH.action)
        mReceiver = MyReceiver()
        registerReceiver(mReceiver, filter) //注册广播
    }

    override fun initBefore() {
        super.initBefore()
        // 注册刷新页面的广播
        regiterBroadcast()
        hideTitleBar()
        //缓存文件夹
        val file = Environment.getExternalStorageDirectory().absolutePath + "/ccmtvCache/video/"
        // Downloads go to a fixed folder under external storage; hasDownload and
        // getDownloadVideoFiles scan the same path, so these strings have to stay identical.
        OkDownload.getInstance().setFolder(file)
        // Sets the core size of OkDownload's shared thread pool to six.
        OkDownload.getInstance().threadPool.corePoolSize = 6
        // Re-creates task objects for every download record in OkGo's database, so tasks saved
        // earlier are known to OkDownload before the definition popup calls hasTask or removeTask.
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
        for (id in intArrayOf(R.id.exper_title_shut, R.id.video_introduceImg, R.id.synopsis_title_shut,
                R.id.iv_download, R.id.iv_detail_audio_switcher, R.id.comment_et)) {
            findViewById<View>(id).setOnClickListener(this)
        }
        // The adapters are built once here; when another video is picked, initData runs again and
        // only replaces their data.
        initExpertList()
        initExpertVideoList()
        initRecommendExpertList()
        initMoreRecommondVideoList()
        initCommentList()
    }

    private fun initCommentList() {
        findViewById<RecyclerView>(R.id.video_menu_comment_list).layoutManager =
            LinearLayoutManager(mContext)
        // Top-level comment rows; each row owns a nested RecyclerView whose reply adapter is
        // created afresh in convert on every bind.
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

                    // The same default image serves as placeholder and error image, so an empty or
                    // failing avatar URL still shows a picture.
                    Glide.with(mContext).load(item.icon).apply(
                        RequestOptions().placeholder(R.mipmap.img_default2)
                            .error(R.mipmap.img_default2)
                    ).into(holder.getView<ImageView>(R.id.video_menu_comment_item_img))

                    // The reply block is hidden when the comment has no replies and shown when it
                    // has one or more.
                    holder.setGone(R.id.video_comment_item_layout, item.children.size <= 0)

                    // Declared before the click listener that captures it and assigned a few lines
                    // later, before any click can reach it; the listener hands it to
                    // pullAllReplyComments so the full reply list lands in this row's own adapter.
                    lateinit var mCommetReplyAdapter: BaseQuickAdapter<ChildrenModel, BaseViewHolder>

                    // The 'more' row appears only above two replies, matching the two-item cut
                    // applied to the reply list. Example: 5 replies show the first two plus
                    // 'more'; 3 replies show two plus 'more'; 2 replies show both and no 'more'.
                    holder.setGone(R.id.comment_itme4, item.children.size <= 2)

                    val viewById = holder.getView<View>(R.id.comment_itme4)
                    viewById.setOnClickListener {
                        //点击查看更多
                        holder.getView<View>(R.id.comment_itme4).visibility = View.GONE
                        // The 'more' row is hidden before the request, so it cannot start a second
                        // load while the first is pending.
                        pullAllReplyComments(item.id, mCommetReplyAdapter)
                    }

                    //回复列表列表
                    val mRecyView = holder.getView<RecyclerView>(R.id.video_comment_reply_list)
                    mRecyView.layoutManager =
                        LinearLayoutManager(mContext)
                    // A fresh CommetReplyAdapter per bind, so a recycled row never keeps the
                    // previous comment's replies.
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
                // Passes the comment id and the row position; after the server confirms, the
                // position is used to remove that row and lower the counters.
                R.id.video_menu_comment_delete -> deleteComment(
                    mVideoCommetAdapter.getItem(position).id, position
                )

                //回复
                R.id.video_menu_comment_reply -> {
                    // Replies open a fresh CommentPopup; set() is called on it after show() with
                    // the parent comment's id as both master_pid and slave_pid and type '0', so
                    // the hint reads '回复' plus the author's name and a successful post reloads the
                    // whole list instead of inserting locally.
                    XPopup.Builder(mContext).hasShadowBg(false) //是否显示半透明灰色背景，默认显示
                        .autoDismiss(true) //操作完毕是否自动关闭弹窗，默认true
                        .autoOpenSoftInput(true) //是否弹窗显示的时候，自动弹出软键盘，默认false
                        .asCustom(CommentPopup(mContext).also { mCommentPopup = it }).show()
                    val item = mVideoCommetAdapter.getItem(position)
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
                    // findResByLabel returns a drawable id for labels that have a badge; only a
                    // positive id shows the badge view, anything else hides it.
                    val rawByLabel = VideoLabelEnum.findResByLabel(item.label)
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
        // Switches video in place: the new aid is stored first so every request issued by initData
        // targets it, and the ad overlay, playback and overlays are cleared before the new detail
        // reply rebuilds the player.
        moreRecommendedVideoAdapter.setOnItemClickListener { _, _, position ->
            val model = moreRecommendedVideoAdapter.getItem(position)
            videoaId = model.aid
            aid = videoaId!!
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
        // When the audio service is alive, its floating window is shown again each time this
        // screen resumes.
        if (AudioServiceManager.bind != null && AudioServiceManager.bind!!.isLive) {
            AudioServiceManager.bind!!.showFloatWindow()
        }
        if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
            // A visible play icon means the user has not started playback yet, and a visible
            // membership view means playback waits on a payment choice; in both cases autoplay
            // stays off regardless of leave_play_state.
            if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mPlayView.isShow) {
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(false)
            } else if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView.isShow) {
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(false)
            } else {
                // Example: the video was playing when the screen was left, so onPause stored 1 and
                // the player is resumed with autoplay on; a stored 0 only turns autoplay off.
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
        /**
         * Ignores the intent contents: any broadcast of the registered action re-fetches the
         * detail, and with it re-runs initAliyunPlayerView and updateUI for the current aid.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            pullVideoDetail()
        }
    }

    /**
     * Copy of mHomeVideoInfo.videourl; used as the URL source for the main video both at setup and
     * when an ad finishes in onCompletion.
     */
    private var readPlayUrl = ""
    /**
     * Replaced only when page '1' of the comments is loaded; the comment adapter is given this
     * list.
     */
    private var videoCommetDataModels = ArrayList<VideoCommetDataModel>()
    private val moreRecommondVideoModels = ArrayList<MoreRecommondVideoModel>()

    /**
     * The share URL from the last shareVideo reply; onComplete reports it to the server through
     * shareSuccess.
     */
    var link = ""

    /**
     * Connection for MusicService. On connect the binder is stored both here and in the shared
     * AudioServiceManager.bind, then initialised with the current mHomeVideoInfo and started; on
     * disconnect playback is stopped while both references are kept.
     */
    private val mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            mMusicBind = iBinder as MusicService.MusicBind
            AudioServiceManager.bind = mMusicBind as MusicService.MusicBind
            if (null != mMusicBind) {
                mMusicBind!!.init()
                mMusicBind!!.setResource(mHomeVideoInfo)
                mMusicBind!!.start()
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            if (null != mMusicBind) {
                mMusicBind!!.stop()
            }
        }
    }



    private fun initRecommendExpertList() {
        // Horizontal list of experts recommended inside the expert panel; filled from the zjs list
        // of pullExpertInfo.
        findViewById<RecyclerView>(R.id.mExpertsRecommendedRecyclerView).layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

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

        expertRecommendedAdapter.setOnItemClickListener { adapter, view, position ->
            val resInfo = expertRecommendedAdapter.getItem(position)
            // Tapping a recommended expert reloads the expert panel in place for that expert's
            // aid; the playing video does not change.
            pullExpertInfo(resInfo.aid)
        }
    }


    private fun initExpertList() {
        // Two-column grid of the current video's experts, filled by pullExperts.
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


    private fun initExpertVideoList() {
        // Horizontal list of the expert's other videos, filled from the relatedinfo list of
        // pullExpertInfo.
        findViewById<RecyclerView>(R.id.mExpertVideoRecyclerView).layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)

        expertVideosAdapter = object : BaseQuickAdapter<RelatedinfoModel, BaseViewHolder>(R.layout.home_grid_item2) {
            override fun convert(holder: BaseViewHolder, item: RelatedinfoModel) {
                holder.setText(R.id.video_title, item.title)
                Glide.with(mContext).load(item.picurl).apply(RequestOptions().placeholder(R.mipmap.img_default).error(R.mipmap.img_default))
                        .transform(GlideRoundTransform(mContext))
                        .thumbnail(GlideRoundTransform.loadTransform(mContext, R.mipmap.img_default))
                        .into(holder.getView(R.id.video_cover_chart))
                val resId = VideoLabelEnum.findResByLabel(item.label)
                if (resId > 0) {
                    holder.setVisible(R.id.item_iv_type, true)
                    holder.setImageResource(R.id.item_iv_type, resId)
                } else {
                    holder.setVisible(R.id.item_iv_type, false)
                }
            }
        }

        findViewById<RecyclerView>(R.id.mExpertVideoRecyclerView).adapter = expertVideosAdapter
        // Same in-place switch as the recommendation list, and it also closes the expert panel
        // that belonged to the previous video.
        expertVideosAdapter.setOnItemClickListener { _, _, i ->
            videoaId = expertVideosAdapter.getItem(i).aid
            aid = videoaId!!
            findViewById<LinearLayout>(R.id.expert_layout).visibility = View.GONE

            // 当切换视频时清空广告
            if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).currentIsAdVideo()) {
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mAdView.hideAll()
            }
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).pause()
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).onStop()
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).hideAll()

            initData()
        }
    }


    override fun initData() {
        super.initData()

        // The four requests are independent and their replies can arrive in any order; only
        // pullVideoDetail's reply sets mHomeVideoInfo, while the others touch only their own
        // sections.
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
                // The layout's tag holds the flag to send next, 'collection' or
                // 'cancelCollection'; updateUI sets it from collectionflg and doCollection flips
                // it after a successful request.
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
                // The download flow starts only when Utils.fastClick returns true.
                if (Utils.fastClick()) {
                    startDownloadVideo()
                }
            }

            //音频播放
            R.id.iv_detail_audio_switcher -> {
                // 正在播放，点击暂停，显示为播放标志
                if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).isPlaying) {
                    // A playing video is paused and shows its play icon before the audio request;
                    // audioPlay then handles permission, billing prompts and starting the audio
                    // service.
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).pause()
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showPlayIcon(true)
                }
                audioPlay()
            }

            // 点赞
            R.id.iv_star -> {
                // Tag 'zan' means not yet liked and 'cancelZan' means liked; updateUI sets it from
                // zanflg and doStar flips it on success.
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

                // Type '1' marks a new top-level comment: the popup hint becomes '写留言...' and a
                // successful post is inserted at the top of the list without reloading.
                mCommentPopup.set("0", "0", "1", "")
            }
        }
    }


    private fun doStar(flague: String) {

        // Same endpoint and action as doCollection; only the flg value differs.
        val json_node = JSONObject()
        json_node.put("act", Urls.doVideo)
        json_node.put("uid", Utils.getUid())
        json_node.put("aid", aid)
        json_node.put("flg", flague)
        OkGoUtils.post(Urls.CCMTVAPP, json_node.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(json: String) {
                // Example: tag 'zan' and count '12' succeed as a like, so the filled icon is set,
                // the tag becomes 'cancelZan' and the count shows 13; 'cancelZan' goes back to the
                // outline icon and 11. A count text that is not an integer makes parseInt throw.
                findViewById<ImageView>(R.id.iv_star).setImageResource(if (flague == "zan") R.mipmap.video_paly3_21 else R.mipmap.video_paly3_05)
                findViewById<ImageView>(R.id.iv_star).tag = if (flague == "cancelZan") "zan" else "cancelZan"
                UIToast.showMessage(if (flague == "zan") "点赞成功" else "取消点赞")
                findViewById<TextView>(R.id.tv_star_num).text = if (flague == "zan")
                    (Integer.parseInt(findViewById<TextView>(R.id.tv_star_num).text.toString()) + 1).toString()
                else
                    (Integer.parseInt(findViewById<TextView>(R.id.tv_star_num).text.toString()) - 1).toString()
            }
        })

    }

    private fun startDownloadVideo() {
        // Storage permission is requested first; only onSuccess continues, and any exception
        // inside it is logged instead of propagating.
        AndPermissionHelper.getInstance().init(this).permission(Permission.Group.STORAGE).callback(object : PermissionWithOutFinishCallBack() {
            override fun onSuccess() {
                try {
                    if (mHomeVideoInfo.flag == "5") {
                        val dialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_item6, null)
                        val dialog1 = dialog.findViewById<TextView>(com.telvoto.cloudlibrary.R.id.name)
                        dialog1.text = "因版权问题，该视频暂时无法下载～"
                        val builder = Dialog(mContext)
                        val window = builder.window
                        window?.let {
                            // Transparent window background, so only the inflated layout is
                            // visible; the content view is set after show().
                            it.setBackgroundDrawable(ColorDrawable(0))
                            builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            builder.show()

                            val display = windowManager.getDefaultDisplay()
                            /*
                             * 获取Dialog的窗口属性
                             */
                            val lp = it.attributes
                            // Width is the display width minus 100 px, e.g. 1080 px gives a 980 px
                            // dialog; the height keeps its default.
                            lp.width = display.width - 100 // 宽度
                            it.attributes = lp
                            it.setContentView(dialog)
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
        // A non-zero videopaymoney sends the request straight to getdownLoadRules for any user;
        // with videopaymoney '0' the local VIP flag must be set, and non-VIP users only get a
        // toast.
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









    /**
     * 根据业务 收藏 flag : collection , 取消收藏 ： cancelCollection
     */
    private fun doCollection(flag: String) {
        val write = JSONObject()
        write.put("act", Urls.doVideo)
        write.put("uid", Utils.getUid())
        write.put("aid", aid)
        write.put("flg", flag)
        LogUtil.e("=====doCollection=====", write.toString())
        OkGoUtils.post(Urls.CCMTVAPP, write.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // After success the icon, the next flag in the tag and the audio service's
                // collection state all flip together. Example: flag 'collection' stores
                // 'cancelCollection' and sends '1' to AudioServiceManager.bind when one exists.
                findViewById<ImageView>(R.id.video_icon_collection_img).setImageResource(if (flag == "collection") R.mipmap.video_paly3_20 else R.mipmap.video_paly3_07)
                findViewById<LinearLayout>(R.id.video_icon_collection_layout).tag = if (flag == "collection") "cancelCollection" else "collection"
                UIToast.showMessage(if (flag == "collection") "收藏成功" else "取消收藏")
                AudioServiceManager.bind?.updateData(if (flag == "collection") "1" else "0", mHomeVideoInfo.aid)
            }
        })
    }
    /**
     * 获取视频详情
     *
     */
    private fun pullVideoDetail() {
        val write = JSONObject()
        write.put("act", Urls.video_play_act)
        write.put("uid", Utils.getUid())
        write.put("aid", aid)
        OkGoUtils.post(Urls.CCMTVAPP, write.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // The 'data' object is parsed into HomeVideoInfo with Moshi's Kotlin reflection
                // adapter; a JSON null there makes the !! throw inside the callback.
                mHomeVideoInfo = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(
                        HomeVideoInfo::class.java).fromJson(JSONObject(result).getJSONObject("data").toString())!!
                if (mHomeVideoInfo.coursevideourl.isNotEmpty()) {
                    val bundle = Bundle()
                    // The user id is Base64-encoded twice and appended to coursevideourl; the web
                    // activity opens with that URL and this activity is finished.
                    bundle.putString("url", "${mHomeVideoInfo.coursevideourl}" + Base64utils.getBase64(Base64utils.getBase64(Utils.getUid())))
                    runActivity(mContext, ActivityWebActivity::class.java, bundle)
                    finish()
                }

                readPlayUrl = mHomeVideoInfo.videourl
                // A broadcast_time of '1' becomes '-1', any other value is copied, e.g. '30' stays
                // '30'. audioPlay and getIntegraldDeductionRulest replace '-1' with '60' before
                // showing a trailer, and playVideo's integral branch calls
                // getIntegraldDeductionRulest only when trySeeTime is above -1.
                mHomeVideoInfo.trySeeTime = if (mHomeVideoInfo.broadcast_time == "1") "-1" else mHomeVideoInfo.broadcast_time
                // The player is rebuilt before the header, and the shared audio service then
                // receives the collection flag of the video just loaded.
                initAliyunPlayerView()
                updateUI()
                AudioServiceManager.bind?.updateData(mHomeVideoInfo.collectionflg, mHomeVideoInfo.aid)

            }
        })
    }
    /**
     * 获取视频专家
     */
    private fun pullExperts() {
        val write = JSONObject()
        write.put("act", Urls.getVideoExpert)
        write.put("uid", Utils.getUid())
        write.put("aid", aid)
        // Expert data comes from the CCMTVAPPTP endpoint, unlike most requests here, which use
        // CCMTVAPP.
        OkGoUtils.post(Urls.CCMTVAPPTP, write.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val experts = MoshiHelper.getInstance().convertObj(VideoExpertListModel::class.java, JSONObject(result)
                        .getJSONObject("data")
                        .toString())
                expertAdapter.setList(experts.data)
                // The whole expert section hides when the returned list is empty.
                findViewById<LinearLayout>(R.id.ll_video_Expert).visibility = if (expertAdapter.data.size > 0) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * 获取专家 相关信息
     */
    private fun pullExpertInfo(id: String) {
        val write = JSONObject()
        write.put("act", Urls.getExpertOnly)
        write.put("aid", id)
        write.put("page", 1)
        OkGoUtils.post(Urls.CCMTVAPP, write.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                LogUtil.e("===pullExpertInfo===", result)
                val info = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(VideoExpertDetailModel::class.java).fromJson(
                        JSONObject(result).getJSONObject("data").toString())
                // The panel opens before the parse result is checked; a null result leaves it open
                // with the previous expert's contents.
                findViewById<LinearLayout>(R.id.expert_layout).visibility = View.VISIBLE
                if (info != null) {
                    findViewById<TextView>(R.id.expert_name).text = info.title
                    findViewById<TextView>(R.id.video_expert_Title).text = info.title
                    findViewById<TextView>(R.id.video_hospital_expert).text = info.hosks
                    Glide.with(mContext).load(info.picurl).apply(RequestOptions().placeholder(R.mipmap.img_default2).error(R.mipmap.img_default2)).into(findViewById<CustomImageView>(R.id.video_expert_img))
                    // The expert content is HTML and is rendered through Html.fromHtml.
                    findViewById<TextView>(R.id.video_expert_cont).text = android.text.Html.fromHtml(info.content)
                    LogUtil.e("===pullExpertInfo===exp", info.relatedinfo.size.toString() + " ---->  " + info.relatedinfo)
                    expertVideosAdapter.setList(info.relatedinfo)
                    // Each sub-list hides when empty, checked after its adapter has received the
                    // new data.
                    findViewById<RecyclerView>(R.id.mExpertVideoRecyclerView).visibility = if (expertVideosAdapter.itemCount == 0) View.GONE else View.VISIBLE
                    expertRecommendedAdapter.setList(info.zjs)
                    findViewById<RecyclerView>(R.id.mExpertsRecommendedRecyclerView).visibility = if (expertRecommendedAdapter.itemCount == 0) View.GONE else View.VISIBLE
                }
            }
        })
    }

    /**
     * 获取更多推荐
     */
    private fun pullMoreRecommondVideo(kwd: String = "") {
        val write = JSONObject()
        write.put("act", Urls.secvideoRelevant)
        write.put("aid", aid)
        write.put("aid", kwd)
        write.put("page", 1)
        OkGoUtils.post(Urls.CCMTVAPP, write.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                LogUtil.e("===pullMoreRecommondVideo===", result)
                val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                // The list is cleared and rebuilt from the JSON array on every reply, so the
                // adapter only ever shows the latest page 1; any item that parses to null makes
                // the !! throw.
                moreRecommondVideoModels.clear()
                val json = JSONObject(result).getJSONArray("data")
                for (i in 0 until json.length()) {
                    moreRecommondVideoModels.add(
                            moshi.adapter(MoreRecommondVideoModel::class.java).fromJson(json.getJSONObject(i).toString())!!
                    )
                }
                moreRecommendedVideoAdapter.setList(moreRecommondVideoModels)
                findViewById<LinearLayout>(R.id.ll_more_recommand).visibility = if (moreRecommendedVideoAdapter.data.size > 0) View.VISIBLE else View.GONE
            }
        })
    }

    /**
     * 下载：请求后弹出可选清晰度列表
     */
    private fun getdownLoadRules() {
        val write = JSONObject()
        write.put("act", Urls.doVideo)
        write.put("uid", Utils.getUid())
        write.put("aid", aid)
        write.put("flg", "down")
        OkGoUtils.post(Urls.CCMTVAPP, write.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // Options come from the definition files in mHomeVideoInfo, not from this reply's
                // body, and a blank file skips its row. Example: only the sd and hd files set
                // gives two rows, '标清' then '高清'; none set gives an empty list.
                val option = ArrayList<DefinitionModel>()
                //标清
                if (mHomeVideoInfo.smvpurl.sdFile.isNotBlank()) {
                    option.add(DefinitionModel("标清", mHomeVideoInfo.smvpurl.sdFile))
                }
                //流畅
                if (mHomeVideoInfo.smvpurl.fluentFile.isNotBlank()) {
                    option.add(DefinitionModel("流畅", mHomeVideoInfo.smvpurl.fluentFile))
                }
                //高清
                if (mHomeVideoInfo.smvpurl.hdefinitionFile.isNotBlank()) {
                    option.add(DefinitionModel("高清", mHomeVideoInfo.smvpurl.hdefinitionFile))
                }
                XPopup.Builder(mContext)
                        .hasShadowBg(true)
                        .autoDismiss(true)
                        .asCustom(BottomPopup(mContext).apply {
                            // The new popup is stored in the activity's mBottomPopup before show(), so
                            // the set() call below fills the same instance that is shown.
                            this@AliVodPlayerActivity.mBottomPopup = this
                        }).apply {
                            show()
                            // set() replaces the contents of the popup's list object, the same
                            // list BottomPopup.onCreate passes to replaceData.
                            mBottomPopup.set(option)
                        }
            }
        })
    }


    /*
    * 视频评论adpter
    * */


    private fun checkUserIsComplete() {
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.isPerfectdata)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("aid", aid)
        OkGoUtils.post(Urls.CCMTVAPPTP, jsonObject.toString(), object : CommonStringLoadingCallback(){
            override fun onSuccess(response: String) {
                // The flag is read as a string from data.data.realname.
                val datasObject = JSONObject(response).getJSONObject("data").getJSONObject("data")
                val realname = datasObject.getString("realname")
                when (realname) {
                    "0" -> {
                        // Realname '0' starts the watch flow and playVideo and returns before the
                        // popup code, so no popup appears.
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).startWatch()
                        playVideo()
                        return
                    }
                    "1" -> {
                        // Realname '1' and '2' keep the play icon visible and choose different
                        // popup classes; playback does not start.
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showPlayIcon(true)
                        centerPopupView = AliVodPlayerActivityCheckUserIsCompleteOnSuccess1(this@AliVodPlayerActivity)
                    }
                    "2" -> {
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showPlayIcon(true)
                        centerPopupView = AliVodPlayerActivityCheckUserIsCompleteOnSuccess2(this@AliVodPlayerActivity)
                    }
                }

                XPopup.Builder(this@AliVodPlayerActivity)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .hasShadowBg(true)
                    .asCustom(centerPopupView).show()
            }
        })
    }

    /*
    * 查询所有视频评论
    * */
    private fun pullComments(page: String = "1", limit: String = "50") {
        /*视频评论列表*/
        val jsonObject = JSONObject()
        // Defaults are page '1' and limit '50'; only page '1' replaces the list, and every caller
        // here uses the defaults.
        jsonObject.put("act", Urls.getRecommentList)
        jsonObject.put("aid", aid)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("page", page)
        jsonObject.put("limit", limit)
        OkGoUtils.post(Urls.CCMTVAPP, jsonObject.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(response: String) {
                    val videoCommetsModel =
                        MoshiHelper.getInstance().convert(
                            1,
                            VideoCommetsModel::class.java,
                            JSONObject(response).getJSONObject("data").toString()
                        )
                    if (videoCommetsModel != null) {
                        // A count of '0' hides the comment section; any other value shows it.
                        findViewById<LinearLayout>(R.id.video_comment_list).visibility =
                            if (videoCommetsModel.count == "0") {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        // Example: count '7' gives '留言（7）' and a visible badge of 7; a non-numeric
                        // count makes toInt throw.
                        findViewById<TextView>(R.id.qbcomment).text =
                            "留言（" + videoCommetsModel.count + "）"

                        findViewById<TextView>(R.id.comment_num).text = videoCommetsModel.count
                        val commentNum = videoCommetsModel.count.toInt()
                        findViewById<TextView>(R.id.comment_num).visibility =
                            if (commentNum > 0) View.VISIBLE else View.GONE

                        if (page == "1") {
                            videoCommetDataModels.clear()
                            videoCommetDataModels.addAll(videoCommetsModel.data)
                            mVideoCommetAdapter.setList(videoCommetDataModels)
                        }
                    }

                }
            })
    }

    /**
     * 拉取全部评论内容
     */
    private fun pullAllReplyComments(
        s: String = "",
        mAdater: BaseQuickAdapter<ChildrenModel, BaseViewHolder>
    ) {
        /* 拉取所有回复*/
        val allRpJsonObject = JSONObject()
        // Asks for the parent comment s together with all its replies for the current aid.
        allRpJsonObject.put("act", Urls.getFatherAndChilds)
        allRpJsonObject.put("uid", Utils.getUid())
        allRpJsonObject.put("id", s)
        allRpJsonObject.put("aid", aid)

        OkGoUtils.post(Urls.CCMTVAPP, allRpJsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String) {
                val dataObject = JSONObject(response).getJSONObject("data")
                val parentlist =
                    MoshiHelper.getInstance().convert(
                        1,
                        ReplyCommentsModel::class.java,
                        dataObject.toString()
                    )
                // Only a reply with at least one child changes anything: the first row of the
                // reply adapter supplies childrenData, which is cleared and refilled with the
                // returned parent followed by all its children, and that list becomes the
                // adapter's data.
                if (parentlist.childs.data.size > 0) {
                    val parentModel = mAdater.data[0]
                    parentModel.childrenData.clear()
                    parentModel.childrenData.add(parentlist)
                    parentModel.childrenData.addAll(parentlist.childs.data)
                    mAdater.setNewData(parentModel.childrenData)
                }
            }
        })
    }

    private fun deleteComment(s: String = "", position: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.delFatherAndChilds)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("aid", aid)
        jsonObject.put("id", s)

        OkGoUtils.post(Urls.CCMTVAPP, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String) {
                LogUtil.e("===deleteComment===", response)
                // The server message is shown as is; the row at position is then removed locally
                // without reloading the list.
                UIToast.showMessage(JSONObject(response).getString("errorMessage"))
                mVideoCommetAdapter.remove(position)
                val commentNum = Integer.parseInt(findViewById<TextView>(R.id.comment_num).text.toString())
                // The counters drop only from a positive value. Example: '1' becomes 0, which
                // hides both the badge and the '留言' header.
                if (commentNum > 0) {
                    val num = commentNum - 1
                    findViewById<TextView>(R.id.comment_num).text = num.toString()
                    findViewById<TextView>(R.id.qbcomment).text = "留言（" + num + "）"
                    findViewById<TextView>(R.id.comment_num).visibility =
                        if (num > 0) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.qbcomment).visibility =
                        if (num > 0) View.VISIBLE else View.GONE
                }
            }
        })

    }

    private fun addComment(
        master_pid: String,
        slave_pid: String,
        content: String,
        type: String
    ) {
        /*添加评论*/
        val jsonObject = JSONObject()
        // uid, username and aid identify the author and video; master_pid, slave_pid and type come
        // from CommentPopup.set.
        jsonObject.put("act", Urls.addRecomment)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("username", Utils.getAccount())
        jsonObject.put("aid", aid)
        jsonObject.put("master_pid", master_pid)
        jsonObject.put("slave_pid", slave_pid)
        jsonObject.put("content", content)
        jsonObject.put("type", type)
        OkGoUtils.post(Urls.CCMTVAPP, jsonObject.toString(), object : CommonStringLoadingCallback(){
            override fun onSuccess(response: String) {
                LogUtil.e("===addComment===", response)
                // The popup is cleared and closed before the reply is parsed, so a later parse
                // error still leaves it closed.
                mCommentPopup.hide()
                UIToast.showMessage("  评论成功")
                val jsonObject = JSONObject(response)
                UIToast.showMessage(jsonObject.getString("errorMessage"))
                // getJSONArray throws when data is not an array, which stops the callback after
                // the two toasts.
                val jsonArray = jsonObject.getJSONArray("data")

                // 判断评论回复类型
                if (jsonArray.length() > 0 && type == "1") {
                    // Only a top-level comment (type '1') with a returned record is inserted
                    // locally at position 0; replies and empty results take the else branch, which
                    // reloads page 1.
                    findViewById<LinearLayout>(R.id.video_comment_list).visibility = View.VISIBLE
                    // 局部刷新
                    mVideoCommetAdapter.addData(0, VideoCommetDataModel().convert(jsonArray.getJSONObject(0)))
                    findViewById<TextView>(R.id.comment_num).text =
                        (Integer.parseInt(findViewById<TextView>(R.id.comment_num).text.toString()) + 1).toString()

                    // Example: header '留言（7）' loses '留言' to become '（7）', the brackets are
                    // stripped to '7', and the header becomes '留言（8）'.
                    var num = findViewById<TextView>(R.id.qbcomment).text.toString().replace("留言","")
                    findViewById<TextView>(R.id.qbcomment).text =
                        "留言（" + (num.replace("（","").replace("）","").toInt() + 1) + "）"
                    findViewById<RecyclerView>(R.id.video_menu_comment_list)
                        .smoothScrollToPosition(0)

                    findViewById<TextView>(R.id.comment_num).visibility =
                        if (Integer.parseInt(findViewById<TextView>(R.id.comment_num).text.toString()) > 0) View.VISIBLE else View.GONE
                }else {
                    pullComments()
                }
            }
        })
    }

    /**
     * 监测悬浮窗权限是否开启
     */
    private fun checkOverFloatPermission() {
        // Settings.canDrawOverlays exists from API 23, so the overlay check and the audio start
        // both sit inside this version guard.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                // Without the overlay permission the explanation dialog is shown and audio does
                // not start; the settings screen it leads to returns through onActivityResult,
                // which resumes this flow.
                openFloatViewPermission()
                return
            }

            // A null shared binder means no audio service is connected yet, so one is bound and
            // mConnection starts playback once it connects; otherwise the existing service gets
            // the current video and is started.
            if (AudioServiceManager.bind == null) {
                val intent = Intent(mContext, MusicService::class.java)
                mMusicBound = mContext.bindService(intent, mConnection, BIND_AUTO_CREATE) || mMusicBound
            } else {
                AudioServiceManager.bind?.setResource(mHomeVideoInfo)
                AudioServiceManager.bind?.start()
            }
        }
    }

    /**
     * 开启悬浮窗权限
     */
    private fun openFloatViewPermission() {

        val dialog = PermissionTipsDialog.Builder().init(mContext)
            .addTitle("权限申请")
            .addContent("在设置-应用-权限中开启悬浮窗权限，以正常使用")
            .addConfirm("设置")
            .builder()
        // The dialog can only be closed through its buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setClickListener { type ->
            dialog.dismiss()
            // 124: the confirm button
            if (type == 124) {
                getOverlayPermission()
            }
        }
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    /**
     * 通用获取悬浮框权限
     */
    private fun getOverlayPermission() {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        val model = Build.MODEL
        // One specific Build.MODEL is sent to the general application settings screen; every other
        // device, and an empty model, gets this app's own overlay page through a package URI.
        if (!TextUtils.isEmpty(model)) {
            if (model == "STF-AL10") {
                intent.action = Settings.ACTION_APPLICATION_SETTINGS
            } else {
                intent.data = Uri.parse("package:" + packageName)
            }
        } else {
            intent.data = Uri.parse("package:" + packageName)
        }
        // The result returns to onActivityResult with REQUEST_CODE_FLOATVIEW_PERMISSION.
        startActivityForResult(intent, REQUEST_CODE_FLOATVIEW_PERMISSION)
    }




    /**
     * 请求音频播放，失败时按返回状态提示扣除积分或付费购买
     */
    fun audioPlay() {
        val json = JSONObject()
        json.put("act", Urls.VideoPlay)
        json.put("uid", Utils.getUid())
        json.put("aid", aid)

        OkGoUtils.post(Urls.CCMTVAPP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                // Success means the server allows listening; the overlay permission check then
                // binds or starts the audio service.
                checkOverFloatPermission()
            }

            override fun onError(response: Response<String>?) {
                // The server's error body is read from the exception message. When it is not a
                // JSON object, the base callback handles the error; a missing int "status" makes
                // getInt throw.
                val jsonObject = try {
                    JSONObject(response?.exception?.message)
                } catch (e: Exception) {
                    super.onError(response)
                    return
                }
                val informationJson = jsonObject
                // The status decides the prompt: 5 shows the integral membership view, 6 starts a
                // charged trailer with buy buttons, and any other value shows errorMessage.
                when (informationJson.getInt("status")) {
                    5 -> {
                        // 积分提示
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView.setText("本次收听需要扣除" + mHomeVideoInfo.money + "积分，您剩余" + mHomeVideoInfo.userMoney + "积分。")
                        // switchView(false) picks the same membership layout variant playVideo
                        // uses for insufficient integral; its buttons open VIP with request code
                        // 1, open the integral screen, continue through
                        // getIntegraldDeductionRulest, or leave.
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView.switchView(false)
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView.show()
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView.setOnVipClickListener { type ->
                            when (type) {
                                MembershipView.TYPE.OPENVIP -> {
                                    startActivityForResult(Intent(mContext, MyOpenMenberActivity::class.java), 1)
                                }
                                MembershipView.TYPE.BUYSHIP -> {
                                    startActivity(Intent(mContext, Get_Integral::class.java));
                                    // Buying integral opens that screen and finishes this
                                    // activity.
                                    finish()
                                }
                                MembershipView.TYPE.GOON -> getIntegraldDeductionRulest()
                                MembershipView.TYPE.BACK -> {
                                    onBackPressed()
                                }
                                else -> {}
                            }
                        }

                    }
                    6 -> {
                        // 收费视频试看提示

                        if (mHomeVideoInfo.trySeeTime.equals("-1")) {
                            // Example: trySeeTime '-1' becomes '60' and the trailer view receives
                            // 60; '30' would be passed unchanged.
                            mHomeVideoInfo.trySeeTime = "60"
                        }

                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showTrailersView(mHomeVideoInfo.trySeeTime.toInt(), Utils.getVipFlag(), AliyunVodPlayerView.VideoEnum.CHARGE_VIDEO)
                        //开始播放
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).start()
                        LogUtil.e("=====", "收费视频  观看 , 试看时长：" + mHomeVideoInfo.trySeeTime)
                        // The buy view shows the normal price and the VIP price; both purchase
                        // buttons open PaymentActivity with request code 1 and differ only in the
                        // money extra.
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setMoney(mHomeVideoInfo.videopaymoney, mHomeVideoInfo.vipPayMoney.toString())
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnBuyClickListener { type ->
                            when (type) {
                                BuyView.TYPE.ISVIP -> {
                                    var intent = Intent(mContext, PaymentActivity::class.java)
                                    intent.putExtra("subject", mHomeVideoInfo.subject)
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
                        UIToast.showMessage(informationJson.getString("errorMessage"))
                    }
                }
            }
        })
    }

    
    
    private fun updateUI() {
        
        val findResByLabel = VideoLabelEnum.findResByLabel(mHomeVideoInfo.label)
        if (findResByLabel > 0) {
            // Two leading spaces: the span below replaces the first character with the label icon
            // and the second keeps a gap before the title. Example: title 'Intro' becomes '
            // Intro' with the icon over index 0.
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
            // The ad view's detail entry is enabled only when an ad URL exists; URL_CLICK in
            // initAliyunPlayerView opens that URL.
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mAdView.setDetailIsShow(true)
        }else{
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mAdView.setDetailIsShow(false)
        }
        
        // Icons and tags are set from the server flags so that doStar and doCollection send the
        // opposite action next: zanflg '1' gives tag 'cancelZan', anything else 'zan'.
        findViewById<ImageView>(R.id.iv_star).setImageResource(if (mHomeVideoInfo.zanflg == "1") R.mipmap.video_paly3_21 else R.mipmap.video_paly3_05)
        findViewById<ImageView>(R.id.iv_star).tag = if (mHomeVideoInfo.zanflg == "1") "cancelZan" else "zan"
        findViewById<TextView>(R.id.tv_star_num).text = mHomeVideoInfo.digg_num
        // 收藏
        findViewById<ImageView>(R.id.video_icon_collection_img).setImageResource(if (mHomeVideoInfo.collectionflg == "1") R.mipmap.video_paly3_20 else R.mipmap.video_paly3_07)
        findViewById<LinearLayout>(R.id.video_icon_collection_layout).tag = if (mHomeVideoInfo.collectionflg == "1") "cancelCollection" else "collection"
        
        findViewById<ImageView>(R.id.iv_video_download).setImageResource(if (mHomeVideoInfo.flag == "5") R.mipmap.video_download2 else R.mipmap.video_download1)
        
        // The audio entry is shown only when the video has an audio URL.
        findViewById<LinearLayout>(R.id.float_layout).visibility = if (mHomeVideoInfo.audiourl.isEmpty()) View.GONE else View.VISIBLE
        // hits must be an integer string; parseInt throws otherwise.
        findViewById<TextView>(R.id.video_play_count).text = Utils.intChange2Str(Integer.parseInt(mHomeVideoInfo.hits))
        findViewById<TextView>(R.id.synopsis).text = Html.fromHtml(mHomeVideoInfo.content)
        findViewById<TextView>(R.id.tv_video_title).text = mHomeVideoInfo.title
        //视屏简介
        findViewById<WebView>(R.id.video_abstract).loadDataWithBaseURL(null, Utils.getHtmlData(mHomeVideoInfo.introduction), "text/html", "utf-8", null)
        
        if (mHomeVideoInfo.keywords.isNotEmpty()) {
            val datas = ArrayList<String>()
            // Keywords are split on single spaces and a label entry is put first. Example: 'heart
            // lung' gives ['关键词:', 'heart', 'lung']; two adjacent spaces produce an empty tag.
            val str = mHomeVideoInfo.keywords.split(" ")
            datas.add("关键词:")
            datas.addAll(str)
            findViewById<TagFlowLayout>(R.id.mTagFlowLayout).adapter = AliVodPlayerActivityUpdateUI1(datas, this)
        }
    }
    fun getIntegraldDeductionRulest() {
        val params = JSONObject()
        // Sends the same act as audioPlay; the server's reply decides whether the full video may
        // play.
        params.put("act", Urls.VideoPlay)
        params.put("uid", Utils.getUid())
        params.put("aid", aid)
        
        OkGoUtils.post(Urls.CCMTVAPP, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                // Success removes the trailer, sets the try-see time to -1 and starts playback.
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mTrailersView.hideAll()
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setTry_see_time(-1)
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).start()
            }
            
            override fun onError(response: Response<String>?) {
                // The error status comes from the exception message, parsed as JSON; a message
                // that is not a JSON object is passed to the base callback instead.
                val jsonString = try {
                    JSONObject(response?.exception?.message)
                } catch (e: Exception) {
                    super.onError(response)
                    return
                }
                // Status 5 shows the insufficient-integral text, 6 restarts a charged trailer with
                // buy buttons, 7 shows the VIP prompt, and any other value shows errorMessage and
                // leaves the player paused with its play icon.
                when (jsonString.getInt("status")) {
                    5//积分不足
                    -> {
                        val mMembershipView = findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView
                        mMembershipView.setText("本次观看需要扣除" + mHomeVideoInfo.money + "积分，您的积分已不足")
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mMembershipView.switchView(false)
                    }
                    6//试用状态下
                    -> {
                        // '-1' becomes '60' here as in audioPlay, so the trailer view never
                        // receives -1 from this path.
                        if (mHomeVideoInfo.trySeeTime == "-1") mHomeVideoInfo.trySeeTime = "60"
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showTrailersView(mHomeVideoInfo.trySeeTime.toInt(), Utils.getVipFlag(), AliyunVodPlayerView.VideoEnum.CHARGE_VIDEO)
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).start()
    
                        LogUtil.e("=====", "收费视频  观看 , 试看时长：" + mHomeVideoInfo.trySeeTime)
    
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setMoney(mHomeVideoInfo.videopaymoney, mHomeVideoInfo.getVipPayMoney())
    
    
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnBuyClickListener { type ->
                            when (type) {
                                BuyView.TYPE.SHARE -> shareVideo()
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
                        // Status 7 shows the VIP prompt; OPENVIP starts the VIP screen with
                        // request code 1 and BACK leaves the screen.
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mVipView.show()
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnVipClickListener {
                            when (it) {
                                VipView.TYPE.OPENVIP -> startActivityForResult(Intent(mContext, MyOpenMenberActivity::class.java), 1)
                                VipView.TYPE.BACK -> onBackPressed()
                                else -> {}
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
    private fun initAliyunPlayerView() {
        // The tip repeats broadcast_time exactly as the server sent it, not the adjusted
        // trySeeTime.
        findViewById<TextView>(R.id.video_tv_buying_tips).text = "试看${mHomeVideoInfo.broadcast_time}秒，观看完整版请  "
        // The placeholder layout is hidden and the player frame shown on every detail load.
        findViewById<FrameLayout>(R.id.video_play_layout).visibility = View.GONE
        findViewById<FrameLayout>(R.id.video_frame).visibility = View.VISIBLE
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showNetChange(false)
        // Player size follows the current orientation right away, not only after a rotation.
        updatePlayerViewMode()

        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).keepScreenOn = true
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setCoverUri(mHomeVideoInfo.picurl)
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setPlayIconWithShare()

        // adVideo '1' plays the ad URL first; otherwise an empty alivid means URL playback of
        // readPlayUrl and a non-empty one means vidsts playback with the server's STS values.
        // Example: adVideo '0' with alivid '' gives localSource with videourl.
        if(mHomeVideoInfo.adVideo=="1"){
            setPlayParams(true, mHomeVideoInfo.adVideourl, "")
        }else{
            setPlayParams(TextUtils.isEmpty(mHomeVideoInfo.alivid), readPlayUrl, mHomeVideoInfo.alivid)
        }
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setPLayType(if(mHomeVideoInfo.adVideo=="1") AliyunVodPlayerView.PlayVideo.ADV_VIDEO else AliyunVodPlayerView.PlayVideo.SOURCE_VIDEO)
        // An ad cannot be dragged or seeked by gesture; onCompletion restores both when the main
        // video takes over.
        if(findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).currentIsAdVideo()){
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setIsDragSeekBar(false)
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setSeekIsFollowGestures(false)
        }else{
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setIsDragSeekBar(true)
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setSeekIsFollowGestures(true)
        }
        val sdDir = Environment.getExternalStorageDirectory().absolutePath
        val mCacheDirPath = "$sdDir/test_save_cache"
        // 60*60*1 gives 3600, and the size limit is 300; both are passed together with false as
        // the first argument.
        val mMaxDuration = 60 * 60 * 1
        val mMaxSizeMB = 300.toLong()
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setPlayingCache(false, mCacheDirPath, mMaxDuration, mMaxSizeMB)
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setTheme(Theme.Orange)
        // setPlayParams above already ran setPlaySource, which may have turned autoplay on; these
        // two calls come after it, so the screen waits for the play icon.
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(false)
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showPlayIcon(true)

        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnPlayIconClickListener(object:AliyunVodPlayerView.OnPlayIconClickListener{
            // On mobile data the network prompt appears and its continue button calls playVideo
            // directly; on other networks checkUserIsComplete runs first and only realname '0'
            // reaches playVideo.
            override fun click(view: View) {
                // On mobile data ask the user before starting playback
                if (NetWatchdog.is4GConnected(mContext)) {
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showNetChange(true)
                } else {
                    checkUserIsComplete()
                }
            }

            override fun share(view: View) {
                shareVideo()
            }

        })
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnNetChangeClickListener(object:AliyunVodPlayerView.OnNetChangeClickListener{
            override fun onContinuePlay() {
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showPlayIcon(false)
                playVideo()
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showNetChange(false)
            }

            override fun onStopPlay() {
                // Declining playback on mobile data closes the screen.
                finish()
            }

        })
        // Each of these listeners holds the activity only weakly and does nothing once it is gone.
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnCompletionListener(MyCompletionListener(mContext as AliVodPlayerActivity))
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnShowMoreClickListener(MyShowMoreClickLisener(mContext as AliVodPlayerActivity))
        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnScreenBrightness(MyOnScreenBrightnessListener(mContext as AliVodPlayerActivity))

        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnErrorListener { errorInfo -> errorInfo.code;errorInfo.msg }

        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnAdvClickListener { advInfo ->
            when (advInfo) {
                // Skipping an ad needs VIP: a VIP user's click pauses the player and runs
                // onCompletion, which switches the source to the main video; other users get a
                // toast.
                AdView.ITEM.COMPLETE_CLICK ->{
                    if(!Utils.getVipFlag())
                    UIToast.showMessage("您还不是vip会员哦～")
                    else{
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).pause()
                        onCompletion()
                    }
                }
                AdView.ITEM.URL_CLICK ->{
                    val intent = Intent(mContext, ActivityWebActivity::class.java)
                    intent.putExtra("title", "广告详情")
                    intent.putExtra("url", mHomeVideoInfo.adurl)
                    startActivity(intent)
                }
            }
        }

        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setOnShareClickListener{ shareVideo()}

        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).enableNativeLog()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updatePlayerViewMode()
    }

    private fun updatePlayerViewMode() {
        if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
            val orientation = resources.configuration.orientation
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                findViewById<View>(R.id.status_bars_view).visibility=View.VISIBLE
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showShareBtn(true)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).systemUiVisibility = View.VISIBLE
                // Portrait: the status bar spacer and share button are shown, fullscreen is
                // cleared, and the height is 9/16 of the screen width. Example: width 1080 gives
                // 607, since 1080*9/16 = 607.5 is truncated.
                val layoutParams = findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).layoutParams as FrameLayout.LayoutParams
                // 16:9 player area in portrait
                layoutParams.height = (ScreenUtils.getWidth(this) * 9.0f / 16).toInt()
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape: the player fills the screen, and the more button is enabled only for
                // the main video, never for an ad.
                findViewById<View>(R.id.status_bars_view).visibility=View.GONE
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showShareBtn(false)
                if(!findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).currentIsAdVideo())
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setIsShowMore(true)

                // Devices matched by isStrangePhone keep the normal window; all others get the
                // fullscreen and immersive sticky flags.
                if (!isStrangePhone()) {
                    window.setFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }
                val layoutParams = findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).layoutParams as FrameLayout.LayoutParams
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    private fun setPlayParams(isURL: Boolean, url: String?, vid: String?) {
        if (isURL) {
            // The choice is stored in static PlayParameter fields that setPlaySource reads;
            // 'localSource' needs only the URL, 'vidsts' needs the vid and three STS values from
            // aliinfo, which become null when aliinfo is null.
            PlayParameter.PLAY_PARAM_TYPE = "localSource"
            PlayParameter.PLAY_PARAM_URL = url
        } else {
            PlayParameter.PLAY_PARAM_TYPE = "vidsts"
            PlayParameter.PLAY_PARAM_VID = vid
            PlayParameter.PLAY_PARAM_AK_SECRE = mHomeVideoInfo.aliinfo?.accessKeySecret
            PlayParameter.PLAY_PARAM_AK_ID = mHomeVideoInfo.aliinfo?.accessKeyId
            PlayParameter.PLAY_PARAM_SCU_TOKEN = mHomeVideoInfo.aliinfo?.securityToken
        }
        // setPlaySource reads the fields just written, so it has to come last.
        setPlaySource()
    }

    private class MyCompletionListener(skinActivity: AliVodPlayerActivity) : IPlayer.OnCompletionListener {
        private val activityWeakReference: WeakReference<AliVodPlayerActivity>

        init {
            this.activityWeakReference = WeakReference(skinActivity)
        }

        override fun onCompletion() {
            // get() returns null once the activity has been collected, and the completion is then
            // ignored.
            val skinActivity = activityWeakReference.get()
            skinActivity?.onCompletion()
        }
    }

    private class MyOnScreenBrightnessListener(activity: AliVodPlayerActivity) : AliyunVodPlayerView.OnScreenBrightnessListener {
        private val weakReference: WeakReference<AliVodPlayerActivity>

        init {
            this.weakReference = WeakReference(activity)
        }

        override fun onScreenBrightness(brightness: Int) {
            val aliVodPlayerActivity = weakReference.get()
            if (aliVodPlayerActivity != null) {
                // The window and the player view receive the same brightness value.
                aliVodPlayerActivity.setWindowBrightness(brightness)
                if (aliVodPlayerActivity.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
                    aliVodPlayerActivity.findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setScreenBrightness(brightness)
                }
            }
        }
    }

    private class MyShowMoreClickLisener(activity: AliVodPlayerActivity) : ControlView.OnShowMoreClickListener {
        private var weakReference = WeakReference(activity)

        /**
         * The getter and setter allow the weak reference to be replaced; showMore runs only while
         * the reference still resolves.
         */
        fun getWeakReference(): WeakReference<AliVodPlayerActivity> {
            return weakReference
        }

        fun setWeakReference(weakReference: WeakReference<AliVodPlayerActivity>) {
            this.weakReference = weakReference
        }

        override fun showMore() {
            val activity = weakReference.get()
            if (activity != null) {
                activity.showMore(activity)
            }
        }
    }

    private fun playVideo() {
        //关闭音频播放  --否则音频+视频同时播放
        val musicBind = AudioServiceManager.bind;
        if (musicBind != null) {
            musicBind.close()
        }
        // uvgStatus '1' plays at once, '2' only shows a no-permission toast, '3' runs the paid
        // checks below, and any other value does nothing.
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
            // Order of checks under '3': a priced video outside the 48-hour window with trySeeTime
            // above -1 goes to getIntegraldDeductionRulest; then VIP users go there too; non-VIP
            // users get a VIP trailer for flag '3', a free start when money is zero or below, or
            // the integral prompts.
            try {
                //可能是vip视频，可能是 积分视频，可能是 普通视频
                if ("0" != mHomeVideoInfo.videopaymoney) {
                    //积分视频
                    if (mHomeVideoInfo.isFortyEight() == "0") {
                        //不在48小时内
                        if (mHomeVideoInfo.trySeeTime.toInt() > -1) {
                            // Example: videopaymoney '10', isFortyEight() '0' and trySeeTime '30'
                            // end here; with trySeeTime '-1' the code falls through to the VIP
                            // check.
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

                        // Non-VIP viewers of a VIP video get a trailer limited by trySeeTime; the
                        // button handler maps ordinal 1 to opening VIP and 2 to leaving, and other
                        // buttons do nothing.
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
                            try {
                                // Inside the 48-hour window the server call is made directly,
                                // without showing the integral prompt.
                                if ("1" == mHomeVideoInfo.isFortyEight()) {
                                    //处于48小时内，不再收取积分
                                    getIntegraldDeductionRulest()
                                    LogUtil.e("=====", "积分视频  处于48小时内,不在收取积分")

                                    return
                                } else {
                                    //积分视频
                                    LogUtil.e("=====", "积分视频")
                                    // Example: money '20' with userMoney '50' shows the prompt
                                    // with switchView(true) plus an integral trailer; userMoney
                                    // '5' shows it with switchView(false). In both, ordinal 1
                                    // opens VIP, 2 opens the integral screen and finishes, 3 calls
                                    // getIntegraldDeductionRulest and 4 leaves.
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
                                                                Get_Integral::class.java
                                                            )
                                                        )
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
                                                                Get_Integral::class.java
                                                            )
                                                        )
                                                        finish()
                                                        return@setOnVipClickListener
                                                    }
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
                // A NumberFormatException from any toInt call above ends here and is only printed.
                e.printStackTrace()
            }
        }

    }

    /**
     * Only an ad's completion matters: it restores seeking and the seek bar, switches to the main
     * source chosen exactly as in initAliyunPlayerView, and shows the more button in landscape. A
     * finished main video leaves everything unchanged.
     */
    private fun onCompletion() {
        // 如果当前正在播放的视频是广告视频，则继续播放正片视频
        if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).currentIsAdVideo()) {
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setIsDragSeekBar(true)
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setIsShowSeekBar(true)
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setSeekIsFollowGestures(true)
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setPLayType(
                AliyunVodPlayerView.PlayVideo.SOURCE_VIDEO
            )
            // setPlaySource turns autoplay on here unless the play icon is showing, so the main
            // video normally follows the ad without another tap.
            setPlayParams(
                TextUtils.isEmpty(mHomeVideoInfo.alivid),
                readPlayUrl,
                mHomeVideoInfo.alivid
            )
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setIsShowMore(true)
            }
        }

    }




    private fun setPlaySource() {
        if ("localSource" == PlayParameter.PLAY_PARAM_TYPE) {
            val urlSource = UrlSource()
            urlSource.setUri(PlayParameter.PLAY_PARAM_URL)
            // Example: a URL starting with 'artp' gets a maximum delay of 100, any other URL 5000;
            // SEI is enabled for both.
            var max_delay_time = 5000
            if (PlayParameter.PLAY_PARAM_URL.startsWith("artp")) {
                max_delay_time = 100
            }
            if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
                val config = findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).getPlayerConfig()
                config.mMaxDelayTime = max_delay_time
                config.mEnableSEI = true
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setPlayerConfig(config)
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setLocalSource(urlSource)
                // Autoplay follows the play icon: while it shows, the source is only set;
                // otherwise autoplay is turned on.
                if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mPlayView.isShow()) {
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(false)
                    LogUtil.e("========", "setPlaySource setAutoPlay(false);")
                } else {
                    findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(true)
                    LogUtil.e("========", "setPlaySource setAutoPlay(true);")
                }
            }
        } else if ("vidsts" == PlayParameter.PLAY_PARAM_TYPE) {
            val vidSts = VidSts()
            vidSts.setVid(PlayParameter.PLAY_PARAM_VID)
            // The region is read from PlayParameter but setPlayParams never writes it, so it keeps
            // whatever value it already holds.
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
        // A new dialog and ShowMoreView are built on each call, starting from the player's current
        // speed and volume.
        showMoreDialog = AlivcShowMoreDialog(mContext)

        //更多对话框
        val moreValue = AliyunShowMoreValue()
        moreValue.setSpeed(findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).getCurrentSpeed())
        moreValue.setVolume(findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).getCurrentVolume().toInt())
        val showMoreView = ShowMoreView(mContext, moreValue)

        //将布局设置给Dialog
        showMoreDialog.setContentView(showMoreView)
        showMoreDialog.show()

        //Speed
        showMoreView.setOnSpeedCheckedChangedListener { group, checkedId ->
            when (checkedId) {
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
            override fun onProgress(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Example: progress 255 gives window brightness 1.0 and 128 about 0.5; the player
                // view receives the raw progress.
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
                // Progress is divided by 100, so 50 sets the volume to 0.5.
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
                // The share link comes from this reply's videourl and is kept in link for the
                // success report.
                val videourl = obj.getString("videourl")
                link = videourl
                shareUI = ShareUI(mContext)
                shareUI.show()
                val list: MutableList<ShareItem> = ArrayList()
                val qq = ShareItem(R.mipmap.ic_share_qq, "QQ", 1)
                val qqZone = ShareItem(R.mipmap.ic_share_qzone, "QQ空间", 2)
                val weixin = ShareItem(R.mipmap.ic_share_wechat_friend, "微信", 3)
                val weixiFriend = ShareItem(R.mipmap.ic_share_wechat_circle, "微信朋友圈", 4)
                val weixin1 = ShareItem(R.mipmap.ic_share_weibo, "微博", 5)
                val copy = ShareItem(R.mipmap.ic_share_link, "复制链接", 6)
                // Display order differs from the type numbers; each item's type, 1 to 6, selects
                // the ShareHelper call below.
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
                    // The activity is passed as the PlatformActionListener, so onComplete, onError
                    // and onCancel below receive the outcome.
                    shareHelper.initConfig(aliVodPlayerActivity as PlatformActionListener?, aliVodPlayerActivity.mContext)
                    when (item.type) {
                        1 -> shareHelper.shareQQ(mHomeVideoInfo.getTitle(), mHomeVideoInfo.getTitle(), mHomeVideoInfo.getPicurl(), videourl)
                        2 -> shareHelper.shareQZone(mHomeVideoInfo.getTitle(), mHomeVideoInfo.getTitle(), mHomeVideoInfo.getPicurl(), videourl)
                        3 -> shareHelper.share2WxFriend(mHomeVideoInfo.getTitle(), mHomeVideoInfo.getTitle(), mHomeVideoInfo.getPicurl(), videourl)
                        4 -> shareHelper.share2WxCircle(mHomeVideoInfo.getTitle(), mHomeVideoInfo.getTitle(), mHomeVideoInfo.getPicurl(), videourl)
                        // Weibo takes no link of its own, so the link goes into the text.
                        5 -> shareHelper.share2Weibo(mHomeVideoInfo.getTitle(), mHomeVideoInfo.getTitle() + "~" + videourl, mHomeVideoInfo.getPicurl())
                        6 -> {
                            shareHelper.copy2Clipboard(aliVodPlayerActivity.mContext, videourl)
                            UIToast.showMessage("已经复制到剪切板")
                        }
                    }
                    // The dialog closes after any choice, including copying the link.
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
        // Posts the title and link to CCMTVAPPTP after a successful share; the reply is handled by
        // a separate callback class.
        OkGoUtils.post(Urls.CCMTVAPPTP, jsonObject.toString(), AliVodPlayerActivityShareSuccess1())
    }

    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
        UIToast.showMessage("分享成功")
        shareUI.dismiss()
        // Only a completed share is reported, using the link stored by shareVideo.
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
        // Maps 0..255 onto 0.0..1.0; e.g. 51 gives 0.2.
        lp.screenBrightness = brightness / 255.0f
        window.attributes = lp
    }

    /**
     * 判断当前设备是否属于异形屏手机
     *
     * @return 是否异形手机
     */
    protected fun isStrangePhone(): Boolean {
        // True for a fixed list of Build.DEVICE values, two of which also require a matching
        // Build.MANUFACTURER; for these devices updatePlayerViewMode keeps the window out of
        // fullscreen in landscape.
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





    override fun onPause() {
        // mHomeVideoInfo may not be loaded yet when the screen pauses; the try keeps that
        // exception from leaving onPause.
        try {
            enterUrl = "http://www.video-site.example/video/" + mHomeVideoInfo.fid + "/" + aid + ".html"
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onPause()
        if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
            // The flag is recorded after super.onPause; onResume reads it to decide whether to
            // resume.
            leave_play_state = if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).isPlaying) 1 else 0
        }
    }

    override fun onStop() {
        super.onStop()
        if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
            // Autoplay is cleared before stopping, so the player does not restart on its own
            // before onResume decides.
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setAutoPlay(false)
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).onStop()
        }

    }



    override fun onDestroy() {
        // Teardown order: player, refresh receiver, audio binding, download bindings, then pending
        // requests, with super.onDestroy last.
        if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
            findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).onDestroy()
        }

        if (mReceiver!=null){
            unregisterReceiver(mReceiver)
        }

        if (mMusicBound) {
            mContext.unbindService(mConnection)
            mMusicBound = false
            // The shared binder is cleared only when it is the one this activity bound; a binder
            // set elsewhere stays in place.
            if (AudioServiceManager.bind === mMusicBind) AudioServiceManager.bind = null
        }
        for (connection in mDownloadConnections) {
            mContext.unbindService(connection)
        }
        mDownloadConnections.clear()

        // OkGo.cancelAll cancels every request on the shared OkGo client, including requests
        // started by other screens.
        OkGo.getInstance().cancelAll() //取消所有请求

        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
            // When the player view's onKeyDown returns false, the activity returns false as well
            // and skips its default key handling.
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
        downloader.setOnProgressListener(AliVodPlayerActivityAliDownload2())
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
        if ("vidsts" == PlayParameter.PLAY_PARAM_TYPE) {
            val vidSts = VidSts()
            vidSts.setVid(PlayParameter.PLAY_PARAM_VID)
            vidSts.setRegion(PlayParameter.PLAY_PARAM_REGION)
            vidSts.setAccessKeyId(PlayParameter.PLAY_PARAM_AK_ID)
            vidSts.setAccessKeySecret(PlayParameter.PLAY_PARAM_AK_SECRE)
            vidSts.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN)
            if (findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView) != null) {
                findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).setVidSts(vidSts)
            }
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
        if (GlobalPlayerConfig.mPreviewTime > 0) {
            val playConfig = VidPlayerConfigGen()
            playConfig.setPreviewTime(GlobalPlayerConfig.mPreviewTime)
            vidSts.setPlayConfig(playConfig)
        }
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
            // type and username have to be set through set() before this runs; type '1' gets the
            // new-comment hint, anything else the reply hint with the author's name.
            if (type == "1") {
                et_content.hint = "写留言..."
            } else {
                et_content.hint = "回复" + username
            }
            //点击提交按钮，请求数据
            tv_send.setOnClickListener { v: View? ->
                //如果当前message为空,则提示用户
                if (TextUtils.isEmpty(et_content.text.toString())) {
                    // Empty text is refused before any request is made.
                    UIToast.showMessage("留言的内容不能为空!")
                    return@setOnClickListener
                }
                // The popup stays open until addComment succeeds and calls hide().
                addComment(master_pid, slave_pid, et_content.text.toString(), type)
            }
        }

        /**
         * Declared as operator, so popup[a, b, c] = d would also call it with d as username; both
         * call sites use the plain method name.
         */
        operator fun set(master_pid: String, slave_pid: String, type: String, username: String) {
            this.master_pid = master_pid
            this.slave_pid = slave_pid
            this.type = type
            this.username = username
        }

        fun hide() {
            // The text is cleared before dismissal, so the popup holds no leftover draft.
            et_content.setText("")
            dismiss()
        }
        override fun getImplLayoutId(): Int {
            return R.layout.video_editext_view
        }

    }

    private fun hasDownload(file_name:String):Boolean{
        for (model in getDownloadVideoFiles(File(Environment.getExternalStorageDirectory().absolutePath + "/ccmtvCache/video/"))) {
            // Only file names starting with a space count, compared after trimming both sides.
            // Example: ' Intro.mp4' on disk matches 'Intro.mp4', while 'Intro.mp4' on disk does
            // not.
            if (model.videoName.startsWith(" ") && model.videoName.trim()==file_name.trim()) {
                return true
            }
        }
        // Unfinished OkDownload tasks are then restored and compared by exact file name, so a
        // download still in progress also counts.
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
        // A missing or unreadable folder makes listFiles return null, and an empty list comes
        // back.
        var files = file.listFiles() ?: return localVideos
        for (i in files.indices) {
            // Subfolders are skipped; each file becomes a model with its name, absolute path and a
            // formatted size.
            if (!files[i].isDirectory) {
                val videoName = files[i].name
                val video = DownloadVideoModel()
                video.setVideoName(videoName)
                val videoPath = files[i].absolutePath
                video.setVideoPath(videoPath)
                val videoSize = Formatter.formatFileSize(mContext, files[i].length())
                video.setVideoSize(videoSize)
                localVideos.add(video)
            }
        }
        return localVideos
    }


    /**
     * ***********************支付的逻辑***********************************
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 covers every payment and VIP screen; 'ok' and 'dredge_vip' both remove
        // the trailer and buy overlays, lift the try-see limit with -1 and start playback, and
        // 'dredge_vip' also hides the VIP view. Any other result changes nothing.
        if (requestCode == 1) {//视频支付回来了
            if (data!=null) {
                if (data.getStringExtra("payResult") == "ok") {
                    // Exceptions in the 'ok' branch are printed and the success log still runs.
                    try {
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mTrailersView.hideAll()
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).mBuyView.hideAll()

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
                // Same bind-or-reuse step as checkOverFloatPermission, reached once the user
                // returns from settings with the permission granted; without it the explanation
                // dialog appears again.
                if (AudioServiceManager.bind == null) {
                    val intent = Intent(mContext, MusicService::class.java)
                    mMusicBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE) || mMusicBound
                } else {
                    AudioServiceManager.bind?.apply {
                        this.setResource(mHomeVideoInfo)
                        this.start()
                    }

                }
            }
        }
    }









    override fun getContentLayoutId(): Int {
        return R.layout.activity_ali_vod_player_kt
    }




    /**
     * 选择清晰度弹框
     */
    inner class BottomPopup(context: Context) : BottomPopupView(context) {

        /**
         * Points to this popup itself and hides the activity field of the same name inside the
         * class; the click handler dismisses through it.
         */
        var mBottomPopup: BottomPopup = this

        lateinit var mRecyclerView: RecyclerView

        /**
         * Filled by set(); onCreate hands it to the definition adapter.
         */
        var list = ArrayList<DefinitionModel>()

        override fun onCreate() {
            super.onCreate()

            mRecyclerView = findViewById(com.telvoto.baselibrary.R.id.recycler_view)

            mRecyclerView.layoutManager = LinearLayoutManager(this@AliVodPlayerActivity.mContext)

            mVideoDefinitionAdapter = object : BaseQuickAdapter<DefinitionModel, BaseViewHolder>(R.layout.item_video_definition) {
                override fun convert(holder: BaseViewHolder, item: DefinitionModel) {
                    holder.setText(R.id.tv_definition, item.definition)
                }
            }

            mRecyclerView.adapter = mVideoDefinitionAdapter

            mVideoDefinitionAdapter.replaceData(list)
            mVideoDefinitionAdapter.setOnItemClickListener { _, _, position ->
                mBottomPopup.dismiss()
                // The row's path is both the download URL and the OkDownload task key.
                val url = mVideoDefinitionAdapter.data[position].path

                // The file name is the title plus '.mp4'; e.g. title 'Intro' gives 'Intro.mp4',
                // which hasDownload compares against finished files and running tasks.
                val fileName = "${mHomeVideoInfo.title}.mp4"

                if(hasDownload(fileName)){
                    UIToast.showMessage("已经下载过该视频")
                    return@setOnItemClickListener
                }

                // A task already registered for this URL is removed first, so the service starts a
                // fresh one.
                if(OkDownload.getInstance().hasTask(url)){
                    OkDownload.getInstance().removeTask(url)
                }

                // The model is copied from the chosen row, then given the title, duration and
                // cover of the current video.
                val downloadVideoModel = DownloadVideoModel().convert(mVideoDefinitionAdapter.data[position])

                downloadVideoModel.videoName = mHomeVideoInfo.title

                downloadVideoModel.videoTime = mHomeVideoInfo.vtime

                downloadVideoModel.iconUrl = mHomeVideoInfo.picurl

                // Without a connected download service one is bound and the download starts in
                // onServiceConnected, with the connection kept for unbinding in onDestroy;
                // otherwise the existing service receives the download directly.
                if(DownLoadServiceManager.bind==null){

                    val intent = Intent(this@AliVodPlayerActivity.mContext,DownLoadVideoService::class.java)

                    this@AliVodPlayerActivity.mContext.bindService(intent,object :ServiceConnection{
                        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {

                            // Only a DownLoadVideoService.VideoBind binder is accepted; it becomes
                            // the shared binder that later downloads reuse.
                            if(service is DownLoadVideoService.VideoBind){

                                DownLoadServiceManager.bind = service

                                service.downLoad(url,fileName,downloadVideoModel)

                            }
                        }

                        // On disconnect the shared binder is destroyed and cleared, so the next
                        // download binds again.
                        override fun onServiceDisconnected(name: ComponentName?) {
                            DownLoadServiceManager.bind?.destroy()
                            DownLoadServiceManager.bind = null
                        }

                    }.also { mDownloadConnections.add(it) },Context.BIND_AUTO_CREATE)

                }else{

                    DownLoadServiceManager.bind?.downLoad(url,fileName,downloadVideoModel)

                }

                // The toast appears as soon as the download is handed off, before the service has
                // connected when it had to be bound.
                UIToast.showMessage("视频已添加到下载列表")

            }
        }

        /**
         * Replaces the list's contents in place instead of assigning a new list object.
         */
        fun set(data: ArrayList<DefinitionModel>) {
            list.clear()
            list.addAll(data)
        }

        override fun getImplLayoutId(): Int =
            R.layout.dialog_video_select_view
    }

}
