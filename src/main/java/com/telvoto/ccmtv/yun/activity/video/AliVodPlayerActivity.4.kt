package com.telvoto.ccmtv.yun.activity.video

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.PlatformActionListener
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.kotlinExtension.convert
import com.telvoto.baselibrary.model.ChildrenModel
import com.telvoto.baselibrary.model.HomeVideoInfo
import com.telvoto.baselibrary.model.VideoCommetDataModel
import com.telvoto.baselibrary.model.VideoCommetsModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.dialog.PermissionTipsDialog
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.manager.AudioServiceManager
import com.telvoto.ccmtv.yun.old.activity.base.BaseCenterPopupView
import com.telvoto.ccmtv.yun.service.audio.MusicService
import com.lxj.xpopup.XPopup
import org.json.JSONObject
import kotlin.text.replace

// Comment loading, posting and deleting, and the float-view permission flow.
// Declared elsewhere in this class:
//   private fun playVideo()
//   class CommentPopup : BottomPopupView
class AliVodPlayerActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {

    private lateinit var mHomeVideoInfo: HomeVideoInfo

    /*
    * 视频评论adpter
    * */
    private lateinit var mVideoCommetAdapter: BaseQuickAdapter<VideoCommetDataModel, BaseViewHolder>
    private lateinit var mCommentPopup: CommentPopup
    /**
     * This value identifies the overlay-settings return in onActivityResult.
     */
    private val REQUEST_CODE_FLOATVIEW_PERMISSION = 0
    private var aid: String? = null
    private var videoCommetDataModels: ArrayList<VideoCommetDataModel> = ArrayList()

    private var centerPopupView: BaseCenterPopupView? = null
    /**
     * setResource runs before start, so the service has the current video when playback begins. A
     * binder that is not a MusicBind is ignored.
     */
    private val mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            (service as? MusicService.MusicBind)?.let {
                it.setResource(mHomeVideoInfo)
                it.start()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
        }
    }

    private fun checkUserIsComplete() {
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.isPerfectdata)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("aid", aid)
        OkGoUtils.post(Urls.CCMTVAPPTP, jsonObject.toString(), object : CommonStringLoadingCallback(){
            override fun onSuccess(response: String) {
                // The reply nests the payload twice, as data.data. Only realname "0" starts
                // playback, and it returns before the popup code. "1" and "2" show the play icon
                // and build the popup instead.
                val datasObject = JSONObject(response).getJSONObject("data").getJSONObject("data")
                val realname = datasObject.getString("realname")
                when (realname) {
                    "0" -> {
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).startWatch()
                        playVideo()
                        return
                    }
                    "1" -> {
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showPlayIcon(true)
                        centerPopupView = object : BaseCenterPopupView(this@AliVodPlayerActivity) {
                        }
                    }
                    "2" -> {
                        findViewById<AliyunVodPlayerView>(R.id.mAliyunVodPlayerView).showPlayIcon(true)
                        centerPopupView = object : BaseCenterPopupView(this@AliVodPlayerActivity) {
                        }
                    }
                }

                // This is reached for every realname except "0". For any value other than "1" or
                // "2", the popup shown is whatever centerPopupView already held.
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
                        findViewById<LinearLayout>(R.id.video_comment_list).visibility =
                            if (videoCommetsModel.count == "0") {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        findViewById<TextView>(R.id.qbcomment).text =
                            "留言（" + videoCommetsModel.count + "）"

                        findViewById<TextView>(R.id.comment_num).text = videoCommetsModel.count
                        // count must be a numeric string, because toInt throws on anything else.
                        val commentNum = videoCommetsModel.count.toInt()
                        findViewById<TextView>(R.id.comment_num).visibility =
                            if (commentNum > 0) View.VISIBLE else View.GONE

                        // Only page 1 replaces the list. Other pages update the counters but leave
                        // the adapter untouched.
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
                // The adapter's first item is treated as the parent. Its childrenData is rebuilt
                // as the reply record itself followed by its children, and only when at least one
                // child came back.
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

    /**
     * s is the comment id sent to the server, and position is its row in mVideoCommetAdapter.
     */
    private fun deleteComment(s: String = "", position: Int) {
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.delFatherAndChilds)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("aid", aid)
        jsonObject.put("id", s)

        OkGoUtils.post(Urls.CCMTVAPP, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String) {
                LogUtil.e("===deleteComment===", response)
                UIToast.showMessage(JSONObject(response).getString("errorMessage"))
                // The row is removed only after the server replies, at the position captured when
                // delete was requested. The count is parsed from the badge text.
                mVideoCommetAdapter.remove(position)
                val commentNum = Integer.parseInt(findViewById<TextView>(R.id.comment_num).text.toString())
                // The decrement is guarded so the shown count never goes below zero. Both labels
                // hide once it reaches zero.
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

    /**
     * type "1" marks a top-level comment, which is the only kind inserted locally after posting.
     */
    private fun addComment(
        master_pid: String,
        slave_pid: String,
        content: String,
        type: String
    ) {
        /*添加评论*/
        val jsonObject = JSONObject()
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
                mCommentPopup.hide()
                UIToast.showMessage("  评论成功")
                val jsonObject = JSONObject(response)
                UIToast.showMessage(jsonObject.getString("errorMessage"))
                val jsonArray = jsonObject.getJSONArray("data")

                // 判断评论回复类型
                if (jsonArray.length() > 0 && type == "1") {
                    findViewById<LinearLayout>(R.id.video_comment_list).visibility = View.VISIBLE
                    // 局部刷新
                    mVideoCommetAdapter.addData(0, VideoCommetDataModel().convert(jsonArray.getJSONObject(0)))
                    findViewById<TextView>(R.id.comment_num).text =
                        (Integer.parseInt(findViewById<TextView>(R.id.comment_num).text.toString()) + 1).toString()

                    // This rebuilds the count from the header text. For example, "留言（5）" loses
                    // "留言" and then both brackets, leaving "5", which parses to 5, so the new
                    // header is "留言（6）". Any other text format makes toInt throw.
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
        // Below API 23 this does nothing: no service is bound and nothing is started.
        if (Build.VERSION.SDK_INT >= 23) {
            // Without overlay permission, the user is sent to grant it and nothing plays now. The
            // check runs again only when this method is called again.
            if (!Settings.canDrawOverlays(this)) {
                openFloatViewPermission()
                return
            }

            // An existing binder is reused directly. Otherwise binding with BIND_AUTO_CREATE
            // creates the service, and mConnection then sets the resource and starts it.
            if (AudioServiceManager.bind == null) {
                val intent = Intent(mContext, MusicService::class.java)
                mContext.bindService(intent, mConnection, BIND_AUTO_CREATE)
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
        // Back press and outside taps are disabled, so the dialog closes only through its button
        // callback.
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
        // For a blank model, and for every model except the exact string "STF-AL10", the
        // per-package overlay screen opens. That one model gets the general application settings
        // screen instead.
        if (!TextUtils.isEmpty(model)) {
            if (model == "STF-AL10") {
                intent.action = Settings.ACTION_APPLICATION_SETTINGS
            } else {
                intent.data = Uri.parse("package:" + packageName)
            }
        } else {
            intent.data = Uri.parse("package:" + packageName)
        }
        // The result returns to onActivityResult with REQUEST_CODE_FLOATVIEW_PERMISSION, which is
        // 0.
        startActivityForResult(intent, REQUEST_CODE_FLOATVIEW_PERMISSION)
    }
}
