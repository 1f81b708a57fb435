/*
 * Shows the instructions page for one exam paper: its details, question types and past attempts,
 * and it controls entry into the exam. setValue2 posts for the paper details and fills the views
 * and the two list adapters. It also sets the flags that later steps read: is_Face,
 * is_Face_recognition, paper_type, camera_exception_enter and no_back. Tapping start goes through
 * checkPermission into permissionCallback, then for face exams through the face_code check and
 * isEnvironmental_Science, optionally face verification, and finally the setValue3 countdown,
 * which opens Formal_examination2 directly or after checkCheat. Answers left on the device from an
 * unsubmitted attempt can be resubmitted through examination_script1, and the timers, reset
 * counters and start-button clickability are state shared by all these steps.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import android.Manifest
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.baselibrary.model.Exam_history
import com.telvoto.baselibrary.model.Question_type
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.permission.andPermission.AndPermissionHelper
import com.telvoto.baselibrary.permission.andPermission.callback.PermissionWithOutFinishCallBack
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.CameraUtils
import com.telvoto.baselibrary.utils.FaceCompareUtil
import com.telvoto.baselibrary.utils.FaceVerifyUtil
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.SDCard
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.toHtml
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.baseline_map.Baseline_map2
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.yorhp.recordlibrary.util.MediaProjectionHelper
import org.json.JSONObject
import java.util.Random
import java.util.Timer
import java.util.TimerTask
import android.content.pm.PackageManager
import com.telvoto.baselibrary.network.callback.CommonLoadingCallback
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.permission.andPermission.util.PermissionConstants
import com.yanzhenjie.permission.AndPermission
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Every network reply is handled on a callback that writes straight into this activity's fields
 * and views, so the order in which callbacks arrive decides which values later steps see.
 */
class Examination_instructions : BaseActivity() {
    // 需要进行检测的变量
    var isIs_Face: Boolean = false
    // 记录成绩面板展示的属性
    var my_exams_id = ""
    /**
     * Counts pauses that were not caused by face verification. onPause sets it back to 0 when
     * isIs_Face is true, and onResume reloads the page only while it is above 0. Opening the notes
     * screen and coming back gives 1, so the page reloads; returning from verification gives 0, so
     * it does not.
     */
    var reset = 0
    /**
     * Counts every pause and is never reset. setValue2 adds the history dialog header only while
     * it is still 0, so a reload after the screen was left does not stack a second header.
     */
    var reset2 = 0
    // 1. 获取试卷列表以及其他的信息
    var unsubmitted: String = "0"
    /**
     * Attempt id whose answers may still be stored locally. It keys both the database lookups and
     * the resubmission in examination_script1, and stays "0" when the reply has no
     * unsubmitted_eid.
     */
    var unsubmitted_eid:String = "0"
    /**
     * Filled from the top level of the detail reply with getInt, which throws a JSONException
     * inside the callback if the key is absent.
     */
    var minSimilarityScore:Int = 0

    // 2. 获取试卷详情以及考题列表 minSimilarityScore
    var pid = ""

    /**
     * my_exams_id falls back to "" when the caller sent none. It is then the pid of every request
     * here and is passed on to every screen this one opens.
     */
    override fun initArgs(bundle: Bundle): Boolean {
        my_exams_id = bundle.getString("my_exams_id", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.examination_instructions3
    }

    /**
     * All listeners are attached once here. Their handlers read fields that are filled later by
     * setValue2 and the photo checks, so they act on whatever values are current at click time.
     */
    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_medical_examination_105)
        titleBar.setRightText(R.string.label_medical_examination_11)
        titleBar.setRightVisible(true)
        // Both countdowns are cancelled before the notes screen opens, so a countdown already
        // running cannot launch the exam behind it.
        titleBar.setRightClickListener {
            if (fastClick()) {
                if (timer != null) {
                    timer!!.cancel()
                    timer = null
                }
                if (timerFace != null) {
                    timerFace!!.cancel()
                    timerFace = null
                }
                val bundle = Bundle()
                // The notes screen is told which notes to show through the "id" string "2".
                bundle.putString("id", "2")
                runActivity(mContext, Examination_notes::class.java,bundle)
            }
        }
        findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).setOnClickListener { view: View? ->
            enter_the_examination()
        }

        // Hides both overlay layers without sending the stored answers; those rows stay in the
        // database.
        findViewById<TextView>(R.id.transparent_text2).setOnClickListener { view: View? ->
            findViewById<LinearLayout>(R.id.transparent_layer).visibility = View.GONE
            findViewById<LinearLayout>(R.id.transparent_layer1).visibility = View.GONE
        }
        // Sends the stored answers of the unsubmitted attempt, then clears them
        // (examination_script1).
        findViewById<TextView>(R.id.transparent_text1).setOnClickListener { view: View? ->
            examination_script1()
        }
        // 错误弹框的处理
        findViewById<LinearLayout>(R.id.dialog_2).setOnClickListener { view: View? ->
            findViewById<LinearLayout>(R.id.dialog_2).visibility = View.GONE
            // permissionCallback disables the start button before it shows this dialog, so
            // dismissing the dialog is what enables it again.
            findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = true
            LogUtil.e("dialog_2_text",findViewById<TextView>(R.id.dialog_2_text).text.toString() + "   " + findViewById<TextView>(R.id.dialog_2_text).text.toString().indexOf(getString(R.string.label_medical_examination_39)))
            // If the dialog text holds either of the two resource strings, the baseline photo
            // screen opens. lastIndexOf must be above 0, so a match at the very start of the text
            // is not counted.
            if (findViewById<TextView>(R.id.dialog_2_text).text.toString().lastIndexOf(getString(R.string.label_medical_examination_39)) > 0 || findViewById<TextView>(R.id.dialog_2_text).text.toString().lastIndexOf(getString(R.string.label_medical_examination_40)) > 0) {
                runActivity(mContext, Baseline_map2::class.java)
            }
        }
        findViewById<RecyclerView>(R.id.examination_instructions_list).setLayoutManager(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.examination_instructions_list).setAdapter(question_type_adapter)
        // Opens a full-screen dialog of past attempts. The same history adapter is attached to a
        // newly inflated RecyclerView each time.
        findViewById<LinearLayout>(R.id.lost_examination_layout).setOnClickListener { View: View? ->
            val builder = AlertDialog.Builder(mContext)
            val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_item3, null)
            val recyclerView3 = view.findViewById<RecyclerView>(R.id.examination_instructions_list2)
            recyclerView3.setLayoutManager(LinearLayoutManager(this))
            recyclerView3.setAdapter(examination_instructions_adapter)
            examination_instructions_adapter.notifyDataSetChanged()
            val know_linearlayout = view.findViewById<TextView>(R.id.i_understand)
            val dialog = builder.create()
            // Width and height are set on the window before show(), and the custom view is set on
            // the window after show(), so it takes the place of the dialog's own content.
            val attributes: WindowManager.LayoutParams = dialog.window!!.getAttributes()
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window!!.setAttributes(attributes)
            // The dialog cannot be cancelled by back or an outside tap, so only the i_understand
            // view closes it.
            dialog.setCancelable(false)
            dialog.show()
            dialog.window!!.setContentView(view)
            know_linearlayout.setOnClickListener { View1: View? -> dialog.dismiss() }
        }
        // Opens the web route with analysis_url plus cuid and pid query parameters. analysis_url
        // is "" when the reply had none, and the query is then appended to an empty string.
        findViewById<LinearLayout>(R.id.result_analysis_layout).setOnClickListener { view: View? ->
            ARouter.getInstance().build("/ccmtv/webactivity").withString("url",analysis_url + "?cuid=" + Utils.getUid() + "&pid=" + my_exams_id).navigation()}
    }

  /**
   * Countdown before the exam opens (setValue3). Each holder sets it back to null when it stops,
   * and onDestroy and the notes click cancel it.
   */
  var timer: Timer? = null
  /**
   * Countdown that runs after a successful face capture (beforeExamDescribeVerifyToken). It is
   * cancelled in the same places as timer.
   */
  var timerFace: Timer? = null


    /**
     * Start value in seconds of the face countdown. It is parsed with toInt, so it must stay a
     * plain integer string.
     */
    var rand_time_face = "3"

    /**
     * Runs on the main thread, so code launched here may touch views. It is cancelled in
     * onDestroy.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main)

    /** The baseline photo is checked first (it sets face_code), then the exam details are loaded. */
    override fun initData() {
        super.initData()
        // The two runs happen one after the other inside the same coroutine.
        coroutineScope.launch {
            GetDetailsVerify(this@Examination_instructions).run()
            GetDetailsTask(this@Examination_instructions).run()
        }
    }

        override fun onResume() {
            // A reload only happens when a pause was counted in reset. Both steps run again in the
            // same order as in initData.
            if (reset > 0){
                coroutineScope.launch {
                    OnResumeVerify(this@Examination_instructions).run()
                    OnResumeTask(this@Examination_instructions).run()
                }
            }
        super.onResume()
    }

    override fun onDestroy() {
        // The timers are stopped and the scope is cancelled before the base class finishes, so no
        // later tick or launched coroutine starts new work for this closed screen.
        timer?.cancel()
        timerFace?.cancel()
        coroutineScope.cancel()
        super.onDestroy()
    }

    /**
     * 基准照: the face baseline photo of the verification centre. One there means face_code "1";
     * otherwise the old baseline interface tells its state (checkOldPhoto).
     */
    fun checkCenterPhoto() {
        val param = JSONObject()
        // The request body identifies the user by uid, source and channel id.
        param.put("userId", Utils.getUid())
        param.put("source", Utils.getSource())
        param.put("channelId", Utils.getChannelId())
        OkGoUtils.post(Urls.CERTIFBASEPHOTO, param.toString(), object : CommonLoadingCallback() {
            override fun onSuccess(result: String?) {
                // A null reply is parsed as an empty object, which takes the fallback branch
                // below.
                val json = JSONObject(result ?: "{}")
                val data = json.optJSONObject("data")
                // Only code 200 with a data object and a non-empty photo counts. Any other reply
                // leaves face_code alone and asks the old interface instead.
                if (json.optInt("code") == 200 && data != null && data.optString("photo").isNotEmpty()) {
                    face_code = "1"
                } else {
                    // The fallback runs in a new coroutine on the same main scope.
                    coroutineScope.launch { OldPhotoCheck(this@Examination_instructions).run() }
                }
            }
        })
    }

    /** The old baseline interface: face_code becomes its data.status ("0" none, "1" ready, "2" in review, "3" refused, "4" expired). */
    fun checkOldPhoto() {
        val param = JSONObject()
        param.put("act", Urls.getBaseFaceStatus)
        param.put("uid", Utils.getUid())
        OkGoUtils.post(Urls.Medical_examination, param.toString(), object : CommonStringCallback() {
            override fun onSuccess(result: String) {
                // face_code changes only when data holds "status". Otherwise it keeps its earlier
                // value, which starts as "2".
                val data = JSONObject(result).optJSONObject("data")
                if (data != null && data.has("status")) {
                    face_code = data.getString("status")
                }
            }
        })
    }

    /** Camera first, then storage: each missing group is explained (its PermissionDialog) and asked for; with both the start checks run. */
    private fun checkPermission() {
        // Camera is checked before storage. Only the first missing group gets its dialog, and the
        // other group is checked after the next grant.
        if (!AndPermission.hasPermissions(this, PermissionConstants.Group.CAMERA)) {
            CameraPermissionDialog(this).show()
        } else if (!AndPermission.hasPermissions(this, PermissionConstants.Group.STORAGE)) {
            StoragePermissionDialog(this).show()
        } else {
            // With both groups granted, the start flow runs at once, with no dialog.
            permissionCallback.onSuccess()
        }
    }

    /**
     * Requests the given permissions. After a grant, checkPermission runs again so the remaining
     * group is checked; a cancel or failure goes to permissionCallback, which hides dialog_1 and
     * enables the start button.
     */
    fun requestPermission(permission: Array<String>) {
        AndPermissionHelper.getInstance().init(this).permission(permission).callback(object : PermissionWithOutFinishCallBack() {
            override fun onSuccess() {
                checkPermission()
            }

            override fun onCancel() {
                permissionCallback.onCancel()
            }

            override fun onFailed(statusCode: Int) {
                permissionCallback.onFailed(statusCode)
            }
        }).apply()
    }

    override fun onPause() {
        // isIs_Face is true only for the pause caused by face verification. That pause resets the
        // reload counter and clears the flag, so the next ordinary pause counts again.
        if (isIs_Face) {
            reset = 0
            isIs_Face = false
        } else {
            reset++
        }
        reset2 ++
        super.onPause()
    }

    /**
     * Web page for result analysis, taken from the detail reply; "" when the reply has none.
     */
    var analysis_url:String = ""
    /**
     * Posts getExamDetails207 for this uid and pid and copies the reply into views, adapters and
     * flags. Top-level keys and keys inside "data" are read separately, and getString or getInt on
     * a missing required key throws inside the callback.
     */
    fun setValue2() {
        val url = Urls.Medical_examination
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.getExamDetails207)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("pid", my_exams_id)
        OkGoUtils.post(url, jsonObject.toString(), object :
            CommonStringLoadingCallback() {
            public override fun onSuccess(response: String) {
                val retrun_jsonObject = JSONObject(response)
                val data_jsonObject = retrun_jsonObject.getJSONObject("data")
                unsubmitted = if (retrun_jsonObject.has("unsubmitted"))retrun_jsonObject.getString("unsubmitted") else "0"
                // True only when before_check is present and equals "1". It decides whether face
                // verification runs after the camera and storage checks.
                is_Face_recognition = (retrun_jsonObject.has("before_check")) && (retrun_jsonObject.getString("before_check") == "1")
                unsubmitted_eid = if (retrun_jsonObject.has("unsubmitted_eid"))retrun_jsonObject.getString("unsubmitted_eid") else "0"
                if (retrun_jsonObject.has("exam_history")) {
                    findViewById<TextView>(R.id.lost_examination).setText(retrun_jsonObject.getString("exam_history"))
                }
                if (retrun_jsonObject.has("result_analysis")) {
                    findViewById<TextView>(R.id.result_analysis2).setText(retrun_jsonObject.getString("result_analysis"))
                }
                analysis_url = if (retrun_jsonObject.has("analysis_url"))retrun_jsonObject.getString("analysis_url") else ""
                // Passed unchanged to Formal_examination2.
                no_back = if (retrun_jsonObject.has("no_back"))retrun_jsonObject.getString("no_back") else ""
                // The overlay is shown only when the reply reports an unsubmitted attempt and the
                // local database still holds answers for unsubmitted_eid. In every other case both
                // layers are hidden.
                if (unsubmitted == "1"){
                    val ExaminationScript = DBFlowHelper.findExamination_script_All(mContext,unsubmitted_eid)
                    if (ExaminationScript == null || ExaminationScript.size <= 0) {
                        findViewById<LinearLayout>(R.id.transparent_layer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.transparent_layer1).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.transparent_layer).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.transparent_layer1).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.transparent_layer).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.transparent_layer1).visibility = View.GONE
                }
                minSimilarityScore = retrun_jsonObject.getInt("minSimilarityScore")
                // Paper id from "data". It is kept apart from my_exams_id, and both are passed to
                // later screens.
                pid = data_jsonObject.getString("pid")
                findViewById<TextView>(R.id.examination_number).setText(data_jsonObject.getString("pid"))
                findViewById<TextView>(R.id.examination_instructions_name).setText(data_jsonObject.getString("paper_name"))
                findViewById<TextView>(R.id.examination_instructions).setText(data_jsonObject.getString("paper_descrip"))
                findViewById<TextView>(R.id.examination_instructions_time).setText(data_jsonObject.getString("paper_time"))
                findViewById<TextView>(R.id.length_of_examination).setText(data_jsonObject.getString("paper_mins"))
                // "1" means an exercise paper. For it, setValue3 skips checkCheat and opens the
                // exam with is_Face false.
                paper_type = if (data_jsonObject.has("is_exercise"))data_jsonObject.getString("is_exercise")else "0"
                // Face mode holds only when face_recognition is "1". It drives face_layout, the
                // face_code branch of permissionCallback and the cheat column in the history rows.
                is_Face = (if (retrun_jsonObject.has("face_recognition"))retrun_jsonObject.getString("face_recognition")else "0")=="1"
                // INVISIBLE keeps the layout's space when face mode is off.
                findViewById<LinearLayout>(R.id.face_layout).visibility = if(is_Face)View.VISIBLE else View.INVISIBLE
                // The default hint text is used when face_notice is missing or empty.
                findViewById<TextView>(R.id.hint_msg).setText(if (retrun_jsonObject.has("face_notice") && retrun_jsonObject.getString("face_notice").length > 0) retrun_jsonObject.getString("face_notice") else getString(R.string.label_medical_examination_17))

                if (reset2 == 0){
                    // The header layout depends on face mode. Because of the reset2 check, it is
                    // the mode at the first load that stays.
                    val head = View.inflate(mContext, if (is_Face) R.layout.examination_instructions_list_item3 else R.layout.examination_instructions_list_item7, null) as LinearLayout
                    examination_instructions_adapter.addHeaderView(head)
                }


                findViewById<TextView>(R.id.examination_instructions_buttpm).setText(if (retrun_jsonObject.has("start_msg")) retrun_jsonObject.getString("start_msg") else getString(R.string.label_medical_examination_18))
                // The cheat notice shows only when is_cheat is "1".
                findViewById<LinearLayout>(R.id.is_cheat).visibility = if (retrun_jsonObject.has("is_cheat")&&retrun_jsonObject.getString("is_cheat")== "1")View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.total_score_of_examination).setText(data_jsonObject.getString("total_score"))
                // "1" lets the exam start without a usable front camera; isEnvironmental_Science
                // then sets is_camera_errer.
                camera_exception_enter = if (data_jsonObject.has("camera_exception_enter"))data_jsonObject.getString("camera_exception_enter") else "0"
                findViewById<TextView>(R.id.number_of_examinations2).setText(Html.fromHtml(data_jsonObject.getString("remain_num")))
                // A positive "code" in data gives a blue, clickable start button. Zero or below
                // gives a gray button that ignores taps.
                findViewById<ImageView>(R.id.examination_instructions_buttpm_img).setImageResource(if (data_jsonObject.getInt("code")>0)R.drawable.base_blue_button else R.drawable.base_gray_button)
                findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = data_jsonObject.getInt("code") > 0
                val moshi = Moshi.Builder().build()
                var type = Types.newParameterizedType(
                    MutableList::class.java,
                    Question_type::class.java
                )
                // The adapter is built for the parameterized list type and then cast. fromJson
                // returning null would fail at the following !!.
                var jsonAdapter = moshi.adapter<Any?>(type)
                val defaultTopicTypeList = jsonAdapter.fromJson(data_jsonObject.getJSONArray("question_list").toString())
                question_type_adapter.setNewInstance(defaultTopicTypeList!! as MutableList<Question_type>)

                // The same Moshi instance is reused for the history list with a second
                // parameterized type.
                type = Types.newParameterizedType(MutableList::class.java, Exam_history::class.java)
                jsonAdapter = moshi.adapter<Any?>(type)
                val examHistoryList = jsonAdapter.fromJson(data_jsonObject.getJSONArray("exam_history").toString())
                examination_instructions_adapter.setNewInstance(examHistoryList!! as MutableList<Exam_history>)

                // The history row and its divider show only when at least one past attempt exists.
                findViewById<LinearLayout>(R.id.lost_examination_layout).visibility = if (examination_instructions_adapter.data.size < 1)View.GONE else View.VISIBLE
                findViewById<View>(R.id.lost_examination_view).visibility = if (examination_instructions_adapter.data.size < 1)View.GONE else View.VISIBLE
                // radar_show "1" always shows the analysis entry. Otherwise it is GONE with no
                // history and INVISIBLE (keeping its space) with history.
                findViewById<LinearLayout>(R.id.result_analysis_layout).visibility = if (retrun_jsonObject.getString("radar_show") == "1") View.VISIBLE else if (examination_instructions_adapter.data.size < 1)View.GONE else View.INVISIBLE
            }
        })
    }
    /**
     * Shows each question type's name and detail as HTML.
     */
    val question_type_adapter = object : BaseQuickAdapter<Question_type, BaseViewHolder>(R.layout.examination_instructions_list_item) {
        protected override fun convert(helper: BaseViewHolder, item: Question_type) {
            helper.setText(R.id._item_text1, item.type_name.toHtml())
            helper.setText(R.id._item_text2, item.type_detail.toHtml())
        }

    }
    val examination_instructions_adapter = object : BaseQuickAdapter<Exam_history, BaseViewHolder>(R.layout.examination_instructions_list_item4) {
        protected override fun convert(helper: BaseViewHolder, item: Exam_history) {
            // Row numbers are 1-based: the item at position 2 shows "3".
            helper.setText(R.id.length_of_examination4, (getItemPosition(item) + 1).toString())
            helper.setText(R.id.length_of_examination5, item.start_time)
            helper.setText(R.id.length_of_examination6, item.exam_score)
            // The cheat text and its color are set only in face mode, and the view is hidden
            // otherwise. is_Face is read at bind time, so rows bound before setValue2 finishes use
            // its old value.
            if (is_Face) {
                helper.setText(
                    R.id.length_of_examination8,
                    if (item.is_cheat == "0") R.string.label_medical_examination_36 else R.string.label_medical_examination_37
                )
                helper.setTextColorRes(
                    R.id.length_of_examination8,
                    if (item.is_cheat == "0") R.color.app_Text_color_333 else R.color.app_Emphasis_colro_FF2B2A
                )
            }
            helper.setGone(R.id.length_of_examination8, !is_Face)
            // This replaces the score set a few lines above. When score_show is "0", a resource
            // text is shown instead of the score.
            helper.setText(R.id.length_of_examination6, if (item.score_show == "0") getString(R.string.label_medical_examination_38) else item.exam_score)
            // A positive show_type colors the answer-sheet link blue. The click handler below
            // needs the same condition.
            helper.setTextColorRes(
                R.id.length_of_examination7,
                if (item.show_type > 0) R.color.app_colorMainBlue else R.color.app_Text_color_999
            )
        }
    }.apply {
        addChildClickViewIds(R.id.length_of_examination7)
        // The handler acts only when the link is tapped, the attempt has show_type above 0 and
        // fastClick passes. is_mock_exam is "1" only for exercise papers.
        setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            val Exam_history = adapter.getItem(position) as Exam_history
            // 当点击的是BUTTON并且不快速点击的时候，跳转页面给定ID值
            if (view.id == R.id.length_of_examination7 && Exam_history.show_type > 0 && fastClick()) {
                val bundle = Bundle()
                bundle.putString("pid", pid)
                bundle.putString("my_exams_id", my_exams_id)
                bundle.putString("my_exams_eid", Exam_history.eid)
                bundle.putString("is_mock_exam", if (paper_type != "1") "0" else "1")
                runActivity(mContext, Check_the_answer_sheet::class.java, bundle)
            }
        }
    }

    var is_Face = false
    var is_Face_recognition = false
    //// 2.进入考试的所有流程
    var paper_type = "0"
    /**
     * Starts as "2", so until a photo check writes a status, face exams take the "2" branch of
     * permissionCallback.
     */
    var face_code = "2"
    var camera_exception_enter = "0"
    /**
     * Set to "1" only when the camera check fails and camera_exception_enter allows going on. It
     * is passed to the exam screen.
     */
    var is_camera_errer = "0"
    var token:String = ""
    var fileName: String = ""
    var filePath: String = ""
    var no_back: String  = ""
    /**
     * fastClick filters repeated taps before the permission checks start.
     */
    private fun enter_the_examination() {
        if (fastClick()) {
            checkPermission()
        }
    }

    /**
     * Runs once both permission groups are granted. It disables the start button first; each dead
     * end below shows dialog_2, whose tap enables the button again.
     */
    private val permissionCallback = object : PermissionWithOutFinishCallBack() {
                    public override fun onSuccess() {
                        findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = false
                        // Non-face papers go straight to the countdown. Face papers show dialog_1
                        // while face_code is checked.
                        if (is_Face) {
                            findViewById<LinearLayout>(R.id.dialog_1).visibility = View.VISIBLE
                            // Only "1" goes on, to the device checks, which hide dialog_1
                            // themselves. "0", "2", "3" and "4" each show their own text in
                            // dialog_2. Any other value matches no branch, so dialog_1 stays shown
                            // and the button stays disabled.
                            when (face_code) {
                                "0" -> {
                                    findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                                    findViewById<LinearLayout>(R.id.dialog_2).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.dialog_2_text).text = Html.fromHtml(getString(R.string.label_medical_examination_41))
                                }
                                "1" -> {
                                    isEnvironmental_Science()
                                }
                                "2" -> {
                                    findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                                    findViewById<LinearLayout>(R.id.dialog_2).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.dialog_2_text).text = Html.fromHtml(getString(R.string.label_medical_examination_46))
                                }
                                "3" -> {
                                    findViewById<LinearLayout>(R.id.dialog_2).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.dialog_2_text).text = Html.fromHtml(getString(R.string.label_medical_examination_47))
                                    findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                                }
                                "4" -> {
                                    findViewById<LinearLayout>(R.id.dialog_2).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.dialog_2_text).text = Html.fromHtml(getString(R.string.label_medical_examination_48))
                                    findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                                }
                            }

                        } else {
                            setValue3()
                        }
                    }

                    // A cancelled or failed permission request leaves the page ready for another
                    // try.
                    public override fun onCancel() {
                        super.onCancel()
                        findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = true
                    }

                    public override fun onFailed(statusCode: Int) {
                        super.onFailed(statusCode)
                        findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = true
                    }
                }

    //  摄像头与存储空间检测
    fun isEnvironmental_Science() {
        val camera = CameraUtils.getFontCamera()
        if (camera.size > 0) {
            if (CameraUtils.isCameraCanUse(camera[0])) {
                val availableInternalMemorySize = SDCard.getAvailableInternalMemorySize(mContext)
                // A size string whose unit is any of these four (found past index 0) counts as
                // enough space, and the flow goes on without parsing the number.
                if (!(availableInternalMemorySize.lastIndexOf(getString(R.string.label_medical_examination_49)) > 0
                            || availableInternalMemorySize.lastIndexOf(getString(R.string.label_medical_examination_50)) > 0
                            || availableInternalMemorySize.lastIndexOf("GB") > 0
                            || availableInternalMemorySize.lastIndexOf("TB") > 0)
                ) {
                    // For a " M" size, the number in front of it must be above 49. "120 MB" gives
                    // 120 and continues; "30 MB" falls to the else branch. The substring must
                    // parse as an integer, or toInt throws.
                    if (availableInternalMemorySize.lastIndexOf(" M") > 0
                        && availableInternalMemorySize.substring(
                            0,
                            availableInternalMemorySize.indexOf(" M")
                        ).toInt() > 49
                    ) {
                        findViewById<LinearLayout>(R.id.dialog_1).visibility =
                            View.GONE
                        if (is_Face_recognition){
                            beforeExamDescribeVerifyToken()
                        }else{
                            setValue3()
                        }
                    } else {
                        // The second chance checks the unit in label_medical_examination_51, again
                        // needing a number above 49. Anything else shows dialog_2 with
                        // label_medical_examination_52.
                        if (availableInternalMemorySize.lastIndexOf(
                                getString(R.string.label_medical_examination_51)
                            ) > 0
                        ) {
                            if (availableInternalMemorySize.substring(
                                    0, availableInternalMemorySize.indexOf(
                                        getString(R.string.label_medical_examination_51)
                                    )
                                ).toInt() > 49
                            ) {
                                findViewById<LinearLayout>(R.id.dialog_1)
                                    .visibility = View.GONE
                                if (is_Face_recognition){
                                    beforeExamDescribeVerifyToken()
                                }else{
                                    setValue3()
                                }
                            } else {
                                findViewById<LinearLayout>(R.id.dialog_1)
                                    .visibility = View.GONE
                                findViewById<LinearLayout>(R.id.dialog_2)
                                    .visibility = View.VISIBLE
                                findViewById<TextView>(R.id.dialog_2_text).text =
                                    getString(R.string.label_medical_examination_52)
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.dialog_1).visibility =
                                View.GONE
                            findViewById<LinearLayout>(R.id.dialog_2).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.dialog_2_text).text =
                                getString(R.string.label_medical_examination_52)
                        }
                    }
                } else {
                    findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                    if (is_Face_recognition){
                        beforeExamDescribeVerifyToken()
                    }else{
                        setValue3()
                    }
                }
            } else {
                // The camera exists but cannot be used. With camera_exception_enter "1", the
                // countdown starts and the exam screen is told the camera failed; otherwise
                // dialog_2 shows label_medical_examination_53.
                if (camera_exception_enter == "1"){
                    is_camera_errer = "1"
                    findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                    setValue3()
                }else{
                    findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.dialog_2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.dialog_2_text).text =
                        getString(R.string.label_medical_examination_53)
                }
            }
        } else {
            // No front camera at all: the same rule applies, with label_medical_examination_54 as
            // the error text.
            if (camera_exception_enter == "1"){
                is_camera_errer = "1"
                findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                setValue3()
            }else {
                findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.dialog_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dialog_2_text).text =
                    getString(R.string.label_medical_examination_54)
            }
        }
    }

    // 2.3 开始人脸识别基本流程
    private fun beforeExamDescribeVerifyToken() {
        // Only a non-empty list of captured faces starts the face countdown. An empty list changes
        // nothing here, so the start button stays as permissionCallback left it.
        val faceVerifyUtil = FaceVerifyUtil(this).getInstance()
        faceVerifyUtil.verify(object : FaceVerifyUtil.FaceVerifyListener {
            override fun onResult(bestFaceList: java.util.ArrayList<String>) {
                if (bestFaceList.size > 0){
                    // Marks the coming pause as caused by verification, so onPause resets reset
                    // and the return does not reload the page.
                    isIs_Face = true
                    findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = false
                    findViewById<ImageView>(R.id.examination_instructions_buttpm_img).setImageResource(R.drawable.base_gray_button)
                    // The countdown task receives the counter as an IntRef starting at
                    // rand_time_face, together with the faces and the util instance, and runs
                    // every second starting at once.
                    val recLenFace = Ref.IntRef()
                    recLenFace.element = rand_time_face.toInt()
                    timerFace = Timer()
                    timerFace!!.schedule(FaceCountdownTask(this@Examination_instructions, recLenFace, bestFaceList, faceVerifyUtil), 0, 1000)
                }
            }

            override fun onCancel(errorMsg: String) {
                // A cancel with a message goes to the shared error handler, which restores the
                // start button.
                RPEventError(errorMsg)
            }
        })
    }
    /**
     * Compares the captured faces through FaceCompareUtil, and AuthenticationListener gets the
     * result along with the verify util.
     */
    fun authentication(bestFaceList:java.util.ArrayList<String>,faceVerifyUtil:FaceVerifyUtil){
        FaceCompareUtil.getInstance().compare(bestFaceList, AuthenticationListener(faceVerifyUtil, this))
    }
    /**
     * A non-empty error stops the screen-recording service, and "close" alone skips the toast. The
     * button is always restored to blue, clickable and the default start text, even when the error
     * is empty.
     */
    fun RPEventError(error: String){
        if (error.length > 0){
            if (error != "close") {
                UIToast.showLongMessage(error)
            }
            MediaProjectionHelper.getInstance().stopService(this)
        }
        findViewById<ImageView>(R.id.examination_instructions_buttpm_img).setImageResource(R.drawable.base_blue_button)
        findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = true
        findViewById<TextView>(R.id.examination_instructions_buttpm).setText(getString(R.string.label_medical_examination_18))
    }
    fun setValue3() {
        findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = false
        findViewById<ImageView>(R.id.examination_instructions_buttpm_img).setImageResource(R.drawable.base_gray_button)
        // nextInt(10) gives 0 to 9, and % 8 maps 8 and 9 to 0 and 1, so the count runs from 3 to
        // 10. For example, 9 % 8 + 3 = 4.
        var recLen = Random().nextInt(10) % 8 + 3
        timer = Timer()
        // The first tick runs at once and decrements before the check. A start of 3 shows 2, then
        // 1, and the third tick reaches 0 and opens the exam.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    recLen--
                    if (recLen < 1) {
                        // The timer is cancelled and cleared before launching, so no further tick
                        // can open the exam a second time.
                        timer!!.cancel()
                        timer = null
                        // Exercise papers open the exam directly with face mode and examination
                        // mode off and no cheat check. Both branches first make sure the activity
                        // is still alive.
                        if (paper_type == "1") {
                            if (this@Examination_instructions.isDestroyed || this@Examination_instructions.isFinishing) return@runOnUiThread
                            val bundle = Bundle()
                            bundle.putString("my_exams_id", my_exams_id)
                            bundle.putString("is_camera_errer", is_camera_errer)
                            bundle.putBoolean("is_Face", false)
                            bundle.putString("pid", pid)
                            bundle.putString("no_back", no_back)
                            bundle.putBoolean("is_examination", false)
                            runActivity(
                                mContext,
                                Formal_examination2::class.java, bundle
                            )
                        } else {
                            if (this@Examination_instructions.isDestroyed || this@Examination_instructions.isFinishing) return@runOnUiThread
                            checkCheat()
                        }
                    }
                    // Runs on every tick, including the last one, so after launching the text
                    // shows 0.
                    findViewById<TextView>(R.id.examination_instructions_buttpm).setText(String.format(getString(R.string.label_medical_examination_56),recLen))
                }

            }
        }, 0, 1000)
    }

    // 3.进入摄像头考试前告知考试作弊的状态
    fun checkCheat() {
        val url = Urls.Medical_examination
        val jsonObject = JSONObject()
        jsonObject.put("act", Urls.checkCheat)
        jsonObject.put("uid", Utils.getUid())
        jsonObject.put("pid", my_exams_id)
        jsonObject.put("device_params", Utils.getDevice_params())
        jsonObject.put("version", Utils.getversionName())
        jsonObject.put("system_version", Utils.getSystemVersion())
        jsonObject.put("phone_model", Utils.getSystemModel())
        jsonObject.put("phone_manufacturer", Utils.getDeviceBrand())
        OkGoUtils.post(url, jsonObject.toString(), object : CommonStringLoadingCallback() {
            public override fun onSuccess(response: String) {
                val returnObject = JSONObject(response)
                val data = returnObject.getJSONObject("data")
                // Cleared right before the exam screen opens.
                Utils.saveWhether_or_not_run_backstage(false)
                val bundle = Bundle()
                bundle.putString("my_exams_id", my_exams_id)
                bundle.putString("is_camera_errer", is_camera_errer)
                bundle.putBoolean("is_Face", is_Face)
                bundle.putString("pid", pid)
                bundle.putString("no_back", no_back)
                bundle.putBoolean("is_examination", true)
                bundle.putString("Unlock", data.getString("remain"))
                // Status 101 gives Lock "0" and is_Lock "1", 103 gives both "0", and any other
                // status gives both "1". The reply's "remain" is passed as Unlock.
                when(data.getInt("status")){
                    101 -> {
                        bundle.putString("Lock", "0")
                        bundle.putString("is_Lock", "1")
                    }
                    103 -> {
                        bundle.putString("Lock", "0")
                        bundle.putString("is_Lock", "0")
                    }
                    else -> {
                        bundle.putString("Lock", "1")
                        bundle.putString("is_Lock", "1")
                    }
                }
                runActivity(
                    mContext,
                    Formal_examination2::class.java, bundle
                )
                // The button is enabled only after the exam screen has been started.
                findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = true
            }
        })
    }
      /**
       * Sends the locally stored answers of the unsubmitted attempt and clears them once the send
       * succeeds; on any other outcome the rows stay for another try.
       */
      fun examination_script1() {
            val Examination_script_paper =
                DBFlowHelper.findExamination_script_paper(mContext, unsubmitted_eid)
            val url = Urls.Medical_examination
            val jsonObject = JSONObject()
            jsonObject.put("act", Urls.examDisasterSubmit)
            jsonObject.put("uid", Utils.getUid())
            jsonObject.put("pid", my_exams_id)
            jsonObject.put("eid", unsubmitted_eid)
            jsonObject.put("datetime", Examination_script_paper.datetiem_count)
            val examination_script3 = DBFlowHelper.findExamination_script_All(mContext, unsubmitted_eid)
            val JSONObject2 = JSONObject()
            // Each stored row becomes one option_id to option_name entry. If two rows share an
            // option_id, the later one replaces the earlier.
            for (examination_script in examination_script3) {
                JSONObject2.put(examination_script.option_id, examination_script.option_name)
            }
            jsonObject.put("answer", JSONObject2)
            var packageName = ""
            try {
                // If the package lookup fails, the version stays "", so "version" is sent as just
                // "V".
                packageName = mContext.packageManager.getPackageInfo(this.packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
            }
            // device_params is built from the resource template with version name, system version,
            // model and brand, in that order.
            jsonObject.put(
                "device_params",
                java.lang.String.format(
                    getString(R.string.label_medical_examination_57),
                    packageName,
                    Utils.getSystemVersion(),
                    Utils.getSystemModel(),
                    Utils.getDeviceBrand()
                )
            )
            jsonObject.put("version", "V$packageName")
            jsonObject.put("system_version", Utils.getSystemVersion())
            jsonObject.put("phone_model", Utils.getSystemModel())
            jsonObject.put("phone_manufacturer", Utils.getDeviceBrand())
            OkGoUtils.post(url, jsonObject.toString(), object : CommonStringLoadingCallback() {
                public override fun onSuccess(response: String) {
                    val returnObject = JSONObject(response)
                    // The server's errorMessage is shown on success as well.
                    UIToast.showMessage(returnObject.getString("errorMessage"))
                    // The rows are read again and deleted one by one, so a row stored after the
                    // request was built is deleted too.
                    val examination_script2 = DBFlowHelper.findExamination_script_All(mContext,unsubmitted_eid)
                    for (examination_script1 in examination_script2) {
                        DBFlowHelper.deleteExamination_scriptALL(mContext,unsubmitted_eid, examination_script1.option_id)
                    }
                    findViewById<LinearLayout>(R.id.transparent_layer).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.transparent_layer1).visibility = View.GONE
                }
            })
        }
}
