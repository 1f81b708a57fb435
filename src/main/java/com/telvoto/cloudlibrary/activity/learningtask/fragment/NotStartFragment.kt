/*
 * Shows a paged list of not-yet-started learning tasks fetched from the server, and lets the user
 * open a task or add its start time to the device calendar. initWidget builds the adapter over the
 * shared data list and wires up load-more, item clicks and a "task_not_start" broadcast. Every
 * fetch ends in pullData, which appends the parsed rows and updates pages. The broadcast carries
 * filters and restarts at page 1, while returning from the detail screen reloads every page
 * already shown, one request after another. Calendar reminders are looked up by task id both when
 * a row is bound and before an event is added.
 */
package com.telvoto.cloudlibrary.activity.learningtask.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.permissions.Permission
import com.telvoto.baselibrary.Date.DateUtil
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.utils.CalendarReminderUtils
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.learningtask.TaskDetailActivity
import com.telvoto.cloudlibrary.activity.learningtask.bean.HomeListBean

import java.util.Calendar

import kotlinx.android.synthetic.main.notstart_completed.*

import org.json.JSONObject

class NotStartFragment : BaseFragment() {

    /**
     * Assigned in initWidget; the receiver, the click handlers and pullData all use it, so none of
     * them may run before initWidget.
     */
    lateinit var basequickadapter: BaseQuickAdapter<HomeListBean, BaseViewHolder>
    /**
     * Total page count from the latest response; it stays 0 until the first response arrives, and
     * load-more compares page against it.
     */
    var pages = 0
    /**
     * Highest page requested so far, starting at 1; onActivityResult uses it to know how many
     * pages to reload.
     */
    var page = 1
    /**
     * The single list backing the adapter; it is cleared and appended in place, so the adapter
     * must be notified after each change.
     */
    val data = arrayListOf<HomeListBean>()
    /**
     * Filter values taken from the broadcast and sent as "type" and "title" in each request.
     */
    var type = ""
    var keyword = ""

    override fun getContentLayoutId(): Int {
        return R.layout.notstart_completed
    }

    override fun initWidget(root: View?) {
        super.initWidget(root)
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        not_start_list.layoutManager = manager
        basequickadapter = object : BaseQuickAdapter<HomeListBean, BaseViewHolder>(R.layout.item_learning_task_1, data) {
            override fun convert(holder: BaseViewHolder, item: HomeListBean) {
                holder.setText(R.id.task_title1, Html.fromHtml(item.tasktitle))
                // Shows the start and end times joined by "至".
                holder.setText(R.id.task_starttime, item.starttime + "至" + item.endtime)
                holder.setText(R.id.learning_task_id, item.tid)
                holder.setText(R.id.learning_task_cid, item.cid)
                holder.getView<ProgressBar>(R.id.progress_bar).progress = item.rate_of_progress
                // Hides the status button and the progress block and shows the schedule button, so
                // these rows show no progress.
                holder.setGone(R.id.btn_stauts, true)
                holder.setGone(R.id.ll_task_progress, true)
                holder.setGone(R.id.schedule_layout, false)
                val starttime = item.starttime
                val starttimes = starttime.split("至".toRegex()).toTypedArray()
                val startTime = DateUtil.strToDate(starttimes[0], "yyyy-MM-dd hh:mm")
                val filter_time = Calendar.getInstance()
                val calendar1 = Calendar.getInstance()
                calendar1.time = startTime
                filter_time.set(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH), calendar1.get(Calendar.HOUR_OF_DAY), calendar1.get(Calendar.MINUTE), 0)
                val start_time_dt = filter_time.timeInMillis

                // A stored reminder whose id is -1 means none exists for this tid, so the orange
                // add button with its icon is shown; otherwise the grey added state is shown and
                // the icon is hidden.
                if (DBFlowHelper.findCalendarReminder(context, item.tid).id == -1) {
                    holder.setBackgroundResource(R.id.schedule_layout, R.drawable.anniu36)
                    holder.setText(R.id.schedule, "  加入日程")
                    holder.setTextColor(R.id.schedule, Color.parseColor("#F79801"))
                    holder.setGone(R.id.schedule_img, false)
                } else {
                    holder.setBackgroundResource(R.id.schedule_layout, R.drawable.anniu37)
                    holder.setText(R.id.schedule, " 已加入提醒 ")
                    holder.setTextColor(R.id.schedule, Color.parseColor("#666666"))
                    holder.setGone(R.id.schedule_img, true)
                }
                // is_look must be a numeric string, because parseInt throws on anything else; a
                // positive value shows the is_look view.
                if (Integer.parseInt(item.is_look) > 0) {
                    holder.setGone(R.id.is_look, false)
                } else {
                    holder.setGone(R.id.is_look, true)
                }
                // The cid selects the icon and category label; any cid other than these five
                // leaves both views unchanged.
                when (item.cid) {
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
        not_start_list.adapter = basequickadapter
        // Binds the empty-state view to the list; pullData later switches it between the list and
        // the empty state.
        mEmptyView.bind(not_start_list)
        // Pull-to-refresh is off, so more rows come only from load-more and the reload paths.
        refreshLayout.setEnableRefresh(false)
        // Example: with pages = 2 and page = 2, a load-more makes page 3, which is more than 2, so
        // a toast shows and page goes back to 2. finishLoadmore runs right away, before the
        // asynchronous request returns.
        refreshLayout.setOnLoadmoreListener { refreshlayout ->
            page++
            if (page > pages) {
                Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show()
                page--
            } else {
                initData()
            }
            refreshlayout.finishLoadmore()
        }
        basequickadapter.setOnItemClickListener { adapter, view, position ->
            val homeListBean = adapter.getItem(position) as HomeListBean
            // Book tasks (cid "7") open the web route with their task_info_url, and nothing
            // happens when that url is empty; every other cid opens the detail screen.
            if (homeListBean.cid == "7") {
                if (homeListBean.task_info_url != "") {
                    ARouter.getInstance().build("/ccmtv/webactivity").withString("url", homeListBean.task_info_url).navigation()
                }
            } else {
                val intent = Intent(activity, TaskDetailActivity::class.java)
                intent.putExtra("taskid", data[position].tid)
                intent.putExtra("cid", data[position].cid)
                intent.putExtra("expired", "2")
                intent.putExtra("ongoing", data[position].ongoing)
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 1)
            }
        }
        // "加入日程" adds the task's start to the calendar once and saves the event under the task id.
        basequickadapter.addChildClickViewIds(R.id.schedule_layout)
        basequickadapter.setOnItemChildClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as HomeListBean
            // activity!! requires the fragment to be attached when the button is tapped.
            AndPermissionHelper.getInstance().init(activity!!).permission(Permission.Group.CALENDAR)
                    .callback(object : PermissionWithOutFinishCallBack() {
                        override fun onSuccess() {
                            // Checks again after permission is granted, so a second tap on a row
                            // that already has a reminder adds no duplicate event.
                            if (DBFlowHelper.findCalendarReminder(context, item.tid).id == -1) {
                                // Parses only the text before "至" in starttime as the event time.
                                val time = DateUtil.strToDate(item.starttime.split("至")[0], "yyyy-MM-dd HH:mm").time
                                val mUri = CalendarReminderUtils.addCalendarEvent(context, item.tasktitle, item.msg_content, time, 1)
                                // Stores the new event's last URI segment and the full URI under
                                // the task id, which is what the lookup at bind time reads.
                                DBFlowHelper.saveCalendarReminder(context, item.tid, mUri.lastPathSegment, mUri.toString())
                                // Rebinding the row makes the lookup find the saved reminder, so
                                // the button switches to its added state.
                                basequickadapter.notifyItemChanged(position)
                            }
                        }
                    }).apply()
        }

        //注册广播
        val filter = IntentFilter()
        filter.addAction("task_not_start")
        // Registered on the activity, so onDestroy must unregister it from that same activity.
        activity!!.registerReceiver(mBroadcastReceiver, filter)
    }

    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action

            // Resets to page 1 and empties the list before the request, so rows loaded under the
            // old filters are not mixed with the new ones.
            if (action == "task_not_start") {
                page = 1
                if (data.size > 0) {
                    data.clear()
                    basequickadapter.notifyDataSetChanged()
                }
                // Both extras must be present; the !! throws if either is missing.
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

    /**
     * Load-more and the broadcast both come here, so a fetch from here requests the current page
     * and appends to the list.
     */
    override fun initData() {
        super.initData()
        pullData()
    }

    /**
     * needClear empties the list once the response arrives; a non-numeric pageTemp, such as the
     * default empty string, falls back to page.
     */
    private fun pullData(needClear: Boolean = false, pageTemp: String = "") {
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.getNoStartTask)
        jsonObject.put("uid", Utils.getUid())
        // an explicit page number takes precedence over the current page
        jsonObject.put("page", pageTemp.toIntOrNull() ?: page)
        jsonObject.put("title", keyword)
        jsonObject.put("type", type)
        jsonObject.put("version", "1")
        OkGoUtils.post(Urls.Medical_examination, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                if (needClear) {
                    data.clear()
                }
                val jsonObject = JSONObject(result)
                // Overwritten on every response, so the latest reply sets the load-more limit.
                pages = jsonObject.getInt("pages")
                val dataArray = jsonObject.getJSONArray("data")
                val length = dataArray.length()
                // Each listed field must be present, because getString and getInt throw when a key
                // is absent; only task_info_url uses optString and may be missing.
                for (i in 0 until length) {
                    val objectInfo = dataArray.getJSONObject(i)
                    val ongoingBean = HomeListBean()
                    ongoingBean.tasktitle = objectInfo.getString("tasktitle")
                    ongoingBean.starttime = objectInfo.getString("starttime")
                    ongoingBean.endtime = objectInfo.getString("endtime")
                    ongoingBean.tid = objectInfo.getString("tid")
                    ongoingBean.cid = objectInfo.getString("cid")
                    ongoingBean.is_look = objectInfo.getString("is_look")
                    ongoingBean.rate_of_progress = objectInfo.getInt("rate_of_progress")
                    ongoingBean.ongoing = objectInfo.getString("ongoing")
                    ongoingBean.msg_title = objectInfo.getString("msg_title")
                    ongoingBean.msg_content = objectInfo.getString("msg_content")
                    ongoingBean.task_info_url = objectInfo.optString("task_info_url")
                    data.add(ongoingBean)
                }
                // When clearing, the notify is left to the block below, which shows page 1 directly;
                // deeper reloads also notify from each follow-up page request.
                if (!needClear) {
                    basequickadapter.notifyDataSetChanged()
                }
                // Shows the list when data has any rows and the empty state otherwise.
                if (mEmptyView != null) {
                    mEmptyView.triggerOkOrEmpty(data.size > 0)
                }
                if (needClear) {
                    basequickadapter.notifyDataSetChanged()
                    // When only page 1 had been loaded there is nothing more to reload, so the
                    // chain ends here.
                    if (page < 2) {
                        return
                    }
                    // reload the remaining pages that were already loaded, one after another so
                    // that their rows keep the pages' order
                    pullData(needClear = false, pageTemp = "2")
                }
                // Continues the chain while pageTemp is below page; for example, with page = 2 the
                // request for page "2" stops the chain because 2 is not below 2.
                if (!needClear && pageTemp.isNotEmpty() && pageTemp.toInt() < page) {
                    pullData(needClear = false, pageTemp = (pageTemp.toInt() + 1).toString())
                }
            }
        })
    }

    /**
     * Inside this method the parameter data is the result Intent, which shadows the list field.
     * Any result code for request 1 triggers a reload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            // Reloads page 1 with a clear, then re-requests pages 2 through page, each after the
            // one before, so the list keeps the depth already loaded. For example, with page = 3,
            // page 1 clears and refills, then pages 2 and 3 are appended.
            pullData(true, "1")
        }
    }
}
