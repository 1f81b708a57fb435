/*
 * Shows a paged list of exam papers fetched from the server for one list kind, chosen by the
 * "type" argument, and lets the user add a calendar reminder or open an exam's instructions.
 * initData calls pullData, which posts the current page and type and appends each parsed My_Exams
 * to the adapter. Pull-to-refresh resets page to 1 and clears the list. Load-more advances page
 * only while the list holds exactly ten items per page. page, the adapter's data and the footer
 * view are shared by the refresh, load-more and response paths, and convert changes each row's
 * layout by type.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import android.app.Activity
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.telvoto.cloudlibrary.R
import com.lzy.okgo.model.Response
import com.squareup.moshi.Moshi
import kotlinx.android.synthetic.main.fragment_my_exams_learning_task.*
import org.json.JSONObject
import java.util.Calendar

/**
 * 我的考试
 */
class My_exams_Fragment : BaseFragment() {
  /**
   * List kind, with a default of 1. It is sent as "type" in the request, and convert has a branch
   * for each of the values 1, 2 and 3.
   */
  var type = 1
  /**
   * A single footer view, inflated on first use. Each place that attaches it first checks
   * hasFooterLayout, so it is never added twice.
   */
  val iview by lazy {
    View.inflate(mContext, R.layout.list_footer, null)
  }

  /**
   * The 1-based page number sent to the server. The load-more check assumes the server returns
   * pages of ten items.
   */
  var page = 1
  override fun initArgs(bundle: Bundle) {
    // If the bundle has no "type" key, the fragment falls back to list kind 1.
    type = bundle.getInt("type", 1)
    super.initArgs(bundle)
  }

  override fun getContentLayoutId(): Int {
    return R.layout.fragment_my_exams_learning_task
  }

  override fun initWidget(root: View) {
    super.initWidget(root)
    recyclerview.layoutManager = LinearLayoutManager(context)
    recyclerview.adapter = adapter
    emptyView.bind(recyclerview, pull_refresh_scrollview)
    // Retry calls pullData again with the current page.
    emptyView.setRetryListener {
      pullData()
    }
    pull_refresh_scrollview.setOnRefreshListener { layout ->
      page = 1
      // The list is cleared before the fetch because pullData only appends. finishRefresh runs
      // right away and does not wait for the response.
      adapter.data.clear()
      adapter.notifyDataSetChanged()
      pullData()
      layout.finishRefresh()

    }
    // A full list means itemCount equals page*10, for example 20 items on page 2, so page 3 is
    // requested. A short list, such as 17 items, means the last page arrived, so the footer is
    // shown and load-more is turned off.
    pull_refresh_scrollview.setOnLoadmoreListener { layout ->
      if (page * 10 == adapter.itemCount) {
        page += 1
        pullData()
        layout.finishLoadmore()
      } else {
        if (!adapter.hasFooterLayout())
          adapter.setFooterView(iview, adapter.itemCount)
        adapter.notifyDataSetChanged()
        layout.setEnableLoadmore(false)
      }
    }
  }

  override fun initData() {
    super.initData()
    pullData()
  }

  private fun pullData() {
    val url = Urls.Medical_examination
    val json = JSONObject()
    json.put("act", Urls.getPaperList)
    json.put("uid", Utils.getUid())
    json.put("page", page)
    json.put("type", type)
    json.put("keyWord", "")
    OkGoUtils.post(url, json.toString(), object : CommonStringLoadingCallback() {
      override fun onSuccess(result: String) {
        // Every element of "data" is parsed into My_Exams. The !! makes a null parse result throw
        // instead of adding a null row.
        val jsonArray = JSONObject(result).getJSONArray("data")
        for (i in 0 until jsonArray.length()) {
          adapter.addData(Moshi.Builder().build().adapter<My_Exams>(My_Exams::class.java).fromJson(jsonArray.getJSONObject(i).toString())!!)
        }
        adapter.notifyDataSetChanged()
        // A short page on a non-empty list means the end was reached, so the footer is shown. For
        // example, page 3 returning 4 items shows it. A full page of ten, or an empty list,
        // removes the footers and turns load-more back on.
        if (adapter.data.size > 0 && jsonArray.length() < 10) {
          if (!adapter.hasFooterLayout()) {
            adapter.setFooterView(iview, adapter.itemCount)
          }
        } else {
          adapter.removeAllFooterView()
          pull_refresh_scrollview.setEnableLoadmore(true)
        }
        adapter.notifyDataSetChanged()
        // The empty view is chosen from the size of the whole list, not from this page's size.
        emptyView.triggerOkOrEmpty(adapter.data.size > 0)
      }

      override fun onError(response: Response<String>?) {
        // On failure, the rows already loaded decide between the normal view and the empty view.
        // After that, the base callback handles the error.
        emptyView.triggerOkOrEmpty(adapter.data.size > 0)
        super.onError(response)
      }
    })
  }

  /**
   * Rows are bound against the fragment's type. In every setGone call, true hides the view.
   */
  val adapter = object : BaseQuickAdapter<My_Exams, BaseViewHolder>(R.layout.fragment_my_exams_learning_task_item) {

    override fun convert(helper: BaseViewHolder, item: My_Exams) {
      helper.setText(R.id.my_exams_name, item.paper_name)
          .setText(R.id.my_exams_time, item.paper_time)
      helper.setText(R.id.my_exams_id, item.pid)
      // This is the later of the two calls on my_exams_time, so start_end_time is the text that
      // stays.
      helper.setText(R.id.my_exams_time, item.start_end_time)
      helper.setText(R.id.fraction, item.exam_score)
      helper.setText(R.id.examination_number, "编号：" + item.pid)
      when (type) {
        1 -> {//开放中的试卷
          helper.setTextColorRes(R.id.fraction, if (item.score_status == "0") R.color.app_Text_color_999 else R.color.app_colorMainBlue)
          helper.setTextColorRes(R.id.fraction_text, if (item.score_status == "0") R.color.app_Text_color_999 else R.color.app_colorMainBlue)
          helper.setGone(R.id.fraction_layout, false)
          helper.setGone(R.id.schedule_layout, true)
          // toInt throws on a show_type that is not a number. The calendar icon is shown only for
          // values above 0.
          if (item.show_type.toInt() <= 0) {
            helper.setGone(R.id.calendar_new, true)
          } else {
            helper.setGone(R.id.calendar_new, false)
          }
          helper.setGone(R.id.exams_type3, item.status != "1");
          helper.setGone(R.id.exams_type2, item.is_exercise != "1")
          helper.setGone(R.id.exams_type1, item.is_exercise == "1")
          helper.setGone(R.id.leantextview, item.is_cheat != "1")
          helper.setGone(R.id.fraction_layout1, item.score_show != "1")
          helper.setGone(R.id.fraction2, item.score_show == "1")
        }
        3 -> {//已完成的试卷
          // For a completed paper whose score_status is "0" and that is not marked as cheated,
          // both score views are hidden and fraction3 is shown instead. Otherwise score_show picks
          // between fraction_layout1 and fraction2.
          if (item.score_status == "0" && item.is_cheat != "1") {
            helper.setGone(R.id.fraction_layout1, true)
            helper.setGone(R.id.fraction2, true)
            helper.setGone(R.id.fraction3, false)
          } else {
            helper.setTextColorRes(R.id.fraction, R.color.app_colorMainBlue)
            helper.setTextColorRes(R.id.fraction_text, R.color.app_colorMainBlue)
            helper.setGone(R.id.fraction_layout1, item.score_show != "1")
            helper.setGone(R.id.fraction2, item.score_show == "1")
            helper.setGone(R.id.fraction3, true)
          }
          helper.setGone(R.id.fraction_layout, false)
          helper.setGone(R.id.schedule_layout, true)
          helper.setGone(R.id.calendar_new, true)
          helper.setGone(R.id.exams_type3, item.status != "1");
          helper.setGone(R.id.exams_type2, item.is_exercise != "1")
          helper.setGone(R.id.exams_type1, item.is_exercise == "1")
          helper.setGone(R.id.leantextview, item.is_cheat != "1")
        }
        // Type 2 shows the schedule button and hides the score block.
        2 -> {
          helper.setGone(R.id.schedule_layout, false)
          helper.setGone(R.id.fraction_layout, true)
          helper.setGone(R.id.calendar_new, item.show_type.toInt() <= 0)
          helper.setGone(R.id.exams_type3, item.status != "1");
          helper.setGone(R.id.exams_type2, item.is_exercise != "1")
          helper.setGone(R.id.exams_type1, item.is_exercise == "1")
          helper.setGone(R.id.leantextview, true)
          // On every bind, the row looks up a saved reminder for this pid. An id of -1 means none
          // is stored, so the "add" style is shown.
          if (DBFlowHelper.findCalendarReminder(mContext, item.pid).id == -1) {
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
      }

    }
  }.apply {
    // Only taps on schedule_layout reach the child click listener below.
    addChildClickViewIds(R.id.schedule_layout)
    setOnItemChildClickListener { adapter, view, i ->
      var item = adapter.getItem(i) as My_Exams
      when (view.id) {
        R.id.schedule_layout -> {
          // Calendar permission must be granted before the event is written. All of the work
          // happens in onSuccess.
          AndPermissionHelper.getInstance()
              .init(mContext as Activity)
              .permission(Permission.Group.CALENDAR)
              .callback(object : PermissionWithOutFinishCallBack() {
                override fun onSuccess() {
                  // The start time is the text before "至" in paper_time. It is parsed with the
                  // pattern yyyy-MM-dd HH:mm.
                  val split = item.paper_time.split("至")
                  val strToDate = DateUtil.strToDate(split[0], "yyyy-MM-dd HH:mm")
                  val cal = Calendar.getInstance()
                  val today = Calendar.getInstance()
                  today.time = strToDate
                  // The fields are copied onto a fresh Calendar with seconds set to 0.
                  // Milliseconds stay as they were when getInstance ran.
                  cal.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                      today.get(Calendar.HOUR_OF_DAY), today.get(Calendar.MINUTE), 0)
                  var startTime = cal.timeInMillis //事件提醒的时间
                  // The saved reminder is checked again so that repeated taps do not create a
                  // second event.
                  if (DBFlowHelper.findCalendarReminder(mContext, item.pid).id == -1) {
                    val uri = CalendarReminderUtils.addCalendarEvent(mContext, item.msg_title, item.msg_content, startTime, 1)
                    // The new event's row is read through its uri. Its _ID is stored with the pid
                    // and the uri, which is what makes the lookup in convert find it later.
                    val cursor = mContext.contentResolver.query(uri, null, null, null, null)
                    cursor?.moveToFirst()
                    if (null != cursor) {
                      cursor.moveToFirst()
                      DBFlowHelper.saveCalendarReminder(mContext, item.pid, "" + cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID)), uri.toString())
                      cursor.close()
                      // The tapped view is restyled directly instead of rebinding the row.
                      view.background = view.context.resources.getDrawable(R.drawable.anniu73)
                      view.findViewById<TextView>(R.id.schedule).text = " 已加入日程 "
                      view.findViewById<TextView>(R.id.schedule).setTextColor(resources.getColor(R.color.app_Text_color_999))
                      view.findViewById<ImageView>(R.id.schedule_img).setImageResource(R.mipmap.details_icon4)
                    }
                  }
                  CalendarReminderUtils.findCalendarEventAll(mContext, item.msg_title)
                }
              })
              .apply()
        }
      }
    }
    setOnItemClickListener { adapter, view, i ->
      if (fastClick()) {
        var item = adapter.getItem(i) as My_Exams
        runActivity(mContext, Examination_instructions::class.java, Bundle().apply {
          putString("my_exams_id", item.pid)
        })
      }
    }
  }

}
