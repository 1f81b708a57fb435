/*
 * Shows an exam's details and past attempts, then controls when the user may start it. setValue2
 * fetches the details on first load and again on resume after a pause. It fills the views, the two
 * list adapters and the fields that later steps read, such as pid, paper_type, face_code, no_back
 * and camera_exception_enter. Tapping the start button runs enter_the_examination, which asks for
 * permissions and then, by is_Face and face_code, shows a blocking message, runs
 * isEnvironmental_Science, or goes straight to setValue3. setValue3 counts down on a Timer, then
 * opens Colleage_Formal_examination2 either directly when paper_type is "1" or through checkCheat.
 * examination_script1 separately submits answers kept in the local database for an unsubmitted
 * attempt.
 */
package com.telvoto.cloudlibrary.activity.collegeLearning.exam

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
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
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.baseline_map.Baseline_map2
import com.telvoto.cloudlibrary.activity.medical_examination.Examination_notes
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.yorhp.recordlibrary.util.MediaProjectionHelper

import java.util.ArrayList
import java.util.Random
import java.util.Timer
import java.util.TimerTask

import org.json.JSONObject

/**
 * Describe: 考试说明
 */
class Colleage_Examination_instructions : BaseActivity() {
    /**
     * Countdown started by setValue3. It is set back to null when it finishes or when the title
     * bar's right action cancels it, so null means no exam countdown is running.
     */
    var timer :Timer? =null
    /**
     * Countdown started by beforeExamDescribeVerifyToken before face comparison. It uses the same
     * null-after-cancel rule as timer.
     */
    var timerFace :Timer? =null

    /**
     * Exam id from the launching bundle. It is sent as "pid" in the details, disaster-submit and
     * checkCheat requests and is forwarded to later screens; the server's own pid is kept
     * separately in pid.
     */
    var my_exams_id = ""
    /**
     * True when the details response has face_recognition equal to "1". It decides whether
     * starting goes through the face_code branches, which header layout the history list gets, and
     * whether the cheat column is shown.
     */
    var is_Face = false
    /**
     * Set when a face capture returns images. The next onPause then resets reset instead of
     * incrementing it, so coming back from the face step does not trigger a refetch in onResume.
     */
    var isIs_Face = false
    /**
     * Number of pauses since the last face capture. onResume refetches the details only while this
     * is above zero.
     */
    var reset = 0
    /**
     * Counts every pause and is never reset. The history header is added only while it is still 0,
     * which keeps later refetches from stacking extra headers.
     */
    var reset2 = 0
    /**
     * "1" when the server reports an unsubmitted attempt. The recovery overlay needs this and also
     * stored answers for unsubmitted_eid.
     */
    var unsubmitted = "0"
    var unsubmitted_eid = "0"
    /**
     * Taken from before_check equal to "1". After the environment check passes, true sends the
     * flow to face verification and false goes straight to the countdown.
     */
    var is_Face_recognition = false
    var analysis_url = ""
    var pid = ""
    var paper_type = "0"
    /**
     * Branch key for enter_the_examination when is_Face is true. "1" runs the environment check
     * and "0", "2", "3" and "4" each show a message in dialog_2. setValue2 overwrites it with "0"
     * when the response lacks face_code.
     */
    var face_code = "2"
    /**
     * "1" lets the countdown start even without a usable front camera; is_camera_errer then
     * becomes "1" and is forwarded to the exam screen.
     */
    var camera_exception_enter = "0"
    var is_camera_errer = "0"
    var token = ""
    var fileName = ""
    var filePath = ""
    var no_back = ""
    /**
     * Length of the face countdown in ticks, parsed with toInt. "3" gives ticks showing 2, 1 and 0
     * before comparison starts.
     */
    var rand_time_face = "3"
    /**
     * Filled from the top-level minSimilarityScore of the details response, read with getInt.
     */
    var minSimilarityScore = 0;

    override fun initArgs(bundle: Bundle): Boolean {
        // Defaults to an empty id when the bundle has no my_exams_id.
        my_exams_id = bundle.getString("my_exams_id", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int = R.layout.examination_instructions3
    override fun initWidget() {
        super.initWidget()
        getTitleBar().setTitle(R.string.label_medical_examination_105)
        getTitleBar().setRightText(R.string.label_medical_examination_11)
        getTitleBar().setRightVisible(true)
        // Both timers are cancelled before Examination_notes opens. A Timer keeps running while
        // another activity is on top, so without this a countdown could finish and launch the exam
        // behind the notes screen.
        getTitleBar().setRightClickListener {
            if (fastClick()) {
                if (timer != null) {
                    timer!!.cancel()
                    timer = null
                }
                if (timerFace != null) {
                    timerFace!!.cancel()
                    timerFace = null
                }
                val context = this.mContext
                val bundle = Bundle()
                // Examination_notes receives the fixed id "2".
                bundle.putString("id", "2")
                BaseActivity.runActivity(
                    context,
                    Examination_notes::class.java,
                    bundle
                )
            }
        }

        // The start button's own isClickable flag is turned off and on by the start flow to block
        // repeated starts while a check or countdown runs.
        findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).setOnClickListener {
            enter_the_examination()
        }
        //忽略不正常的试卷
        findViewById<TextView>(R.id.transparent_text2).setOnClickListener{
            // Only the overlays are hidden; the stored answers stay, so the next details refetch
            // shows the overlay again.
            findViewById<LinearLayout>(R.id.transparent_layer).visibility= View.GONE
            findViewById<LinearLayout>(R.id.transparent_layer1).visibility= View.GONE
        }
        //提交不正常的试卷
        findViewById<TextView>(R.id.transparent_text1).setOnClickListener{
            // Sends the stored answers for unsubmitted_eid to the server.
            examination_script1()
        }
        //不允许开始考试提示
        findViewById<LinearLayout>(R.id.dialog_2).setOnClickListener {
            // Tapping the message hides it and re-enables the start button so the user can try
            // again.
            findViewById<LinearLayout>(R.id.dialog_2).visibility = View.GONE
            findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = true
            LogUtil.e("dialog_2_text",findViewById<TextView>(R.id.dialog_2_text).getText().toString()+"   "+findViewById<TextView>(R.id.dialog_2_text).getText().toString().indexOf(getString(R.string.label_medical_examination_39)))
            // Opens Baseline_map2 only when either of two resource strings appears in the message
            // at a position after 0. lastIndexOf returns -1 for no match and 0 for a match at the
            // very start, and neither of those counts.
            if (findViewById<TextView>(R.id.dialog_2_text).getText().toString().lastIndexOf(getString(R.string.label_medical_examination_39)) > 0 || findViewById<TextView>(R.id.dialog_2_text).getText().toString().lastIndexOf(getString(R.string.label_medical_examination_40)) > 0) {
                runActivity(mContext, Baseline_map2::class.java)
            }
        }

        findViewById<RecyclerView>(R.id.examination_instructions_list).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.examination_instructions_list).adapter =
            question_type_adapter

        // Opens a full-screen history dialog that can only be closed through i_understand.
        findViewById<LinearLayout>(R.id.lost_examination_layout).setOnClickListener {
            val builder = AlertDialog.Builder(mContext)
            val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_item3, null)

            val examination_instructions_list2 =
                view.findViewById<RecyclerView>(R.id.examination_instructions_list2)
            examination_instructions_list2.layoutManager = LinearLayoutManager(this)
            // The dialog reuses the activity's history adapter, so it shows the list from the
            // latest setValue2 response.
            examination_instructions_list2.adapter = examination_instructions_adapter
            examination_instructions_adapter.notifyDataSetChanged()
            val i_understand = view.findViewById<TextView>(R.id.i_understand)
            val dialog: AlertDialog = builder.create()
            val dialogWindow = dialog.window
            val params = dialogWindow!!.attributes
            // -1 is the value of MATCH_PARENT, so the window fills the screen in both directions.
            params.width = -1
            params.height = -1
            dialogWindow.attributes = params
            dialog.setCancelable(false)
            dialog.show()
            val window = dialog.window
            // The content view is set after show(), because AlertDialog installs its own layout
            // when it is first shown and would replace content set earlier.
            window!!.setContentView(view)
            i_understand.setOnClickListener {
                dialog.dismiss()
            }
        }

        findViewById<LinearLayout>(R.id.result_analysis_layout).setOnClickListener {
            // The link combines analysis_url with query parameters. For example, analysis_url
            // "base" gives "base?cuid=<uid>&pid=<my_exams_id>"; it uses my_exams_id, not the
            // server's pid.
            ARouter.getInstance().build("/ccmtv/webactivity")
                .withString(
                    "url",
                    analysis_url + "?cuid=" + Utils.getUid() + "&pid=" + my_exams_id
                ).navigation()
        }
    }

    override fun initData() {
        super.initData()
        // First fetch of the exam details; later fetches come from onResume.
        setValue2()
    }

    override fun onResume() {
        // reset is 0 on the first resume after creation, so this does not repeat the fetch
        // initData already made.
        if (reset > 0) {
            setValue2()
        }
        super.onResume()
    }

    override fun onBackPressed() {
        LogUtil.e("考试打印", "按了返回键")
        super.onBackPressed()
    }

    override fun onPause() {
        // A pause caused by the face capture clears the counter, so that return does not refetch.
        // Any other pause raises it and forces a refetch on resume.
        if (isIs_Face) {
            reset = 0
            isIs_Face = false
        } else {
            reset++
        }
        // Raised on every pause, which stops setValue2 from adding another history header.
        reset2++
        super.onPause()
    }

    /**
     * Lists the question types of the paper, one row per Question_type from the response's
     * question_list.
     */
    val question_type_adapter: BaseQuickAdapter<Question_type, BaseViewHolder> =
        object : BaseQuickAdapter<Question_type, BaseViewHolder>(R.layout.examination_instructions_list_item) {
            override fun convert(helper: BaseViewHolder, item: Question_type) {
                helper.setText(
                    R.id.length_of_examination1,
                    (getItemPosition(item) + 1).toString() + ".\n"
                )
                helper.setText(R.id.length_of_examination2, item.question_name)
                // Joins the question count and score between resource strings, for example the
                // count 10 and score 2 placed around the fixed labels and "/".
                helper.setText(
                    R.id.length_of_examination3,
                    getString(R.string.label_medical_examination_19) + item.question_num + "/" + getString(
                        R.string.label_medical_examination_20
                    ) + item.question_score + getString(
                        R.string.label_medical_examination_21
                    )
                )
            }
        }


    /**
     * Lists past attempts from exam_history, with a clickable column that opens that attempt's
     * answer sheet.
     */
    val examination_instructions_adapter: BaseQuickAdapter<Exam_history, BaseViewHolder> =
        object :
            BaseQuickAdapter<Exam_history, BaseViewHolder>(R.layout.examination_instructions_list_item4) {
            override fun convert(helper: BaseViewHolder, item: Exam_history) {
                helper.setText(
                    R.id.length_of_examination4,
                    (getItemPosition(item) + 1).toString()
                )
                helper.setText(R.id.length_of_examination5, item.start_time)
                helper.setText(R.id.length_of_examination6, item.exam_score)
                // The cheat column is only filled when face recognition is on. is_cheat "0" gets
                // the normal text and colour, and any other value gets the second text in the
                // emphasis colour.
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
                // Hidden when face recognition is off, so rows bound while is_Face is false show
                // no cheat column.
                helper.setGone(R.id.length_of_examination8, !is_Face)
                // This later setText decides what column 6 finally shows. score_show "0" replaces
                // the score with a fixed resource string, and any other value shows exam_score.
                helper.setText(
                    R.id.length_of_examination6,
                    if (item.score_show == "0") getString(R.string.label_medical_examination_38) else item.exam_score
                )
                // The colour marks whether the attempt can be opened. The click handler below
                // checks the same show_type > 0 rule.
                helper.setTextColorRes(
                    R.id.length_of_examination7,
                    if (item.show_type > 0) R.color.app_colorMainBlue else R.color.app_Text_color_999
                )
            }
        }.apply {
            // Only column 7 reacts to clicks. Rows with show_type 0 or less do nothing, and
            // fastClick blocks rapid repeats.
            addChildClickViewIds(R.id.length_of_examination7)
            setOnItemChildClickListener { adapter, view, position ->
                val exam_history: Exam_history = adapter.getItem(position) as Exam_history
                when (view.id) {
                    R.id.length_of_examination7 -> {
                        if (exam_history.show_type > 0) {
                            if (fastClick()) {
                                val context = this@Colleage_Examination_instructions.mContext
                                val bundle = Bundle()
                                // Forwards the server's pid, the launching my_exams_id and this
                                // row's eid.
                                bundle.putString("pid", pid)
                                bundle.putString("my_exams_id", my_exams_id)
                                bundle.putString("my_exams_eid", exam_history.eid)
                                // is_mock_exam is "1" only when paper_type is "1"; every other
                                // paper_type sends "0".
                                bundle.putString(
                                    "is_mock_exam",
                                    if (paper_type != "1") "0" else "1"
                                )
                                runActivity(
                                    context,
                                    Colleage_Check_the_answer_sheet::class.java,
                                    bundle
                                )
                            }
                        }
                    }
                }
            }
        }

    /**
     * Posts the getExamDetails request for my_exams_id and applies the response to fields, views
     * and both adapters. Keys read after has() are optional and fall back to defaults. Keys read
     * directly with getString or getInt must be present, because org.json throws when they are
     * missing.
     */
    fun setValue2() {
        val jSONObject = JSONObject()
        jSONObject.put("act", Urls.getExamDetails)
        jSONObject.put("uid", Utils.getUid())
        jSONObject.put("pid", my_exams_id)
        OkGoUtils.post(
            Urls.CollegeLearning,
            jSONObject.toString(),
            object : CommonStringLoadingCallback() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(s: String?) {
                    val jsonObjects = JSONObject(s!!)
                    jsonObjects.apply {
                        val data = getJSONObject("data")
                        // The top-level fields are read before the overlay decision below, which
                        // needs unsubmitted and unsubmitted_eid.
                        unsubmitted = if (has("unsubmitted")) getString("unsubmitted") else "0"
                        is_Face_recognition = if (has("before_check")) getString("before_check") == "1" else false
                        unsubmitted_eid = if (has("unsubmitted_eid")) getString("unsubmitted_eid") else "0"
                        if (has("exam_history")) findViewById<TextView>(R.id.lost_examination).text = getString("exam_history")
                        if (has("result_analysis")) findViewById<TextView>(R.id.result_analysis2).text = getString("result_analysis")
                        analysis_url = if (has("analysis_url")) getString("analysis_url") else ""
                        no_back = if (has("no_back")) getString("no_back") else ""
                        // The overlay appears only when the server says "1" and the local database
                        // still holds answers for that eid. For example, unsubmitted "1" with no
                        // stored rows keeps it hidden.
                        if (unsubmitted == "1") {
                            val examination_script_list = DBFlowHelper.findExamination_script_All(mContext, unsubmitted_eid)
                            if (examination_script_list != null && examination_script_list.size > 0) {
                                findViewById<LinearLayout>(R.id.transparent_layer).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.transparent_layer1).visibility = View.VISIBLE
                            } else {
                                findViewById<LinearLayout>(R.id.transparent_layer).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.transparent_layer1).visibility = View.GONE
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.transparent_layer).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.transparent_layer1).visibility = View.GONE
                        }
                        minSimilarityScore = getInt("minSimilarityScore")
                        // Inside data.apply, unqualified has and getString read from data, which
                        // is why the top-level keys below are read through jsonObjects.
                        data.apply {
                            // The server's pid, kept apart from my_exams_id and passed to the
                            // answer sheet and exam screens.
                            pid = getString("pid")
                            findViewById<TextView>(R.id.examination_number).text = getString("pid")
                            findViewById<TextView>(R.id.examination_instructions_name).text = getString("paper_name")
                            findViewById<TextView>(R.id.examination_instructions).text = getString("paper_descrip")
                            findViewById<TextView>(R.id.examination_instructions_time).text = getString("paper_time")
                            findViewById<TextView>(R.id.length_of_examination).text = getString("paper_mins")
                            // "1" makes setValue3 open the exam directly without calling
                            // checkCheat.
                            paper_type = if (has("is_exercise")) getString("is_exercise") else "0"
                            is_Face = (if (jsonObjects.has("face_recognition")) jsonObjects.getString("face_recognition") else "0") == "1"
                            findViewById<LinearLayout>(R.id.face_layout).visibility = if (is_Face) View.VISIBLE else View.INVISIBLE
                            // Falls back to a resource string when face_notice is missing or
                            // empty.
                            findViewById<TextView>(R.id.hint_msg).text = if(jsonObjects.has("face_notice") && jsonObjects.getString("face_notice").length > 0) jsonObjects.getString("face_notice") else getString(R.string.label_medical_examination_17)
                            // The header layout depends on is_Face at the first fetch. Later
                            // fetches keep that header even if is_Face changes.
                            if (reset2 == 0) {
                                examination_instructions_adapter.addHeaderView(
                                    View.inflate(
                                        mContext,
                                        if (is_Face)
                                            R.layout.examination_instructions_list_item3
                                        else
                                            R.layout.examination_instructions_list_item7,
                                        null
                                    ) as LinearLayout
                                )
                            }
                            findViewById<TextView>(R.id.examination_instructions_buttpm).text = if (jsonObjects.has("start_msg")) jsonObjects.getString("start_msg") else getString(R.string.label_medical_examination_18)
                            // A missing face_code becomes "0", which shows a blocking message when
                            // face recognition is on.
                            face_code = if (jsonObjects.has("face_code")) jsonObjects.getString("face_code") else "0"
                            findViewById<LinearLayout>(R.id.is_cheat).visibility = if (jsonObjects.has("is_cheat") && jsonObjects.getString("is_cheat") == "1") View.VISIBLE else View.GONE
                            findViewById<TextView>(R.id.total_score_of_examination).text = getString("total_score")
                            camera_exception_enter = if (has("camera_exception_enter")) getString("camera_exception_enter") else "0"
                            // remain_num is rendered as HTML rather than plain text.
                            findViewById<TextView>(R.id.number_of_examinations2).text = Html.fromHtml(getString("remain_num"))
                            // code decides whether the exam can start. A value above 0 gives a
                            // blue, clickable button, while 0 or less gives a gray, unclickable
                            // one.
                            findViewById<ImageView>(R.id.examination_instructions_buttpm_img).setImageResource(if (getInt("code") > 0) R.drawable.base_blue_button else R.drawable.base_gray_button)
                            findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = getInt("code") > 0
                        }
                        // Moshi maps question_list into Question_type objects, and setNewInstance
                        // replaces the adapter's list instead of appending to it.
                        question_type_adapter.let {
                            val types = Types.newParameterizedType(List::class.java, Question_type::class.java)
                            val adapter: JsonAdapter<MutableList<Question_type>> = Moshi.Builder().build().adapter(types)
                            val fromJson = adapter.fromJson(data.getJSONArray("question_list").toString())
                            it.setNewInstance(fromJson!!)
                        }

                        // Same parsing for exam_history. This replaces the list that both the
                        // history dialog and the visibility checks below use.
                        examination_instructions_adapter.let {
                            val types = Types.newParameterizedType(List::class.java, Exam_history::class.java)
                            val adapter: JsonAdapter<MutableList<Exam_history>> = Moshi.Builder().build().adapter(types)
                            val fromJson = adapter.fromJson(data.getJSONArray("exam_history").toString())
                            it.setNewInstance(fromJson!!)
                        }
                        // The history entry and its divider are hidden when there are no past
                        // attempts.
                        findViewById<LinearLayout>(R.id.lost_examination_layout).visibility = if (examination_instructions_adapter.data.size < 1) View.GONE else View.VISIBLE
                        findViewById<View>(R.id.lost_examination_view).visibility = if (examination_instructions_adapter.data.size < 1) View.GONE else View.VISIBLE
                        // radar_show "1" always shows the analysis entry. Any other value hides it
                        // completely with no history, or makes it INVISIBLE with history so it
                        // still takes its space; for example radar_show "0" with two attempts
                        // gives INVISIBLE.
                        findViewById<LinearLayout>(R.id.result_analysis_layout).visibility = if (getString("radar_show") != "1") (if (examination_instructions_adapter.data.size < 1) View.GONE else View.INVISIBLE) else View.VISIBLE

                    }
                }
            })
    }

    /**
     * Sends the locally stored answers of the unsubmitted attempt with device details, then clears
     * them from the database on success.
     */
    fun examination_script1(){
        val eid = unsubmitted_eid
        val examination_script_paper = DBFlowHelper.findExamination_script_paper(mContext, eid)

        val jSONObject = JSONObject()
        jSONObject.put("act", Urls.examDisasterSubmit)
        jSONObject.put("uid", Utils.getUid())
        jSONObject.put("pid", my_exams_id)
        jSONObject.put("eid", eid)
        // Uses the count stored with the paper record for that eid as the submitted datetime.
        jSONObject.put("datetime", examination_script_paper.datetiem_count)
        val json = JSONObject()

        // Builds the answer object keyed by option_id. If two stored rows share an option_id,
        // JSONObject.put keeps the later row's option_name.
        DBFlowHelper.findExamination_script_All(mContext, eid).forEach {
            json.put(it.option_id, it.option_name)
        }
        jSONObject.put("answer", json)
        // Stays empty if the package lookup fails, which makes version "V" and leaves the version
        // slot in device_params empty.
        var versionName = ""
        try {
            // 获取包管理器对象
            val packageManager: PackageManager = mContext.packageManager
            // 获取包信息
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }
        //设备相关参数
        val deviceParams = String.format(
            getString(R.string.label_medical_examination_57), versionName,
            Utils.getSystemVersion(),
            Utils.getSystemModel(),
            Utils.getDeviceBrand()
        )
        jSONObject.put("device_params", deviceParams)
        jSONObject.put("version", "V" + versionName)
        jSONObject.put("system_version", Utils.getSystemVersion())
        jSONObject.put("phone_model", Utils.getSystemModel())
        jSONObject.put("phone_manufacturer", Utils.getDeviceBrand())
        OkGoUtils.post(
            Urls.CollegeLearning,
            jSONObject.toString(),
            object : CommonStringLoadingCallback() {
                override fun onSuccess(s: String?) {
                    // Shows the server's errorMessage whatever its content, then removes each
                    // stored row for unsubmitted_eid one option_id at a time.
                    val jSONObject = JSONObject(s!!)
                    val errorMessage = jSONObject.getString("errorMessage")
                    UIToast.showMessage(errorMessage)
                    DBFlowHelper.findExamination_script_All(mContext, unsubmitted_eid)
                        .forEach {
                            DBFlowHelper.deleteExamination_scriptALL(
                                mContext,
                                unsubmitted_eid,
                                it.option_id
                            )
                        }
                    // Hiding the overlays matches the now-empty store, so the next refetch also
                    // keeps them hidden.
                    findViewById<LinearLayout>(R.id.transparent_layer).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.transparent_layer1).visibility = View.GONE
                }
            })

    }

    fun enter_the_examination() {
        // fastClick blocks repeated taps before the permission request starts.
        if (fastClick()) {
            // Camera and storage permissions are required before any start path runs. Only
            // onSuccess continues, and cancel or failure restore the start button.
            AndPermissionHelper.getInstance().init(this)
                .permission(
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) .callback(object : PermissionWithOutFinishCallBack() {
                    override fun onSuccess() {
                        // Disabled at once, so the button cannot start a second flow while checks
                        // or countdowns run.
                        findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = false
                        if (is_Face) {
                            // dialog_1 is shown first; each branch that ends here hides it, and
                            // branch "1" leaves that to isEnvironmental_Science.
                            findViewById<LinearLayout>(R.id.dialog_1).visibility = View.VISIBLE
                            when (face_code) {
                                "0" -> {
                                    findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                                    findViewById<LinearLayout>(R.id.dialog_2).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.dialog_2_text).text = Html.fromHtml(getString(R.string.label_medical_examination_41))
                                }
                                "1" -> isEnvironmental_Science()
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
                                    findViewById<LinearLayout>(R.id.dialog_1).visibility =View.GONE
                                }
                            }
                        } else {
                            // Without face recognition, the environment and face checks are
                            // skipped and the countdown starts straight away.
                            setValue3()
                        }
                    }
                    // Hides dialog_1 and re-enables the start button so the user can try again.
                    override fun onCancel() {
                        super.onCancel()
                        findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = true

                    }
                    // Same restore as onCancel, after the base class handles the failed request.
                    override fun onFailed(click: Int) {
                        super.onFailed(click)
                        findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                        findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = true
                    }
                }).apply()
        }
    }

    /**
     * 开始考试前环境检测
     */
    fun isEnvironmental_Science(){
        // Passes only when a front camera exists, the first one can be used, and free internal
        // storage is large enough; it then goes to face verification or the countdown. Any failure
        // shows a message in dialog_2, unless camera_exception_enter is "1" and the problem is the
        // camera.
        val fontCamera = CameraUtils.getFontCamera()
        if (fontCamera.size > 0) {
            if (CameraUtils.isCameraCanUse(fontCamera[0])) {
                val availableInternalMemorySize = SDCard.getAvailableInternalMemorySize(mContext)
                // Storage is judged from the size text. A GB or TB unit, or either of two resource
                // unit strings, passes. A " M" unit or a third resource unit passes only when the
                // number before it is above 49; for example "120 MB" gives "120", which passes,
                // while "30 MB" shows the storage message.
                if (availableInternalMemorySize.lastIndexOf(getString(R.string.label_medical_examination_49)) > 0 ||
                    availableInternalMemorySize.lastIndexOf(getString(R.string.label_medical_examination_50)) > 0 ||
                    availableInternalMemorySize.lastIndexOf("GB") > 0 ||
                    availableInternalMemorySize.lastIndexOf("TB") > 0 ||
                    (availableInternalMemorySize.lastIndexOf(" M") > 0 && availableInternalMemorySize.substring(0, availableInternalMemorySize.indexOf(" M")).toInt() > 49) ||
                    availableInternalMemorySize.lastIndexOf(getString(R.string.label_medical_examination_51)) > 0 && availableInternalMemorySize.substring(0, availableInternalMemorySize.indexOf(getString(R.string.label_medical_examination_51))).toInt() > 49) {
                    findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                    // before_check decides whether face verification runs before the countdown.
                    if (is_Face_recognition) beforeExamDescribeVerifyToken() else setValue3()
                }  else {
                    findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.dialog_2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.dialog_2_text).text = getString(R.string.label_medical_examination_52)
                }
            } else {
                // The first front camera cannot be used. camera_exception_enter "1" still allows
                // the start and marks is_camera_errer, so the exam screen gets "1".
                if (camera_exception_enter == "1") {
                    is_camera_errer = "1"
                    findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                    setValue3()
                } else {
                    findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.dialog_2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.dialog_2_text).text = getString(R.string.label_medical_examination_53)
                }
            }
        } else {
            // No front camera was found. The same camera_exception_enter rule applies, with its
            // own message.
            if (camera_exception_enter == "1") {
                is_camera_errer = "1"
                findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                setValue3()
            } else {
                findViewById<LinearLayout>(R.id.dialog_1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.dialog_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.dialog_2_text).text = getString(R.string.label_medical_examination_54)
            }
        }
    }

    /**
     * 开始考试前面部验证
     */
    private fun beforeExamDescribeVerifyToken(){
        // Starts face capture through FaceVerifyUtil. The same instance is passed on to
        // authentication, which dismisses it after the comparison.
        val instance = FaceVerifyUtil(this).getInstance()
        instance.verify(object : FaceVerifyUtil.FaceVerifyListener{
            override fun onResult(faceList: ArrayList<String>) {
                // An empty list starts nothing; a non-empty list starts a countdown of
                // rand_time_face ticks before comparison.
                if (faceList.size > 0) {
                    // Makes the next onPause reset reset to 0, so returning from the capture
                    // screen does not refetch the details.
                    isIs_Face = true
                    findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = false
                    findViewById<ImageView>(R.id.examination_instructions_buttpm_img).setImageResource(R.drawable.base_gray_button)
                    var recLenFace = rand_time_face.toInt()
                    timerFace = Timer()
                    // The first tick runs at once and then every 1000 ms. With "3", the ticks show
                    // 2, 1 and 0, and the tick that reaches 0 starts the comparison.
                    timerFace!!.schedule(object : TimerTask() {
                        override fun run() {
                            // TimerTask runs on the Timer's own thread, so view updates are posted
                            // to the main thread.
                            this@Colleage_Examination_instructions.runOnUiThread(Runnable {
                                recLenFace--
                                if (recLenFace < 1) {
                                    // Cancelled before the comparison starts, so no further tick
                                    // can call authentication a second time.
                                    timerFace!!.cancel()
                                    timerFace = null
                                    authentication(faceList, instance)
                                }
                                findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = false
                                findViewById<ImageView>(R.id.examination_instructions_buttpm_img).setImageResource(R.drawable.base_gray_button)
                                findViewById<TextView>(R.id.examination_instructions_buttpm).text = String.format(getString(R.string.label_medical_examination_56), recLenFace)
                            })
                        }
                    }, 0, 1000)
                }
            }
            override fun onCancel(message: String) {
                // The capture's cancel message goes through RPEventError, which restores the start
                // button.
                RPEventError(message)
            }
        })
    }

    /**
      * 人脸对比认证
      */
    internal fun authentication(faceList: ArrayList<String>, instance: FaceVerifyUtil) {
        // Compares the captured images through FaceCompareUtil and dismisses the capture UI
        // whatever the result. A pass starts the exam countdown, and a failure shows a resource
        // message and restores the button.
        FaceCompareUtil.getInstance().compare(faceList, object : FaceCompareUtil.FaceCompareListener {
            override fun onResult(isPassed : Boolean, score: Double) {
                instance.dismiss()
                if (isPassed) {
                    setValue3()
                } else {
                    val test1 = getString(R.string.label_medical_examination_55)
                    RPEventError(test1)
                }
            }
        })
    }

    /**
     * Shared failure path for face steps. A non-empty message is shown unless it is "close", and
     * stopService is called on MediaProjectionHelper. An empty message skips both, and the start
     * button is restored in every case.
     */
    fun RPEventError(error: String) {
        if (error.length > 0) {
            //不展示主动退出sdk提醒
            if (error != "close") {
                UIToast.showLongMessage(error)
            }
            MediaProjectionHelper.getInstance().stopService(this)
        }
        findViewById<ImageView>(R.id.examination_instructions_buttpm_img).setImageResource(R.drawable.base_blue_button)
        findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = true
        findViewById<TextView>(R.id.examination_instructions_buttpm).text = getString(R.string.label_medical_examination_18)
    }

    /**
     * Starts the pre-exam countdown and opens the exam when it reaches zero. The button stays gray
     * and unclickable on every tick.
     */
    fun setValue3() {
        findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = false
        findViewById<ImageView>(R.id.examination_instructions_buttpm_img).setImageResource(R.drawable.base_gray_button)
        // nextInt(10) gives 0–9, and % 8 turns 8 and 9 into 0 and 1, so after + 3 the count is
        // 3–10, with 3 and 4 twice as likely. For example, 9 gives 1 + 3 = 4.
        var recLen = Random().nextInt(10) % 8 + 3
        timer = Timer()
        // The first tick runs immediately, so a count of 4 shows 3, 2, 1 and 0 and launches about
        // 3 seconds after the start.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                this@Colleage_Examination_instructions.runOnUiThread(Runnable {
                    recLen--
                    if (recLen < 1) {
                        // Cancelled on the tick that reaches 0, so the launch happens only once.
                        timer!!.cancel()
                        timer = null
                        // paper_type "1" opens the exam screen directly with is_Face false,
                        // is_examination false and no Lock extras, and checkCheat is never called.
                        if (paper_type == "1") {
                            // Returns early if the activity is closing, so no screen is started
                            // from a finished activity.
                            if (this@Colleage_Examination_instructions.isDestroyed || isFinishing) {
                                return@Runnable
                            }
                            val context = mContext
                            val bundle = Bundle()
                            bundle.putString("my_exams_id", my_exams_id)
                            bundle.putString("is_camera_errer", is_camera_errer)
                            bundle.putBoolean("is_Face", false)
                            bundle.putString("pid", pid)
                            bundle.putString("no_back", no_back)
                            bundle.putBoolean("is_examination", false)
                            runActivity(
                                context,
                                Colleage_Formal_examination2::class.java,
                                bundle
                            )
                        } else {
                            // checkCheat posts a request whose callback starts an activity and
                            // touches views. It is skipped if the screen closed during the
                            // countdown.
                            if (this@Colleage_Examination_instructions.isDestroyed || isFinishing) {
                                return@Runnable
                            }
                            checkCheat()
                        }
                    }
                    // Runs on every tick, including the last one after the launch unless an early
                    // return skipped it, so the button text shows the remaining count.
                    findViewById<TextView>(R.id.examination_instructions_buttpm).text = String.format(getString(R.string.label_medical_examination_56), recLen)
                    findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = false
                })
            }
        }, 0, 1000)
    }

    /**
     * 后台检测
     */
    @SuppressLint("WrongConstant")
    fun checkCheat() {
        // Posts the checkCheat request with device details, then opens the exam screen with lock
        // extras chosen from the response status. Only a successful response continues, through
        // the callback.
        val jSONObject1 = JSONObject()
        jSONObject1.put("act", Urls.checkCheat)
        jSONObject1.put("uid", Utils.getUid())
        jSONObject1.put("pid", my_exams_id)

        //设备相关参数
        jSONObject1.put("device_params", Utils.getDevice_params())
        jSONObject1.put("version", Utils.getversionName())
        jSONObject1.put("system_version", Utils.getSystemVersion())
        jSONObject1.put("phone_model", Utils.getSystemModel())
        jSONObject1.put("phone_manufacturer", Utils.getDeviceBrand())

        OkGoUtils.post(Urls.CollegeLearning, jSONObject1.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String?) {
                // data must contain remain and status; remain is forwarded unchanged as "Unlock".
                val data = JSONObject(s!!).getJSONObject("data")
                // Passes false to Utils.saveWhether_or_not_run_backstage before the exam screen
                // opens.
                Utils.saveWhether_or_not_run_backstage(false)
                val context = this@Colleage_Examination_instructions.mContext
                val bundle = Bundle()
                bundle.putString("my_exams_id", my_exams_id)
                bundle.putString("is_camera_errer", is_camera_errer)
                bundle.putBoolean("is_Face", is_Face)
                bundle.putString("pid", pid)
                bundle.putString("no_back", no_back)
                bundle.putBoolean("is_examination", true)
                bundle.putString("Unlock", data.getString("remain"))
                // Maps status to the Lock and is_Lock pair: 101 gives "0" and "1", 103 gives "0"
                // and "0", and any other status gives "1" and "1".
                when (data.getInt("status")) {
                    101 ->{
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
                runActivity(context, Colleage_Formal_examination2::class.java, bundle)
                // Re-enabled after launching, so the start button works again if the user comes
                // back to this screen.
                findViewById<FrameLayout>(R.id.examination_instructions_buttpm_layout).isClickable = true
            }
        })

    }

}
