/*
 * Shows a two-column grid of training videos for the category passed in as "aid", loaded page by
 * page from the hospital training endpoint. Launch arguments are read first, then the widgets are
 * wired, then the first page is requested. Pull-to-refresh resets to page 1, and load-more
 * advances the page only while the server's total count leaves pages unread. trainStudy shares
 * page and count with both listeners, and tapping a video opens the player with its aid.
 */
package com.telvoto.ccmtv.yun.activity.hospital_training

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.enums.VideoLabelEnum
import com.telvoto.baselibrary.model.Hospital_Video_model
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import org.json.JSONObject

/*
* 学习视频包*/
class Learning_pachage : BaseActivity() {
    /**
     * Sent to the server as the "type" field, so it selects which video package is listed.
     */
    var aid: String = ""


    /**
     * One-based page number for the next request; page 1 means the list is replaced rather than
     * appended.
     */
    var page:Int=1

    /**
     * Total item count reported by the last response. Starting at 1 keeps load-more from paging
     * before the first reply arrives.
     */
    var count=1

    var bigType: String = ""//页面标志
    var title = ""



    /**
     * Missing keys fall back to empty strings, so an absent title shows an empty title bar.
     */
    override fun initArgs(bundle: Bundle): Boolean {
        aid = bundle.getString("aid", "")
        bigType = bundle.getString("bigType", "")
        title = bundle.getString("title", "")
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(title)
        findViewById<RecyclerView>(R.id.learning_video).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.learning_video).adapter = adapter

        // The refresh indicator is closed right after the request is sent, not when the response
        // arrives.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page= 1
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            trainStudy()
            it.finishRefresh()
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadmoreListener {
            // More pages are requested while the page count (count / 10, rounded up) exceeds the
            // current page. For example, count 25 gives 3 pages. Any count under 10 never pages.
            if (count > 9) {
                var i = (count + 9) / 10
                if (i > page) {
                    page += 1
                    trainStudy()

                } else {
                    UIToast.showMessage(R.string.label_training_29)
                }
            } else {
                UIToast.showMessage(R.string.label_training_29)
            }
            it.finishLoadmore()

        }

    }


    override fun initData() {
        super.initData()
        trainStudy()
    }
    fun trainStudy(){
        var url = Urls.Hospital_training
        val `object` = JSONObject()
        `object`.put("act", Urls.trainStudy)
        `object`.put("uid", Utils.getUid())
        `object`.put("page", page)
        `object`.put("type", aid)
        OkGoUtils.post(url, `object`.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                var jsonObject = JSONObject(result)
                // The count arrives as a string and is parsed with toInt, so a non-numeric value
                // throws inside the callback.
                count = jsonObject.getString("count").toInt()
                var s2 = jsonObject.getJSONArray("list")

                // Clearing here as well as in the refresh listener means any page-1 reply replaces
                // the list instead of appending to it.
                if (page == 1) {
                    adapter.data.clear()
                }
                val moshi = Moshi.Builder().build()
                var parameterizedType =
                    Types.newParameterizedType(MutableList::class.java, Hospital_Video_model::class.java)
                val adapter1 = moshi.adapter<List<Hospital_Video_model>>(parameterizedType)
                var lisyt = adapter1.fromJson(s2.toString())
                // The non-null assertion throws if the parsed list is null.
                adapter.addData(lisyt!!)
            }

        })
    }
    val adapter: BaseQuickAdapter<Hospital_Video_model, BaseViewHolder> =
        object : BaseQuickAdapter<Hospital_Video_model, BaseViewHolder>(R.layout.learning_video_item) {
            override fun convert(helper: BaseViewHolder, item: Hospital_Video_model) {
                helper.setText(R.id.video_id, item.aid)
                helper.setText(R.id.video_name, item.title)
                helper.getView<ImageView>(R.id.video_img1).loadImage(item.picurl, true)
                val res = VideoLabelEnum.findResByLabel(item.label)
                // A resource id below 1 means the label has no icon, so the badge view is hidden
                // instead of being left showing a recycled image.
                helper.setGone(R.id.item_iv_type, res < 1)
                if (res > 0) {
                    helper.setImageResource(R.id.item_iv_type, res)
                }

            }

        }.apply {
            // The player receives the video's aid plus fixed marker values: "my_our_video" and
            // zero for both voteNum and positions.
            setOnItemClickListener { adapter, view, position ->
                var item = adapter.getItem(position) as Hospital_Video_model

                val bundle = Bundle()
                bundle.putString("aid", item.aid)
                bundle.putString("my_our_video", "my_our_video")
                bundle.putInt("voteNum", 0)
                bundle.putInt("positions", 0)
                BaseActivity.runActivity(
                    mContext,
                    AliVodPlayerActivity::class.java,
                    bundle
                )

            }
        }


    /**
     * Sets enterUrl from the page flag before the base class handles the pause. A bigType outside
     * these four values leaves enterUrl unchanged.
     */
    override fun onPause() {
        when (bigType) {
            "practicing" -> {
                enterUrl = "http://yy.portal.example/Practicing_exam.html"

            }
            "general" -> {

                enterUrl = "http://yy.portal.example/General_practice/index.html"

            }
            "basic" -> {
                enterUrl = "http://yy.portal.example/basic_index/index.html"

            }
            "train" -> {
                enterUrl = "http://yy.portal.example/train_index/index.html"
            }
        }
        super.onPause()
    }
    override fun getContentLayoutId()=R.layout.learning_package

}
