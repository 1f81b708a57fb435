/*
 * Shows a paged list of ongoing learning tasks fetched from the server, filtered by a type and
 * keyword that arrive by broadcast. initWidget builds the adapter over the shared data list, wires
 * item clicks and load-more, and registers the receiver, so it must run before any reload.
 * Load-more, the receiver and onActivityResult all reach pullData, which parses each page into
 * HomeListBean rows appended to data. The fields page, pages, type and keyword hold the paging and
 * filter state that every request reads.
 */
package com.telvoto.cloudlibrary.activity.learningtask.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.Html
import android.view.View
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.learningtask.TaskDetailActivity
import com.telvoto.cloudlibrary.activity.learningtask.bean.HomeListBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.json.JSONObject

class OngoingFragment : BaseFragment() {

    /**
     * Assigned in initWidget; pullData and the receiver call notifyDataSetChanged on it, so they
     * rely on initWidget having run first.
     */
    lateinit var basequickadapter: BaseQuickAdapter<HomeListBean, BaseViewHolder>
    /**
     * Total page count, overwritten from the "pages" field of every response; load-more stops once
     * page would exceed it.
     */
    var pages = 0 //总页数
    /**
     * One-based page last requested; raised by load-more and reset to 1 by the broadcast.
     */
    var page = 1 //当前页
    /**
     * The same list instance is handed to the adapter, so changing it and then notifying the
     * adapter is what updates the screen.
     */
    val data = arrayListOf<HomeListBean>()
    /**
     * Filter from the broadcast, sent as "type"; keyword below is sent as "title".
     */
    var type = ""
    var keyword = ""

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_ongoing_new
    }

    override fun initWidget(root: View?) {
        super.initWidget(root)
        //线性布局
        val manager = LinearLayoutManager(activity)
        //设置为垂直布局，这也是默认的
        manager.orientation = OrientationHelper.VERTICAL
        requireView().findViewById<RecyclerView>(R.id.ongoing_list).layoutManager = manager
        basequickadapter = object : BaseQuickAdapter<HomeListBean, BaseViewHolder>(R.layout.item_learning_task_1, data) {
            override fun convert(holder: BaseViewHolder, item: HomeListBean) {
                holder.setText(R.id.task_title1, Html.fromHtml(item.tasktitle))
                holder.setGone(R.id.schedule_layout, true)
                holder.setText(R.id.task_starttime, "${item.starttime}至${item.endtime}")
                holder.setText(R.id.learning_task_id, item.tid)
                holder.setText(R.id.learning_task_cid, item.cid)
                val progress_bar = holder.getView<ProgressBar>(R.id.progress_bar)
                // The branches cover 0, 1..99 and 100 only; a value outside 0..100 sets no button
                // text, colour or background for that row.
                progress_bar.progress = item.rate_of_progress
                when (item.rate_of_progress) {
                    0 -> {
                        holder.setText(R.id.btn_stauts, "去完成")
                        holder.setTextColor(R.id.btn_stauts, ContextCompat.getColor(activity!!, R.color.white))
                        holder.setBackgroundResource(R.id.btn_stauts, R.mipmap.learning_task04)
                        holder.setText(R.id.task_is_complete, "已完成${item.rate_of_progress}%")
                    }
                    in 1..99 -> {
                        holder.setText(R.id.btn_stauts, "继续任务")
                        holder.setTextColor(R.id.btn_stauts, ContextCompat.getColor(activity!!, R.color.white))
                        holder.setBackgroundResource(R.id.btn_stauts, R.mipmap.learning_task04)
                        holder.setText(R.id.task_is_complete, "已完成${item.rate_of_progress}%")
                    }
                    100 -> {
                        holder.setText(R.id.btn_stauts, "已完成")
                        holder.setTextColor(R.id.btn_stauts, ContextCompat.getColor(activity!!, R.color.color3897f9))
                        holder.setBackgroundResource(R.id.btn_stauts, R.mipmap.learning_completed)
                        holder.setText(R.id.task_is_complete, "已完成${item.rate_of_progress}%")
                    }
                }
                // is_look must be a numeric string, e.g. "2" shows the is_look view and "0" hides
                // it; non-numeric text throws NumberFormatException.
                if (item.is_look.toInt() > 0) {
                    holder.setGone(R.id.is_look, false)
                } else {
                    holder.setGone(R.id.is_look, true)
                }
                // Any value other than "0", "1" or "2" leaves the is_qualified view as the
                // recycled holder last had it.
                if (item.is_qualified == "0") {
                    holder.setGone(R.id.is_qualified, true)
                } else if (item.is_qualified == "1") {//考试未合格
                    holder.setGone(R.id.is_qualified, false)
                    holder.setImageResource(R.id.is_qualified, R.mipmap.ic_learning_unqualified)
                } else if (item.is_qualified == "2") {//考试已合格
                    holder.setGone(R.id.is_qualified, false)
                    holder.setImageResource(R.id.is_qualified, R.mipmap.ic_learning_qualified)
                }
                // Only cid values 1, 3, 5, 6 and 7 set an icon and category label; other values
                // leave both unchanged.
                when(item.cid) {
                    "1" -> {
                        holder.setImageResource(R.id.task_image, R.mipmap.ic_learning_task_list_video)
                        holder.setText(R.id.task_catename, "视频")
                    }
                    "3" -> {
                        holder.setImageResource(R.id.task_image, R.mipmap.ic_learning_task_list_file)
                        holder.setText(R.id.task_catename, "图文")
                    }
                    "5" -> {
                        holder.setImageResource(R.id.task_image, R.mipmap.ic_learning_task_list_wrod)
                        holder.setText(R.id.task_catename, "文档")
                    }
                    "6" -> {
                        holder.setImageResource(R.id.task_image, R.mipmap.ic_learning_task_list_audio)
                        holder.setText(R.id.task_catename, "音频")
                    }
                    "7" -> {
                        holder.setImageResource(R.id.task_image, R.mipmap.ic_learning_task_list_book)
                        holder.setText(R.id.task_catename, "书籍")
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.ongoing_list).adapter = basequickadapter
        requireView().findViewById<EmptyView>(R.id.mEmptyView)!!.bind(requireView().findViewById(R.id.ongoing_list))
        // Books (cid "7") open their web page through the ARouter path when a URL is present;
        // every other task opens TaskDetailActivity with request code 1, which onActivityResult
        // uses to reload.
        basequickadapter.setOnItemClickListener { adapter, _, position ->
            val homeListBean = adapter.getItem(position) as HomeListBean
            if (homeListBean.cid == "7") { // 书籍
                if (homeListBean.task_info_url != "") {
                    ARouter.getInstance().build("/ccmtv/webactivity").withString("url", homeListBean.task_info_url).navigation()
                }

            } else {
                val intent = Intent(activity, TaskDetailActivity::class.java)
                intent.putExtra("taskid", data[position].tid)
                intent.putExtra("cid", data[position].cid)
                intent.putExtra("expired", "2")
                intent.putExtra("ongoing", data[position].ongoing)
                startActivityForResult(intent, 1)
            }
        }
        // Pull-to-refresh is off, so new pages come only from load-more and reloads come from the
        // broadcast or a return from the detail screen.
        requireView().findViewById<SmartRefreshLayout>(R.id.slayout).setEnableRefresh(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.slayout).setOnLoadmoreListener { refreshLayout ->
            page++
            if (page > pages) {
                UIToast.showMessage("暂无更多数据")
                page--
            } else {
                initData()
            }
            // Load-more finishes at once, before the request started by initData returns.
            refreshLayout.finishLoadmore()
        }
        /*- 动态注册广播接收器 -*/
        // 创建IntentFilter对象
        val intentFilter = IntentFilter()
        // 添加需要接收的action
        intentFilter.addAction("task_ongoing")
        // Registered on the host activity and paired with the unregister in onDestroy; the
        // receiver must stay registered until then.
        activity!!.registerReceiver(mBroadcastReceiver, intentFilter)
    }

    //接收广播，按新的筛选条件重新加载进行中的任务
    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == "task_ongoing") {
                // Clearing now removes old rows right away, so the new results are appended to an
                // empty list when initData runs.
                page = 1
                if (data.size > 0) {
                    data.clear()
                    basequickadapter.notifyDataSetChanged()
                }
                type = intent.getStringExtra("type")
                keyword = intent.getStringExtra("keyword")
                initData()
            }
        }
    }

    override fun onDestroy() {
        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // so initWidget must have run before this fragment is destroyed.
        super.onDestroy()
        /*- 解绑广播 -*/
        activity!!.unregisterReceiver(mBroadcastReceiver)
    }


    override fun initData() {
        super.initData()
        pullData()
    }

    /**
     * needClear empties data just before the new rows are added; pageTemp chooses the page to
     * request and falls back to page when it is not a number, e.g. pullData() sends page and
     * pullData(true, "1") sends 1.
     */
    fun pullData(needClear : Boolean = false, pageTemp: String = ""){
        val json = JSONObject()
        json.put("act", Urls.getYesStartTask)
        json.put("uid", Utils.getUid())
        json.put("page", pageTemp.toIntOrNull() ?: page)
        json.put("title", keyword)
        json.put("type", type)
        json.put("version", "1")
        OkGoUtils.post(Urls.Medical_examination, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String?) {
                // A response that arrives after the fragment's view is gone is dropped without
                // touching data or the adapter.
                if (view == null) return
                if (needClear) {
                    data.clear()
                }
                // getString and getInt throw JSONException when a field is missing; task_info_url
                // uses optString, which gives "" when it is absent, and the click handler treats
                // "" as no link.
                org.json.JSONObject(result).apply {
                    pages = getInt("pages")
                    val jsArray = getJSONArray("data")
                    for (i in 0 until jsArray.length()) {
                        val job = jsArray.getJSONObject(i)
                        val homeList = HomeListBean()
                        homeList.tasktitle = job.getString("tasktitle")
                        homeList.starttime = job.getString("starttime")
                        homeList.endtime = job.getString("endtime")
                        homeList.tid = job.getString("tid")
                        homeList.cid = job.getString("cid")
                        homeList.is_look = job.getString("is_look")
                        homeList.rate_of_progress = job.getInt("rate_of_progress")
                        homeList.ongoing = job.getString("ongoing")
                        homeList.is_miss = job.getString("is_miss")
                        homeList.complete = job.getString("complete")
                        homeList.is_qualified = job.getString("is_qualified")
                        homeList.task_info_url = job.optString("task_info_url")
                        data.add(homeList)
                    }
                    // With needClear the adapter is notified further down, after the chained
                    // request, if any, has been started.
                    if (!needClear) {
                        basequickadapter.notifyDataSetChanged()
                    }
                    // The empty view shows the list when data has at least one row and its empty
                    // state otherwise.
                    if (requireView().findViewById<EmptyView>(R.id.mEmptyView) != null) {
                        requireView().findViewById<EmptyView>(R.id.mEmptyView)!!.triggerOkOrEmpty(data.size > 0)
                    }
                }
                // A reload shows page 1 right away. When more pages were loaded, the follow-up
                // calls run with needClear false and notify the adapter themselves.
                if (needClear) {
                    if (page < 2) {
                        basequickadapter.notifyDataSetChanged()
                    } else {
                        basequickadapter.notifyDataSetChanged()
                        // Each page from 2 up to page is requested once the one before is in. If
                        // page is 3, pages 2 and 3 are fetched and appended to the page 1 just
                        // loaded.
                        pullData(false, "2")
                    }
                }
                // Continues the chain started by a reload: with page 3, the requests "1", "2" and
                // "3" each append in turn, and the chain stops at "3" because 3 is not below 3.
                // Load-more passes an empty pageTemp, so it never chains.
                if (!needClear && pageTemp.isNotEmpty() && pageTemp.toInt() < page) {
                    pullData(false, (pageTemp.toInt() + 1).toString())
                }
            }
        })
    }

    /**
     * 界面跳转返回后刷新数据
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code used for TaskDetailActivity; reloads from page 1 up to the
        // current page so the changed progress shows.
        if (requestCode == 1) {
            pullData(true, "1")
        }
    }
}
