/*
 * Lists documents in pages of ten, opening a document's article screen on tap. The arguments give
 * a document type and a source. The source decides whose documents are requested: the signed-in
 * user's, or an id taken from the hosting UserHomesActivity. pageIndex is shared by onResume,
 * onRefresh, onLoadmore and the error path. pullData sends that page, replaces videoList on page 1
 * and appends to it otherwise, then hands the whole list to the adapter.
 */
package com.telvoto.ccmtv.yun.fragment.main.userHome

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.UserDocumentModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.medlineData.Article_details
import com.telvoto.ccmtv.yun.activity.user_statistics.UserHomesActivity
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_my_document_my.*

import org.json.JSONObject

class MyDocumentFragment : BaseFragment(), OnRefreshListener,
    OnLoadmoreListener {
    /**
     * One of "FROM_USER", "FROM_EXPERT" or "FROM_OTHER". Any other value, including the default
     * empty string, sends no uid at all.
     */
    private var from = ""
    private var type = "1"
    /**
     * 1-based page number sent to the server. onLoadmore raises it before the request, and a
     * failed request lowers it again.
     */
    private var pageIndex = 1
    private val size = 10
    private lateinit var mAdapter: BaseQuickAdapter<UserDocumentModel, BaseViewHolder>
    /**
     * Accumulates every loaded page; the adapter is always given this whole list rather than just
     * the newest page.
     */
    private var videoList: MutableList<UserDocumentModel> = ArrayList()
    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        if (bundle != null) {
            // With a bundle present, both keys must exist, or the !! throws. Without a bundle,
            // type stays "1" and from stays empty.
            type = bundle.getString(TYPE_KEY)!!
            from = bundle.getString(FROM_KEY)!!
        }
    }

    override fun getContentLayoutId(): Int = R.layout.fragment_my_document_my
    override fun initWidget(root: View) {
        super.initWidget(root)
        mEmptyView.bind(mRecyclerView)
        initRecycler()
        initRefresh()
    }

    private fun initRefresh() {
        mRefreshLayout.setRefreshHeader(ClassicsHeader(mContext).setEnableLastTime(false))
        // Pull-down refresh is turned off even though onRefresh is registered, so reloading page 1
        // normally comes from onResume.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadmoreListener(this)
    }

    //初始化recyclerView
    private fun initRecycler() {
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter =
            object : BaseQuickAdapter<UserDocumentModel, BaseViewHolder>(R.layout.item_user_home_document) {
                override fun convert(holder: BaseViewHolder, item: UserDocumentModel) {
                    holder.setText(R.id.item_tv_title, item.title)
                    holder.setText(R.id.item_tv_content, item.videoclass)
                    loadImage(holder.getView(R.id.item_iv_icon),
                        item.picurl, true
                    )
                }
            }
        mRecyclerView.adapter = mAdapter
        // Opens the article screen with the document's aid under the "aid" key.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle=Bundle()
            bundle.putString("aid",mAdapter.data[position].aid)
            runActivity(mContext, Article_details::class.java,bundle)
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
        when (from) {
            "FROM_USER" -> {
                json.put("uid", Utils.getUid())
            }
            "FROM_EXPERT" -> {
                json.put("uid", Utils.getUid())
                json.put(
                    "aid",
                    (activity as UserHomesActivity).getUidOrAid()
                )
            }
            "FROM_OTHER" -> {
                json.put(
                    "uid",
                    (activity as UserHomesActivity).getUidOrAid()
                )
            }
        }
        json.put("act", Urls.getuserdocumentation)
        json.put("page", pageIndex)
        json.put("limit", size)
        json.put("type", type)
        OkGoUtils.post(
            Urls.CCMTVAPPTP,
            json.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(result: String) {
                    // Both indicators are closed before parsing, so a parse failure still leaves
                    // the refresh layout idle.
                    if (mRefreshLayout.isLoading) mRefreshLayout.finishLoadmore()
                    if (mRefreshLayout.isRefreshing) mRefreshLayout.finishRefresh()
                    //处理返回的数据
                    val jsonArray =
                        JSONObject(result).getJSONObject("data").getJSONArray("data")
                    val list =
                        MoshiHelper.getInstance().convertJsonArr(
                            UserDocumentModel::class.java,
                            jsonArray.toString()
                        )
                    // Page 1 replaces the list. A later page shorter than size means the end was
                    // reached; for example, 7 items on page 3 shows the toast and still appends
                    // them.
                    if (pageIndex == 1) {
                        videoList.clear()
                    } else if (list.size < size) {
                        UIToast.showMessage("已经加载全部数据")
                    }
                    videoList.addAll(list)
                    mAdapter.setList(videoList)
                    mEmptyView.triggerOkOrEmpty(mAdapter.data.size > 0 && true)
                }

                override fun onError(response: Response<String>) {
                    super.onError(response)
                    // Rolls back the page number after a failed load-more. If page 3 fails,
                    // pageIndex returns to 2, so the next load-more asks for page 3 again.
                    if (pageIndex > 1) pageIndex--
                    if (mRefreshLayout.isLoading) mRefreshLayout.finishLoadmore()
                    if (mRefreshLayout.isRefreshing) mRefreshLayout.finishRefresh()
                }
            })
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        pageIndex = 1
        pullData()
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        pageIndex++
        pullData()
    }

    override fun onDestroy() {
        // Resets paging when the fragment is destroyed; onResume also resets it before every load.
        pageIndex = 1
        super.onDestroy()
    }

    companion object {
        const val TYPE_KEY = "TYPE_KEY"
        const val FROM_KEY = "FROM_KEY"
        /**
         * Both values travel as strings in the arguments bundle that initArgs reads back; from
         * should be one of the three strings pullData checks.
         */
        fun newInstance(type: String, from: String): MyDocumentFragment {
            val bundle = Bundle()
            bundle.putString(TYPE_KEY, type)
            bundle.putString(FROM_KEY, from)
            val fragment = MyDocumentFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
