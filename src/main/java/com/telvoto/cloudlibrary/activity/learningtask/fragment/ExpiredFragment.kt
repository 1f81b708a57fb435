/*
 * Shows the expired learning tasks as a paged list. pullData posts a JSON request for one page and
 * appends the parsed rows to `data`, which backs the adapter built in initWidget. Scrolling to the
 * end raises `page` and loads the next page until `pages` is reached. A "task_expired" broadcast
 * restarts at page 1 with new `type` and `keyword` filters. Returning from a task's detail screen
 * rebuilds the list from page 1 up to the current `page`. The receiver is registered on the host
 * activity in initWidget and removed from it in onDestroy.
 */
package com.telvoto.cloudlibrary.activity.learningtask.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.Html
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.learningtask.TaskDetailActivity
import com.telvoto.cloudlibrary.activity.learningtask.bean.HomeListBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.json.JSONObject

// 已到期
class ExpiredFragment : BaseFragment() {
    /**
     * `data` is handed to the adapter once, and `data` is a val. Every change therefore clears or
     * appends to that same list and then calls a notify.
     */
    lateinit var basequickadapter: BaseQuickAdapter<HomeListBean, BaseViewHolder>
    /**
     * Holds the total page count from the latest reply, and load-more will not go past it. It
     * stays 0 until a reply arrives.
     */
    var pages = 0
    /**
     * Sets which page load-more requests, and is the last page reloaded when the list is rebuilt.
     * The broadcast resets it to 1.
     */
    var page = 1 // 当前页数
    val data = arrayListOf<HomeListBean>()
    /**
     * Sent as the `type` and `title` filters. Only the broadcast sets these, and they stay in
     * force for every later page request.
     */
    var type = ""
    var keyword = ""


    override fun getContentLayoutId(): Int {
        return R.layout.fragment_expired_new
    }

    override fun initWidget(root: View) {
        super.initWidget(root)

        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.expired_list).layoutManager = linearLayoutManager
        basequickadapter = object : BaseQuickAdapter<HomeListBean, BaseViewHolder>(R.layout.item_learning_task_1, data) {
            override fun convert(holder: BaseViewHolder, item: HomeListBean) {
                holder.setText(R.id.task_title1, Html.fromHtml(item.tasktitle))
                // In this expired list the percentage row and the action button are always hidden.
                holder.setGone(R.id.schedule_layout, true) // 显示进度百分比：已完成20%
                holder.setText(R.id.task_starttime, item.starttime)
                holder.setText(R.id.learning_task_id, item.tid)
                holder.setText(R.id.learning_task_cid, item.cid)
                (holder.getView<View>(R.id.progress_bar) as ProgressBar).progress = item.rate_of_progress
                holder.setGone(R.id.btn_stauts, true) // 按钮状态：到期去操作
                // Starts visible. The is_qualified branches below then hide it or choose its icon.
                holder.setGone(R.id.is_qualified, false) // 定岗学习 人员的考核合格状态
                // `is_look` is parsed as an integer. "0" hides the viewed marker and "2" shows it.
                if (Integer.parseInt(item.`is_look`) > 0) {// 记录人查看过
                    holder.setGone(R.id.is_look, false)
                } else {
                    holder.setGone(R.id.is_look, true)
                }
                // With "0" the marker is hidden. "1" shows it with the failed icon and "2" with
                // the passed icon.
                if (item.is_qualified == "0") {
                    holder.setGone(R.id.is_qualified, true)
                } else if (item.is_qualified == "1") { // 未合格
                    holder.setGone(R.id.is_qualified, false)
                    holder.setImageResource(R.id.is_qualified, R.mipmap.ic_learning_unqualified)
                } else if (item.is_qualified == "2") { // 合格
                    holder.setGone(R.id.is_qualified, false)
                    holder.setImageResource(R.id.is_qualified, R.mipmap.ic_learning_qualified)
                }
                val rate_of_progress = item.rate_of_progress //完成百分比


                // Every branch writes the same text form: 45 gives 已完成45%. A rate below 0 or above
                // 100 matches no branch, so the label is not set.
                if (rate_of_progress == 0) {
                    holder.setText(R.id.task_is_complete, "已完成" + 0 + "%")
                } else if (rate_of_progress >= 1 && rate_of_progress < 100) {
                    holder.setText(R.id.task_is_complete, "已完成$rate_of_progress%")

                } else if (rate_of_progress == 100) {
                    holder.setText(R.id.task_is_complete, "已完成$rate_of_progress%")

                }

                // A cid outside these five values sets neither an icon nor a category label.
                when (item.cid) {//1视频；3图文；5文档；6音频；7书籍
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
                    "6"-> {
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
        view!!.findViewById<RecyclerView>(R.id.expired_list).adapter = basequickadapter
        // Ties the empty view to the list. After each reply, triggerOkOrEmpty switches it
        // according to whether `data` has rows.
        view!!.findViewById<EmptyView>(R.id.mEmptyView).bind(view!!.findViewById<RecyclerView>(R.id.expired_list))
        // Books (cid "7") open the URL sent by the server through the router, and nothing happens
        // if that URL is empty. Other kinds open the detail screen, with `expired` set to "1".
        basequickadapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as HomeListBean
            if (bean.cid == "7") {
                if (bean.task_info_url != ""){
                    ARouter.getInstance().build("/ccmtv/webactivity")
                            .withString("url", bean.task_info_url)
                            .navigation()
                }
            } else {
                val intent = Intent(activity, TaskDetailActivity::class.java)
                intent.putExtra("taskid", data[position].tid)
                intent.putExtra("cid", data[position].cid)
                intent.putExtra("expired", "1")
                intent.putExtra("ongoing", data[position].ongoing)
                // onActivityResult checks for request code 1 and reloads the list when it sees it.
                startActivityForResult(intent, 1)
            }
        }

        // Only load-more is enabled, so pulling down does nothing.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
        // Example: with `pages` 3 and `page` 3, the increment gives 4, the toast shows and `page`
        // drops back to 3. finishLoadmore runs at once, before the request returns.
        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadmoreListener { refreshLayout ->
            page++
            if (page > pages) {
                Toast.makeText(activity, "暂无更多数据", Toast.LENGTH_SHORT).show()
                page--
            } else {
                initData()
            }
            refreshLayout.finishLoadmore()
        }
        // 注册 task_expired 广播
        val intentFilter = IntentFilter()
        intentFilter.addAction("task_expired")
        // Registered on the activity rather than the view, so it keeps receiving until onDestroy
        // unregisters it.
        activity!!.registerReceiver(mBroadcastReceiver, intentFilter)
    }

    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // 按广播带来的筛选条件重新加载列表
            if (intent.action == "task_expired") {
                // A new filter restarts paging at 1. The list is emptied first so old rows never
                // mix with the filtered reply.
                page = 1
                if (data.size > 0) {
                    data.clear()
                    basequickadapter.notifyDataSetChanged()
                }
                // The sender must include both the `type` and `keyword` extras, because `!!`
                // throws when either is absent.
                type = intent.getStringExtra("type")!!
                keyword = intent.getStringExtra("keyword")!!
                initData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        activity!!.unregisterReceiver(mBroadcastReceiver)
    }

    override fun initData() {
        super.initData()
        // Requests `page` with the current filters and appends the rows it gets back.
        pullData()
    }

    /**
     * `needClear` empties the list before the reply's rows are added. A non-empty `pageTemp`
     * replaces `page` in the request and makes this call part of the rebuild chain.
     */
    fun pullData(needClear: Boolean = false, pageTemp: String = "") {
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.getListEndTask)
        jsonObject.put("uid",Utils.getUid())
        jsonObject.put("page", if(pageTemp.length > 0) pageTemp else page)
        jsonObject.put("title", keyword)
        jsonObject.put("type", type)
        jsonObject.put("version","1")
        OkGoUtils.post(Urls.Medical_examination, jsonObject.toString(), object : CommonStringLoadingCallback() {
            @Throws(Exception::class)
            override fun onSuccess(result: String) {
                // The reply can arrive after the fragment's view is destroyed, and in that case it
                // is dropped.
                if (view == null) return
                if (needClear) {//用于任务信息的更新
                    data.clear()
                }

                val object1 = JSONObject(result)
                // Each reply overwrites `pages`, chained replies included.
                pages = object1.getInt("pages")
                val jsonArray = object1.getJSONArray("data")
                val length = jsonArray.length()
                for (i in 0 until length) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    val homeListBean = HomeListBean()
                    homeListBean.tasktitle = jsonObject.getString("tasktitle")
                    homeListBean.starttime = jsonObject.getString("starttime")
                    homeListBean.endtime = jsonObject.getString("endtime")
                    homeListBean.tid = jsonObject.getString("tid")
                    homeListBean.cid = jsonObject.getString("cid")
                    homeListBean.is_look = jsonObject.getString("is_look")
                    homeListBean.rate_of_progress = jsonObject.getInt("rate_of_progress")
                    homeListBean.ongoing = jsonObject.getString("ongoing")
                    homeListBean.is_miss = jsonObject.getString("is_miss")
                    homeListBean.complete = jsonObject.getString("complete")
                    homeListBean.is_qualified = jsonObject.getString("is_qualified")
                    // optString gives "" when the key is missing, and the click handler treats ""
                    // as no link.
                    homeListBean.task_info_url = jsonObject.optString("task_info_url")
                    data.add(homeListBean)
                }
                if (!needClear) {
                    basequickadapter.notifyDataSetChanged()
                }
                if (view!!.findViewById<EmptyView>(R.id.mEmptyView) != null) {
                    // Passing false shows the empty state. Any rows, including those kept from
                    // earlier pages, count as content.
                    view!!.findViewById<EmptyView>(R.id.mEmptyView).triggerOkOrEmpty(data.size > 0)
                }

                // Only the first call of a rebuild clears the list. When `page` is at least 2, it
                // then starts the chain at page 2.
                if (needClear) {// 重新获取第 2 页到当前页的数据
                    basequickadapter.notifyDataSetChanged()
                    if(page < 2){
                        return
                    }
                    // Each follow-up call appends, notifies and then asks for the next page. With
                    // `page` = 3, page 1 is reloaded, then page 2, then page 3, so the rows keep
                    // the pages' order.
                    pullData(false, "2")
                }
                // Keeps the chain going while `pageTemp` is below `page`. Plain load-more calls
                // have an empty `pageTemp`, so they stop here.
                if (!needClear && pageTemp.isNotEmpty() && pageTemp.toInt() < page) {
                    pullData(false, (pageTemp.toInt() + 1).toString())
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            // Any result code triggers a reload. Page 1 replaces the list, and pages 2 through
            // `page` follow in order.
            pullData(true, "1")
        }
    }
}
