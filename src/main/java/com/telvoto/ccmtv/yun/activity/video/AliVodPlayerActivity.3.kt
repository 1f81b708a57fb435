package com.telvoto.ccmtv.yun.activity.video

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.sharesdk.framework.PlatformActionListener
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.DefinitionModel
import com.telvoto.baselibrary.model.HomeVideoInfo
import com.telvoto.baselibrary.model.MoreRecommondVideoModel
import com.telvoto.baselibrary.model.RelatedinfoModel
import com.telvoto.baselibrary.model.VideoExpertDetailModel
import com.telvoto.baselibrary.model.VideoExpertListModel
import com.telvoto.baselibrary.model.VideoExpertModel
import com.telvoto.baselibrary.model.ZjsModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Base64utils
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.telvoto.ccmtv.yun.manager.AudioServiceManager
import com.telvoto.ccmtv.yun.old.utils.CustomImageView
import com.lxj.xpopup.XPopup
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONObject

class AliVodPlayerActivity : BaseActivity(), View.OnClickListener, PlatformActionListener {

    private lateinit var moreRecommendedVideoAdapter: BaseQuickAdapter<MoreRecommondVideoModel, BaseViewHolder>
    private lateinit var expertAdapter: BaseQuickAdapter<VideoExpertModel, BaseViewHolder>
    private lateinit var expertRecommendedAdapter: BaseQuickAdapter<ZjsModel, BaseViewHolder>
    private lateinit var expertVideosAdapter: BaseQuickAdapter<RelatedinfoModel, BaseViewHolder>

    private var aid: String? = null

    private lateinit var mHomeVideoInfo: HomeVideoInfo

    private val moreRecommondVideoModels = ArrayList<MoreRecommondVideoModel>()

    private lateinit var mBottomPopup: BottomPopup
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
                // The icon follows the requested flag, not any field of the response.
                findViewById<ImageView>(R.id.video_icon_collection_img).setImageResource(if (flag == "collection") R.mipmap.video_paly3_20 else R.mipmap.video_paly3_07)
                // The tag is set to the opposite flag, so the next tap sends the reverse action:
                // after "collection" succeeds the tag becomes "cancelCollection", and the other
                // way round.
                findViewById<LinearLayout>(R.id.video_icon_collection_layout).tag = if (flag == "collection") "cancelCollection" else "collection"
                UIToast.showMessage(if (flag == "collection") "收藏成功" else "取消收藏")
                // This needs mHomeVideoInfo to be initialised by pullVideoDetail. It sends "1"
                // after collecting and "0" after cancelling, the same form as collectionflg.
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
                // This throws if "data" is missing (getJSONObject) or parses to null (!!).
                mHomeVideoInfo = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(
                        HomeVideoInfo::class.java).fromJson(JSONObject(result).getJSONObject("data").toString())!!
                // Only a non-empty coursevideourl sends the user to the web page.
                if (mHomeVideoInfo.coursevideourl.isNotEmpty()) {
                    val bundle = Bundle()
                    // The uid is Base64-encoded twice and appended straight onto coursevideourl
                    // with no separator, so the URL must already end where the value belongs.
                    bundle.putString("url", "${mHomeVideoInfo.coursevideourl}" + Base64utils.getBase64(Base64utils.getBase64(Utils.getUid())))
                    runActivity(mContext, ActivityWebActivity::class.java, bundle)
                    finish()
                }

                // A broadcast_time of "1" becomes a trySeeTime of "-1". Any other value is copied
                // unchanged.
                mHomeVideoInfo.trySeeTime = if (mHomeVideoInfo.broadcast_time == "1") "-1" else mHomeVideoInfo.broadcast_time
                initAliyunPlayerView()
                updateUI()
                // This reports the server's collectionflg so the bound audio service matches the
                // detail just loaded.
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
        OkGoUtils.post(Urls.CCMTVAPPTP, write.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val experts = MoshiHelper.getInstance().convertObj(VideoExpertListModel::class.java, JSONObject(result)
                        .getJSONObject("data")
                        .toString())
                expertAdapter.setList(experts.data)
                // The expert section stays hidden when the server returns no experts.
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
        // Only the first page is requested.
        write.put("page", 1)
        OkGoUtils.post(Urls.CCMTVAPP, write.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                LogUtil.e("===pullExpertInfo===", result)
                val info = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(VideoExpertDetailModel::class.java).fromJson(
                        JSONObject(result).getJSONObject("data").toString())
                // The expert layout is shown even when parsing yields null. Its fields then keep
                // their previous contents.
                findViewById<LinearLayout>(R.id.expert_layout).visibility = View.VISIBLE
                if (info != null) {
                    findViewById<TextView>(R.id.expert_name).text = info.title
                    findViewById<TextView>(R.id.video_expert_Title).text = info.title
                    findViewById<TextView>(R.id.video_hospital_expert).text = info.hosks
                    Glide.with(mContext).load(info.picurl).apply(RequestOptions().placeholder(R.mipmap.img_default2).error(R.mipmap.img_default2)).into(findViewById<CustomImageView>(R.id.video_expert_img))
                    findViewById<TextView>(R.id.video_expert_cont).text = android.text.Html.fromHtml(info.content)
                    LogUtil.e("===pullExpertInfo===exp", info.relatedinfo.size.toString() + " ---->  " + info.relatedinfo)
                    expertVideosAdapter.setList(info.relatedinfo)
                    // Each list is hidden on its own when it has no items.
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
                // The list is cleared before refilling, so a repeat call replaces the
                // recommendations instead of appending to them.
                moreRecommondVideoModels.clear()
                val json = JSONObject(result).getJSONArray("data")
                for (i in 0 until json.length()) {
                    // A null element in "data" throws here and leaves the list partly filled.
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
                // The response body is not read here. The options come from mHomeVideoInfo, so
                // pullVideoDetail must have succeeded first, or the lateinit property throws.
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
                            // The new popup is stored in mBottomPopup before show(), so the set()
                            // call below fills the same instance that is shown.
                            mBottomPopup = this
                        }).apply {
                            show()
                            mBottomPopup.set(option)
                        }
            }
        })
    }
}
