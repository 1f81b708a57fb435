/*
 * Shows a user's videos in a two-column grid, fetched from the server page by page, and opens the
 * video player when one is tapped. newInstance stores type and from in the arguments, and initArgs
 * reads them back; from decides which ids go into each request. onResume, onRefresh and onLoadmore
 * each set pageIndex and then call pullData. Its callback replaces the list on page 1 or appends
 * to it on later pages, then updates the empty view. videoList is the one backing list handed to
 * the adapter after each response.
 */
package com.telvoto.ccmtv.yun.fragment.main.userHome

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.UserVideoModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.itemView.VideoCard
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.user_statistics.UserHomesActivity
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_my_videos.*
import org.json.JSONObject

/**
 * 个人中心主页 -我的视频
 */
class MyVideosFragment : BaseFragment(), OnRefreshListener, OnLoadmoreListener {
    /**
     * Sent as the type field of every request; it stays "1" when no arguments are given.
     */
    private var type = "1"
    /**
     * Chooses the uid and aid fields in pullData; any value other than the three handled ones
     * sends neither.
     */
    private var from = ""
    /**
     * Page number sent to the server, starting at 1; page 1 means replace the list, and higher
     * pages append to it.
     */
    private var pageIndex = 1
    /**
     * Page size sent as limit, and also the threshold pullData uses to tell that the last page has
     * arrived.
     */
    private val size = 10


    private val videoList = ArrayList<UserVideoModel>()
    private lateinit var mAdapter: BaseQuickAdapter<UserVideoModel, BaseViewHolder>

    companion object {
        const val TYPE_KEY = "TYPE_KEY"
        const val FROM_KEY = "FROM_KEY"
        fun newInstance(type: String, from: String): MyVideosFragment {
            val bundle = Bundle()
            bundle.putString(TYPE_KEY, type)
            bundle.putString(FROM_KEY, from)
            val fragment = MyVideosFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        bundle?.let {
            // The !! assumes both keys are present, which newInstance always ensures.
            type = it.getString(TYPE_KEY)!!
            from = it.getString(FROM_KEY)!!
        }
    }

    override fun getContentLayoutId(): Int = R.layout.fragment_my_videos

    override fun initWidget(root: View) {
        super.initWidget(root)
        // Binds the empty view to the list so that triggerOkOrEmpty can switch between it and the
        // grid after each load.
        mEmptyView.bind(mRecyclerView)
        initRecycler()
        initRefresh()
    }

    private fun initRefresh() {
        mRefreshLayout.setRefreshHeader(ClassicsHeader(mContext).setEnableLastTime(false))
        // The header is configured but pull-down refresh is disabled, so page 1 is reloaded
        // through onResume while load-more stays enabled.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadmoreListener(this)
    }

    private fun initRecycler() {
        mRecyclerView.layoutManager = GridLayoutManager(mContext, 2)
        mAdapter = object : BaseQuickAdapter<UserVideoModel, BaseViewHolder>(R.layout.item_user_home_video_list) {
            override fun convert(holder: BaseViewHolder, item: UserVideoModel) {
                holder.getView<VideoCard>(R.id.video_card).setUp(item.title, item.label_tag, item.picurl, item.posttime, item.hits)
            }
        }
        mRecyclerView.adapter = mAdapter
        // Takes aid from the adapter's data at the tapped position, which is videoList as of the
        // last setList.
        mAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(context, AliVodPlayerActivity::class.java)
            intent.putExtra("aid", mAdapter.data[position].aid)
            activity!!.startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Every return reloads from page 1, so pages already shown are not appended again.
        pageIndex = 1
        pullData()
    }

    private fun pullData() {
        val obj = JSONObject()
        // FROM_OTHER and FROM_EXPERT cast the host to UserHomesActivity, so those modes only work
        // inside that activity.
        when (from) {
            "FROM_USER" -> obj.put("uid", Utils.getUid())
            "FROM_OTHER" -> obj.put("uid", (activity as UserHomesActivity).getUidOrAid())
            "FROM_EXPERT" -> {
                obj.put("uid", Utils.getUid())
                obj.put("aid", (activity as UserHomesActivity).getUidOrAid())
            }
        }
        obj.put("act", Urls.getuserdocumentation)
        obj.put("page", pageIndex)
        obj.put("limit", size)
        obj.put("type", type)
        OkGoUtils.post(Urls.CCMTVAPPTP, obj.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                //拿到集合
                if (mRefreshLayout.isLoading) {
                    mRefreshLayout.finishLoadmore()
                }
                if (mRefreshLayout.isRefreshing) {
                    mRefreshLayout.finishRefresh()
                }
                // Expects the items as an array at data.data in the response body.
                val jsonArray = JSONObject(result).getJSONObject("data").getJSONArray("data")
                val list: List<UserVideoModel> = MoshiHelper.getInstance().convertJsonArr(UserVideoModel::class.java, jsonArray.toString())
                if (pageIndex == 1) { //是刷新，
                    videoList.clear()
                } else {
                    // With size 10, a page 3 that returns 4 items shows the all-loaded toast; page
                    // 1 is never checked.
                    if (list.size < size) { //如果返回的条数小于一页条数，说明已经全部ok了
                        UIToast.showMessage("已经加载全部数据")
                    }
                }
                // On later pages this appends to the items earlier pages added.
                videoList.addAll(list)
                mAdapter.setList(videoList)
                mEmptyView.triggerOkOrEmpty(mAdapter.data.size > 0)
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                if (mRefreshLayout.isLoading) {
                    mRefreshLayout.finishLoadmore()
                    // Undoes the increment from onLoadmore: a failed page 3 sets pageIndex back to
                    // 2, so the next load-more asks for page 3 again.
                    if (pageIndex > 1) pageIndex--
                }
                if (mRefreshLayout.isRefreshing) {
                    mRefreshLayout.finishRefresh()
                }
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        pullData()
    }

    override fun onLoadmore(refreshLayout: RefreshLayout) {
        pageIndex++
        pullData()
    }

    override fun onDestroy() {
        // Resets paging, although onResume also sets it back to 1 the next time the fragment is
        // shown.
        pageIndex = 1
        super.onDestroy()
    }
}
