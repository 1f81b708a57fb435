/*
 * Shows one training activity, identified by the id and fid extras, and lets the user open its
 * coursewares, photos, hand entries, videos, people lists and share screen, show a code popup,
 * submit or delete it. initData clears the shared Event_utils lists and sends two requests:
 * activitiesSelct fills the views and those lists from the detail response, and getActivitiesUsers
 * loads the participant list. The response's status_sub decides which controls are editable and
 * whether the title-bar button opens the code popup or AuditCirculationOptionsActivity. While the
 * code popup is shown, a fixed-rate timer calls activitiesCode every set_time milliseconds to
 * reload the code image. The timer is cancelled when the popup closes or the screen stops, and
 * onResume copies the shared list sizes into the counters.
 */
package com.telvoto.cloudlibrary.activity.training_management

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.svideo.common.utils.FastClickUtil
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.telvoto.baselibrary.Date.DateUtil
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.enums.ActionEnum
import com.telvoto.baselibrary.model.Address
import com.telvoto.baselibrary.model.Courseware
import com.telvoto.baselibrary.model.Event_Details_Leave_bean
import com.telvoto.baselibrary.model.Resident_model
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.loadImage
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.circulationOptions.AuditCirculationOptionsActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.io.File
import java.util.Timer

import kotlin.concurrent.fixedRateTimer

import kotlinx.android.synthetic.main.event_details.*

import org.json.JSONObject

/**
 * Server state lives in plain string flags that are compared against literals such as "1" or "2",
 * never parsed as numbers. Every flag keeps its default until activitiesSelct's response arrives.
 */
class Event_Details:BaseActivity() {
    /**
     * Activity id and fid are sent with every request made here and forwarded to each child
     * screen. Both are empty when the extras are missing.
     */
    var id =""
    var fid=""
    var must_speaker=""
    /**
     * Only sets the first visibility of three rows in initWidget. The response's is_show_train
     * later overwrites those rows.
     */
    var show_train="" //是否显示执业信息，1不显示流程 2显示
    /**
     * Read from the extras; "2" shows the delete button until the response's is_del decides again.
     */
    var is_show_btn=""
    /**
     * The response's wid; a non-empty value switches the title-bar button to opening
     * AuditCirculationOptionsActivity.
     */
    var wid=""
    /**
     * Only "1" adds cost_money and cost_id to the code and submit requests.
     */
    var is_cost=""  //是否显示费用
    /**
     * Written only by activitiesSelct. It stays "0" until then, so the title-bar tap does nothing
     * before data arrives.
     */
    var event_right_type="0"//1是右上角是出证码 2是查看流转操作页面
    /**
     * Refresh timer for the code popup, created by startTimer. It is cancelled and nulled on popup
     * dismiss, onStop, back and onDestroy.
     */
    var timer: Timer?=null
    /**
     * Timer period in milliseconds, converted from the response's set_time in seconds. It must be
     * above zero before startTimer runs, because fixed-rate scheduling rejects a zero period.
     */
    var set_time:Long=0
    /**
     * The response's ing value. The title-bar handler reacts to "0", "1" and "2" and ignores any
     * other value.
     */
    var ing=""
    var is_code="1"  //1为二维码 2为动态码
    /**
     * Any value other than "1" opens the courseware screen with type "2".
     */
    var is_upload_files=""  //1为上传文件 2仅显示按钮并能进行记录
    /**
     * Target view for the code image. It must be assigned before startTimer runs, because each
     * tick dereferences it with !!.
     */
    var code_img:ImageView?=null
    /**
     * The code popup is kept so that showQrCode_Lyout can skip opening a second one, and so that
     * each timer tick can check the popup is still shown.
     */
    var QrCode_Lyout:BasePopupView?=null
    /**
     * Kept so that submitData can dismiss it on both success and error.
     */
    var submit_xpopup:BasePopupView?=null
    /**
     * The response's is_video value, stored as received.
     */
    var is_video=""
    /**
     * True when the response's is_video_upd is "1", which sends type "1" to the video screen. It
     * is left unchanged when the key is absent.
     */
    var is_video_ed=false
    /**
     * Map controller taken from mapView once in initWidget.
     */
    var aMap:AMap?=null
    /**
     * Parsed location_info, set only when the response has that key. That key is also what makes
     * the address row visible and tappable.
     */
    var address:Address?=null
    /**
     * Index in cost_list of the entry whose id equals cost_id, used as the spinner's first
     * selection. It keeps its old value when no entry matches.
     */
    var select_cost:Int=0
    /**
     * The response's message field, forwarded to the photo screen.
     */
    var remarks=""
    var submit_layout3_text=""
    /**
     * Exam entry fields, filled only when is_show_exam is "1". Only is_enter_exam "1" opens
     * exam_url; otherwise no_enter_exam_alert is shown as a toast.
     */
    var is_enter_exam=""
    var no_enter_exam_alert=""
    var exam_url=""
    /**
     * Set once the exam page is opened and never cleared here. From then on, every onResume
     * reloads the details.
     */
    var is_enter_exam_go=false

    /**
     * The response's open_photo, default "0", forwarded as-is to the photo screen.
     */
    var open_photo="0"
    /**
     * Edit flags set by the status branch. True sends type "1" (upload) to the photo or hand
     * screen, and false sends "0" (view).
     */
    var is_photo_ed=false
    var is_hand_ed=false
    /**
     * While true, tapping delete only shows a toast instead of the delete popup.
     */
    var video_is_uploading=false
    /**
     * Saved-state bundle from onCreate, handed to mapView.onCreate in initWidget.
     */
    var instanceState: Bundle?=null
    override fun initArgs(bundle: Bundle): Boolean {
        // Missing keys fall back to the given defaults. For example, an absent show_train becomes
        // "0", which hides the three rows in initWidget.
        id = bundle.getString("id","")
        fid = bundle.getString("fid","")
        must_speaker = bundle.getString("must_speaker","0")
        show_train = bundle.getString("show_train","0")
        is_show_btn = bundle.getString("is_show_btn","")
        return super.initArgs(bundle)
    }
    override fun getContentLayoutId()=R.layout.event_details

    override fun onCreate(savedInstanceState: Bundle?) {
        // Stored before calling super, so the bundle is already set for initWidget even if that
        // runs inside super.onCreate.
        instanceState=savedInstanceState
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        // The map view needs every lifecycle step forwarded: onCreate in initWidget, and onResume,
        // onPause and onDestroy in the overrides.
        mapView.onPause()
        super.onPause()
    }
    override fun initWidget() {
        super.initWidget()
        // Hands the saved bundle to the map so it can restore its own state.
        mapView.onCreate(instanceState)
        // The controller is fetched only once, so a second initWidget call keeps the same AMap.
        if (aMap==null){
            aMap=mapView.getMap()
        }
        getTitleBar().setTitle(R.string.label_training_11)
        // These three rows start from show_train. activitiesSelct's is_show_train handling
        // overwrites all of them when data arrives.
        train_layout.visibility=if (show_train=="1"){
            View.VISIBLE
        }else{
            View.GONE
        }
        pay_number_layout.visibility=if (show_train=="1"){
            View.VISIBLE
        }else{
            View.GONE
        }
        keshi_layout.visibility=if (show_train=="1"){
            View.VISIBLE
        }else{
            View.GONE
        }
        // The tap's effect depends on event_right_type: "1" reacts to ing, "2" opens
        // AuditCirculationOptionsActivity with wid, and "0" does nothing.
        getTitleBar().setRightClickListener {
            if (event_right_type=="1"){  //0不显示 1是右上角是出证码 2是查看流转操作页面
                // For example, ing "1" opens the code popup, "0" and "2" only show a message, and
                // any other value does nothing.
                when(ing){  //是否正在进行 0否，1二维码，2动态码，3其他
                    "0"->{
                        UIToast.showMessage(R.string.label_training_117)
                    }
                    "1"->{
                        showQrCode_Lyout()
                    }
                    "2"->{
                        UIToast.showMessage(R.string.label_training_118)
                    }
                }
            }else if (event_right_type=="2"){
                BaseActivity.runActivity(mContext,AuditCirculationOptionsActivity::class.java, Bundle().apply {
                    putString("WID_KEY",wid)
                })
            }

        }
        // Closing the map overlay also clears its markers, so reopening it adds one fresh marker
        // instead of stacking them.
        amap_layout.setOnClickListener {
            amap_layout.visibility=View.GONE
            aMap!!.clear()
        }
        brief_introduction.setOnClickListener {
            val text=brief_introduction.text
            // An empty introduction means there is nothing to show, so no popup opens.
            if (text.isNotEmpty()){
                showIntroduction()
            }
        }
        // First guess from the launch extras; the response's is_del decides again.
        delete.visibility=if (is_show_btn.trim()=="2"){

            View.VISIBLE
        }else{
            View.GONE
        }
        delete.setOnClickListener {
            if (video_is_uploading) {
                UIToast.showMessage(R.string.label_training_115)
            }else{
                showDelete_Lyout()
            }
        }

        submit_layout2.setOnClickListener {
            showSubmit_Lyout()
        }
        close_layout.setOnClickListener {
            finish()
        }
        // Needs address to be non-null. The row only becomes visible after location_info was
        // parsed, so the !! holds for taps after loading.
        code_address_layout.setOnClickListener {
            amap_layout.visibility=View.VISIBLE
            val markerArray=ArrayList<MarkerOptions>()
            val latLng = LatLng(address!!.lat.toDouble(),address!!.lng.toDouble());
            markerArray.add(MarkerOptions().position(latLng).title(getString(R.string.label_training_126)).snippet(address!!.place).draggable(false))
            if (markerArray.size>0){
                val marks=aMap!!.addMarkers(markerArray,false)
                aMap!!. moveCamera(CameraUpdateFactory. newLatLngZoom(marks.get(0).position, 16f))
                mapView!!.visibility=View.VISIBLE
            }else{
                mapView!!.visibility=View.GONE
            }

        }
        // The four media rows and the share row all open Event_Courseware with http, fid and id.
        // category picks the list: 0 coursewares, 1 photos, 2 hand, 3 videos, 5 share.
        open_Coursewares.setOnClickListener {
            BaseActivity.runActivity(mContext,Event_Courseware::class.java, Bundle().apply {
                putString("http",Event_utils.http)
                putString("fid",fid)
                putString("id",id)
                putString("title",getString(R.string.label_training_53))
                putInt("category",0)
                // type is "1" only when is_upload_files is "1", otherwise "2".
                putString("type",if (is_upload_files!="1") "2" else "1")
            })
        }
        // The photo screen also gets open_photo and remarks. Its type follows is_photo_ed, which
        // the status branch sets.
        photo_layout.setOnClickListener {
            BaseActivity.runActivity(mContext,Event_Courseware::class.java, Bundle().apply {
                putString("http",Event_utils.http)
                putString("fid",fid)
                putString("id",id)
                putString("open_photo",open_photo)
                putString("title",getString(R.string.label_training_110))
                putInt("category",1)
                putString("remarks",remarks)
                putString("type",if (is_photo_ed) "1" else "0")//1为上传 0为查看
            })
        }
        hand_layout.setOnClickListener {
            BaseActivity.runActivity(mContext,Event_Courseware::class.java, Bundle().apply {
                putString("http",Event_utils.http)
                putString("fid",fid)
                putString("id",id)
                putString("title",getString(R.string.label_training_17))
                putInt("category",2)
                putString("type",if (is_hand_ed) "1" else "0")//1为上传 0为查看
            })
        }
        ll_video_cell.setOnClickListener {
            BaseActivity.runActivity(mContext,Event_Courseware::class.java, Bundle().apply {
                putString("http",Event_utils.http)
                putString("fid",fid)
                putString("id",id)
                putString("title",getString(R.string.label_training_111))
                putInt("category",3)
                putString("type",if (is_video_ed) "1" else "0")//1为上传 0为查看
            })
        }
        // The people screens get fid, id and a fixed type: "2" for participants, lecturers and
        // teaching, and "1" for leave.
        selectParticipant.setOnClickListener {
            BaseActivity.runActivity(mContext,Event_Details_Participant::class.java, Bundle().apply {
                putString("fid",fid)
                putString("id",id)
                putString("type","2")
            })
        }
        lecturer_layout.setOnClickListener {
            BaseActivity.runActivity(mContext,Event_Details_lecturer::class.java, Bundle().apply {
                putString("fid",fid)
                putString("id",id)
                putString("type","2")
            })
        }
        leave_layout.setOnClickListener {
            BaseActivity.runActivity(mContext,Event_Details_Leave::class.java, Bundle().apply {
                putString("fid",fid)
                putString("id",id)
                putString("type","1")
            })
        }
        after_class_assessment.setOnClickListener {
            // Setting the flag before navigating makes onResume reload the details when the user
            // comes back from the exam page.
            if (is_enter_exam=="1"){
                is_enter_exam_go=true
                ARouter.getInstance().build("/ccmtv/webactivity").withString("url",exam_url).navigation()
            }else{
                UIToast.showMessage(no_enter_exam_alert)
            }
        }
        teaching_layout.setOnClickListener {
            BaseActivity.runActivity(mContext,Event_Details_Teaching::class.java, Bundle().apply {
                putString("fid",fid)
                putString("id",id)
                putString("type","2")
            })
        }
        openAccompanying_notes.setOnClickListener {
            BaseActivity.runActivity(mContext,Event_Details_Accompanying_notes_Students::class.java, Bundle().apply {
                putString("fid",fid)
                putString("id",id)
                putString("http",Event_utils.http)
            })
        }

        // Share always opens with type "1", whatever the status.
        share_layout.setOnClickListener {
            BaseActivity.runActivity(mContext,Event_Courseware::class.java, Bundle().apply {
                putString("http",Event_utils.http)
                putString("fid",fid)
                putString("id",id)
                putString("title",getString(R.string.label_training_128))
                putInt("category",5)
                putString("type","1")//1为上传 0为查看
            })
        }
    }
    override fun initData() {
        super.initData()
        // Clears lists left over from a previously opened event before loading this one. The
        // photos, hands, teaching and leave lists are cleared later, inside activitiesSelct.
        Event_utils.accompanying_notes_datas.clear()
        Event_utils.activity_record_data=""
        Event_utils.http=""
        Event_utils.courseware_data.clear()
        Event_utils.lecturer_data.clear()
        Event_utils.videoList.clear()
        // Both requests run at the same time, and neither uses the other's result.
        activitiesSelct()
        getActivitiesUsers()

        // Listens for EVENT_DETAIL_SELECT_VIDEO broadcasts; onDestroy unregisters the same
        // receiver.
        val intentFilter = IntentFilter()
        intentFilter.addAction(ActionEnum.EVENT_DETAIL_SELECT_VIDEO.action)
        mReceiver=VideoReceiver()
        registerReceiver(mReceiver, intentFilter)
    }

    /**
     * Kept so that onDestroy unregisters exactly the receiver registered in initData.
     */
    var mReceiver: VideoReceiver? = null

    /**
     * A nested, not inner, receiver, so it cannot reach this activity. It only appends to the
     * shared Event_utils.videoList, which onResume then counts.
     */
    class VideoReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent)
        {
            // The broadcast must carry VIDEO_PATH_KEY. A missing extra gives null, and File(null)
            // throws.
            val videoPath = intent.getStringExtra("VIDEO_PATH_KEY")
            val file=File(videoPath)

            // The entry gets the current time as yyyy-MM-dd HH:mm:ss, the current http value, and
            // the file's name and path. The remaining arguments are fixed null, null, false, false
            // and 0.
            Event_utils.videoList.add(
                Courseware(
                    DateUtil.getCurrDate("yyyy-MM-dd HH:mm:ss"),
                Event_utils.http,
                file.getName(),
                file.getPath(),
                    null,
                    null,false,false,0)
            )
        }
    }

    override fun onDestroy() {
        // Unregisters the receiver and stops the map and the timer. purge drops the cancelled
        // tasks from the timer queue.
        mReceiver?.let {
            unregisterReceiver(it)}
        mapView.onDestroy()
        timer?.cancel()
        timer?.purge()
        timer=null
        super.onDestroy()
    }
    fun showDelete_Lyout(){
        // Shows Event_DetailsDeletePopup, passing this activity along with the context.
        XPopup.Builder(mContext)
            .hasShadowBg(true)
            .hasStatusBarShadow(false)
            .asCustom(Event_DetailsDeletePopup(this,mContext))
            .show()

    }

    fun showIntroduction(){
        XPopup.Builder(mContext)
            .asCustom(Event_DetailsIntroductionPopup(this,mContext))
            .show()

    }
    fun deleteData(){
        // Sends the delete request for id and fid. On success it marks teaching-activity data as
        // changed, shows data.errorMessage and closes the screen. Errors are left to
        // CommonStringLoadingCallback.
        val apiUrl = Urls.CCMTVAPP_GpApi
        val paramsJson = JSONObject()
        paramsJson.put("act", Urls.deleteData)
        paramsJson.put("uid", Utils.getUid())
        paramsJson.put("id", id)
        paramsJson.put("fid", fid)
        OkGoUtils.post(apiUrl, paramsJson.toString(),object :CommonStringLoadingCallback(){
            override fun onSuccess(data: String) {
                Event_utils.set_new_teaching_activities(true)   //数据发生改变
                val json=JSONObject(data)
                val dataJson =json.getJSONObject("data")
                UIToast.showMessage(dataJson.getString("errorMessage"))
                finish()
            }
        })
    }
    fun showSubmit_Lyout(){
        // The reference is stored so submitData can close the popup when its request ends.
        submit_xpopup= XPopup.Builder(mContext)
            .hasShadowBg(true)
            .hasStatusBarShadow(false)
            .asCustom(Event_DetailsSubmitPopup(this,mContext))
            .show()

    }
    fun showQrCode_Lyout(){
        // A new popup is built only when none exists or the old one is no longer shown, so
        // repeated taps don't stack popups.
        if (QrCode_Lyout==null|| !QrCode_Lyout!!.isShow()){
            QrCode_Lyout= XPopup.Builder(mContext)
                .hasShadowBg(true)
                .hasStatusBarShadow(false)
                .setPopupCallback(object :SimpleCallback(){
                    // Closing the popup stops the refresh timer. It also cancels every pending
                    // OkGo request, which includes any detail or submit request still in flight.
                    override fun onDismiss(popupView:BasePopupView) {
                        timer?.cancel()
                        timer?.purge()
                        timer=null
                        OkGo.getInstance().cancelAll()
                        super.onDismiss(popupView)
                    }
                })
                .asCustom(Event_DetailsQrCodePopup(this,mContext))
                .show()
        }
    }


    /**
     * Maps each cost type name to its cost id, in cost_list order, since mutableMapOf keeps
     * insertion order. The spinner lists the keys, so the selected text maps back to an id. A
     * duplicate name keeps only the later id.
     */
    val allkeshi_map=mutableMapOf<String,String>()
    fun startTimer(){
        // Runs at once (delay 0), then every set_time ms on a non-daemon timer thread. For
        // example, a server set_time of 10 seconds gives a 10000 ms period.
        timer= fixedRateTimer("", false, 0,this.set_time) {
            // Each tick reloads the code only while the popup is shown. A hidden popup leaves the
            // timer running idle until it is cancelled.
            if (QrCode_Lyout!=null && QrCode_Lyout!!.isShow()){
                activitiesCode(code_img!!)
            }
        }
    }
    fun activitiesCode(code_img:ImageView){
        // Requests the current code image for this activity. With is_cost "1" it also sends the
        // entered amount and the id looked up by the selected cost name. If that name is not in
        // allkeshi_map the lookup is null, and JSONObject.put with null removes cost_id rather
        // than sending it.
        val apiUrl = Urls.CCMTVAPP_GpApi
        val paramsJson = JSONObject()
        paramsJson.put("act", Urls.activitiesCode)
        paramsJson.put("uid", Utils.getUid())
        paramsJson.put("id", id)
        paramsJson.put("fid", fid)
        if (is_cost=="1"){
            paramsJson.put("cost_money",expense_moeny.text.toString())
            paramsJson.put("cost_id",allkeshi_map[expense_type.text])
        }
        OkGoUtils.post(apiUrl, paramsJson.toString(),object :CommonStringCallback(){
            override fun onSuccess(data: String) {
                // Timer ticks can outlive the screen, so a late response is dropped instead of
                // touching destroyed views.
                if (FastClickUtil.isDestroy(this@Event_Details)){
                    return  //已销毁
                }
                val json=JSONObject(data)
                val dataJson =json.getJSONObject("data")
                // data.dataList holds the image source that loadImage shows in the popup's view.
                code_img.loadImage(dataJson.getString("dataList"))
            }
        })
    }
    fun submitData(){
        // Submits the activity with the same cost fields as activitiesCode.
        val apiUrl = Urls.CCMTVAPP_GpApi
        val paramsJson = JSONObject()
        paramsJson.put("act", Urls.submitData)
        paramsJson.put("uid", Utils.getUid())
        paramsJson.put("id", id)
        paramsJson.put("fid", fid)
        if (is_cost=="1"){
            paramsJson.put("cost_money",expense_moeny.text.toString())
            paramsJson.put("cost_id",allkeshi_map[expense_type.text])
        }
        OkGoUtils.post(apiUrl, paramsJson.toString(),object :CommonStringLoadingCallback(){
            override fun onSuccess(data: String) {
                // Dismissed first, so the popup is already closed even if the parsing below
                // throws.
                submit_xpopup?.dismiss()
                // Stores the local status as one-entry JSON keyed by id; for example, id "57"
                // gives {"57":"4"}. "4" is the value activitiesSelct maps to the read-only layout.
                val status=JSONObject()
                status.put(id,"4")
                Utils.saveEvent_details_status(status.toString())
                val json=JSONObject(data)
                val dataJson =json.getJSONObject("data")
                UIToast.showMessage(dataJson.getString("errorMessage"))
                // Then resets the shared lists and repeats both requests, so the screen shows the
                // server's state after the submit.
                Event_utils.accompanying_notes_datas.clear()
                Event_utils.activity_record_data=""
                Event_utils.http=""
                Event_utils.courseware_data.clear()
                Event_utils.lecturer_data.clear()
                Event_utils.videoList.clear()
                activitiesSelct()
                getActivitiesUsers()
            }

            // On failure the base callback's error handling runs first, then the popup still
            // closes.
            override fun onError(response: Response<String>?) {
                super.onError(response)
                submit_xpopup?.dismiss()
            }
        })
    }
    fun initthe_activity_type(){
        // Fills the cost spinner from the allkeshi_map keys and preselects select_cost. Item
        // clicks do nothing, so the choice is read back later from expense_type.text.
        expense_type.setTextColor(Color.BLACK)
        expense_type.attachDataSource(allkeshi_map.keys.toList())
        expense_type.setArrowDrawable(resources.getDrawable(R.mipmap.down_icon))
        expense_type.addOnItemClickListener { parent, view, position, id ->
        }
        expense_type.setSelectedIndex(select_cost)
    }
    fun activitiesSelct(){
        // Loads the activity, then maps its fields onto the views and the shared Event_utils
        // lists. It is called from initData, after a submit, and on resume once the exam page has
        // been opened.
        val apiUrl = Urls.CCMTVAPP_GpApi
        val paramsJson = JSONObject()
        paramsJson.put("act", Urls.activitiesSelct)
        paramsJson.put("uid", Utils.getUid())
        paramsJson.put("id", id)
        paramsJson.put("fid", fid)
        OkGoUtils.post(apiUrl, paramsJson.toString(),object :CommonStringLoadingCallback(){
            override fun onSuccess(data: String) {
                // name, type_name, add_time, end_time, place, message, hint, http, ing, is_code,
                // set_time, kejian, status_sub and is_speaker are read with getString or getLong.
                // Each must be present, or a JSONException stops the rest of this handler.
                val json=JSONObject(data)
                val dataJson =json.getJSONObject("data").getJSONObject("dataList") //单个数据时data是json对象而不是一个数组
                brief_introduction.text= if (dataJson.has("introduce"))dataJson.getString("introduce") else ""
                open_photo= if (dataJson.has("open_photo"))dataJson.getString("open_photo") else "0"
                Event_utils.activity_record_data= if (dataJson.has("record"))dataJson.getString("record") else ""
                // Optional keys fall back to defaults through has() checks, and a flag counts as
                // on only for the exact string "1".
                x_Coursewares.visibility=if (dataJson.has("must_upload_kejian") && dataJson.getString("must_upload_kejian")=="1"){
                    View.VISIBLE  //是否必须上传课件 1是，0否
                }else{
                    View.GONE
                }

                // The two icons form a pair. When the dynamic template is on, its icon is
                // highlighted and the template title row shows; otherwise the fixed icon is
                // highlighted and the row is hidden.
                if (dataJson.has("exam_config_isshow") && dataJson.getString("exam_config_isshow")=="1") {//是否可以填报课后测评，1是，0否
                    if (dataJson.has("is_exam") && dataJson.getString("is_exam")=="1") {  //是否采用学习模版（动态模版）。0、否 1、是
                        exam_dynamic_icon.setBackgroundResource(R.drawable.monopoly)
                        exam_fixed_icon.setBackgroundResource(R.drawable.anniu55)
                        appraisal_template.text=if (dataJson.has("exam_moban_title")) dataJson.getString("exam_moban_title") else ""//课后测评模版标题
                        appraisal_template_layout.visibility=View.VISIBLE
                    }else{
                        exam_dynamic_icon.setBackgroundResource(R.drawable.anniu55)
                        exam_fixed_icon.setBackgroundResource(R.drawable.monopoly)
                        appraisal_template_layout.visibility=View.GONE
                    }
                    exam_layout.visibility=View.VISIBLE
                }else{
                    exam_layout.visibility=View.GONE
                }

                // The exam fields are refreshed only when the entry is shown; otherwise they keep
                // their previous values.
                after_class_assessment.visibility=if (dataJson.has("is_show_exam") && dataJson.getString("is_show_exam")=="1") {  //是否显示课后测评，1是，0否
                    after_class_assessment_text.text= if (dataJson.has("exam_num_info")) dataJson.getString("exam_num_info") else "" //课后测评入口提示信息
                    is_enter_exam= if (dataJson.has("is_enter_exam")) dataJson.getString("is_enter_exam") else "0" //是否跳转至测评, 1是，0否（可能会提示）
                    no_enter_exam_alert=if (dataJson.has("no_enter_exam_alert")) dataJson.getString("no_enter_exam_alert") else ""  //跳转提示
                    exam_url=if (dataJson.has("exam_url")) dataJson.getString("exam_url") else ""  //跳转地址
                    View.VISIBLE
                }else{
                    View.GONE
                }

                // is_cost is written only when it is "1", so once set it stays "1" even if a later
                // reload turns cost off.
                if (dataJson.has("is_cost") && dataJson.getString("is_cost")=="1"){
                    is_cost=dataJson.getString("is_cost") //是否显示费用,1是，0否
                    expense_type_layout.visibility=View.VISIBLE
                    val cost_list=dataJson.getJSONArray("cost_list")
                    allkeshi_map.clear()
                    for (i in 0 until cost_list.length()) {
                        val cost_json=cost_list.getJSONObject(i)
                        allkeshi_map.put(cost_json.getString("cost_type"),cost_json.getString("id"))
                        // Example: cost_list [{cost_type A, id 3}, {cost_type B, id 7}] with
                        // cost_id "7" shows B in expense_type2 and sets select_cost to 1. cost_id
                        // is required once is_cost is "1".
                        if (cost_json.getString("id")==dataJson.getString("cost_id")){
                            expense_type2.text=cost_json.getString("cost_type")
                            select_cost=i
                        }
                    }
                    // The spinner is built only when at least one cost type exists.
                    if (allkeshi_map.size>0){
                        initthe_activity_type()
                    }
                    // The editable and the read-only amount fields get the same text, and the
                    // status branch below picks which one is visible.
                    expense_moeny.setText(if (dataJson.has("cost_money") && dataJson.getString("cost_money").isNotEmpty()) dataJson.getString("cost_money") else "")
                    expense_moeny2.text=if (dataJson.has("cost_money") && dataJson.getString("cost_money").isNotEmpty()) dataJson.getString("cost_money") else ""
                }else{
                    expense_type_layout.visibility=View.GONE
                }

                // A non-empty wid turns the title-bar button into a text button for the
                // circulation screen. The status branch runs later, so status "2", or "1" with ing
                // "1", overrides it to the code action.
                if (dataJson.has("wid")){
                    wid=dataJson.getString("wid") //    流转id
                    if (!TextUtils.isEmpty(wid)){
                        getTitleBar().setRightText(R.string.label_training_119)
                        getTitleBar().setRightVisible(true)
                        event_right_type="2"
                    }
                }
                if (dataJson.has("is_video_upd")){
                    val is_video_upd=dataJson.getString("is_video_upd") //是否视频上传    1是    0不是
                    is_video_ed= !TextUtils.isEmpty(is_video_upd) && is_video_upd=="1"
                }

                // share_layout and share_view always get the same visibility.
                share_layout.visibility= if (dataJson.has("is_share") && dataJson.getString("is_share")=="1"){  //是否允许活动分享，1是，0否
                    View.VISIBLE
                }else{
                    View.GONE
                }
                share_view.visibility= if (dataJson.has("is_share") && dataJson.getString("is_share")=="1"){   //是否允许活动分享，1是，0否
                    View.VISIBLE
                }else{
                    View.GONE
                }
                if (dataJson.has("location_info")){

                    // Parsed with Moshi into Address for the map marker; place and range are also
                    // copied into the text rows.
                    address=Moshi.Builder()
                        .build()
                        .adapter(Address::class.java)
                        .fromJson(dataJson.getJSONObject("location_info").toString())!!
                    code_address.text=dataJson.getJSONObject("location_info").getString("place")
                    code_address_num.text=dataJson.getJSONObject("location_info").getString("range")
                }
                // All four location rows show or hide together, based on the same key.
                val isLocation = if (dataJson.has("location_info")){
                    View.VISIBLE
                }else{
                    View.GONE
                }
                code_address_layout.visibility=isLocation
                code_address_view.visibility=isLocation
                code_address_num_layout.visibility=isLocation
                code_address_num_view.visibility=isLocation

                is_video=if (dataJson.has("is_video")) dataJson.getString("is_video") else ""

                is_upload_hand.visibility=if (dataJson.has("is_upload_hand") && dataJson.getString("is_upload_hand")=="1") {
                    View.VISIBLE
                }else {
                    View.GONE
                }
                activity_name.text=dataJson.getString("name")
                the_activity_type.text=dataJson.getString("type_name")
                the_activity_level.text=if (dataJson.has("level")) dataJson.getString("level")  else ""
                start_time.text=dataJson.getString("add_time")
                end_time.text=dataJson.getString("end_time")
                place.text=dataJson.getString("place")
                remarks=dataJson.getString("message")
                submit_layout3_text=dataJson.getString("hint")
                Event_utils.http=dataJson.getString("http")
                ing=dataJson.getString("ing")
                // The response's is_del replaces the initial is_show_btn choice.
                delete.visibility=if (id!=null && id.isNotEmpty() && dataJson.has("is_del")&&dataJson.getString("is_del")=="1"){
                    View.VISIBLE  //是否显示删除按钮
                }else{
                    View.GONE
                }
                is_code=dataJson.getString("is_code") //1为二维码 2为动态码
                is_upload_files=if (dataJson.has("is_upload_files")) dataJson.getString("is_upload_files") else  "2"//1为上传文件 2仅显示按钮并能进行记录
                // Exactly one icon of each pair is visible. is_code "1" shows dynamic_icon1 and
                // fixed_icon2, and any other value shows dynamic_icon2 and fixed_icon1.
                dynamic_icon1.visibility= if (is_code=="1"){View.VISIBLE}else{View.GONE}
                dynamic_icon2.visibility= if (is_code=="1"){View.GONE}else{View.VISIBLE}
                fixed_icon2.visibility= if (is_code=="1"){View.VISIBLE}else{View.GONE}
                fixed_icon1.visibility= if (is_code=="1"){View.GONE}else{View.VISIBLE}
                // For example, set_time 15 becomes a 15000 ms timer period.
                set_time=dataJson.getLong("set_time")*1000//获取转换后时间 返回是秒为单位
                // The courseware list is rebuilt from kejian, and each entry is marked as already
                // uploaded.
                Event_utils.courseware_data.clear()
                for (k in 0 until dataJson.getJSONArray("kejian").length()) {
                    val courseware=dataJson.getJSONArray("kejian").getJSONObject(k)
                    Event_utils.courseware_data.add(Courseware(name = courseware.getString("url_name"),
                        url = courseware.getString("url"),
                        show_oss_url = if (courseware.has("show_oss_url")) courseware.getString("show_oss_url") else "",
                        is_upload = true)
                    )
                }
                coursewares_num.text=String.format(getString(R.string.label_training_127),Event_utils.courseware_data.size.toString())

                // The server status is saved locally as {id: status_sub} before the views are
                // switched on it.
                val details_status=JSONObject()
                details_status.put(id,dataJson.getString("status_sub"))
                Utils.saveEvent_details_status(details_status.toString())
                // "1" is read-only, with the code action only when ing is "1". "2" is editable and
                // opens the code popup at once. "3" and "6" are editable, and "6" also shows
                // errormsg. "4" and "5" are read-only, with the cost shown as plain text. Any
                // other value leaves the views as they were.
                when(dataJson.getString("status_sub")){
                    "1"->{
                        status_img.setImageResource(R.mipmap.training_36)
                        approval_layout.visibility=View.VISIBLE
                        approval_status.text=getString(R.string.label_training_120)
                        reason_for_review.visibility=View.GONE
                        if (dataJson.getString("ing")=="1"){
                            getTitleBar().setRightImageResource(R.mipmap.training_16)
                            getTitleBar().setRightVisible(true)
                            event_right_type="1"
                        }
                        is_photo_ed=false  //图片不可编辑
                        is_hand_ed=false  //手写笔记不可编辑
                        close_layout.visibility=View.GONE
                        submit_layout2.visibility=View.GONE
                    }
                    "2"->{
                        status_img.setImageResource(R.mipmap.training_34)
                        approval_layout.visibility=View.VISIBLE
                        approval_status.text=getString(R.string.label_training_121)
                        reason_for_review.visibility=View.GONE
                        getTitleBar().setRightImageResource(R.mipmap.training_16)
                        getTitleBar().setRightVisible(true)
                        event_right_type="1"
                        close_layout.visibility=View.VISIBLE
                        submit_layout2.visibility=View.VISIBLE
                        is_photo_ed=true    //图片可编辑
                        is_hand_ed=true    //手写笔记可编辑
                        expense_type.visibility=View.VISIBLE
                        expense_type2.visibility=View.GONE
                        expense_moeny.visibility=View.VISIBLE
                        expense_moeny2.visibility=View.GONE
                        // showQrCode_Lyout skips opening another popup if one is already shown,
                        // for example when a reload arrives while it is open.
                        showQrCode_Lyout()
                    }
                    "3"->{
                        status_img.setImageResource(R.mipmap.training_37)
                        approval_layout.visibility=View.VISIBLE
                        approval_status.text=getString(R.string.label_training_122)
                        reason_for_review.visibility=View.GONE
                        close_layout.visibility=View.VISIBLE
                        submit_layout2.visibility=View.VISIBLE
                        is_photo_ed=true    //图片可编辑
                        is_hand_ed=true    //手写笔记可编辑
                        expense_type.visibility=View.VISIBLE
                        expense_type2.visibility=View.GONE
                        expense_moeny.visibility=View.VISIBLE
                        expense_moeny2.visibility=View.GONE
                    }
                    "4"->{
                        status_img.setImageResource(R.mipmap.training_39)
                        approval_layout.visibility=View.VISIBLE
                        reason_for_review.visibility=View.GONE
                        close_layout.visibility=View.GONE
                        submit_layout2.visibility=View.GONE
                        approval_status.text=getString(R.string.label_training_123)
                        expense_type.visibility=View.GONE
                        expense_type2.visibility=View.VISIBLE
                        expense_moeny.visibility=View.GONE
                        expense_moeny2.visibility=View.VISIBLE
                        is_photo_ed=false    //图片不可编辑
                        is_hand_ed=false   //手写笔记不可编辑
                    }
                    "5"->{
                        status_img.setImageResource(R.mipmap.training_35)
                        approval_layout.visibility=View.VISIBLE
                        reason_for_review.visibility=View.GONE
                        close_layout.visibility=View.GONE
                        submit_layout2.visibility=View.GONE
                        approval_status.text=getString(R.string.label_training_124)
                        expense_type.visibility=View.GONE
                        expense_type2.visibility=View.VISIBLE
                        expense_moeny.visibility=View.GONE
                        expense_moeny2.visibility=View.VISIBLE
                        is_photo_ed=false    //图片不可编辑
                        is_hand_ed=false   //手写笔记不可编辑
                    }
                    "6"->{
                        status_img.setImageResource(R.mipmap.training_38)
                        approval_layout.visibility=View.VISIBLE
                        reason_for_review.visibility=View.VISIBLE
                        submit_layout2.visibility=View.GONE
                        reason_for_review.text=dataJson.getString("errormsg")
                        approval_status.text=getString(R.string.label_training_125)
                        close_layout.visibility=View.VISIBLE
                        submit_layout2.visibility=View.VISIBLE
                        is_photo_ed=true    //图片可编辑
                        is_hand_ed=true     //手写笔记可编辑
                        expense_type.visibility=View.VISIBLE
                        expense_type2.visibility=View.GONE
                        expense_moeny.visibility=View.VISIBLE
                        expense_moeny2.visibility=View.GONE
                    }
                }

                // Photo ids are 1-based positions, so the first photo gets id "1".
                Event_utils.photos.clear()
                if (dataJson.has("photo")){
                    for (k in 0 until dataJson.getJSONArray("photo").length()) {
                        val photo=dataJson.getJSONArray("photo").getJSONObject(k)
                        Event_utils.photos.add(Courseware(id = (k+1).toString(),
                            url = photo.getString("photo"),
                            show_oss_url = if (photo.has("show_oss_url")) photo.getString("show_oss_url") else "",
                            is_upload = true)
                        )
                    }
                    // photo_num is updated here only when the key exists, but onResume recounts it
                    // anyway.
                    photo_num.text=String.format(getString(R.string.label_training_127),Event_utils.photos.size.toString())
                }
                Event_utils.hands.clear()
                if (dataJson.has("hand")){
                    for (k in 0 until dataJson.getJSONArray("hand").length()) {
                        val hand=dataJson.getJSONArray("hand").getJSONObject(k)
                        Event_utils.hands.add(Courseware(id = (k+1).toString(),
                            name = hand.getString("url_name"),
                            url = hand.getString("url"),
                            show_oss_url = if (hand.has("show_oss_url")) hand.getString("show_oss_url") else "",
                            is_upload = true)
                        )
                    }
                }
                hand_num.text=String.format(getString(R.string.label_training_127),Event_utils.hands.size.toString())
                // Server recordings replace any video the receiver added earlier. Each entry keeps
                // the url and the file_video path.
                Event_utils.videoList.clear()
                if (dataJson.has("_recorder")){
                    for (k in 0 until dataJson.getJSONArray("_recorder").length()) {
                        val video=dataJson.getJSONArray("_recorder").getJSONObject(k)
                        Event_utils.videoList.add(Courseware(id = (k+1).toString(),
                            url = video.getString("url"),
                            local_path = video.getString("file_video"),
                            name = video.getString("url_name"),
                            is_upload = true)
                        )
                    }
                }
                video_num.text=String.format(getString(R.string.label_training_127),Event_utils.videoList.size.toString())

                Event_utils.lecturer_data.clear()
                // lecturer_layout is shown only when speakers are listed, and this handler never
                // hides it.
                if (dataJson.getString("is_speaker")=="1"){//是否需要填报主讲人或点名册
                    if (dataJson.has("speaker")){
                        for (k in 0 until dataJson.getJSONArray("speaker").length()) {
                            val speaker=dataJson.getJSONArray("speaker").getJSONObject(k)
                            Event_utils.lecturer_data.add(Resident_model(
                                uid = speaker.getString("uid"),
                                realname = speaker.getString("realname"),
                                username = speaker.getString("username")
                            ))
                        }
                        lecturer_layout.visibility=View.VISIBLE
                    }
                }
                lecturer_num.text=String.format(getString(R.string.label_training_85),Event_utils.lecturer_data.size.toString())
                Event_utils.teaching_data.clear()
                // teaching_num is set here only when teachers are listed, but onResume recounts
                // it.
                if (dataJson.has("is_teachers") && dataJson.getString("is_teachers")=="1"){ //是否需要填报指导老师，0不填写指导老师 1需要
                    if (dataJson.has("teachers")){
                        for (k in 0 until dataJson.getJSONArray("teachers").length()) {
                            val teachers=dataJson.getJSONArray("teachers").getJSONObject(k)
                            Event_utils.teaching_data.add(Resident_model(
                                uid = teachers.getString("uid"),
                                realname = teachers.getString("realname"),
                                username = teachers.getString("username")
                            ))
                        }
                        teaching_num.text=String.format(getString(R.string.label_training_85),Event_utils.teaching_data.size.toString())
                        teaching_layout.visibility=View.VISIBLE
                    }
                }else{
                    teaching_layout.visibility=View.GONE
                }

                Event_utils.leave_data.clear()
                // Each leave entry is parsed with Moshi, and the row shows only when the list is
                // not empty.
                if(dataJson.has("userLeaveList")){ //请假
                    for (k in 0 until dataJson.getJSONArray("userLeaveList").length()) {
                        val leave_json=dataJson.getJSONArray("userLeaveList").getJSONObject(k)
                        Event_utils.leave_data.add(Moshi.Builder()
                            .build()
                            .adapter(Event_Details_Leave_bean::class.java)
                            .fromJson(leave_json.toString())!!)
                    }
                    leave_text.text=String.format(getString(R.string.label_training_85),Event_utils.leave_data.size.toString())
                    leave_layout.visibility=if (Event_utils.leave_data.size>0){View.VISIBLE}else{View.GONE}
                }else{
                    leave_layout.visibility=View.GONE
                }
                // "1" and "3" show the wy, train and dw rows, and "3" adds train_title. "2" shows
                // wy, train, trainNo, pay_number and keshi, without dw. Any other value, or a
                // missing key, hides all seven rows.
                if(dataJson.has("is_show_train")){
                    train_text.text= if (dataJson.has("train_name")) dataJson.getString("train_name") else ""//医院
                    pay_number_text.text= if (dataJson.has("pay_number")) dataJson.getString("pay_number") else ""//支付编号
                    keshi_text.text= if (dataJson.has("keshi")) dataJson.getString("keshi") else ""//科室
                    trainNo_text.text= if (dataJson.has("train_no")) dataJson.getString("train_no") else ""//职业类别：
                    company_text.text= if (dataJson.has("company")) dataJson.getString("company") else ""//备注：
                    train_title_text.text= if (dataJson.has("train_title")) dataJson.getString("train_title") else ""//执业证名称：
                    when(dataJson.getString("is_show_train")){
                        //是否显示执业信息，1不显示流程 2显示（需要选择：支付编号、执业类别、科室、备注）3执业证名称，显示流程
                        "1"->{
                            wy_layout.visibility=View.VISIBLE
                            train_layout.visibility=View.VISIBLE
                            dw_layout.visibility=View.VISIBLE
                            trainNo_layout.visibility=View.GONE
                            pay_number_layout.visibility=View.GONE
                            keshi_layout.visibility=View.GONE
                            train_title_layout.visibility=View.GONE
                        }
                        "2"->{
                            wy_layout.visibility=View.VISIBLE
                            train_layout.visibility=View.VISIBLE
                            trainNo_layout.visibility=View.VISIBLE
                            pay_number_layout.visibility=View.VISIBLE
                            keshi_layout.visibility=View.VISIBLE
                            dw_layout.visibility=View.GONE
                            train_title_layout.visibility=View.GONE
                        }
                        "3"->{
                            wy_layout.visibility=View.VISIBLE
                            train_layout.visibility=View.VISIBLE
                            dw_layout.visibility=View.VISIBLE
                            train_title_layout.visibility=View.VISIBLE
                            trainNo_layout.visibility=View.GONE
                            pay_number_layout.visibility=View.GONE
                            keshi_layout.visibility=View.GONE
                        }
                        else ->{
                            wy_layout.visibility=View.GONE
                            train_layout.visibility=View.GONE
                            trainNo_layout.visibility=View.GONE
                            pay_number_layout.visibility=View.GONE
                            keshi_layout.visibility=View.GONE
                            dw_layout.visibility=View.GONE
                            train_title_layout.visibility=View.GONE
                        }
                    }
                }else{
                    wy_layout.visibility=View.GONE
                    train_layout.visibility=View.GONE
                    trainNo_layout.visibility=View.GONE
                    pay_number_layout.visibility=View.GONE
                    keshi_layout.visibility=View.GONE
                    dw_layout.visibility=View.GONE
                    train_title_layout.visibility=View.GONE
                }
            }
        })
    }
    fun getActivitiesUsers(){
        val apiUrl = Urls.CCMTVAPP_GpApi
        val paramsJson = JSONObject()
        paramsJson.put("act", Urls.getActivitiesUsers)
        paramsJson.put("uid", Utils.getUid())
        paramsJson.put("id", id)
        paramsJson.put("fid", fid)
        OkGoUtils.post(apiUrl, paramsJson.toString(),object :CommonStringLoadingCallback(){
            override fun onSuccess(data: String) {
                val json=JSONObject(data)
                val dataJson=json.getJSONObject("data")
                val jsonArray=dataJson.getJSONArray("dataList")
                // Replaces Event_utils.residents with data.dataList, parsed by Moshi as a list of
                // Resident_model. A JSON null there makes the !! throw.
                Event_utils.residents= Moshi.Builder()
                    .build()
                    .adapter<MutableList<Resident_model>>(Types.newParameterizedType(List::class.java, Resident_model::class.java))
                    .fromJson(jsonArray.toString())!!
                partivipant_num.text=String.format(getString(R.string.label_training_85),Event_utils.residents.size.toString())
            }
        })
    }
    override fun onStop() {
        // Stops the code refresh whenever the screen is no longer visible. The try/catch keeps a
        // failure here from skipping super.onStop.
        try {
            timer?.cancel()
            timer=null
        } catch (e:Exception) {
            e.printStackTrace()
        }
        super.onStop()
    }

    override fun onBackPressed() {
        // Same timer stop as onStop, done before the default back handling runs.
        try {
            timer?.cancel()
            timer=null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onBackPressed()
    }
    /**
     * The back key stops the timer and finishes; other keys get the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                timer?.cancel()
                timer=null
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Finishes directly instead of going through onBackPressed.
            finish()
        }
        // The || short-circuits, so back returns true as handled and super.onKeyDown runs only for
        // other keys.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        // Reloads the details whenever the exam page has been opened from here.
        if (is_enter_exam_go){
            activitiesSelct()
        }

        // Counters are recomputed from the shared lists on every resume. Items added while another
        // screen was on top, including videos from VideoReceiver, are counted without a new
        // request.
        teaching_num.text=String.format(getString(R.string.label_training_85),Event_utils.teaching_data.size.toString())
        photo_num.text=String.format(getString(R.string.label_training_127),Event_utils.photos.size.toString())
        hand_num.text=String.format(getString(R.string.label_training_127),Event_utils.hands.size.toString())
        coursewares_num.text=String.format(getString(R.string.label_training_127),Event_utils.courseware_data.size.toString())
        lecturer_num.text=String.format(getString(R.string.label_training_85),Event_utils.lecturer_data.size.toString())
        partivipant_num.text=String.format(getString(R.string.label_training_85),Event_utils.residents.size.toString())
        video_num.text=String.format(getString(R.string.label_training_127),Event_utils.videoList.size.toString())
    }

}
