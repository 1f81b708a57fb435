/*
 * Shows a paged list of training activities for the screen's fid and lets the user narrow it
 * through a slide-in filter panel (popwindow1) holding date presets, a custom start and end date,
 * and up to four category groups. The filter keeps two copies of its state. Pending choices live
 * in select_type, each group's select_expandable and the start and end texts. Applied choices live
 * in year_type, select_time, select_time2 and expandable1 to expandable4. Submitting copies
 * pending to applied, resets to page 1 and calls getActivities, which builds the request only from
 * the applied copy. Opening the panel copies applied back to pending, so choices left unsubmitted
 * are dropped.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.Date.DateUtil
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Expandable
import com.telvoto.baselibrary.model.Training_model
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.listview.ExpandableListviewAdapter
import com.telvoto.cloudlibrary.R
import com.lzy.okgo.model.Response
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.training_management3.*

import org.json.JSONObject

class Training_management3 : BaseActivity() {

    /**
     * Read from the launch bundle, sent with both requests and passed on to the details screen.
     */
    var fid: String = ""
    var title: String = ""

    override fun initArgs(bundle: Bundle): Boolean {
        // Missing keys fall back to empty strings, so fid and title are never null.
        fid = bundle.getString("fid", "")
        title = bundle.getString("title","")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.training_management3
    }

    override fun initWidget() {
        super.initWidget()

        titleBar.title = title
        titleBar.setRightVisible(true)
        titleBar.setRightImageResource(R.mipmap.screen_icon03)
        titleBar.setRightText(R.string.label_training_1)
        // Runs after the title is assigned, so an empty bundle title is replaced by the string
        // resource.
        if (title.isEmpty()) titleBar.setTitle(R.string.label_training_2)
        // Before the panel is toggled, the preset highlights and select_type are rebuilt from the
        // applied year_type. While nothing has been applied, year_type is empty and select_type
        // becomes 5, which submit turns back into an empty year_type.
        titleBar.setRightClickListener {
            setStatus(that_day, year_type == "当天")
            setStatus(current_month, year_type == "本月")
            setStatus(recent_half_a_year, year_type == "最近半年")
            setStatus(in_recent_year, year_type == "最近一年")

            when (year_type) {
                "当天" -> select_type = 0
                "本月" -> select_type = 1
                "最近半年" -> select_type = 2
                "最近一年" -> select_type = 3
                "自定义" -> select_type = 4
                else -> select_type = 5
            }

            // A field still showing the saved custom date keeps it, and any other text is replaced
            // by today's date in defaultTime, so preset ranges shown earlier are not carried over.
            start_time.text = if (select_time == start_time.text) select_time else defaultTime
            end_time.text = if (select_time2 == end_time.text) select_time2 else defaultTime

            // Restoring happens only when this toggle opens the panel; closing it leaves pending
            // state as it is.
            popwindow1.visibility = if (popwindow1.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            // Restore the last applied filter selections when the panel opens
            if (popwindow1.visibility == View.VISIBLE) {
                // With several groups, each one takes the applied value stored for its id, "1" to
                // "4". With one group, only the first group is restored, from expandable1.
                if (expandables.size > 1) {
                    for (group in expandables) {
                        when (group.id) {
                            "1" -> group.select_expandable = expandable1
                            "2" -> group.select_expandable = expandable2
                            "3" -> group.select_expandable = expandable3
                            "4" -> group.select_expandable = expandable4
                        }
                    }
                } else if (expandables.isNotEmpty()) {
                    if (expandable1 != expandables[0].select_expandable)
                        expandables[0].select_expandable = expandable1
                }
            }
            expandable_adapter.notifyDataSetChanged()

        }

        // Each preset highlights its button and fills the start and end texts for display. For
        // presets getActivities sends only the year_type code, so these texts are not part of the
        // request.
        that_day.setOnClickListener {
            setStatus2(0)
            start_time.text = DateUtil.getCurrDate("yyyyMMdd")
            end_time.text = DateUtil.getCurrDate("yyyyMMdd")
        }
        current_month.setOnClickListener {
            setStatus2(1)
            start_time.text = DateUtil.getCurrMonthDate("yyyyMMdd")
            end_time.text = DateUtil.getCurrMonthDate_end("yyyyMMdd")
        }
        recent_half_a_year.setOnClickListener {
            setStatus2(2)
            start_time.text = DateUtil.getCurrHalf_a_yearDate("yyyyMMdd")
            // The half-year and one-year presets end on the same DateUtil month-end value that the
            // current-month preset uses.
            end_time.text = DateUtil.getCurrMonthDate_end("yyyyMMdd")
        }
        in_recent_year.setOnClickListener {
            setStatus2(3)
            start_time.text = DateUtil.getCurrYearDate("yyyyMMdd")
            end_time.text = DateUtil.getCurrMonthDate_end("yyyyMMdd")
        }
        // The applied year_type is copied from the button text, so those texts must match the
        // literals tested in the title-bar listener and in getActivities. Otherwise no year_type
        // code is sent.
        condition_submit.setOnClickListener {
            when (select_type) {
                0 -> year_type = that_day.text.toString()
                1 -> year_type = current_month.text.toString()
                2 -> year_type = recent_half_a_year.text.toString()
                3 -> year_type = in_recent_year.text.toString()
                // Only the custom case saves the start and end texts. They are the dates
                // getActivities sends later.
                4 -> {
                    year_type = "自定义"
                    select_time = start_time.text.toString()
                    select_time2 = end_time.text.toString()
                }
                5 -> year_type = ""
            }

            // Group selections are stored by group id and not by position, so a missing optional
            // group leaves its applied field untouched.
            if (expandables.size > 1) {
                for (index in 0 until expandables.size) {
                    when (expandables[index].id) {
                        "1" -> expandable1 = expandables[index].select_expandable
                        "2" -> expandable2 = expandables[index].select_expandable
                        "3" -> expandable3 = expandables[index].select_expandable
                        "4" -> expandable4 = expandables[index].select_expandable
                    }
                }
            } else if (expandables.isNotEmpty()) {
                expandable1 = expandables[0].select_expandable
            }

            popwindow1.visibility = View.GONE
            // Resetting to page 1 makes onSuccess replace the list instead of appending to it.
            page = 1
            getActivities()
        }
        // Changes pending state only: it highlights the current-month preset and clears group
        // choices. Nothing is applied or fetched until submit. With a single group, that group is
        // put back to the applied expandable1 instead of being cleared.
        condition_reset.setOnClickListener {
            select_type = 1
            setStatus(that_day, false)
            setStatus(recent_half_a_year, false)
            setStatus(current_month, true)
            setStatus(in_recent_year, false)

            if (expandables.size > 1) {
                for (index in 0 until expandables.size) {
                    expandables[index].select_expandable = null
                }
            } else if (expandables.isNotEmpty()) {
                if (expandable1 != expandables[0].select_expandable)
                    expandables[0].select_expandable = expandable1
            }

            expandable_adapter.notifyDataSetChanged()
        }

        // Tapping a date field switches the pending choice to custom (4) and removes the preset
        // highlights. The picker opens on the date picked last time.
        start_time.setOnClickListener {
            setStatus2(4)
            selectTime(true, start_time, current_start_Date)
        }
        end_time.setOnClickListener {
            setStatus2(4)
            selectTime(false, end_time, current_end_Date)
        }

        training_list.layoutManager = LinearLayoutManager(this)

        training_list.adapter = training_adapter

        // Ties the empty-state view to the list. getActivities toggles it after each response.
        emptyView.bind(training_list)

        expand_list_id.setAdapter(expandable_adapter)
        expand_list_id.expandGroup(0)
        // Returning false leaves the group click unhandled, so the list's normal expand and
        // collapse still happens.
        expand_list_id.setOnGroupClickListener { parent, v, groupPosition, id ->

            false
        }
        // Stores the tapped child as the group's pending choice. Returning true marks the click as
        // handled.
        expand_list_id.setOnChildClickListener { parent, v, groupPosition, childPosition, id ->
            expandables[groupPosition].select_expandable = expandables[groupPosition].subclass[childPosition]
            expandable_adapter.notifyDataSetChanged()
            true
        }
        // The list is cleared before the request is sent. finishRefresh is called right away and
        // does not wait for the response.
        pull_refresh_scrollview.setOnRefreshListener { refreshLayout ->
            page = 1
            training_adapter.data.clear()
            training_adapter.notifyDataSetChanged()
            getActivities()

            refreshLayout.finishRefresh()
        }
        pull_refresh_scrollview.setOnLoadmoreListener { refreshLayout ->

            if (count > page * limit) {
                page++
                getActivities()
            } else
                UIToast.showMessage("暂无更多数据")
            refreshLayout.finishLoadmore()
        }

        // Closes the panel without applying anything. The next opening restores the applied state.
        hind_id.setOnClickListener { popwindow1.visibility = View.GONE }

    }

    /**
     * The last dates picked for each field, used to open the picker on the same day next time.
     */
    var current_start_Date: Date? = null
    private var current_end_Date: Date? = null
    /**
     * Calendar months are zero-based, so set(2100, 0, 1) is the first day of that year. Despite
     * their names, selectedStartTime is the picker's upper limit and endTime its lower limit.
     */
    fun selectTime(isStartTime: Boolean, textView: TextView, currentDate: Date?) {
        val selectedStartTime = Calendar.getInstance()
        selectedStartTime.set(2100, 0, 1)

        val endTime = Calendar.getInstance()
        endTime.set(2000, 0, 1)

        val pvTime = TimePickerBuilder(mContext, OnTimeSelectListener { date, v ->
            var str_time=DateUtil.formatDate(date)
            // Every "-" is removed from DateUtil.formatDate's output before it is shown. The
            // picked Date is also stored so the next opening starts on it.
            textView.text = str_time.replace("-","")
            if(isStartTime){
                current_start_Date=date
            }else {
                current_end_Date=date
            }

        })
                .setDate(selectedStartTime)
                .setRangDate(endTime, selectedStartTime)
                .build()
        // Overrides the builder's initial date, which was the upper limit: the picker opens on
        // today or on the remembered date.
        if(currentDate==null) {
            pvTime.setDate(Calendar.getInstance())
        }else{
            val cal = Calendar.getInstance()
            cal.time=currentDate
            pvTime.setDate(cal)
        }
        pvTime.show()
    }

    /**
     * true gives the selected look (white text on anniu3) and false the normal look (main blue
     * text on anniu18).
     */
    fun setStatus(item: TextView, z: Boolean) {
        item.setTextColor(
                ContextCompat.getColor(
                        mContext,
                        if (z) R.color.colorWhiteNotice else R.color.app_colorMainBlue
                )
        )
        item.background = ContextCompat.getDrawable(
                mContext,
                if (z) R.drawable.anniu3 else R.drawable.anniu18
        )

    }

    /**
     * Cases 0 to 3 highlight one preset and record it as pending, and 4 records custom with no
     * highlight. Any other value clears the highlights but leaves select_type unchanged.
     */
    fun setStatus2(num: Int) {
        when (num) {
            4 -> {
                select_type = num
                setStatus(that_day, false)
                setStatus(current_month, false)
                setStatus(recent_half_a_year, false)
                setStatus(in_recent_year, false)
            }
            0 -> {
                select_type = num
                setStatus(that_day, true)
                setStatus(current_month, false)
                setStatus(recent_half_a_year, false)
                setStatus(in_recent_year, false)
            }
            1 -> {
                select_type = num
                setStatus(current_month, true)
                setStatus(that_day, false)
                setStatus(recent_half_a_year, false)
                setStatus(in_recent_year, false)
            }
            2 -> {
                select_type = num
                setStatus(recent_half_a_year, true)
                setStatus(that_day, false)
                setStatus(current_month, false)
                setStatus(in_recent_year, false)
            }
            3 -> {
                select_type = num
                setStatus(in_recent_year, true)
                setStatus(that_day, false)
                setStatus(current_month, false)
                setStatus(recent_half_a_year, false)
            }
            else -> {
                setStatus(that_day, false)
                setStatus(current_month, false)
                setStatus(recent_half_a_year, false)
                setStatus(in_recent_year, false)
            }
        }
    }

    /**
     * Default "2". Each response overwrites them when the keys are present, and item clicks
     * forward them to the details screen.
     */
    var lecturer_isshow: String = "2"
    var is_teachers: String = "2"

    override fun initData() {
        super.initData()
        // Both requests start together without waiting for each other. The first list load has no
        // applied filters, since none exist before submit.
        getTypes()

        getActivities()

    }

    /**
     * page is 1-based and limit is the page size. count is the server's total, which drives
     * load-more.
     */
    var page = 1
    val limit = 20
    var count = 0

    /**
     * year_type holds the applied label ("" means no date filter). select_type holds the pending
     * choice: 0 to 3 are presets, 4 is custom and 5 is none. select_time and select_time2 hold the
     * applied custom start and end texts.
     */
    var year_type = ""
    var select_type = 1
    var select_time = ""
    var select_time2 = ""

    fun getActivities() {
        val params = JSONObject()
        params.put("act", Urls.getActivities)
        params.put("uid", Utils.getUid())
        params.put("page", page)
        params.put("limit", limit)
        params.put("fid", fid)
        // A group adds its key (type, base_id, hospital_kid or hosaid) only when something is
        // applied and its id is non-empty.
        expandable1?.let {
            if (it.id.isNotEmpty()) params.put("type", it.id)
        }
        expandable2?.let {
            if (it.id.isNotEmpty()) params.put("base_id", it.id)
        }
        expandable3?.let {
            if (it.id.isNotEmpty()) params.put("hospital_kid", it.id)
        }
        expandable4?.let {
            if (it.id.isNotEmpty()) params.put("hosaid", it.id)
        }
        // Maps the applied label to codes 1 to 5. An unmatched label sends no year_type at all.
        if (year_type.isNotEmpty()) {
            when (year_type) {
                "当天" -> params.put("year_type", 1)
                "本月" -> params.put("year_type", 2)
                "最近半年" -> params.put("year_type", 3)
                "最近一年" -> params.put("year_type", 4)
                "自定义" -> {
                    params.put("year_type", 5)
                    // The custom range is the one saved on submit and is sent
                    // as "yyyy-MM-dd~yyyy-MM-dd".
                    params.put("year", DateUtil.format(select_time, "-", "yyyy-MM-dd") + "~" + DateUtil.format(select_time2, "-", "yyyy-MM-dd"))
                }
            }
        }
        OkGoUtils.post(Urls.CCMTVAPP_GpApi, params.toString(), object : CommonStringLoadingCallback() {

            override fun onSuccess(result: String) {
                // Expects data.dataList.list. org.json's getters throw JSONException when a key is
                // missing.
                val dataList = JSONObject(result).getJSONObject("data").getJSONObject("dataList")
                val array = dataList.getJSONArray("list")

                if (page == 1)
                    training_adapter.data.clear()

                // Refreshed on every page, so load-more always compares against the latest total.
                count = dataList.getInt("count")
                lecturer_isshow = if (dataList.has("is_speaker")) dataList.getString("is_speaker") else "2"
                is_teachers = if (dataList.has("is_teachers")) dataList.getString("is_teachers") else "2"

                // Moshi maps the array to Training_model rows. The `!!` throws if the parse
                // returns null.
                val rows = Moshi.Builder().build().adapter<MutableList<Training_model>>(Types.newParameterizedType(MutableList::class.java, Training_model::class.java)).fromJson(array.toString())!!
                // Later pages are appended to the first.
                if (page == 1) training_adapter.setNewInstance(rows) else training_adapter.addData(rows)

                // Shows the empty state only when no rows remain after merging this page.
                emptyView.triggerOkOrEmpty(training_adapter.data.size > 0)

            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                // Rows already shown are kept on failure. The empty state appears only if there
                // are none.
                emptyView.triggerOkOrEmpty(training_adapter.data.size > 0)
            }

        })
    }

    /**
     * Filter groups built by getTypes in the order 1, 2, 3, 4. Group 1 is always first, which is
     * why the single-group branches work with expandable1. expandable1 to expandable4 hold the
     * applied choice for the group with the matching id.
     */
    var expandables = mutableListOf<Expandable>()
    var expandable1: Expandable? = null
    var expandable2: Expandable? = null
    var expandable3: Expandable? = null
    var expandable4: Expandable? = null
    /**
     * Group 1 comes from dataList and is always added. Groups 2 to 4 are added only when
     * base_data, hospital_data or hosarea_data is present. Groups are appended to expandables
     * without clearing it first.
     */
    fun getTypes() {
        val params = JSONObject()
        params.put("act", Urls.getTypes)
        params.put("uid", Utils.getUid())
        params.put("is_tealist", 1)
        params.put("fid", fid)
        OkGoUtils.post(Urls.CCMTVAPP_GpApi, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(result: String) {
                val data = JSONObject(result).getJSONObject("data")
                val info1 = Expandable()
                info1.id = "1"
                info1.name = getString(R.string.label_training_7)
                val subclass1 = mutableListOf<Expandable?>()
                val dataList = data.getJSONArray("dataList")
                val index1 = dataList.length()
                for (index in 0 until index1) {
                    val `object` = dataList.getJSONObject(index)
                    val item = Expandable()
                    // Each child's id is the value sent later as that group's request key, and its
                    // name is the label shown.
                    item.id = `object`.getString("id")
                    item.name = `object`.getString("type")
                    subclass1.add(item)
                }
                info1.subclass = subclass1
                expandables.add(info1)
                if (data.has("base_data")) {
                    val info2 = Expandable()
                    info2.id = "2"
                    info2.name = getString(R.string.label_training_8)
                    val subclass2 = mutableListOf<Expandable?>()
                    val base_data = data.getJSONArray("base_data")
                    val index2 = base_data.length()
                    for (index in 0 until index2) {
                        val `object` = base_data.getJSONObject(index)
                        val item = Expandable()
                        item.id = `object`.getString("base_id")
                        item.name = `object`.getString("name")
                        subclass2.add(item)
                    }
                    info2.subclass = subclass2
                    expandables.add(info2)
                }
                if (data.has("hospital_data")) {
                    val info3 = Expandable()
                    info3.id = "3"
                    info3.name = getString(R.string.label_training_9)
                    val subclass3 = mutableListOf<Expandable?>()
                    val hospital_data = data.getJSONArray("hospital_data")
                    val index3 = hospital_data.length()
                    for (index in 0 until index3) {
                        val `object` = hospital_data.getJSONObject(index)
                        val item = Expandable()
                        item.id = `object`.getString("hospital_kid")
                        item.name = `object`.getString("name")
                        subclass3.add(item)
                    }
                    info3.subclass = subclass3
                    expandables.add(info3)
                }
                if (data.has("hosarea_data")) {
                    val info3 = Expandable()
                    info3.id = "4"
                    info3.name = getString(R.string.label_training_10)
                    val subclass3 = mutableListOf<Expandable?>()
                    val hospital_data = data.getJSONArray("hosarea_data")
                    val index3 = hospital_data.length()
                    for (index in 0 until index3) {
                        val `object` = hospital_data.getJSONObject(index)
                        val item = Expandable()
                        item.id = `object`.getString("hosaid")
                        item.name = `object`.getString("hosaname")
                        subclass3.add(item)
                    }
                    info3.subclass = subclass3
                    expandables.add(info3)
                }
                // Refreshes the filter list now that the groups exist.
                expandable_adapter.notifyDataSetChanged()
            }

        })
    }

    var expandable_adapter = ExpandableListviewAdapter(mContext, expandables)
    /**
     * Binds one training row. The hospital-area line is blanked and hidden when hosaname is only
     * whitespace.
     */
    val training_adapter = object : BaseQuickAdapter<Training_model, BaseViewHolder>(R.layout.item_training_management3) {
        override fun convert(helper: BaseViewHolder, item: Training_model) {
            helper.setText(R.id.item_content, item.name)
            helper.setText(R.id.item_content2, String.format(getString(R.string.label_training_3), item.keshi))
            helper.setText(R.id.item_time, String.format(getString(R.string.label_training_4), item.add_time, item.end_time))
            helper.setText(R.id.item_tv_base, String.format(getString(R.string.label_training_5), item.base_name))
            helper.setText(R.id.item_tv_house, if (item.hosaname.trim().isNotEmpty()) String.format(getString(R.string.label_training_6), item.hosaname) else "")
            helper.setGone(R.id.item_tv_house, !(item.hosaname.trim().isNotEmpty()))
        }
    }.apply {
        // Opens the details screen with the row id, fid and the two flags from the latest
        // response.
        setOnItemClickListener { adapter, view, position ->
            val item = (adapter.getItem(position) as Training_model)
            runActivity(mContext, Event_Details4::class.java, Bundle().apply {
                putString("is_teachers", is_teachers)
                putString("id", item.id)
                putString("fid", fid)
                putString("lecturer_isshow", lecturer_isshow)
            })
        }
    }

    /**
     * Evaluated once when the activity is created, so defaultTime stays the creation day even if
     * the screen stays open past midnight.
     */
    val calendar = Calendar.getInstance()
    val year = calendar[Calendar.YEAR]
    val month = calendar[Calendar.MONTH] + 1
    val day = calendar[Calendar.DAY_OF_MONTH]

    /**
     * Builds yyyyMMdd by zero-padding: MONTH is zero-based, hence the +1 above. For example, month
     * 3 and day 5 give "03" and "05".
     */
    val defaultTime = "$year" + "" + (if (month < 10) "0$month" else month) + "" + (if (day < 10) "0$day" else day)
}
