/*
 * Shows a paged list of training activities for the fid passed in, with two filter panels
 * (activity type and time range) and a scan-to-sign flow. Each filter change sets select_type or
 * year_type, resets page to 1 and calls getDataList, which posts the filters with page and limit
 * and then replaces or appends the adapter data. The first page's count and is_location decide
 * whether load-more is allowed and whether a sign request carries coordinates. A scanned code
 * comes back through onActivityResult into activitiesSign; a status-5 error from that request runs
 * quanxian, then the AMap one-shot fix, and mLocationListener calls activitiesSign again. A
 * successful sign sets Event_utils.is_new_teaching_activities, so onResume reloads page 1 with the
 * current-month range.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Training_model
import com.telvoto.baselibrary.model.Training_type_model
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.api.ErrorEnum
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.widget.EmptyView
import com.telvoto.baselibrary.widget.textview.BaseShapeTextView
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.json.JSONObject

class Training_management2 : BaseActivity() {
    /**
     * Created in initWidget with mLocationListener attached, started only by startLocation and
     * released in onDestroy.
     */
    var mLocationClient: AMapLocationClient? = null
    /**
     * Holds the high-accuracy, single-shot, address-returning, no-cache settings that initWidget
     * sets on mLocationClient last.
     */
    var mLocationOption: AMapLocationClientOption? = null
    /**
     * Looked up in quanxian only to test whether the GPS provider is switched on before asking for
     * permission.
     */
    var lm: LocationManager? = null
    /**
     * Last dates picked in the start and end pickers; selectTime opens the picker on them, or on
     * the current time while they are still null.
     */
    var current_start_Date: Date? = null
    private var current_end_Date: Date? = null
    /**
     * Last type popup built by showAudit_list_type, kept so a type click or opening the time panel
     * can dismiss it; null until the type header is first tapped.
     */
    var xpopup: BasePopupView? = null

    var title = ""

    /**
     * Read from the launch bundle and sent with every request this screen makes, and passed on to
     * Event_Details.
     */
    var fid = ""
    /**
     * 1-based page index; every filter change, pull-to-refresh and the onResume reload set it back
     * to 1, and only load-more raises it.
     */
    var page = 1
    val limit = 20
    /**
     * Id of the chosen activity type; while empty, getDataList sends no type parameter.
     */
    var select_type = ""
    /**
     * Highlighted time option: 0 that_day, 1 current_month, 2 recent_half_a_year, 3
     * in_recent_year, 4 the custom date fields. The default of 1 matches the current_month
     * highlight set in initWidget, and submit reads this value to choose year_type.
     */
    var select_time_type = 1
    /**
     * Copies of the custom start and end texts taken when a custom range is submitted; getDataList
     * reads the two fields from the views.
     */
    var select_time = ""
    var select_time2 = ""
    /**
     * Label text of the applied time option. getDataList turns it into a numeric year_type only
     * when it equals one of its fixed literals, so a layout label that differs from those literals
     * sends no time filter. Empty also sends none.
     */
    var year_type = ""
    /**
     * Holds the activity types loaded by getTypes; its click listener, set in init, applies the
     * chosen type as a filter.
     */
    val training_type_adapter: BaseQuickAdapter<Training_type_model, BaseViewHolder> = TrainingTypeAdapter(R.layout.item_training_management2)
    /**
     * Renders one activity row: its name, a start–end time line built from label_training_4, and a
     * status button whose label, background and text colour come from sign and status.
     */
    val training_adapter = object : BaseQuickAdapter<Training_model, BaseViewHolder>(R.layout.item_training_management) {
        override fun convert(helper: BaseViewHolder, item: Training_model) {
            helper.setText(R.id.item_content, item.name)
            helper
                    .setText(R.id.item_time, String.format(this@Training_management2.getString(R.string.label_training_4), item.add_time, item.end_time))
            // Label by sign: signs 1, 4 and 5 choose label_training_100 when status is 1 or 2 and
            // label_training_93 otherwise; signs 2, 3 and 6 each have a fixed label; any other
            // sign gets label_training_100. For example, sign 4 with status 3 shows
            // label_training_93.
            helper.setText(R.id._item_button, getString(when (item.sign) {
                "1" -> {
                    if (item.status == "1" || item.status == "2") R.string.label_training_100 else R.string.label_training_93
                }
                "2" -> {
                    R.string.label_training_92
                }
                "3" -> {
                    R.string.label_training_142
                }
                "4" -> {
                    if (item.status == "1" || item.status == "2") R.string.label_training_100 else R.string.label_training_93
                }
                "5" -> {
                    if (item.status == "1" || item.status == "2") R.string.label_training_100 else R.string.label_training_93
                }
                "6" -> {
                    R.string.label_training_143
                }
                else -> {
                    R.string.label_training_100
                }
            }))
            // Background uses the same sign groups, but training_05 appears only for sign 1, 4 or
            // 5 with status 1 or 2; every other combination uses training_06.
            helper.setBackgroundResource(R.id._item_button, when (item.sign) {
                "1" -> {
                    if (item.status == "1" || item.status == "2") R.mipmap.training_05 else R.mipmap.training_06
                }
                "2" -> {
                    R.mipmap.training_06
                }
                "3" -> {
                    R.mipmap.training_06
                }
                "4" -> {
                    if (item.status == "1" || item.status == "2") R.mipmap.training_05 else R.mipmap.training_06
                }
                "5" -> {
                    if (item.status == "1" || item.status == "2") R.mipmap.training_05 else R.mipmap.training_06
                }
                "6" -> {
                    R.mipmap.training_06
                }
                else -> {
                    R.mipmap.training_06
                }
            })
            // Colour depends only on status, not on sign. Sign 5 with status 2 therefore gets the
            // training_05 background with grey text, and only status 1 gives white text.
            val itemcolor = if (item.status == "1") R.color.colorWhiteNotice else R.color.app_Text_color_666
            helper.setTextColorRes(R.id._item_button, itemcolor)
        }
    }

    /**
     * Listeners are attached when the activity is constructed; their findViewById calls run only
     * when an item is tapped, and by then the layout is shown.
     */
    init {
        training_type_adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as Training_type_model
            // Stores the type id for getDataList and shows the type name in the header. Both
            // headers are then reset to their grey, closed look because the popup is being
            // dismissed.
            select_type = item.id
            findViewById<TextView>(R.id.the_activity_type).setText(item.type)
            if (xpopup != null)
                xpopup!!.dismiss()
            findViewById<TextView>(R.id.the_activity_type).setTextColor(ContextCompat.getColor(mContext, R.color.app_Text_color_666))
            findViewById<ImageView>(R.id.the_activity_type_icon).setImageResource(R.mipmap.training_08)
            findViewById<TextView>(R.id.time_to_screen).setTextColor(ContextCompat.getColor(mContext, R.color.app_Text_color_666))
            findViewById<ImageView>(R.id.time_to_screen_icon).setImageResource(R.mipmap.training_08)
            // Back to page 1 so the response replaces the list instead of appending to it; the old
            // rows stay visible until the response arrives.
            page = 1
            getDataList()

        }
        // Opens the details of a tapped activity with is_sign "0"; only a successful
        // activitiesSign can pass "1".
        training_adapter.setOnItemClickListener { adapter, view, position ->
            var item = adapter.getItem(position) as Training_model
            runActivity(this@Training_management2.mContext, Event_Details::class.java, Bundle().apply {
                putString("id", item.id)
                putString("fid", fid)
                // is_location is read when the row is tapped, so it holds the value from the
                // latest first-page response, or "0" before any response.
                putString("is_location", is_location)
                putString("is_sign", "0")
            })
        }
    }


    var REQUEST_CODE = 2

    /**
     * Missing keys fall back to empty strings, so fid can be sent empty and the title can be
     * blank.
     */
    override fun initArgs(bundle: Bundle): Boolean {
        fid = bundle.getString("fid", "")
        title = bundle.getString("title", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.training_management
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(title)
        titleBar.setRightImageResource(R.mipmap.training_20)
        // The right title-bar icon starts the scan flow: camera permission first, then the scanner
        // opened with request code 0, whose result arrives in onActivityResult.
        titleBar.setRightClickListener {
            requestCameraPermission()
        }
        titleBar.setRightVisible(true)
        findViewById<RecyclerView>(R.id.training_list).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.training_list).setAdapter(training_adapter)
        // The EmptyView follows the list; getDataList later calls triggerOkOrEmpty with whether
        // the adapter holds any rows.
        findViewById<EmptyView>(R.id.emptyView).bind(findViewById<RecyclerView>(R.id.training_list))

        // Pull-to-refresh empties the list at once and reloads page 1 with the current filters.
        findViewById<SmartRefreshLayout>(R.id.pull_refresh_scrollview).setOnRefreshListener { refreshLayout: RefreshLayout ->
            page = 1
            training_adapter.data.clear()
            training_adapter.notifyDataSetChanged()
            getDataList()
            // The indicator closes immediately, not when the request returns.
            refreshLayout.finishRefresh()
        }
        findViewById<SmartRefreshLayout>(R.id.pull_refresh_scrollview).setOnLoadmoreListener { refreshLayout: RefreshLayout ->
            if (count > limit * page) {
                page++
                getDataList()
            } else {
                UIToast.showMessage(R.string.label_training_29)
            }
            refreshLayout.finishLoadmore()
        }

        // The time panel is hidden first so the time panel and the type popup are never open
        // together.
        findViewById<LinearLayout>(R.id.type_layout).setOnClickListener {
            findViewById<LinearLayout>(R.id.popwindow1).setVisibility(View.GONE)
            showAudit_list_type()
        }

        // Tapping the time header toggles popwindow1. The header colour and arrow icon are chosen
        // from the visibility just set, so they read blue and open only while the panel shows.
        findViewById<LinearLayout>(R.id.tiem_layout).setOnClickListener {
            if (xpopup != null)
                xpopup!!.dismiss()
            findViewById<LinearLayout>(R.id.popwindow1).setVisibility(if (findViewById<LinearLayout>(R.id.popwindow1).getVisibility() == View.VISIBLE) View.GONE else View.VISIBLE)
            findViewById<TextView>(R.id.time_to_screen).setTextColor(
                    ContextCompat.getColor(mContext, if (findViewById<LinearLayout>(R.id.popwindow1).getVisibility() == View.VISIBLE) R.color.app_colorMainBlue else R.color.app_Text_color_666))
            findViewById<ImageView>(R.id.time_to_screen_icon).setImageResource(if (findViewById<LinearLayout>(R.id.popwindow1).getVisibility() == View.VISIBLE) R.mipmap.training_07 else R.mipmap.training_08)

            findViewById<TextView>(R.id.the_activity_type).setTextColor(ContextCompat.getColor(mContext, R.color.app_Text_color_666))
            findViewById<ImageView>(R.id.the_activity_type_icon).setImageResource(R.mipmap.training_08)
        }
        // Starts with the current-month label as the applied filter and its button highlighted,
        // matching the default select_time_type of 1.
        year_type = findViewById<TextView>(R.id.current_month).text.toString()
        setStatus(findViewById<TextView>(R.id.that_day), false)
        setStatus(findViewById<TextView>(R.id.recent_half_a_year), false)
        setStatus(findViewById<TextView>(R.id.current_month), true)
        setStatus(findViewById<TextView>(R.id.in_recent_year), false)
        // Preset buttons only move the highlight and fill the two date fields with yyyyMMdd text;
        // nothing is requested until submit_text is tapped.
        findViewById<TextView>(R.id.that_day).setOnClickListener {
            setStatus2(0)
            findViewById<BaseShapeTextView>(R.id.start_time).setText(com.telvoto.baselibrary.Date.DateUtil.getCurrDate("yyyyMMdd"))
            findViewById<BaseShapeTextView>(R.id.end_time).setText(com.telvoto.baselibrary.Date.DateUtil.getCurrDate("yyyyMMdd"))
        }

        findViewById<TextView>(R.id.current_month).setOnClickListener {
            setStatus2(1)
            findViewById<BaseShapeTextView>(R.id.start_time).setText(com.telvoto.baselibrary.Date.DateUtil.getCurrMonthDate("yyyyMMdd"))
            findViewById<BaseShapeTextView>(R.id.end_time).setText(com.telvoto.baselibrary.Date.DateUtil.getCurrMonthDate_end("yyyyMMdd"))
        }

        findViewById<TextView>(R.id.recent_half_a_year).setOnClickListener {
            setStatus2(2)
            findViewById<BaseShapeTextView>(R.id.start_time).setText(com.telvoto.baselibrary.Date.DateUtil.getCurrHalf_a_yearDate("yyyyMMdd"))
            findViewById<BaseShapeTextView>(R.id.end_time).setText(com.telvoto.baselibrary.Date.DateUtil.getCurrMonthDate_end("yyyyMMdd"))
        }

        findViewById<TextView>(R.id.in_recent_year).setOnClickListener {
            setStatus2(3)
            findViewById<BaseShapeTextView>(R.id.start_time).setText(com.telvoto.baselibrary.Date.DateUtil.getCurrYearDate("yyyyMMdd"))
            findViewById<BaseShapeTextView>(R.id.end_time).setText(com.telvoto.baselibrary.Date.DateUtil.getCurrMonthDate_end("yyyyMMdd"))
        }
        // Turns the highlighted option into year_type, closes the panel and reloads page 1.
        // Choosing a preset without submitting leaves the applied filter unchanged.
        findViewById<TextView>(R.id.submit_text).setOnClickListener {
            when (select_time_type) {
                0 -> {
                    year_type = findViewById<TextView>(R.id.that_day).text.toString()
                }
                1 -> {
                    year_type = findViewById<TextView>(R.id.current_month).text.toString()
                }
                2 -> {
                    year_type = findViewById<TextView>(R.id.recent_half_a_year).text.toString()
                }
                3 -> {
                    year_type = findViewById<TextView>(R.id.in_recent_year).text.toString()
                }
                4 -> {
                    // This literal is the one getDataList maps to year_type 5, which also makes it
                    // send the two date fields as a range.
                    year_type = "自定义"
                    select_time = findViewById<BaseShapeTextView>(R.id.start_time).text.toString()
                    select_time2 = findViewById<BaseShapeTextView>(R.id.end_time).text.toString()
                }
                5 -> {
                    // Option 5 clears the time filter, so getDataList sends no year_type.
                    year_type = ""
                }
                else -> {
                }
            }
            findViewById<TextView>(R.id.time_to_screen).setTextColor(ContextCompat.getColor(mContext, R.color.app_Text_color_666))
            findViewById<ImageView>(R.id.time_to_screen_icon).setImageResource(R.mipmap.training_08)
            findViewById<LinearLayout>(R.id.popwindow1).setVisibility(View.GONE)
            page = 1
            getDataList()
        }
        // Tapping either date field switches to custom mode, which removes the preset highlights,
        // and opens the picker on the last date picked for that field.
        findViewById<BaseShapeTextView>(R.id.start_time).setOnClickListener {
            setStatus2(4)
            selectTime(true, findViewById<BaseShapeTextView>(R.id.start_time), current_start_Date)
        }
        findViewById<BaseShapeTextView>(R.id.end_time).setOnClickListener {
            setStatus2(4)
            selectTime(false, findViewById<BaseShapeTextView>(R.id.end_time), current_end_Date)
        }
        // Tapping outside the panel area closes the time panel without applying anything and
        // resets the time header.
        findViewById<View>(R.id.ishide_layout).setOnClickListener {
            findViewById<LinearLayout>(R.id.popwindow1).setVisibility(View.GONE)
            findViewById<TextView>(R.id.time_to_screen).setTextColor(ContextCompat.getColor(mContext, R.color.app_Text_color_666))
            findViewById<ImageView>(R.id.time_to_screen_icon).setImageResource(R.mipmap.training_08)
        }
        // The location client is set up here but not started; only quanxian leads to
        // startLocation.
        mLocationClient = AMapLocationClient(applicationContext)
        //设置定位回调监听
        mLocationClient!!.setLocationListener(mLocationListener)
        mLocationOption = AMapLocationClientOption()
        // A separate option carrying only the sign-in purpose is applied first, followed by
        // stopLocation as the comment below asks. mLocationOption is applied to the client
        // afterwards.
        val option = AMapLocationClientOption()

        /**
         * 设置定位场景为签到
         */
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn)
        if (null != mLocationClient) {
            mLocationClient!!.setLocationOption(option)
            //设置场景模式后调用一次stop
            mLocationClient!!.stopLocation()
        }
        mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy) //可选，设置定位模式为高精度模式
        mLocationOption!!.setOnceLocation(true) //可选，设置为单次定位
        mLocationOption!!.setOnceLocationLatest(true) //可选，单次定位时获取最近的定位结果
        mLocationOption!!.setNeedAddress(true) //可选，设置返回地址信息
        mLocationOption!!.setLocationCacheEnable(false) //可选，不使用缓存定位
        // As the last option applied, this is the set the client holds when startLocation runs.
        mLocationClient!!.setLocationOption(mLocationOption)
    }


    /**
     * Checked buttons get white text on anniu3; unchecked buttons get blue text on anniu18.
     */
    fun setStatus(item: TextView, isCheck: Boolean) {
        item.setTextColor(ContextCompat.getColor(mContext, if (isCheck) R.color.colorWhiteNotice else R.color.app_colorMainBlue))
        item.setBackground(ContextCompat.getDrawable(mContext, if (isCheck) R.drawable.anniu3 else R.drawable.anniu18))
    }

    /**
     * The parameter shadows the field, so the field is written through this@Training_management2.
     * Values 0–3 highlight one preset, 4 clears all four highlights for custom mode, and any other
     * value clears them without changing the field.
     */
    fun setStatus2(select_time_type: Int) {
        when (select_time_type) {
            0 -> {
                this@Training_management2.select_time_type = 0
                setStatus(findViewById<TextView>(R.id.that_day), true)
                setStatus(findViewById<TextView>(R.id.current_month), false)
                setStatus(findViewById<TextView>(R.id.recent_half_a_year), false)
                setStatus(findViewById<TextView>(R.id.in_recent_year), false)
            }
            1 -> {
                this@Training_management2.select_time_type = 1
                setStatus(findViewById<TextView>(R.id.current_month), true)
                setStatus(findViewById<TextView>(R.id.that_day), false)
                setStatus(findViewById<TextView>(R.id.recent_half_a_year), false)
                setStatus(findViewById<TextView>(R.id.in_recent_year), false)
            }
            2 -> {
                this@Training_management2.select_time_type = 2
                setStatus(findViewById<TextView>(R.id.recent_half_a_year), true)
                setStatus(findViewById<TextView>(R.id.that_day), false)
                setStatus(findViewById<TextView>(R.id.current_month), false)
                setStatus(findViewById<TextView>(R.id.in_recent_year), false)
            }
            3 -> {
                this@Training_management2.select_time_type = 3
                setStatus(findViewById<TextView>(R.id.in_recent_year), true)
                setStatus(findViewById<TextView>(R.id.that_day), false)
                setStatus(findViewById<TextView>(R.id.current_month), false)
                setStatus(findViewById<TextView>(R.id.recent_half_a_year), false)
            }
            4 -> {
                this@Training_management2.select_time_type = 4
                setStatus(findViewById<TextView>(R.id.that_day), false)
                setStatus(findViewById<TextView>(R.id.current_month), false)
                setStatus(findViewById<TextView>(R.id.recent_half_a_year), false)
                setStatus(findViewById<TextView>(R.id.in_recent_year), false)
            }
            else -> {
                setStatus(findViewById<TextView>(R.id.that_day), false)
                setStatus(findViewById<TextView>(R.id.current_month), false)
                setStatus(findViewById<TextView>(R.id.recent_half_a_year), false)
                setStatus(findViewById<TextView>(R.id.in_recent_year), false)
            }
        }
    }

    /**
     * Calendar set(2100, 0, 1) and set(2000, 0, 1) give January 1st of each year, so the picker
     * range runs from 2000 to 2100; the local names are reversed relative to their roles in
     * setRangDate.
     */
    fun selectTime(isStart: Boolean, tv: TextView, last_Date: Date?) {
        val startDate = Calendar.getInstance()
        startDate[2100, 0] = 1
        val endDate = Calendar.getInstance()
        endDate[2000, 0] = 1

        //时间选择器
        val pvTime = TimePickerBuilder(mContext) { date, v ->
            tv.setText(com.telvoto.baselibrary.Date.DateUtil.formatDate(date).replace("-", ""))
            // The chosen date is written as the formatted date with every "-" removed, matching
            // the yyyyMMdd text of the presets. It is also remembered so the picker reopens on it.
            if (isStart)
                current_start_Date = date
            else
                current_end_Date = date

        }
                .setDate(startDate).setRangDate(endDate, startDate).build()
        // This overrides the setDate given to the builder, so the picker opens on the last picked
        // date or on the current time.
        if (last_Date == null)
            pvTime.setDate(Calendar.getInstance())
        else
            pvTime.setDate(Calendar.getInstance().apply {
                this.time = last_Date
            })
        pvTime.show()
    }

    /**
     * Types and the first page are requested one after the other without waiting; each fills its
     * own adapter when it returns.
     */
    override fun initData() {
        super.initData()
        getTypes()
        getDataList()
    }

    /**
     * Request code 2 opens the scanner on a granted result. LOCATION_CODE (1) comes from quanxian:
     * a granted result starts the fix, and a denied result shows the GPS error popup. Only the
     * first permission in the result is checked.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ARouter.getInstance()
                        .build("/activity/scan")
                        .withBoolean("FROM_KEY", true)
                        .navigation(this, 0)
            } else {
                UIToast.showMessage(R.string.label_training_150)
            }
        } else if (requestCode == LOCATION_CODE) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocation()
            } else {
                showSign_err2_Lyout()
            }
        }
    }

    /**
     * The scanner is opened with request code 0 so its result reaches onActivityResult; on denial,
     * nothing is done here.
     */
    fun requestCameraPermission() {
        AndPermissionHelper.getInstance()
                .init(this)
                .permission(Manifest.permission.CAMERA)
                .callback(object : PermissionWithOutFinishCallBack() {
                    override fun onSuccess() {
                        ARouter.getInstance()
                                .build("/activity/scan")
                                .withBoolean("FROM_KEY", true)
                                .navigation(this@Training_management2, 0)
                    }
                })
                .apply()
    }

    /**
     * Total row count from the first-page response; load-more compares it with limit * page.
     */
    var count = 0
    /**
     * "1" when the first-page response asks for location with signing; this decides whether
     * activitiesSign adds sign_info and what is_sign Event_Details receives.
     */
    var is_location = "0"
    /**
     * Called after startLocation. A null location is ignored, and a failed fix or a location type
     * other than 1 or 5 is only logged, so the sign is not retried.
     */
    var mLocationListener = AMapLocationListener { location ->
        if (null != location) {

            //只处理定位类型为1或5且成功的结果
            if ((location.locationType == 1 || location.locationType == 5) && location.errorCode == 0) {
                // Only latitude, longitude and address are stored for activitiesSign; the other
                // property reads and the formatted time below have no effect.
                location.locationType   //获取当前定位结果来源
                lat = "" + location.latitude   //获取纬度
                lng = "" + location.longitude   //获取经度
                location.accuracy   //获取精度信息
                addres = location.address   //地址
                location.country    //国家信息
                location.province   //省信息
                location.city   //城市信息
                location.district   //城区信息
                location.street    //街道信息
                location.streetNum     //街道门牌号信息
                location.cityCode     //城市编码
                location.adCode    //地区编码
                location.aoiName   //获取当前定位点的AOI信息
                location.buildingId    //获取当前室内定位的建筑物Id
                location.floor    //获取当前室内定位的楼层
                location.gpsAccuracyStatus   //获取GPS的当前状态
                //获取定位时间
                val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val date = Date(location.time)
                df.format(date)
                // Resends the sign for the last scanned code. sign_info is included only when
                // is_location is "1", whatever status the previous sign attempt returned.
                activitiesSign(signStr)
                // Stopped explicitly even though the option requests a single fix.
                mLocationClient!!.stopLocation()
            } else {
                //定位失败
                Log.e("AmapError", "location Error, ErrCode:"
                        + location.errorCode + ", errInfo:"
                        + location.errorInfo)
            }
        }
    }

    /**
     * Builds the list request from fid, page, limit and whichever filters are set. The response
     * parsing below relies on the page value at the time the response arrives.
     */
    fun getDataList() {

        var url = Urls.CCMTVAPP_GpApi
        val params = JSONObject()
        params.put("act", Urls.getDataList)
        params.put("uid", com.telvoto.baselibrary.utils.Utils.getUid())
        params.put("fid", fid)
        params.put("page", page)
        params.put("limit", limit)

        if (select_type.length > 0) {
            params.put("type", select_type)
        }

        // Maps the applied label to a code: the four preset literals map to 1–4 in turn, and the
        // custom literal maps to 5. For example, applying the recent-year preset sends year_type
        // 4, and a label matching no literal sends nothing.
        if (year_type.length > 0) {
            when (year_type) {
                "当天" -> {
                    params.put("year_type", 1)
                }
                "本月" -> {
                    params.put("year_type", 2)
                }
                "最近半年" -> {
                    params.put("year_type", 3)
                }
                "最近一年" -> {
                    params.put("year_type", 4)
                }
                "自定义" -> {
                    params.put("year_type", 5)
                    // The custom range is read from the date field texts, each passed through
                    // DateUtil.format with "-" and yyyy-MM-dd, and the two results are joined with
                    // "~".
                    params.put("year", com.telvoto.baselibrary.Date.DateUtil.format(
                            findViewById<BaseShapeTextView>(R.id.start_time).text.toString(), "-", "yyyy-MM-dd")
                            + "~" +
                            com.telvoto.baselibrary.Date.DateUtil.format(
                                    findViewById<BaseShapeTextView>(R.id.end_time).text.toString(), "-", "yyyy-MM-dd"))

                }
            }
        }

        // Only the success path is handled here; errors go to the base callback.
        OkGoUtils.post(url, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String) {
                var obj = JSONObject(response)
                obj = obj.getJSONObject("data").getJSONObject("dataList")
                // Page 1 replaces the rows and is the only response that updates count and
                // is_location; is_location falls back to "0" when the key is absent.
                if (page == 1) {
                    training_adapter.data.clear()
                    count = obj.getInt("count")
                    is_location = if (obj.has("is_location")) {
                        obj.getString("is_location")
                    } else {
                        "0"
                    }
                    // The list array is re-serialised and parsed by Moshi into Training_model
                    // rows.
                    training_adapter
                            .setNewInstance(Moshi.Builder().build().adapter<MutableList<Training_model>>(Types.newParameterizedType(List::class.java, Training_model::class.java))
                                    .fromJson(obj.getJSONArray("list").toString()))
                } else
                    training_adapter.addData(Moshi.Builder().build().adapter<List<Training_model>>(Types.newParameterizedType(List::class.java, Training_model::class.java))
                            .fromJson(obj.getJSONArray("list").toString())!!)
                // After a replace, the list is scrolled back to the top; appended pages keep the
                // scroll position.
                if (page == 1)
                    findViewById<RecyclerView>(R.id.training_list).scrollToPosition(0)
                // Shows the empty view when the adapter holds no rows after this response.
                findViewById<EmptyView>(R.id.emptyView).triggerOkOrEmpty(if (training_adapter.data.size > 0) true else false)
            }
        })
    }

    /**
     * Loads the activity types for fid into training_type_adapter, replacing any earlier types.
     */
    fun getTypes() {
        val url = Urls.CCMTVAPP_GpApi
        val params = JSONObject()
        params.put("act", Urls.getTypes)
        params.put("uid", com.telvoto.baselibrary.utils.Utils.getUid())
        params.put("fid", fid)
        OkGoUtils.post(url, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String) {
                var obj = JSONObject(response)
                val dataList = obj.getJSONObject("data").getJSONArray("dataList")
                training_type_adapter.setNewInstance(Moshi.Builder().build().adapter<MutableList<Training_type_model>>(Types.newParameterizedType(List::class.java, Training_type_model::class.java))
                        .fromJson(dataList.toString()))

            }
        })
    }

    /**
     * The location client is released before the base teardown.
     */
    override fun onDestroy() {
        if (null != mLocationClient) {
            mLocationClient!!.onDestroy()
        }
        super.onDestroy()
    }

    /**
     * After a successful sign sets the flag, the screen reloads page 1 with the current-month
     * label as year_type and its highlight, then clears the flag so the reload runs once.
     * select_time_type and the type filter are left as they were.
     */
    override fun onResume() {
        super.onResume()
        if (Event_utils.is_new_teaching_activities) {
            year_type = findViewById<TextView>(R.id.current_month).text.toString()
            setStatus(findViewById<TextView>(R.id.that_day), false)
            setStatus(findViewById<TextView>(R.id.recent_half_a_year), false)
            setStatus(findViewById<TextView>(R.id.current_month), true)
            setStatus(findViewById<TextView>(R.id.in_recent_year), false)
            page = 1
            Event_utils.is_new_teaching_activities = false
            getDataList()
        }
    }

    /**
     * Builds a new popup on each tap and stores it in xpopup. The popup callbacks keep the headers
     * in step: beforeShow turns the type header blue and open and greys the time header, and
     * onDismiss greys the type header again.
     */
    fun showAudit_list_type() {
        xpopup = XPopup.Builder(mContext)
                .offsetY(350)
                .hasShadowBg(false)
                .hasStatusBarShadow(false)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView?) {
                        findViewById<TextView>(R.id.the_activity_type).setTextColor(ContextCompat.getColor(mContext, R.color.app_Text_color_666))
                        findViewById<ImageView>(R.id.the_activity_type_icon).setImageResource(R.mipmap.training_08)
                        super.onDismiss(popupView)
                    }

                    override fun beforeShow(popupView: BasePopupView?) {
                        super.beforeShow(popupView)
                        findViewById<TextView>(R.id.the_activity_type).setTextColor(ContextCompat.getColor(mContext, R.color.app_colorMainBlue))
                        findViewById<ImageView>(R.id.the_activity_type_icon).setImageResource(R.mipmap.training_07)

                        findViewById<TextView>(R.id.time_to_screen).setTextColor(ContextCompat.getColor(mContext, R.color.app_Text_color_666))
                        findViewById<ImageView>(R.id.time_to_screen_icon).setImageResource(R.mipmap.training_08)
                    }
                })
                .asCustom(AuditListTypePopup(this, mContext)).show()
    }

    /**
     * Request code 0 comes from the scanner. A missing intent or missing extras is ignored.
     * result_type 1 carries the scanned text, result_type 2 shows a toast, and any other value
     * does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0 && data != null) {
            val bundle = data.extras ?: return
            if (bundle.getInt("result_type") == 1) {
                // Stored in signStr because the location listener and the scan_empty route read it
                // later.
                signStr = bundle.getString("result_string") ?: ""
                if (signStr.length > 0) {
                    activitiesSign(signStr)
                }
            } else if (bundle.getInt("result_type") == 2) {
                UIToast.showMessage(R.string.label_training_146)
            }

        }
    }

    var signStr = ""
    /**
     * Posts the scanned text with device details. On success it marks the list stale, then opens
     * the details of the returned id with the same fid and is_location.
     */
    fun activitiesSign(url: String) {
        val url2 = Urls.CCMTVAPP_GpApi
        val params = JSONObject()
        params.put("act", Urls.activitiesSign)
        params.put("uid", com.telvoto.baselibrary.utils.Utils.getUid())
        params.put("fid", fid)
        params.put("url", url)
        params.put("phone_type", "Android")
        params.put("phone_model", Build.BRAND + " " + Build.MODEL)
        // The device identifier is the ANDROID_ID secure setting.
        params.put("phone_code", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID))
        // Coordinates come from the last successful fix; before any fix, lat, lng and addres are
        // empty strings.
        if (is_location == "1") {
            val sign_info = JSONObject()
            sign_info.put("place", addres)
            sign_info.put("lng", lng)
            sign_info.put("lat", lat)
            params.put("sign_info", sign_info)
        }
        OkGoUtils.post(url2, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(response: String) {
                var obj = JSONObject(response)
                obj = obj.getJSONObject("data")
                // Read and cleared by onResume, which reloads the list when this screen returns to
                // the front.
                Event_utils.is_new_teaching_activities = true
                runActivity(this@Training_management2.mContext, Event_Details::class.java, Bundle().apply {
                    putString("id", obj.getJSONObject("dataList").getString("id"))
                    putString("fid", fid)
                    putString("is_location", is_location)
                    // is_sign is "1" only when is_location is "1"; in every other case it is "0".
                    putString("is_sign", if (is_location != "1") "0" else "1")
                })
            }

            // The error path reads the exception message as a JSON body; any other failure goes to
            // the base callback, which shows its message. A code other than
            // success opens the empty-scan page with the scanned token. A success code with
            // data.status 5 starts the location flow so the sign can be retried with coordinates.
            // Any other status shows the server's errorMessage.
            override fun onError(response: Response<String>?) {
                var obj = try {
                    JSONObject(response?.exception?.message)
                } catch (e: Exception) {
                    super.onError(response)
                    return
                }
                // A body without code does nothing. A success code without data, or without
                // data.status, also does nothing.
                if (obj.has("code")) {
                    if (obj.getInt("code") != ErrorEnum.SUCCESS_200.code) {
                        ARouter.getInstance()
                                .build("/activity/scan_empty")
                                .withString("token", signStr)
                                .navigation()
                    } else {
                        if (obj.has("data")) {
                            if (obj.getJSONObject("data").has("status")) {
                                if (obj.getJSONObject("data").getInt("status") == 5) {
                                    quanxian()
                                } else {
                                    showSign_err_Lyout(obj.getJSONObject("data").getString("errorMessage"))
                                }
                            }
                        }
                    }
                }
            }
        })

    }

    /**
     * Checks in order: GPS off shows the GPS error popup; a missing fine-location permission is
     * requested with LOCATION_CODE, which continues in onRequestPermissionsResult; otherwise the
     * fix starts at once.
     */
    fun quanxian() {
        lm = this@Training_management2.mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        //判断GPS模块是否开启
        if (!lm!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showSign_err2_Lyout()
        } else {
            if (ContextCompat.checkSelfPermission(this@Training_management2.mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                //如果没有权限就动态申请，有就直接定位
                Log.e("BRG", "没有权限")
                ActivityCompat.requestPermissions(this@Training_management2, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_CODE)
            } else {
                //开始定位
                startLocation()
            }
        }
    }

    /**
     * 开始定位
     */
    fun startLocation() {
        // Its result arrives asynchronously in mLocationListener.
        if (null != mLocationClient) {
            mLocationClient!!.startLocation()
        }
    }

    /**
     * Filled by mLocationListener and sent by activitiesSign inside sign_info.
     */
    var addres = ""
    var lng = ""
    var lat = ""
    /**
     * Request code for the fine-location permission, matched in onRequestPermissionsResult; it
     * must stay different from REQUEST_CODE.
     */
    var LOCATION_CODE = 1
    /**
     * Shows the server's errorMessage text in a shadowed SignErrPopup.
     */
    fun showSign_err_Lyout(err: String) {
        XPopup.Builder(this@Training_management2.mContext)
                .hasShadowBg(true)
                .hasStatusBarShadow(false)
                .asCustom(SignErrPopup(err, this@Training_management2.mContext)).show()
    }

    /**
     * Shown when GPS is off or location permission is denied; both location paths end here.
     */
    fun showSign_err2_Lyout() {
        XPopup.Builder(this@Training_management2.mContext)
                .hasShadowBg(true)
                .hasStatusBarShadow(false)
                .asCustom(SignErr2Popup(this@Training_management2.mContext)).show()
    }
}
