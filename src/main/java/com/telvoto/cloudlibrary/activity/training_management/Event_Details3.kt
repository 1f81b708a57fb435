/*
 * Shows the details of one training activity to the current user and lets them submit or close its
 * work item. initArgs reads id, fid and w_id. initWidget binds the map view and every click
 * handler. initData clears the shared Event_utils lists and then sends two posts: activitiesSelct
 * fills the screen and those lists from the activity record, and getActivitiesUsers loads the
 * participants. Child screens get http, fid and id in a Bundle, and onResume rewrites every count
 * from the shared list sizes; submitting or closing goes through activitiesWork, which saves the
 * new status and finishes the activity.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Address
import com.telvoto.baselibrary.model.Courseware
import com.telvoto.baselibrary.model.Event_Details_Leave_bean
import com.telvoto.baselibrary.model.Resident_model
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.util.Timer

import kotlinx.android.synthetic.main.event_details3.*

import org.json.JSONObject

/**
 * The MapView does not follow the activity life cycle on its own. onPause, onResume and onDestroy
 * each forward to it, and initWidget passes it the saved state that onCreate kept.
 */
class Event_Details3 : BaseActivity() {

    /**
     * Record key. It goes to both loads as id, to activitiesWork as primaryId, and into every
     * child screen's Bundle. activitiesSelct also saves status_sub under this key.
     */
    var id = ""
    /**
     * Sent with every request and placed in every child screen's Bundle.
     */
    var fid = ""
    /**
     * Work item key. activitiesSelct sends it as w_id, activitiesWork sends it as id, and
     * activitiesWork saves the submitted status under it.
     */
    var w_id = ""
    var must_speaker = ""
    /**
     * Filled from the record's wid. A non-empty value shows the title bar's right text and sets
     * event_right_type to "2".
     */
    var wid = ""
    /**
     * Set only when the record has is_cost "1"; any other value leaves it unchanged.
     */
    var is_cost = ""
    /**
     * Starts at "0" and becomes "2" only when activitiesSelct finds a non-empty wid.
     */
    var event_right_type = "0"
    var ing = ""
    /**
     * Starts at "1" and is overwritten from the record. It decides which icon of each
     * dynamic/fixed pair is visible.
     */
    var is_code = "1"
    /**
     * Falls back to "2" when the record has no is_upload_files key.
     */
    var is_upload_files = ""
    /**
     * Only "1" lets the after_class_assessment click open exam_url. Any other value, including the
     * default "0", shows no_enter_exam_alert instead.
     */
    var is_enter_exam = ""
    /**
     * Toast text used when the exam can't be entered; empty when the record omits it.
     */
    var no_enter_exam_alert = ""
    /**
     * Opened through the ARouter route /ccmtv/webactivity when exam entry is allowed.
     */
    var exam_url = ""
    var is_video = ""
    /**
     * Taken from the record's message. Only the photo row passes it on, as remarks.
     */
    var remarks = ""
    /**
     * Holds the record's hint. showSubmit_Lyout declares a local EditText with the same name, so
     * inside that dialog the name refers to the EditText, not this string.
     */
    var submit_layout3_text = ""


    var select_cost = 0
    /**
     * Set when the exam page is opened, so that onResume reloads the record on return. Nothing
     * resets it to false, so every later resume reloads as well.
     */
    var is_enter_exam_go = false
    /**
     * Status sent by activitiesWork: "1" from the submit row, "2" from the close dialog.
     */
    var w_status = ""
    var is_hand_ed = false
    var is_photo_ed = false
    /**
     * True only when the record's is_video_upd is exactly "1". When the key is missing, the
     * earlier value stays.
     */
    var is_video_ed = false
    /**
     * The record's set_time in seconds multiplied by 1000 to give milliseconds; for example, 90
     * becomes 90000.
     */
    var set_time: Long = 0
    /**
     * Cancelled and set to null in onStop.
     */
    var timer: Timer? = null
    /**
     * The most recent close dialog. Each showSubmit_Lyout call builds a new one and replaces this
     * reference.
     */
    var submit_xpopup: BasePopupView? = null
    /**
     * Saved state kept from onCreate so that initWidget can hand it to mapView.onCreate.
     */
    var instanceState: Bundle? = null
    /**
     * Map controller taken from mapView once, in initWidget. The click handlers use it with !!, so
     * they rely on initWidget having run first.
     */
    var aMap: AMap? = null
    /**
     * Check-in location parsed from location_info. It is set in the same branch that lets
     * activitiesSelct show code_address_layout, and that layout's click handler uses it with !!.
     */
    var address: Address? = null
    /**
     * Reads the three keys, each defaulting to an empty string when missing, and then returns the
     * base class's result.
     */
    override fun initArgs(bundle: Bundle): Boolean {
        id = bundle.getString("id", "")
        fid = bundle.getString("fid", "")
        w_id = bundle.getString("w_id", "")

        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.event_details3
    }

    /**
     * The state is stored before super.onCreate, so it is already set if initWidget runs during
     * that call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        instanceState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    /**
     * Pauses the map before the activity itself pauses.
     */
    override fun onPause() {
        mapView.onPause()
        super.onPause()
    }

    /**
     * Binds the map and all row clicks. Most rows open a child screen with a Bundle holding fid,
     * id and a type string. The Event_Courseware rows also pass http and a category number: 0 for
     * open_Coursewares, 1 for photo_layout, 2 for hand_layout, 3 for ll_video_cell and 5 for
     * share_layout.
     */
    override fun initWidget() {
        super.initWidget()
        // The MapView must receive onCreate before getMap is used just below.
        mapView.onCreate(instanceState)
        // Fetches the controller only once, even if initWidget runs again.
        if (aMap == null) {
            aMap = mapView.getMap()
        }
        titleBar.setTitle(R.string.label_training_11)
        titleBar.setRightText(R.string.label_training_119)
        titleBar.setRightClickListener{

        }
        // Tapping the map overlay hides it and clears its markers, so the next open starts with
        // only the new marker.
        amap_layout.setOnClickListener {
            amap_layout.visibility = View.GONE
            aMap!!.clear()
        }
        // Opens the full text only when activitiesSelct has put a non-empty introduction into the
        // field.
        brief_introduction.setOnClickListener {
            if (brief_introduction.text.isNotEmpty()) {
                showIntroduction()
            }
        }
        // Submit sends status "1" with an empty errormsg, so no errormsg key is added to the
        // request.
        submit_layout2.setOnClickListener {
            w_status = "1"
            activitiesWork("")
        }
        // Close first asks for a reason; activitiesWork is called from the dialog only after a
        // non-blank reason is entered.
        close_layout.setOnClickListener {
            showSubmit_Lyout()
        }
        // Shows the overlay and places one marker at the check-in point, using lat and lng from
        // address converted to Double and the place name as the snippet.
        code_address_layout.setOnClickListener {
            amap_layout.visibility = View.VISIBLE
            val markerOptions: ArrayList<MarkerOptions> = ArrayList()
            val latLng = LatLng(address!!.lat.toDouble(), address!!.lng.toDouble())
            val markerOption = MarkerOptions()
                .position(latLng)
                .title(getString(R.string.label_training_126))
                .snippet(address!!.place)
                .draggable(false)
            markerOptions.add(markerOption)
            // The list holds the single marker built above. The camera centres on it at zoom level
            // 16 and the map view is made visible.
            if (markerOptions.size > 0) {
                val markers = aMap!!.addMarkers(markerOptions, false)
                aMap!!.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        markers[0].position,
                        16f
                    )
                )
                mapView.visibility = View.VISIBLE
            } else {
                mapView.visibility = View.GONE
            }
        }
        // Courseware list: category 0, type "2". Event_utils.http is empty until activitiesSelct
        // succeeds, so tapping this row before the load finishes passes an empty http.
        open_Coursewares.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("http", Event_utils.http)
            bundle.putString("fid", fid)
            bundle.putString("id", id)
            bundle.putString("title", getString(R.string.label_training_53))
            bundle.putInt("category", 0)
            bundle.putString("type", "2")
            BaseActivity.runActivity(
                mContext,
                Event_Courseware::class.java,
                bundle
            )
        }
        // Photos: category 1, type "0". This is the only row that also passes remarks, which holds
        // the record's message text.
        photo_layout.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("http", Event_utils.http)
            bundle.putString("fid", fid)
            bundle.putString("id", id)
            bundle.putString("title", getString(R.string.label_training_110))
            bundle.putInt("category", 1)
            bundle.putString("remarks", remarks)
            bundle.putString("type", "0")
            BaseActivity.runActivity(
                mContext,
                Event_Courseware::class.java,
                bundle
            )
        }
        // Sign-in files: category 2, type "0".
        hand_layout.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("http", Event_utils.http)
            bundle.putString("fid", fid)
            bundle.putString("id", id)
            bundle.putString("title", getString(R.string.label_training_17))
            bundle.putInt("category", 2)
            bundle.putString("type", "0")
            BaseActivity.runActivity(
                mContext,
                Event_Courseware::class.java,
                bundle
            )
        }
        // Videos: category 3, type "0".
        ll_video_cell.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("http", Event_utils.http)
            bundle.putString("fid", fid)
            bundle.putString("id", id)
            bundle.putString("title", getString(R.string.label_training_111))
            bundle.putInt("category", 3)
            bundle.putString("type", "0")
            BaseActivity.runActivity(
                mContext,
                Event_Courseware::class.java,
                bundle
            )
        }
        // The participant, lecturer, leave and teaching rows each pass only fid, id and type "2".
        selectParticipant.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("fid", fid)
            bundle.putString("id", id)
            bundle.putString("type", "2")
            BaseActivity.runActivity(
                mContext,
                Event_Details_Participant::class.java,
                bundle
            )
        }
        lecturer_layout.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("fid", fid)
            bundle.putString("id", id)
            bundle.putString("type", "2")
            BaseActivity.runActivity(
                mContext,
                Event_Details_lecturer::class.java,
                bundle
            )
        }
        leave_layout.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("fid", fid)
            bundle.putString("id", id)
            bundle.putString("type", "2")
            BaseActivity.runActivity(
                mContext,
                Event_Details_Leave::class.java,
                bundle
            )
        }
        // Opens exam_url only when the record allowed entry. The flag set here makes onResume
        // reload the record after the exam page is closed.
        after_class_assessment.setOnClickListener {
            if (is_enter_exam == "1") {
                is_enter_exam_go = true
                ARouter.getInstance().build("/ccmtv/webactivity")
                    .withString("url", exam_url)
                    .navigation()
            } else {
                UIToast.showMessage(no_enter_exam_alert)
            }
        }
        teaching_layout.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("fid", fid)
            bundle.putString("id", id)
            bundle.putString("type", "2")
            BaseActivity.runActivity(
                mContext,
                Event_Details_Teaching::class.java,
                bundle
            )
        }
        // The notes screen receives http instead of a type.
        openAccompanying_notes.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("fid", fid)
            bundle.putString("id", id)
            bundle.putString("http", Event_utils.http)
            BaseActivity.runActivity(
                mContext,
                Event_Details_Accompanying_notes_Students::class.java,
                bundle
            )
        }
        // Share: category 5, type "2". This row is visible only when the record's is_share is "1".
        share_layout.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("http", Event_utils.http)
            bundle.putString("fid", fid)
            bundle.putString("id", id)
            bundle.putString("title", getString(R.string.label_training_128))
            bundle.putInt("category", 5)
            bundle.putString("type", "2")
            BaseActivity.runActivity(
                mContext,
                Event_Courseware::class.java,
                bundle
            )
        }
    }

    /**
     * Clears the shared lists before the loads so that data from an earlier record does not show.
     * photos, hands and teaching_data are cleared inside activitiesSelct instead, and leave_data
     * is cleared there only when the record has userLeaveList.
     */
    override fun initData() {
        super.initData()

        Event_utils.accompanying_notes_datas.clear()
        Event_utils.activity_record_data = ""
        Event_utils.http = ""
        Event_utils.courseware_data.clear()
        Event_utils.lecturer_data.clear()
        Event_utils.videoList.clear()

        // The two posts run independently. Each callback writes its own views and lists, so their
        // completion order doesn't change the result.
        activitiesSelct()
        getActivitiesUsers()
    }

    /**
     * Destroys the map before the activity is torn down.
     */
    override fun onDestroy() {
        mapView.onDestroy()
        super.onDestroy()
    }

    /**
     * Reuses the item_activity_record layout as a read-only viewer. It hides the submit button,
     * divider and edit box, and shows the scrollable text with the introduction copied from the
     * screen.
     */
    fun showIntroduction() {
        XPopup.Builder(mContext).asCustom(object : CenterPopupView(mContext) {
            override fun onCreate() {
                super.onCreate()
                val item_title = findViewById<TextView>(R.id.item_title)
                val item_close = findViewById<TextView>(R.id.item_close)
                val item_submit = findViewById<TextView>(R.id.item_submit)
                val item_edit = findViewById<EditText>(R.id.item_edit)
                val item_view = findViewById<View>(R.id.item_view)
                val item_data_sc = findViewById<NestedScrollView>(R.id.item_data_sc)
                val item_data = findViewById<TextView>(R.id.item_data)
                item_title.paint.isFakeBoldText = true
                item_title.text = getString(R.string.label_training_84)

                // this@Event_Details3 is needed here, because a plain findViewById inside the
                // popup searches the popup's own views.
                item_data.text =
                    this@Event_Details3.findViewById<TextView>(R.id.brief_introduction).text.toString()
                item_close.setOnClickListener { dismiss() }
                item_submit.visibility = View.GONE
                item_view.visibility = View.GONE
                item_edit.visibility = View.GONE
                item_data_sc.visibility = View.VISIBLE

            }

            override fun getImplLayoutId(): Int {
                return R.layout.item_activity_record
            }
        }).show()
    }

    /**
     * Posts the work status for w_id. errormsg is added only when non-empty, so a submit sends no
     * errormsg key. On success it saves a one-entry object such as {"7":"2"} for w_id "7" closed
     * with status "2", toasts the server's data.errorMessage, and finishes the activity. Only
     * onSuccess is overridden here.
     */
    fun activitiesWork(errormsg: String) {
        val url = Urls.CCMTVAPP_GpApi

        val params = JSONObject()
        // All three requests in this activity post to the same URL; act selects the operation.
        params.put("act", Urls.activitiesWork)
        params.put("uid", Utils.getUid())
        params.put("id", w_id)
        params.put("fid", fid)
        // The activity's own id goes as primaryId, while the id key carries w_id.
        params.put("primaryId", id)
        params.put("status", w_status)
        if (errormsg.isNotEmpty()) {
            params.put("errormsg", errormsg)
        }
        OkGoUtils.post(url, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                val event_details_status =
                    JSONObject()
                event_details_status.put(w_id, w_status)
                Utils.saveEvent_details_status(event_details_status.toString())
                UIToast.showMessage(JSONObject(s).getJSONObject("data").getString("errorMessage"))
                // The activity closes after every successful post, whether it was a submit or a
                // close.
                finish()
            }
        })
    }

    /**
     * Builds a centred dialog with a shadow behind it that asks for a reason. A blank reason only
     * toasts label_teachers_18 and keeps the dialog open. Otherwise status "2" and the trimmed
     * text go to activitiesWork.
     */
    fun showSubmit_Lyout() {
        submit_xpopup = XPopup.Builder(mContext)
            .hasShadowBg(true)
            .hasStatusBarShadow(false)
            .asCustom(object : CenterPopupView(mContext) {
                override fun onCreate() {
                    super.onCreate()
                    val close_text = findViewById<TextView>(R.id.close_text)
                    val submit_text = findViewById<TextView>(R.id.submit_text)
                    val submit_layout3_text =
                        findViewById<EditText>(R.id.submit_layout3_text)
                    close_text.setOnClickListener { dismiss() }

                    submit_text.setOnClickListener {
                        // w_status becomes "2" even when the reason is blank and nothing is sent;
                        // a later tap on submit sets it back to "1".
                        w_status = "2"
                        // Input of only spaces trims to an empty string and takes the toast
                        // branch.
                        if (submit_layout3_text.text.toString().trim().isNotEmpty()) {
                            val errormsg = submit_layout3_text.text.toString().trim()
                            activitiesWork(errormsg)
                            // The dialog closes as soon as the post starts; the activity finishes
                            // when the post succeeds.
                            dismiss()
                        } else {
                            UIToast.showMessage(R.string.label_teachers_18)
                        }
                    }
                }

                override fun getImplLayoutId(): Int {
                    return R.layout.teaching_audit_toast
                }
            })

        submit_xpopup!!.show()
    }

    /**
     * Loads the activity record and fills nearly the whole screen from data.dataList. It runs from
     * initData and again from onResume after the exam page has been opened. Missing optional keys
     * mostly fall back to "". Keys read directly, such as name, place, message, hint, http, ing,
     * is_code, set_time, kejian, status_sub, work_status and is_speaker, throw JSONException when
     * absent, and the remaining lines of the callback are then skipped.
     */
    fun activitiesSelct() {
        val url = Urls.CCMTVAPP_GpApi

        val params = JSONObject()
        params.put("act", Urls.activitiesSelct)
        params.put("uid", Utils.getUid())
        params.put("id", id)
        params.put("w_id", w_id)
        params.put("fid", fid)
        OkGoUtils.post(url, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                // Every value below is read from this one object.
                val dataList = JSONObject(s).getJSONObject("data").getJSONObject("dataList")
                //wid
                if (dataList.has("wid")) {
                    wid = dataList.getString("wid")
                    titleBar.setRightVisible(!TextUtils.isEmpty(wid))
                }

                findViewById<TextView>(R.id.brief_introduction).text =
                    if (dataList.has("introduce")) dataList.getString("introduce") else ""
                Event_utils.activity_record_data =
                    if (dataList.has("record")) dataList.getString("record") else ""
                // Shown only when must_upload_kejian is exactly "1".
                findViewById<TextView>(R.id.x_Coursewares).visibility =
                    if (dataList.has("must_upload_kejian") && dataList.getString("must_upload_kejian") == "1") View.VISIBLE else View.GONE

                //考试 show=1
                if (dataList.has("exam_config_isshow") && dataList.getString("exam_config_isshow") == "1") {
                    if (dataList.has("is_exam") && dataList.getString("is_exam") == "1") {
                        //显示动态
                        findViewById<View>(R.id.exam_dynamic_icon).setBackgroundResource(R.drawable.monopoly)
                        findViewById<View>(R.id.exam_fixed_icon).setBackgroundResource(R.drawable.anniu55)
                        findViewById<TextView>(R.id.appraisal_template).text =
                            if (dataList.has("exam_moban_title")) dataList.getString("exam_moban_title") else ""
                        findViewById<LinearLayout>(R.id.appraisal_template_layout).visibility =
                            View.VISIBLE
                    } else {
                        //显示固定
                        findViewById<View>(R.id.exam_dynamic_icon).setBackgroundResource(R.drawable.anniu55)
                        findViewById<View>(R.id.exam_fixed_icon).setBackgroundResource(R.drawable.monopoly)
                        findViewById<LinearLayout>(R.id.appraisal_template_layout).visibility =
                            View.GONE
                    }
                    //显示考试模块
                    findViewById<LinearLayout>(R.id.exam_layout).visibility =
                        View.VISIBLE
                } else {
                    //隐藏考试模块
                    findViewById<LinearLayout>(R.id.exam_layout).visibility =
                        View.GONE

                }
                //课后考核
                if (dataList.has("is_show_exam") && dataList.getString("is_show_exam") == "1") {
                    findViewById<LinearLayout>(R.id.after_class_assessment).visibility =
                        View.VISIBLE
                    findViewById<TextView>(R.id.after_class_assessment_text).text =
                        if (dataList.has("exam_num_info")) dataList.getString("exam_num_info") else ""
                    // Defaults to "0", so a missing key leads the click to show the alert.
                    is_enter_exam =
                        if (dataList.has("is_enter_exam")) dataList.getString("is_enter_exam") else "0"
                    no_enter_exam_alert =
                        if (dataList.has("no_enter_exam_alert")) dataList.getString("no_enter_exam_alert") else ""
                    exam_url =
                        if (dataList.has("exam_url")) dataList.getString("exam_url") else ""

                } else {
                    findViewById<LinearLayout>(R.id.after_class_assessment).visibility =
                        View.GONE
                }

                // When is_cost is "1", cost_list and cost_id must both exist. expense_type2 is set
                // for every entry whose id equals cost_id, so with duplicates the last match wins,
                // and with no match the text stays as it was.
                if (dataList.has("is_cost") && dataList.getString("is_cost") == "1") {
                    is_cost = dataList.getString("is_cost")
                    findViewById<LinearLayout>(R.id.expense_type_layout).visibility =
                        View.VISIBLE
                    val cost_list = dataList.getJSONArray("cost_list")
                    for (i in 0 until cost_list.length()) {
                        val cost_info = cost_list.getJSONObject(i)
                        //cost_type
                        if (cost_info.getString("id") == dataList.getString("cost_id")
                        ) {
                            findViewById<TextView>(R.id.expense_type2).text =
                                cost_info.getString("cost_type")
                        }
                    }
                    // cost_money is shown only when present and non-empty; otherwise the field is
                    // cleared to "".
                    findViewById<TextView>(R.id.expense_moeny2).text =
                        if (dataList.has("cost_money") && dataList.getString("cost_money").isNotEmpty()) dataList.getString("cost_money") else ""

                } else {
                    findViewById<LinearLayout>(R.id.expense_type_layout).visibility =
                        View.GONE
                }
                //wid
                if (dataList.has("wid")) {
                    // This second read of wid sets the right label and event_right_type, but only
                    // for a non-empty wid; an empty wid keeps the hide from the first read.
                    wid = dataList.getString("wid")
                    if (!TextUtils.isEmpty(wid)) {
                        titleBar.setRightText(R.string.label_training_119)
                        titleBar.setRightVisible(true)
                        event_right_type = "2"
                    }
                }
                //是否上传视频
                if (dataList.has("is_video_upd")) {
                    val is_video_upd = dataList.getString("is_video_upd")
                    is_video_ed =
                        !TextUtils.isEmpty(is_video_upd) && is_video_upd == "1"

                }
                //分享
                findViewById<LinearLayout>(R.id.share_layout).visibility =
                    if (dataList.has("is_share") && dataList.getString("is_share") == "1") View.VISIBLE else View.GONE
                findViewById<View>(R.id.share_view).visibility =
                    if (dataList.has("is_share") && dataList.getString("is_share") == "1") View.VISIBLE else View.GONE
                //签到/签退经纬度
                if (dataList.has("location_info")) {
                    val adapter = Moshi.Builder().build().adapter(
                        Address::class.java
                    )
                    address = adapter.fromJson(dataList.getJSONObject("location_info").toString())!!
                    findViewById<TextView>(R.id.code_address).text =
                        dataList.getJSONObject("location_info").getString("place")
                    findViewById<TextView>(R.id.code_address_num).text = dataList.getJSONObject(
                        "location_info"
                    ).getString("range")
                }
                // All four location rows use the same has("location_info") test that sets address,
                // so the map row is visible only when address exists.
                findViewById<LinearLayout>(R.id.code_address_layout).visibility =
                    if (dataList.has("location_info")) View.VISIBLE else View.GONE
                findViewById<View>(R.id.code_address_view).visibility =
                    if (dataList.has("location_info")) View.VISIBLE else View.GONE
                findViewById<LinearLayout>(R.id.code_address_num_layout).visibility =
                    if (dataList.has("location_info")) View.VISIBLE else View.GONE
                findViewById<View>(R.id.code_address_num_view).visibility =
                    if (dataList.has("location_info")) View.VISIBLE else View.GONE
                is_video =
                    if (dataList.has("is_video")) dataList.getString("is_video") else ""
                findViewById<TextView>(R.id.is_upload_hand).visibility =
                    if (dataList.has("is_upload_hand") && dataList.getString("is_upload_hand") == "1") View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.activity_name).text = dataList.getString("name")
                findViewById<TextView>(R.id.the_activity_type).text =
                    dataList.getString("type_name")
                findViewById<TextView>(R.id.the_activity_level).text =
                    if (dataList.has("level")) dataList.getString("level") else ""
                findViewById<TextView>(R.id.start_time).text = dataList.getString("add_time")
                findViewById<TextView>(R.id.end_time).text = dataList.getString("end_time")
                findViewById<TextView>(R.id.place).text = dataList.getString("place")

                remarks = dataList.getString("message")
                submit_layout3_text = dataList.getString("hint")
                Event_utils.http =
                    dataList.getString("http")
                ing = dataList.getString("ing")
                is_code =
                    dataList.getString("is_code")//是否检查签到签退 1是
                is_upload_files =
                    if (dataList.has("is_upload_files")) dataList.getString("is_upload_files") else "2"
                // is_code "1" shows dynamic_icon1 and fixed_icon2; any other value shows
                // dynamic_icon2 and fixed_icon1. Exactly one icon of each pair is visible.
                findViewById<View>(R.id.dynamic_icon1).visibility =
                    if (is_code == "1") View.VISIBLE else View.GONE
                findViewById<View>(R.id.dynamic_icon2).visibility =
                    if (is_code == "1") View.GONE else View.VISIBLE
                findViewById<View>(R.id.fixed_icon2).visibility =
                    if (is_code == "1") View.VISIBLE else View.GONE
                findViewById<View>(R.id.fixed_icon1).visibility =
                    if (is_code == "1") View.GONE else View.VISIBLE
                // Converted to milliseconds; for example, 1700 becomes 1700000.
                set_time =
                    dataList.getLong("set_time") * 1000

                //课件
                Event_utils.courseware_data.clear()
                // kejian must exist. Each entry needs url_name and url, is marked is_local = true,
                // and gets an empty show_oss_url when that key is missing.
                for (i in 0 until dataList.getJSONArray("kejian").length()) {
                    val kejian = dataList.getJSONArray("kejian").getJSONObject(i)
                    Event_utils.courseware_data.add(
                        Courseware(
                            url_name = kejian.getString("url_name"),
                            url = kejian.getString("url"),
                            show_oss_url = if (kejian.has("show_oss_url")) kejian.getString("show_oss_url") else "",
                            is_local = true
                        )
                    )

                }
                // label_training_127 is filled with the list size as text; three files put "3"
                // into the format.
                findViewById<TextView>(R.id.coursewares_num).text = String.format(
                    getString(R.string.label_training_127),
                    Event_utils.courseware_data.size.toString()
                )
                //作业状态
                val event_details_status = JSONObject()
                // Status is saved here under id, while activitiesWork saves under w_id.
                event_details_status.put(id, dataList.getString("status_sub"))
                Utils.saveEvent_details_status(event_details_status.toString())
                // work_status "0" shows the close and submit rows. "1" and "2" hide them, and only
                // "2" shows work_errormsg as the reason. Any other value leaves these views
                // unchanged.
                when (dataList.getString("work_status")) {
                    "0" -> {
                        //待提交
                        findViewById<ImageView>(R.id.status_img).setImageResource(R.mipmap.training_39)
                        findViewById<LinearLayout>(R.id.approval_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.reason_for_review).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.close_layout).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.submit_layout2).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.approval_status).text =
                            getString(R.string.label_training_123)
                    }

                    "1" -> {
                        //审核已通过
                        findViewById<ImageView>(R.id.status_img).setImageResource(R.mipmap.training_35)
                        findViewById<LinearLayout>(R.id.approval_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.reason_for_review).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.close_layout).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.submit_layout2).visibility = View.GONE
                        findViewById<TextView>(R.id.approval_status).text =
                            getString(R.string.label_training_124)

                    }

                    "2" -> {
                        //未通过
                        findViewById<ImageView>(R.id.status_img).setImageResource(R.mipmap.training_38)
                        findViewById<LinearLayout>(R.id.approval_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.reason_for_review).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.close_layout).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.submit_layout2).visibility = View.GONE
                        findViewById<TextView>(R.id.reason_for_review).text =
                            dataList.getString("work_errormsg")
                        findViewById<TextView>(R.id.approval_status).text =
                            getString(R.string.label_training_125)

                    }

                }
                //图片
                Event_utils.photos.clear()
                if (dataList.has("photo")) {
                    // Photo ids are 1-based positions, so the third entry gets "3". Each entry's
                    // URL comes from its photo key.
                    for (i in 0 until dataList.getJSONArray("photo").length()) {
                        val kejian = dataList.getJSONArray("photo").getJSONObject(i)
                        Event_utils.photos.add(
                            Courseware(
                                id = (i + 1).toString(),
                                url = kejian.getString("photo"),
                                show_oss_url = if (kejian.has("show_oss_url")) kejian.getString("show_oss_url") else "",
                                is_local = true
                            )
                        )

                    }
                }
                findViewById<TextView>(R.id.photo_num).text = String.format(
                    getString(R.string.label_training_127),
                    (Event_utils.photos.size).toString()
                )
                //签到
                Event_utils.hands.clear()
                if (dataList.has("hand")) {
                    // Sign-in entries need url and url_name and also get 1-based ids.
                    for (i in 0 until dataList.getJSONArray("hand").length()) {
                        val kejian = dataList.getJSONArray("hand").getJSONObject(i)
                        Event_utils.hands.add(
                            Courseware(
                                url = kejian.getString("url"),
                                show_oss_url = if (kejian.has("show_oss_url")) kejian.getString("show_oss_url") else "",
                                url_name = kejian.getString("url_name"),
                                id = (i + 1).toString(),
                                is_local = true
                            )
                        )

                    }
                }
                // hand_num is updated from the list after it is cleared and refilled, whether or
                // not "hand" is present.
                findViewById<TextView>(R.id.hand_num).text = String.format(
                    getString(R.string.label_training_127),
                    (Event_utils.hands.size).toString()
                )
                //视频
                Event_utils.videoList.clear()
                if (dataList.has("_recorder")) {
                    // Each _recorder entry needs file_video, url and url_name. A missing key
                    // throws and stops the rest of the callback.
                    for (i in 0 until dataList.getJSONArray("_recorder").length()) {
                        val kejian = dataList.getJSONArray("_recorder").getJSONObject(i)
                        Event_utils.videoList.add(
                            Courseware(
                                file_video = kejian.getString("file_video"),
                                url = kejian.getString("url"),
                                url_name = kejian.getString("url_name"),
                                id = (i + 1).toString(),
                                is_local = true
                            )
                        )

                    }
                }
                findViewById<TextView>(R.id.video_num).text = String.format(
                    getString(R.string.label_training_127),
                    (Event_utils.videoList.size).toString()
                )

                //主讲、班主任
                Event_utils.lecturer_data.clear()
                // The list is filled only when is_speaker is "1" and speaker exists. The layout is
                // made visible then and is never hidden here, and lecturer_num is written even
                // when the list stays empty.
                if (dataList.getString("is_speaker") == "1" && dataList.has("speaker")) {
                    for (i in 0 until dataList.getJSONArray("speaker").length()) {
                        val kejian = dataList.getJSONArray("speaker").getJSONObject(i)
                        Event_utils.lecturer_data.add(
                            Resident_model(
                                uid = kejian.getString("uid"),
                                realname = kejian.getString("realname"),
                                false,
                                username = kejian.getString("username")
                            )
                        )

                    }
                    findViewById<LinearLayout>(R.id.lecturer_layout).visibility = View.VISIBLE
                }
                findViewById<TextView>(R.id.lecturer_num).text = String.format(
                    getString(R.string.label_training_85),
                    (Event_utils.lecturer_data.size).toString()
                )
                //助教
                Event_utils.teaching_data.clear()
                // The teachers layout and count are set only when the teachers key also exists.
                // With is_teachers "1" and no teachers key, visibility keeps its previous state.
                if (dataList.has("is_teachers") && dataList.getString("is_teachers") == "1") {
                    if (dataList.has("teachers")) {
                        for (i in 0 until dataList.getJSONArray("teachers").length()) {
                            val kejian = dataList.getJSONArray("teachers").getJSONObject(i)
                            Event_utils.teaching_data.add(
                                Resident_model(
                                    uid = kejian.getString("uid"),
                                    realname = kejian.getString("realname"),
                                    false,
                                    username = kejian.getString("username")
                                )
                            )

                        }
                        findViewById<LinearLayout>(R.id.teaching_layout).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.teaching_num).text = String.format(
                            getString(R.string.label_training_85),
                            (Event_utils.teaching_data.size).toString()
                        )

                    }
                } else {
                    findViewById<LinearLayout>(R.id.teaching_layout).visibility = View.GONE

                }
                //请假
                if (dataList.has("userLeaveList")) {
                    Event_utils.leave_data.clear()
                    for (i in 0 until dataList.getJSONArray("userLeaveList").length()) {
                        val kejian = dataList.getJSONArray("userLeaveList").getJSONObject(i)
                        val adapter = Moshi.Builder()
                            .build()
                            .adapter(
                                Event_Details_Leave_bean::class.java
                            )
                        Event_utils.leave_data.add(
                            adapter.fromJson(kejian.toString())!!
                        )
                    }
                    findViewById<TextView>(R.id.leave_text).text = String.format(
                        getString(R.string.label_training_85),
                        (Event_utils.leave_data.size).toString()
                    )
                    // The leave row stays hidden when userLeaveList is an empty array.
                    findViewById<LinearLayout>(R.id.leave_layout).visibility =
                        if (Event_utils.leave_data.size > 0) View.VISIBLE else View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.leave_layout).visibility = View.GONE
                }
                //网院、设定培训、单位
                if (dataList.has("is_show_train")) {
                    // The six train texts are filled whenever is_show_train exists, even if the
                    // value below hides all their rows.
                    findViewById<TextView>(R.id.train_text).text =
                        if (dataList.has("train_name")) dataList.getString("train_name") else ""
                    findViewById<TextView>(R.id.pay_number_text).text =
                        if (dataList.has("pay_number")) dataList.getString("pay_number") else ""
                    findViewById<TextView>(R.id.keshi_text).text =
                        if (dataList.has("keshi")) dataList.getString("keshi") else ""
                    findViewById<TextView>(R.id.trainNo_text).text =
                        if (dataList.has("train_no")) dataList.getString("train_no") else ""
                    findViewById<TextView>(R.id.company_text).text =
                        if (dataList.has("company")) dataList.getString("company") else ""
                    findViewById<TextView>(R.id.train_title_text).text =
                        if (dataList.has("train_title")) dataList.getString("train_title") else ""

                    // "1" shows wy, train and dw. "2" shows wy, train, trainNo, pay_number and
                    // keshi, and hides dw. "3" shows the "1" set plus train_title. Any other value
                    // hides all seven rows.
                    when (dataList.getString("is_show_train")) {
                        "1" -> {
                            findViewById<LinearLayout>(R.id.wy_layout).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.train_layout).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.dw_layout).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.train_title_layout).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.trainNo_layout).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.pay_number_layout).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.keshi_layout).visibility =
                                View.GONE
                        }

                        "2" -> {
                            findViewById<LinearLayout>(R.id.wy_layout).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.train_layout).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.trainNo_layout).visibility =
                                View.VISIBLE
                            findViewById<LinearLayout>(R.id.pay_number_layout).visibility =
                                View.VISIBLE
                            findViewById<LinearLayout>(R.id.keshi_layout).visibility =
                                View.VISIBLE
                            findViewById<LinearLayout>(R.id.dw_layout).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.train_title_layout).visibility =
                                View.GONE
                        }

                        "3" -> {
                            findViewById<LinearLayout>(R.id.wy_layout).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.train_layout).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.dw_layout).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.train_title_layout).visibility =
                                View.VISIBLE
                            findViewById<LinearLayout>(R.id.trainNo_layout).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.pay_number_layout).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.keshi_layout).visibility =
                                View.GONE
                        }

                        else -> {
                            findViewById<LinearLayout>(R.id.wy_layout).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.train_layout).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.trainNo_layout).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.pay_number_layout).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.keshi_layout).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.dw_layout).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.train_title_layout).visibility =
                                View.GONE
                        }

                    }
                } else {
                    // Without is_show_train, all seven train rows are hidden.
                    findViewById<LinearLayout>(R.id.wy_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.train_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.trainNo_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.pay_number_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.keshi_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.dw_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.train_title_layout).visibility = View.GONE
                }
            }
        })
    }

    /**
     * Posts for the participant list and replaces Event_utils.residents with the array in
     * data.dataList, parsed by Moshi. partivipant_num then shows its size through
     * label_training_85.
     */
    fun getActivitiesUsers() {
        val url = Urls.CCMTVAPP_GpApi

        val params = JSONObject()
        params.put("act", Urls.getActivitiesUsers)
        params.put("uid", Utils.getUid())
        params.put("id", id)
        params.put("fid", fid)

        OkGoUtils.post(url, params.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                val dataList = JSONObject(s).getJSONObject("data").getJSONArray("dataList")
                val moshi = Moshi.Builder()
                    .build()
                // A parameterized type is needed because the element type of
                // MutableList<Resident_model> is not available at run time.
                val type = Types.newParameterizedType(
                    MutableList::class.java, Resident_model::class.java
                )
                val adapter: JsonAdapter<MutableList<Resident_model>> = moshi.adapter(type)
                // Assigns a new list instead of clearing the old one, so residents always matches
                // the latest response.
                Event_utils.residents = adapter.fromJson(dataList.toString())!!
                findViewById<TextView>(R.id.partivipant_num).text = String.format(
                    getString(R.string.label_training_85),
                    (Event_utils.residents.size).toString()
                )


            }

        })
    }

    /**
     * Stops any running timer and drops the reference. The try/catch only prints a stack trace if
     * cancel throws, so onStop still reaches super.
     */
    override fun onStop() {
        try {
            timer?.cancel()
            timer = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onStop()
    }

    /**
     * Reloads the record only after the exam page has been opened. It then rewrites seven counts
     * from the shared Event_utils lists, so they stay in step with those lists after returning
     * from a child screen.
     */
    override fun onResume() {
        super.onResume()
        // Resumes the map after the activity has resumed, mirroring onPause.
        mapView.onResume()
        if (is_enter_exam_go) {
            activitiesSelct()
        }
        // teaching_num is rewritten even when the teaching row is hidden.
        findViewById<TextView>(R.id.teaching_num).text = String.format(
            getString(R.string.label_training_85),
            (Event_utils.teaching_data.size).toString()
        )
        findViewById<TextView>(R.id.photo_num).text = String.format(
            getString(R.string.label_training_127),
            (Event_utils.photos.size).toString()
        )
        findViewById<TextView>(R.id.hand_num).text = String.format(
            getString(R.string.label_training_127),
            (Event_utils.hands.size).toString()
        )
        findViewById<TextView>(R.id.coursewares_num).text = String.format(
            getString(R.string.label_training_127),
            (Event_utils.courseware_data.size).toString()
        )
        findViewById<TextView>(R.id.lecturer_num).text = String.format(
            getString(R.string.label_training_85),
            (Event_utils.lecturer_data.size).toString()
        )
        findViewById<TextView>(R.id.partivipant_num).text = String.format(
            getString(R.string.label_training_85),
            (Event_utils.residents.size).toString()
        )
        findViewById<TextView>(R.id.video_num).text = String.format(
            getString(R.string.label_training_127),
            (Event_utils.videoList.size).toString()
        )
    }


}
