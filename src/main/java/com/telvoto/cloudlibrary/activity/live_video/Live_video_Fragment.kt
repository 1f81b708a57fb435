/*
 * Shows a paged list of video exam entries fetched from the server, where the `type` argument
 * selects both the request filter and how each row looks. Pull-to-refresh resets `page` and clears
 * the adapter before `pullData` appends a fresh first page. Load-more asks for the next page only
 * when the list holds exactly `page * 10` rows. Tapping a row's schedule button (type 0 only) asks
 * for calendar permission, adds a calendar event and saves a local reminder record. Tapping the
 * row itself opens the instructions screen with the item id.
 */
package com.telvoto.cloudlibrary.activity.live_video

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.hjq.permissions.Permission
import com.telvoto.baselibrary.Date.DateUtil
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.baselibrary.model.Live_video_model
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.CalendarReminderUtils
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.cloudlibrary.R
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.squareup.moshi.Moshi

import org.json.JSONObject

import java.util.Calendar
import java.util.Date

class Live_video_Fragment : BaseFragment() {
    /**
     * Sent to the server as `type` and switched on in `convert`: 0 shows the schedule button, 1
     * and 2 show the score layout.
     */
    var type = 1
    override fun initArgs(bundle: Bundle) {
        // Falls back to 1 when the bundle has no "type" entry.
        type = bundle.getInt("type", 1)
        super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_my_exams_learning_task
    }

    /**
     * One-based page index sent with each request; refresh resets it to 1 and load-more raises it.
     */
    var page = 1

    override fun initWidget(root: View) {
        super.initWidget(root)

        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        requireView().findViewById<EmptyView>(R.id.emptyView).bind(requireView().findViewById(R.id.pull_refresh_scrollview))
        // Retry re-requests the current `page` and appends whatever comes back to the existing
        // rows.
        requireView().findViewById<EmptyView>(R.id.emptyView).setRetryListener { pullData() }

        requireView().findViewById<SmartRefreshLayout>(R.id.pull_refresh_scrollview).setOnRefreshListener {
            // The reset and clear must come before `pullData`, because `pullData` only appends;
            // skipping the clear would duplicate rows. `finishRefresh` runs at once rather than
            // waiting for the response.
            page = 1
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            pullData()
            it.finishRefresh()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.pull_refresh_scrollview).setOnLoadmoreListener {
            // only a full page of 10 items means more may follow
            if (adapter.data.size == page * 10) {
                // For example, on page 2 with 20 rows the check passes and page 3 is requested;
                // with 17 rows it fails and the toast is shown instead.
                page++
                pullData()
            } else {
                UIToast.showMessage(R.string.label_training_29)
            }
            it.finishLoadmore()
        }
    }

    override fun initData() {
        super.initData()
        pullData()
    }

    /**
     * Exposes the same adapter instance that is attached to the RecyclerView.
     */
    fun getAdapter(): BaseQuickAdapter<Live_video_model, BaseViewHolder> {
        return adapter
    }

    /**
     * Property initializers run when the fragment is constructed, so this adapter exists before
     * `initWidget` attaches it, even though it is declared below.
     */
    private val adapter: BaseQuickAdapter<Live_video_model, BaseViewHolder> = object : BaseQuickAdapter<Live_video_model, BaseViewHolder>(R.layout.fragment_my_exams_learning_task_item) {
        override fun convert(helper: BaseViewHolder, item: Live_video_model) {

            helper.setText(R.id.my_exams_name, item.name)
            helper.setText(R.id.my_exams_time, item.time)
            helper.setText(R.id.my_exams_id, item.id)
            helper.setText(R.id.fraction, Utils.getHtml(item.score))
            val mTextView = helper.getView<View>(R.id.fraction) as TextView
            mTextView.textSize = 28f
            mTextView.gravity = 4
            helper.setText(R.id.examination_number, "编号：" + item.id)
            // The three type badges and `fraction_text` are hidden on every row, whatever the
            // type.
            helper.setGone(R.id.exams_type1, true)
            helper.setGone(R.id.exams_type2, true)
            helper.setGone(R.id.exams_type3, true)
            helper.setGone(R.id.fraction_text, true)

            helper.setVisible(R.id.calendar_new, false)
            // A type other than 0, 1 or 2 leaves both `schedule_layout` and `fraction_layout` in
            // whatever state the recycled view already had.
            when (type) {
                0 -> {
                    helper.setGone(R.id.schedule_layout, false)
                    helper.setGone(R.id.fraction_layout, true)
                    // A stored reminder whose id is -1 is treated as "no reminder saved" for this
                    // item id, which picks the not-yet-added button style.
                    if (-1 == DBFlowHelper.findCalendarReminder(mContext, item.id).id) {
                        helper.setBackgroundResource(R.id.schedule_layout, R.drawable.anniu72)
                        helper.setText(R.id.schedule, "  加入日程")
                        helper.setTextColorRes(R.id.schedule, R.color.app_colorMainBlue)
                        helper.setImageResource(R.id.schedule_img, R.mipmap.details_icon5)
                    } else {
                        helper.setBackgroundResource(R.id.schedule_layout, R.drawable.anniu73)
                        helper.setText(R.id.schedule, " 已加入提醒 ")
                        helper.setTextColorRes(R.id.schedule, R.color.app_Text_color_999)
                        helper.setImageResource(R.id.schedule_img, R.mipmap.details_icon4)
                    }
                }
                1 -> {
                    helper.setGone(R.id.fraction_layout, false)
                    helper.setGone(R.id.schedule_layout, true)
                }
                2 -> {
                    helper.setGone(R.id.fraction_layout, false)
                    helper.setGone(R.id.schedule_layout, true)
                }
            }

        }
    }.apply {
        // Registering the id is required, or the child click listener below never fires for
        // `schedule_layout`.
        addChildClickViewIds(R.id.schedule_layout)
        setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as Live_video_model
            when (view.id) {
                R.id.schedule_layout -> {
                    AndPermissionHelper.getInstance()
                            .init(mContext as Activity)
                            .permission(Permission.Group.CALENDAR)
                            .callback(object : PermissionWithOutFinishCallBack() {
                                override fun onSuccess() {
                                    // Only the part before the separator is used as the start time
                                    // and parsed with "yyyy-MM-dd HH:mm"; if the separator is
                                    // missing, the whole string is parsed.
                                    val time2 = item.time.split("至")
                                    val d: Date = DateUtil.strToDate(time2[0], "yyyy-MM-dd HH:mm")
                                    val tempStartCalendar = Calendar.getInstance()
                                    val date = Calendar.getInstance()
                                    date.time = d
                                    // Copies the year through the minute into a fresh Calendar and
                                    // sets the seconds to 0.
                                    tempStartCalendar.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), 0)
                                    val time = tempStartCalendar.timeInMillis

                                    // This check is repeated here so that repeat taps on an
                                    // already-added item do not create a second calendar event.
                                    if (-1 == DBFlowHelper.findCalendarReminder(mContext, item.id).id) {
                                        // Passes the item name, the score field, the start time in
                                        // milliseconds, and 1 to the helper, which returns the URI
                                        // of the new event.
                                        val mUri: Uri = CalendarReminderUtils.addCalendarEvent(mContext, item.name, item.score, time, 1)
                                        val calEventCursor3 = mContext.contentResolver.query(mUri, null, null, null, null)
                                        calEventCursor3?.moveToFirst()
                                        if (calEventCursor3 != null) {
                                            calEventCursor3.moveToFirst()
                                            // Saves the item id, the event row's `_id` as a
                                            // string, and the event URI. The clicked view is then
                                            // restyled directly rather than through a rebind, so
                                            // it matches the added look that `convert` shows.
                                            DBFlowHelper.saveCalendarReminder(mContext, item.id, "" + calEventCursor3.getInt(calEventCursor3.getColumnIndex("_id")), mUri.toString())
                                            view.background = view.context.resources.getDrawable(R.drawable.anniu73)
                                            (view.findViewById<View>(R.id.schedule) as TextView).text = " 已加入日程 "
                                            (view.findViewById<View>(R.id.schedule) as TextView).setTextColor(resources.getColor(R.color.app_Text_color_999))
                                            (view.findViewById<View>(R.id.schedule_img) as ImageView).setImageResource(R.mipmap.details_icon4)
                                            calEventCursor3.close()
                                        }
                                    }
                                    // This call runs after every granted permission, whether or
                                    // not an event was just added, and its result is not used.
                                    CalendarReminderUtils.findCalendarEventAll(mContext, item.name)
                                }
                            }
                            ).apply()
                }
            }
        }
        setOnItemClickListener { adapter, view, position ->
            val item: Live_video_model = adapter.getItem(position) as Live_video_model

            val mContext = mContext
            val bundle = Bundle()
            bundle.putString("my_exams_id", item.id)
            // The instructions screen receives the item id under the key "my_exams_id".
            runActivity(mContext, Live_video_Examination_instructions::class.java, bundle)
        }

    }


    /**
     * Posts the current `page` and `type` with a limit of 10. That limit has to stay equal to the
     * 10 used in the load-more check, or paging stops early or never stops.
     */
    private fun pullData() {
        val requestData = JSONObject()
        requestData.put("act", Urls.getVideoExamList)
        requestData.put("uid", Utils.getUid())
        requestData.put("page", page)
        requestData.put("type", type)
        requestData.put("limit", 10)
        OkGoUtils.post(Urls.GpApplyfordelay, requestData.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                val json = JSONObject(s)
                // The rows are read from the nested path data, then data, then list.
                val jsonArray = json.getJSONObject("data").getJSONObject("data").getJSONArray("list")

                for (i in 0 until jsonArray.length()) {
                    // Each element is decoded with a new Moshi adapter and appended. The `!!`
                    // throws if decoding yields null.
                    adapter.addData(Moshi.Builder().build().adapter(Live_video_model::class.java).fromJson(jsonArray.getJSONObject(i).toString())!!)
                }
                // The safe call skips the update if the fragment's view is already gone. The empty
                // state appears only when no rows exist at all, not when just this page was empty.
                this@Live_video_Fragment.view?.findViewById<EmptyView>(R.id.emptyView)?.triggerOkOrEmpty(adapter.data.size > 0)
            }

            override fun onError(response: Response<String>?) {
                // On error, already loaded rows keep the list visible; only an empty adapter
                // switches to the empty view, and then the base error handling runs.
                this@Live_video_Fragment.view?.findViewById<EmptyView>(R.id.emptyView)?.triggerOkOrEmpty(adapter.data.size > 0)
                super.onError(response)
            }
        })
    }

}
