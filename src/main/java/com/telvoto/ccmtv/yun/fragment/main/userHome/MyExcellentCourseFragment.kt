/*
 * Shows a paged list of a user's courses fetched from a JSON POST endpoint, with load-more paging,
 * live per-item countdowns, and an empty view whose retry button opens a contact form instead of
 * reloading. initArgs reads the list type and the caller mode, and initWidget wires the empty
 * view, the recycler and the refresh layout. Each onResume, onRefresh or onLoadmore call adjusts
 * pageIndex and then calls pullData, which replaces or extends videoList and pushes it to the
 * adapter. A one-second ticker started from initRecycler decrements the countdown strings in the
 * adapter's items and is disposed in onDestroy.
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
import com.telvoto.baselibrary.dialog.CourseDialog
import com.telvoto.baselibrary.model.UserCourseModel
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.MoshiHelper
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.activity.user_statistics.UserHomesActivity
import com.telvoto.ccmtv.yun.activity.web.ActivityWebActivity
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_my_excellent_course.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

class MyExcellentCourseFragment : BaseFragment(), OnRefreshListener, OnLoadmoreListener {
    /**
     * Sent unchanged as the request's "type" field; stays "1" unless arguments supply a value.
     */
    private var type: String = "1"
    /**
     * Selects which of uid and aid pullData sends; with the empty default neither is sent.
     */
    private var from: String = ""
    /**
     * One-based page number sent as "page"; onLoadmore increments it and a failed load-more steps
     * it back.
     */
    private var pageIndex = 1
    /**
     * Sent as "limit"; a later page that returns fewer rows than this triggers the "all loaded"
     * toast.
     */
    private val size = 10
    /**
     * Rows gathered across pages; cleared when page 1 arrives, so it holds pages 1..pageIndex in
     * order.
     */
    private val videoList = ArrayList<UserCourseModel>()
    private lateinit var mAdapter: BaseQuickAdapter<UserCourseModel, BaseViewHolder>
    /**
     * Null until the ticker starts, which keeps updateCountDown from starting a second interval.
     */
    private var mDisposable: Disposable? = null
    /**
     * Set during a tick when any item changed, so the list is redrawn once per tick and not once
     * per item.
     */
    private var neednotify = false
    override fun initArgs(bundle: Bundle?) {
        super.initArgs(bundle)
        if (bundle != null) {
            // When a bundle is given, both keys must be present; newInstance always puts them.
            type = bundle.getString(TYPE_KEY)!!
            from = bundle.getString(FROM_KEY)!!
        }
    }

    override fun initWidget(root: View) {
        super.initWidget(root)
        // The retry action of the empty view opens the contact dialog below rather than requesting
        // the list again.
        mEmptyView.bind(mRefreshLayout)
        mEmptyView.setRetryListener {
            CourseDialog(mContext)
                .setListener { content, phone, dialog ->
                    if (content.isEmpty()) {
                        UIToast.showMessage("请输入内容"); return@setListener
                    }
                    if (phone.isEmpty()) {
                        UIToast.showMessage("请输入联系方式"); return@setListener
                    }
                    // submitData suspends until the server answers; the dialog closes only on
                    // success, after showing the server's message.
                    GlobalScope.launch(Dispatchers.Main) {
                        runCatching {
                            submitData(content, phone)
                        }.onSuccess {
                            UIToast.showMessage(it)
                            dialog.dismiss()
                        }
                    }
                }.show()
        }
        initRecycler()
        initRefresh()
    }

    private fun initRefresh() {
        mRefreshLayout.setRefreshHeader(ClassicsHeader(mContext).setEnableLastTime(false))
        // Pull-down refresh is turned off, so the list changes only through load-more at the
        // bottom and reloads in onResume.
        mRefreshLayout.setEnableRefresh(false)
        mRefreshLayout.setOnRefreshListener(this)
        mRefreshLayout.setOnLoadmoreListener(this)
    }

    private fun initRecycler() {
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mAdapter = object :
            BaseQuickAdapter<UserCourseModel, BaseViewHolder>(R.layout.item_user_home_course) {
            // Binding keys off two string flags: charge "1" shows the price block and hides the
            // free label, and activit "1" enables the promotional price and countdown.
            override fun convert(holder: BaseViewHolder, item: UserCourseModel) {
                holder.getView<ImageView>(com.telvoto.cloudlibrary.R.id.item_iv_icon)
                    .loadImage(item.picurl, false)
                holder.setText(R.id.item_tv_money, item.activitymoney)
                holder.setText(R.id.item_tv_money_gray, item.money)
                if (item.charge == "1") {
                    holder.setGone(R.id.item_ll_charge, false)
                    holder.setGone(R.id.item_tv_free, true)
                    holder.setVisible(R.id.item_fl_activity_price, item.activit == "1")
                } else {
                    holder.setGone(R.id.item_ll_charge, true)
                    holder.setGone(R.id.item_tv_free, false)
                }
                if (item.activit == "1") {
                    holder.setVisible(R.id.item_ll_count, true)
                    // countdown is decremented once per second by the ticker, so each bind shows
                    // the current remaining value; its four parts fill the day, hour, minute and
                    // second views, and an empty day part hides the day views.
                    if (item.countdown.isNotEmpty() && item.countdown.toLong() > 0) {
                        holder.setVisible(R.id.item_ll_count, true)
                        val ss = Utils.timeStamp2Date2(item.countdown.toLong())
                        if (ss[0].isNotEmpty()) {
                            holder.setText(R.id.item_tv_day, ss[0])
                            holder.setVisible(R.id.item_tv_day, true)
                            holder.setVisible(R.id.item_tv_unit_day, true)
                        } else {
                            holder.setVisible(R.id.item_tv_day, false)
                            holder.setVisible(R.id.item_tv_unit_day, false)
                        }
                        holder.setText(R.id.item_tv_hour, ss[1])
                        holder.setText(R.id.item_tv_minute, ss[2])
                        holder.setText(R.id.item_tv_second, ss[3])
                    } else if (item.countdown.isNotEmpty() && item.countdown.toInt() == 0) {
                        holder.setVisible(R.id.item_ll_count, false)
                        holder.setVisible(R.id.item_fl_activity_price, false)
                        holder.setText(R.id.item_tv_money, item.money)
                    } else {
                        holder.setVisible(R.id.item_ll_count, false)
                    }
                } else {
                    holder.setVisible(R.id.item_ll_count, false)
                    holder.setText(R.id.item_tv_money, item.money)
                }
            }
        }
        mRecyclerView.adapter = mAdapter
        // Started after the adapter is assigned because each tick reads mAdapter.data.
        updateCountDown()
        mAdapter.setOnItemClickListener { _, _, position ->
            val url = "http://www.medvideo.example/topic/" + mAdapter.data[position].id + ".html?uid=" + Utils.getUid()
            val intent = Intent(context, ActivityWebActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("is_showTitle", "1")
            startActivity(intent)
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
        // "FROM_OTHER" sends the viewed id as uid, and "FROM_EXPERT" sends the own uid plus the
        // viewed id as aid; both cast the host to UserHomesActivity, so those modes need that
        // host.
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
                // Whichever indicator is running is closed before parsing, so it stops even if
                // parsing throws.
                if (mRefreshLayout.isLoading) {
                    mRefreshLayout.finishLoadmore()
                }
                if (mRefreshLayout.isRefreshing) {
                    mRefreshLayout.finishRefresh()
                }
                // The response is expected to nest its rows as data.data.
                val arr = JSONObject(result).getJSONObject("data").getJSONArray("data")
                val list =
                    MoshiHelper.getInstance().convertJsonArr(UserCourseModel::class.java, arr.toString())
                // Page 1 replaces the rows and later pages append them. For example, with size 10,
                // page 3 returning 4 rows shows the toast and grows the list by 4.
                if (pageIndex == 1) {
                    videoList.clear()
                } else {
                    if (list.size < size) {
                        UIToast.showMessage("已经加载全部数据")
                    }
                }
                videoList.addAll(list)
                mAdapter.setList(videoList)
                // Switches the empty view to its content or empty state from the row count after
                // the merge.
                mEmptyView.triggerOkOrEmpty(mAdapter.data.size > 0)
            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                if (mRefreshLayout.isLoading) {
                    mRefreshLayout.finishLoadmore()
                    // Undoes the increment from onLoadmore so the next pull retries the same page;
                    // for example, a failed page 3 returns pageIndex to 2.
                    if (pageIndex > 1) {
                        pageIndex--
                    }
                }
                if (mRefreshLayout.isRefreshing) {
                    mRefreshLayout.finishRefresh()
                }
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

    // Ticks once a second, counting down every item's remaining time and refreshing the list when any changed
    fun updateCountDown() {
        if (mDisposable == null) {
            mDisposable = Flowable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Each positive countdown drops by one; empty or zero values are left alone,
                    // so an item stops at "0" and then takes the ended branch in convert.
                    for (i in 0 until mAdapter.data.size) {
                        if (mAdapter.data[i].countdown.isNotEmpty()
                            && mAdapter.data[i].countdown.toLong() > 0
                        ) {
                            mAdapter.data[i].countdown =
                                (mAdapter.data[i].countdown.toLong() - 1).toString() + ""
                            neednotify = true
                        }
                    }
                    if (neednotify) {
                        // A full rebind is needed because every visible timer may have changed in
                        // this tick.
                        mAdapter.notifyDataSetChanged()
                        neednotify = false
                    }
                }
        }
    }

    private suspend fun submitData(
        content: String, phone: String
    ) = suspendCancellableCoroutine<String> { continuation ->
        val obj = JSONObject()
        obj.put("uid", Utils.getUid())
        obj.put("act", Urls.getcontactus)
        obj.put("remarks", content)
        obj.put("mobphone", phone)
        OkGoUtils.post(Urls.CCMTVAPPTP, obj.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                continuation.resume(JSONObject(result).getJSONObject("data").getString("errorMessage"))
            }
        })
    }

    override fun onDestroy() {
        // Stops the ticker with the fragment so it no longer touches the adapter.
        if (mDisposable != null) {
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
                mDisposable = null
            }
        }
        pageIndex = 1
        super.onDestroy()
    }

    override fun getContentLayoutId(): Int = R.layout.fragment_my_excellent_course

    companion object {
        const val TYPE_KEY = "TYPE_KEY"
        const val FROM_KEY = "FROM_KEY"

        /**
         * Puts both argument keys, so initArgs always finds the values it reads with !!.
         */
        fun newInstance(type: String, from: String): MyExcellentCourseFragment {
            val bundle = Bundle()
            bundle.putString(TYPE_KEY, type)
            bundle.putString(FROM_KEY, from)
            val fragment = MyExcellentCourseFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
