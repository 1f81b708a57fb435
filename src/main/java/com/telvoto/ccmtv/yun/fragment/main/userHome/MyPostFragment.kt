/*
 * Shows a user's posted videos as a paged list and opens the player when a row is tapped. The post
 * type arrives through the fragment's arguments by way of newInstance and initArgs, and initWidget
 * wires up the empty view, the RecyclerView adapter and the refresh layout. Each resume, refresh
 * or load-more sets pageIndex and calls pullData. pullData posts a JSON request and, on success,
 * either replaces or extends videoList before handing it to the adapter. pageIndex and videoList
 * are the shared state, and a failed load-more rolls pageIndex back so the same page is requested
 * next time.
 */
package com.telvoto.ccmtv.yun.fragment.main.userHome

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.UserVideoModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.loadCircleImage
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_my_post.*
import org.json.JSONObject

class MyPostFragment : BaseFragment(), OnRefreshListener, OnLoadmoreListener {
    /**
     * Post type sent as the request's type field; it stays at its default unless the arguments
     * supply another.
     */
    private var type: String = "1"
    /**
     * One-based page number for the next request; it is reset to 1 on resume and refresh and
     * advanced by one on each load-more.
     */
    private var pageIndex = 1
    /**
     * Page size sent as limit, and also the threshold for deciding that a later page was the last
     * one.
     */
    private val size = 10
    /**
     * Holds every page fetched since the last page-1 load and is passed whole to the adapter after
     * each success.
     */
    private val videoList: MutableList<UserVideoModel> = ArrayList()
    private lateinit var mAdapter: BaseQuickAdapter<UserVideoModel, BaseViewHolder>

    companion object {
        const val TYPE_KEY = "TYPE_KEY"
        // Stores the type in the arguments bundle so initArgs can read it back under TYPE_KEY.
        fun newInstance(type: String): MyPostFragment {
            val args = Bundle()
            args.putString(TYPE_KEY, type)
            val fragment = MyPostFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentLayoutId() = R.layout.fragment_my_post

    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        bundle?.let {
            // A bundle without TYPE_KEY makes the !! throw a NullPointerException.
            type = it.getString(TYPE_KEY)!!
        }
    }

    override fun initWidget(root: View) {
        super.initWidget(root)
        mEmptyView.bind(mRecyclerView)
        initRecycler()
        initRefresh()
    }

    private fun initRefresh() {
        mRefreshLayout.setRefreshHeader(ClassicsHeader(mContext).setEnableLastTime(false))
        // Pull-to-refresh is switched off, which leaves load-more as the active gesture, although
        // the refresh listener is still registered.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadmoreListener(this)
    }

    private fun initRecycler() {
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object : BaseQuickAdapter<UserVideoModel, BaseViewHolder>(R.layout.item_user_home_post_list) {
            override fun convert(holder: BaseViewHolder, item: UserVideoModel) {
                //标题
                holder.setText(
                    R.id.item_tv_title,
                    "标题文字标题文字标题文字文字题文字标题文字标题 文字标题文标题文字标题文字标题文字标题文字...\n"
                )
                holder.setText(R.id.item_tv_name, "张三")
                holder.setText(R.id.item_tv_see, "100")
                holder.setText(R.id.item_tv_zan, "1000")
                holder.setText(R.id.item_tv_comment, "10000")
                //图像
                holder.getView<ImageView>(R.id.item_iv_portview).loadCircleImage(
                    "", R.mipmap.img_default2
                )
                //缩略图
                holder.getView<ImageView>(com.telvoto.cloudlibrary.R.id.item_iv_icon).loadImage("", true)
            }
        }
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, i ->
            val intent = Intent(context, AliVodPlayerActivity::class.java)
            // Reads the clicked row's aid from the adapter's own data, which holds videoList as of
            // the last setList.
            intent.putExtra("aid", mAdapter.data[i].aid)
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
        val json = JSONObject()
        json.put("uid", Utils.getUid())
        json.put("act", Urls.getuserdocumentation)
        json.put("page", pageIndex)
        json.put("limit", size)
        json.put("type", type)
        OkGoUtils.post(Urls.CCMTVAPPTP, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(json: String) {
                // Closes whichever indicator started this request, load-more or refresh, before
                // the body is parsed.
                if (mRefreshLayout.isLoading()) {
                    mRefreshLayout.finishLoadmore()
                }
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.finishRefresh()
                }
                val jsonObject = JSONObject(json)
                val dataJsonObject = jsonObject.getJSONObject("data")
                // The list sits under data.data; if either key is missing, a JSONException is
                // thrown inside this callback.
                val orderJsonArray = dataJsonObject.getJSONArray("data")
                val mList: List<UserVideoModel> = MoshiHelper.getInstance().convertJsonArr(
                    UserVideoModel::class.java, orderJsonArray.toString()
                )
                // Page 1 replaces the old list. A later page shorter than size, for example 7
                // items against 10, is taken as the last page and a toast reports it, but its
                // items are still appended.
                if (pageIndex == 1) {
                    videoList.clear()
                } else {
                    if (mList.size < size) {
                        UIToast.showMessage("已经加载全部数据")
                    }
                }
                videoList.addAll(mList)
                mAdapter.setList(videoList)
                // Switches the empty view according to whether any row remains after the update.
                mEmptyView.triggerOkOrEmpty(mAdapter.data.size > 0)
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                if (mRefreshLayout.isLoading()) {
                    // Undoes the increment from onLoadmore so the next load-more retries the same
                    // page: page 3 fails, pageIndex goes back to 2, and the retry asks for 3
                    // again. The guard keeps the value at 1 or above.
                    if (pageIndex > 1) {
                        pageIndex--
                    }
                    mRefreshLayout.finishLoadmore()
                }
                if (mRefreshLayout.isRefreshing()) {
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
        // Advances the page before requesting; onError reverses this if the request fails while
        // loading.
        ++pageIndex
        pullData()
    }

    override fun onDestroy() {
        pageIndex = 1
        super.onDestroy()
    }
}
