/*
 * Shows a paged list of exam papers for one tab, picked by `type` (1, 2 or 3). It fetches the
 * papers from the college learning endpoint and binds them into a quick adapter whose row layout
 * changes with `type`. `initArgs` sets `type` from the fragment arguments before `initData` starts
 * the first `pullData`. Pull-to-refresh resets to page 1 and clears the rows, while load-more asks
 * for the next page only when the list holds exactly `page*10` rows. In tab 2 the schedule button
 * asks for calendar permission, inserts a calendar event and records it in the local DB, so later
 * binds draw the row as reminded.
 */
package com.telvoto.cloudlibrary.activity.collegeLearning.exam

import android.app.Activity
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
import com.telvoto.baselibrary.model.My_Exams
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.utils.CalendarReminderUtils
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.cloudlibrary.R
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.squareup.moshi.Moshi

import java.util.Calendar

import org.json.JSONArray
import org.json.JSONObject

class Colleage_My_exams_Fragment : BaseFragment() {
    /**
     * Chooses the branch in `convert` and is also sent to the server as "type"; it defaults to 1
     * until `initArgs` reads the argument.
     */
    var type:Int = 1
    /**
     * 1-based page number sent with each request; the load-more check assumes 10 rows per page.
     */
    var page=1
    /**
     * `convert` reads `type` at bind time, so the value set in `initArgs` applies to every row.
     */
    val adapter: BaseQuickAdapter<My_Exams, BaseViewHolder> =
        object : BaseQuickAdapter<My_Exams, BaseViewHolder>(R.layout.fragment_my_exams_learning_task_item) {
            override fun convert(helper: BaseViewHolder, item: My_Exams) {
                helper.setText(R.id.my_exams_name, item?.paper_name)
                helper.setText(R.id.my_exams_time, item?.paper_time)
                helper.setText(R.id.my_exams_id, item?.pid)
                helper.setText(R.id.my_exams_time, item?.start_end_time)
                helper.setText(R.id.fraction, item?.exam_score)
                helper.setText(R.id.examination_number, "编号：" + item.pid)
                // Any `type` other than 1, 2 or 3 sets only the texts above and leaves visibility
                // as the layout defines it.
                when (type) {
                    1 -> {
                        // A `score_status` of "0" greys both the score and its label; any other
                        // value colours them blue.
                        helper.setTextColorRes(R.id.fraction, if (item?.score_status == "0"){ R.color.app_Text_color_999}else{R.color.app_colorMainBlue} )
                        helper.setTextColorRes(R.id.fraction_text,if (item?.score_status == "0"){ R.color.app_Text_color_999}else{R.color.app_colorMainBlue})
                        helper.setGone(R.id.fraction_layout, false)
                        helper.setGone(R.id.schedule_layout, true)
                        // Hides `calendar_new` when `show_type` parses to 0 or less; `toInt`
                        // throws `NumberFormatException` on a non-numeric string.
                        helper.setGone(R.id.calendar_new,  item!!.show_type.toInt() <= 0)
                        // Tag `exams_type3` shows only when `status` is "1", and exactly one of
                        // `exams_type1` and `exams_type2` is visible, depending on whether
                        // `is_exercise` is "1".
                        helper.setGone(R.id.exams_type3, item?.status != "1")
                        helper.setGone(R.id.exams_type2, item?.is_exercise != "1")
                        helper.setGone(R.id.exams_type1, item?.is_exercise == "1")
                        helper.setGone(R.id.leantextview, item?.is_cheat != "1")
                        // When `score_show` is "1`, `fraction_layout1` is shown and `fraction2`
                        // hidden; otherwise the reverse.
                        helper.setGone(R.id.fraction_layout1,  item?.score_show != "1")
                        helper.setGone(R.id.fraction2, item?.score_show == "1")
                    }
                    2 -> {
                        // Tab 2 swaps the score area for the schedule button and always hides
                        // `leantextview`.
                        helper.setGone(R.id.schedule_layout, false)
                        helper.setGone(R.id.fraction_layout, true)
                        helper.setGone(R.id.calendar_new,  item!!.show_type.toInt() <= 0)
                        helper.setGone(R.id.exams_type3, item?.status != "1")
                        helper.setGone(R.id.exams_type2, item?.is_exercise != "1")
                        helper.setGone(R.id.exams_type1, item?.is_exercise == "1")
                        helper.setGone(R.id.leantextview, true)
                        // A reminder with id -1 means no saved reminder for this `pid`, so the
                        // "add" style is drawn; otherwise the "already reminded" style.
                        if (DBFlowHelper.findCalendarReminder(mContext, item?.pid).id == -1){
                            //添加图标
                            helper.setBackgroundResource(R.id.schedule_layout,R.drawable.anniu72)
                            helper.setText(R.id.schedule,"  加入日程")
                            helper.setTextColorRes(R.id.schedule,R.color.app_colorMainBlue)
                            helper.setImageResource(R.id.schedule_img,R.mipmap.details_icon5)
                        }else{
                            //已提醒图标
                            helper.setBackgroundResource(R.id.schedule_layout,R.drawable.anniu73)
                            helper.setText(R.id.schedule," 已加入提醒 ")
                            helper.setTextColorRes(R.id.schedule,R.color.app_Text_color_999)
                            helper.setImageResource(R.id.schedule_img,R.mipmap.details_icon4)
                        }
                    }
                    3 -> {
                        // An unscored paper (`score_status` "0") that is not marked as cheating
                        // shows only `fraction3`, with both score variants hidden.
                        if (item?.score_status == "0" && item?.is_cheat != "1"){
                            helper.setGone(R.id.fraction_layout1,true)
                            helper.setGone(R.id.fraction2,true)
                            helper.setGone(R.id.fraction3,false)
                        }else{
                            helper.setTextColorRes(R.id.fraction,R.color.app_colorMainBlue)
                            helper.setTextColorRes(R.id.fraction_text,R.color.app_colorMainBlue)
                            helper.setGone(R.id.fraction_layout1,  item?.score_show != "1")
                            helper.setGone(R.id.fraction2, item?.score_show == "1")
                            helper.setGone(R.id.fraction3,true)
                        }
                        helper.setGone(R.id.fraction_layout, false)
                        helper.setGone(R.id.schedule_layout, true)
                        // In tab 3 `calendar_new` is hidden for every row, whatever `show_type`
                        // holds.
                        helper.setGone(R.id.calendar_new,  true)
                        helper.setGone(R.id.exams_type3, item?.status != "1")
                        helper.setGone(R.id.exams_type2, item?.is_exercise != "1")
                        helper.setGone(R.id.exams_type1, item?.is_exercise == "1")
                        helper.setGone(R.id.leantextview, item?.is_cheat != "1")
                    }
                }
            }
        }.apply {
            // Registers `schedule_layout` so that the child click listener below fires for it.
            addChildClickViewIds(R.id.schedule_layout)

            setOnItemChildClickListener { adapter, view, position ->
                val exams = adapter.getItem(position) as My_Exams
                when (view.id) {
                    R.id.schedule_layout -> {
                        // Requests the calendar permission group; the event is written only in
                        // `onSuccess`, after the permission is granted.
                        AndPermissionHelper.getInstance().init(mContext as Activity).permission(*arrayOf(Permission.Group.CALENDAR))
                                .callback(object : PermissionWithOutFinishCallBack() {
                                    // Adds the exam start time to the system calendar once permission is granted
                                    override fun onSuccess() {
                                        // `paper_time` is split on 至 and only the first part is
                                        // parsed as yyyy-MM-dd HH:mm; a value without 至 gives one
                                        // element, and the whole string is parsed.
                                        val paper_time = exams.paper_time.split("至")
                                        val start = DateUtil.strToDate(paper_time[0], "yyyy-MM-dd HH:mm")
                                        val time = Calendar.getInstance()
                                        val date = Calendar.getInstance()
                                        date.time = start
                                        // Copies year through minute into a fresh `Calendar` with
                                        // seconds 0; `set` does not touch `MILLISECOND`, so the
                                        // milliseconds of the current instant remain.
                                        time.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH), date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), 0)
                                        val timeInMillis = time.timeInMillis
                                        // Checks the DB again so that a second tap on an already
                                        // reminded row adds no duplicate event.
                                        if (DBFlowHelper.findCalendarReminder(mContext, exams.pid).id == -1) {
                                            val uri = CalendarReminderUtils.addCalendarEvent(mContext, exams.msg_title, exams.msg_content, timeInMillis, 1)

                                            // Queries the inserted event's URI to read back its
                                            // `_id` column.
                                            val system_ans = mContext!!.contentResolver.query(uri, null, null, null, null)
                                            system_ans?.moveToFirst()
                                            if (system_ans != null) {
                                                system_ans.moveToFirst()
                                                val id = "" + system_ans.getInt(system_ans.getColumnIndex("_id"))
                                                system_ans.close()
                                                // Saves `pid` with the event id and URI, so the
                                                // lookup in `convert` finds it and draws the
                                                // reminded style on later binds.
                                                DBFlowHelper.saveCalendarReminder(mContext, exams.pid, id, "" + uri)
                                                // Restyles the tapped view directly; rows bound
                                                // later take their style from `convert` instead.
                                                view.background = view.context.resources.getDrawable(R.drawable.anniu73)
                                                view.findViewById<TextView>(R.id.schedule).setText(" 已加入日程 ")
                                                view.findViewById<TextView>(R.id.schedule).setTextColor(resources.getColor(R.color.app_Text_color_999))
                                                view.findViewById<ImageView>(R.id.schedule_img).setImageResource(R.mipmap.details_icon4)
                                            }
                                        }
                                        CalendarReminderUtils.findCalendarEventAll(mContext, exams.msg_title)
                                    }
                                }).apply()
                    }
                }
            }
            // A row tap opens the instructions screen, passing the paper's `pid` under the key
            // "my_exams_id".
            setOnItemClickListener { adapter, view, position ->
                val exams = adapter.getItem(position) as My_Exams

                val bundle = Bundle()
                bundle.putString("my_exams_id", exams.pid)
                runActivity(mContext, Colleage_Examination_instructions::class.java, bundle)


            }
        }

    override fun initArgs(bundle: Bundle) {
        // Reads `type` before calling `super`, falling back to 1 when the argument is absent.
        type=bundle.getInt("type",1)
        super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_my_exams_learning_task
    }

    override fun initWidget(root: View) {
        super.initWidget(root)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager=LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter=adapter
        // Binds the empty view to the list and the refresh layout; its retry button refetches the
        // current page.
        requireView().findViewById<EmptyView>(R.id.emptyView).bind(requireView().findViewById(R.id.recyclerview),requireView().findViewById(R.id.pull_refresh_scrollview))
        requireView().findViewById<EmptyView>(R.id.emptyView).setRetryListener {
            pullData()
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.pull_refresh_scrollview).setOnRefreshListener {
            // Refresh restarts at page 1 and empties the rows before fetching, so the new results
            // are not appended after the old ones.
            page=1
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            pullData()
            // The refresh indicator is closed right away rather than when the response arrives.
            it.finishRefresh()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.pull_refresh_scrollview).setOnLoadmoreListener {

            // For example, on page 2 with 20 items the last page was full, so page 3 is requested.
            // With 17 items the last page was short, so the footer is shown and load-more is
            // switched off.
            if (page*10 == adapter.itemCount){
                page++
                pullData()
                it.finishLoadmore()
            }else{
                if (!adapter.hasFooterLayout()) {
                    // Appends the end-of-list footer after the current items.
                    adapter.setFooterView(iview, adapter.itemCount)
                }
                adapter.notifyDataSetChanged()
                it.setEnableLoadmore(false)
            }

        }
    }

    override fun initData() {
        super.initData()
        pullData()
    }

    /**
     * Footer inflated once on first use and reused by both the load-more path and `pullData`.
     */
    val iview: View by lazy {
        View.inflate(mContext, R.layout.list_footer, null)
    }

    private fun pullData() {
        val url=Urls.CollegeLearning
        val jsonObject=JSONObject()
        // The request body carries the action name, the user id, the current page and the tab
        // `type`.
        jsonObject.put("act",Urls.getPaperList)
        jsonObject.put("uid",Utils.getUid())
        jsonObject.put("page",page)
        jsonObject.put("type",type)

        OkGoUtils.post(url,jsonObject.toString(),object : CommonStringLoadingCallback(){
            override fun onSuccess(result: String) {
                // A null view means the fragment's view is gone, so the response is dropped
                // instead of touching views.
                if (view == null) return
                val json= JSONObject(result)
                // `getJSONArray` throws `JSONException` when "data" is missing or is not an array.
                val jsonArray=JSONArray(json.getJSONArray("data").toString())
                for (i in 0 until jsonArray.length()){
                    // Parses each element into `My_Exams` with a newly built Moshi adapter and
                    // appends it; `!!` throws if `fromJson` returns null.
                    adapter.addData(Moshi.Builder().build().adapter(My_Exams::class.java).fromJson(jsonArray.getJSONObject(i).toString())!!)
                }
                adapter.notifyDataSetChanged()

                // A short page with rows present marks the end with the footer. A full page, or an
                // empty list, removes the footer and turns load-more back on after the listener
                // may have switched it off.
                if (adapter.data.size > 0 && jsonArray.length() < 10) {
                    if (!adapter.hasFooterLayout()) {
                        adapter.setFooterView(iview, adapter.itemCount)
                    }
                } else {
                    adapter.removeAllFooterView()
                    requireView().findViewById<SmartRefreshLayout>(R.id.pull_refresh_scrollview).setEnableLoadmore(true)
                }
                adapter.notifyDataSetChanged()

                // Shows the empty state when no rows are loaded, or the list otherwise.
                requireView().findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(adapter.data.size > 0)
            }

            override fun onError(response: Response<String>?) {
                // The error path also updates the empty view from the rows already loaded,
                // guarding against a destroyed view.
                view?.findViewById<EmptyView>(R.id.emptyView)?.triggerOkOrEmpty(adapter.data.size > 0)
                super.onError(response)
            }
        })
    }




}
