/*
 * Shows a paged two-column grid of video cards for the id passed in the launching bundle, loading
 * each page by posting a JSON request and decoding its "data" array with Moshi. The `page` field
 * and the shared `list` link the parts: refresh sets `page` to 1 so the next success replaces
 * `list`, while load-more increments `page` so the next success appends to it. Tapping a card
 * opens the video player with that item's aid.
 */
package com.telvoto.ccmtv.yun.activity.practiceTest

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.PracticeDetailModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.widget.itemView.VideoCard
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.video.AliVodPlayerActivity
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.android.synthetic.main.medical_congress_page.*
import org.json.JSONObject
import java.lang.reflect.Type

class PracticingPhysicianDetailListActivity: BaseActivity(), OnRefreshListener, OnLoadmoreListener {

    companion object {
        const val TITLE_KEY = "TITLE_KEY"
        const val FID_KEY = "FID_KEY"
    }

    private var title = ""
    private var fid = ""


    override fun initArgs(bundle: Bundle?): Boolean {
        if (bundle != null) {
            // A missing key makes `getString` return null, and `toString()` on that null gives the
            // text "null" rather than an empty string.
            title = bundle.getString(TITLE_KEY).toString()
            fid = bundle.getString(FID_KEY).toString()
        }
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.medical_congress_page
    }

    override fun initBefore() {
        super.initBefore()
        titleBar.setTitle(title)
    }

    override fun initWidget() {
        super.initWidget()
        initView()
    }

    override fun initData() {
        super.initData()
        pullData()
    }

    private lateinit var mAdapter: BaseQuickAdapter<PracticeDetailModel, BaseViewHolder>
    private fun initView() {
        mEmptyView.bind(mRecyclerView)
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadmoreListener(this)
        // With auto load-more off, the next page is only requested when the user pulls up, which
        // triggers `onLoadmore`.
        mRefreshLayout.setEnableAutoLoadmore(false)
        mRecyclerView.layoutManager = GridLayoutManager(mContext,2)
        mAdapter = object : BaseQuickAdapter<PracticeDetailModel, BaseViewHolder>(R.layout.medical_congress_item) {
            override fun convert(holder: BaseViewHolder, item: PracticeDetailModel) {
                holder.getView<VideoCard>(R.id.video_card).setUp(item.title, item.label, item.picurl)
            }
        }
        mRecyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            runActivity(mContext, AliVodPlayerActivity::class.java, Bundle().apply {
                // This reads the aid from the adapter's data at the clicked position, which
                // matches what was last passed to `setList`.
                putString("aid", mAdapter.data[position].aid)
            })
        }
    }

    /**
     * Page numbers start at 1 and are changed only by `onRefresh`, `onLoadmore` and the error
     * rollback.
     */
    private var page = 1
    private val list: MutableList<PracticeDetailModel> = mutableListOf()
    private fun pullData() {
        val obj = JSONObject()
        obj.put("act", Urls.examDocQualificationDetails)
        obj.put("fid", fid)
        obj.put("page", page)
        OkGoUtils.post(Urls.CCMTVAPP, obj.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val json = JSONObject(result)
                val data = json.getJSONArray("data")
                // Either indicator may be active depending on which gesture started the request,
                // so each one is stopped only if it is running.
                if (mRefreshLayout.isRefreshing) mRefreshLayout.finishRefresh()
                if (mRefreshLayout.isLoading) mRefreshLayout.finishLoadmore()
                val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                val type: Type = Types.newParameterizedType(List::class.java, PracticeDetailModel::class.java)
                val jsonAdapter = moshi.adapter<MutableList<PracticeDetailModel>>(type)
                // This local `list` shadows the field, so the field is reached through the
                // qualified `this`. The `!!` throws if the data array decodes to null.
                val list = jsonAdapter.fromJson(data.toString())!!
                // Page 1 replaces the accumulated items. For a later page, an empty result only
                // shows a "no more data" toast and adds nothing.
                if (page == 1) {
                    this@PracticingPhysicianDetailListActivity.list.clear()
                } else if (list.size == 0) {
                    UIToast.showMessage("暂无更多数据")
                }
                this@PracticingPhysicianDetailListActivity.list.addAll(list)
                mAdapter.setList(this@PracticingPhysicianDetailListActivity.list)
                // This shows the empty view when the combined list has no items.
                mEmptyView.triggerOkOrEmpty(mAdapter.data.size > 0)
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                if (mRefreshLayout.isRefreshing) mRefreshLayout.finishRefresh()
                if (mRefreshLayout.isLoading) {
                    mRefreshLayout.finishLoadmore()
                    // This undoes the increment made in `onLoadmore`, so a retry asks for the same
                    // page. For example, if page 3 fails, `page` goes back to 2 and the next pull
                    // requests 3 again.
                    if (page > 1) page--
                }
            }
        })
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        // Resetting to 1 makes `onSuccess` clear the old items before adding the fresh first page.
        page = 1
        pullData()
    }

    override fun onLoadmore(refreshlayout: RefreshLayout) {
        page++
        pullData()
    }
}
