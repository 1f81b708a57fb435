/*
 * Runs a timed exam screen: it loads a paper from the server according to the mode in type, fills
 * the question list and the answer-card list, starts a countdown and later submits the answers
 * stored locally for that paper. initArgs reads the ids, initWidget wires the title bar, list and
 * hand-in button, and initData triggers doPaperStarts. examination_paper is the shared state: its
 * eid keys the locally stored answers and its ss holds the total seconds, so submission through
 * examination_script1 relies on a successful load. On a successful submit the stored answers are
 * deleted and Test_End is opened with the result fields.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.baselibrary.model.Answer_sheet
import com.telvoto.baselibrary.model.Examination_paper
import com.telvoto.baselibrary.model.Problem
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.face.FaceDetectView
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lzy.okgo.model.Response
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Popups and adapters receive this activity, so its public fields and methods are reached from
 * those classes as well.
 */
class Formal_examination_text : BaseActivity() {
    var aid: String = ""
    var tid: String = ""
    /**
     * Selects the endpoints in both doPaperStarts and examination_script1; "teach" sends fewer
     * fields, and any unknown value falls to the task endpoints.
     */
    var type: String = ""
    var pptid: String = ""
    /**
     * Holds the answer-card popup so a card click can dismiss it.
     */
    var xpopup: BasePopupView? = null
    /**
     * Bound to the main thread and cancelled in onDestroy, which also stops the delHtmlRefresh
     * coroutines.
     */
    var coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main)
    var examination_paper: Examination_paper = Examination_paper()
    var timeUtils: TimeUtils_Text = TimeUtils_Text()
    /**
     * Total exam seconds, the server's minutes times 60.
     */
    var secondTime: Int = 0
    var last_num: Int = 0
    var unlock_code: BasePopupView? = null
    /**
     * Built once on first use and reused afterwards.
     */
    var force: BasePopupView? = null
    var active_num: String = "0"
    var ImageId: String = ""
    var ImageURL: String = ""

    override fun getContentLayoutId(): Int {
        return R.layout.formal_examination_text
    }

    /**
     * Missing keys become empty strings rather than null.
     */
    override fun initArgs(bundle: Bundle): Boolean {
        aid = bundle.getString("aid", "")
        tid = bundle.getString("tid", "")
        type = bundle.getString("type", "")
        pptid = bundle.getString("pptid", "")
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        super.initWidget()
        findViewById<LinearLayout>(R.id.ll_name).visibility = View.GONE
        titleBar.setTitle(R.string.label_medical_examination_102)
        titleBar.setRightImageResource(R.mipmap.examination_instructions_icon21)
        titleBar.setRightVisible(true)
        // The left title button acts like back: it opens the hand-in confirmation instead of
        // leaving.
        titleBar.setLeftClickListener {
            hand_in_papersXpopup("本次考试您还未交卷,是否交卷？", "1")
        }

        titleBar.setRightClickListener {
            showCard()
        }

        // linearLayout and adapter are declared further down, but property initializers all run at
        // construction, before initWidget, so both are ready here.
        findViewById<RecyclerView>(R.id.examination_recycler).layoutManager = linearLayout
        findViewById<RecyclerView>(R.id.examination_recycler).adapter = adapter

        findViewById<TextView>(R.id.hand_in_papers).setOnClickListener {
            hand_in_papersXpopup("是否确定交卷？", "1")
        }

    }

    override fun initData() {
        super.initData()

        doPaperStarts()
    }

    /**
     * The type argument shadows the field: "1" is passed for user-requested hand-in and "0" when
     * the server refuses to start. Back and outside taps cannot dismiss the popup, so the user
     * must decide inside it.
     */
    fun hand_in_papersXpopup(content: String, type: String) {
        XPopup.Builder(mContext)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(
                HandInPapersPopup(
                    content, type, this, mContext,
                    R.layout.dialog_learning_task_submit
                )
            )
            .show()
    }

    fun showCard() {
        xpopup = XPopup.Builder(mContext).offsetY(50).hasShadowBg(false).hasStatusBarShadow(false).asCustom(
            ShowCardPopup(
                this,
                mContext
            )
        ).show()
    }

    /**
     * A click stores the tapped Problem as error_Section and redraws the whole list, so the
     * previously selected row can update too.
     */
    val error_adapter: BaseQuickAdapter<Problem, BaseViewHolder> =
        ErrorAdapter(this, R.layout.item_practice_error).apply {
            setOnItemClickListener { _, _, position ->
                error_Section = this.getItem(position)
                notifyDataSetChanged()
            }
        }

    /**
     * Each call ends in a submission. The forced popup is shown only if it is not already visible,
     * and any unlock popup is closed first.
     */
    fun examination_instructions_timing() {
        if (force == null)
            force = XPopup.Builder(mContext)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .hasStatusBarShadow(false)
                .asCustom(ExaminationInstructionsTimingPopup(this, mContext))

        if (unlock_code?.isShow == true) {
            unlock_code!!.dismiss()
        }
        if (!force!!.isShow) {
            force!!.show()
        }
        examination_script1()
    }

    val card_adapter: BaseSectionQuickAdapter<Answer_sheet, BaseViewHolder> =
        FormalCardAdapter(this, R.layout.card_adapter_1, R.layout.card_adapter_2)
        .apply {
            setOnItemClickListener { _, _, position ->
                var answer_sheet = this.getItem(position)
                xpopup?.dismiss()
                // answer_sheet.position is used as an index into the question list, so card
                // entries must match adapter positions.
                findViewById<RecyclerView>(R.id.examination_recycler).smoothScrollToPosition(
                    answer_sheet.position
                )
            }
        }

    val linearLayout: LinearLayoutManager = LinearLayoutManager(this)
    val adapter: BaseMultiItemQuickAdapter<Problem, BaseViewHolder> = Formal_examination_text_adapter(this)

    fun doPaperStarts() {
        // Shown before the request; hideLoadingDialog runs in both the success and error paths.
        showLoadingDialog(false)
        val url = Urls.Medical_examination
        val jsonObject = JSONObject()

        val act = when (type) {
            "ppt" -> Urls.getPptTestExam
            "teach" -> Urls.training_test_start
            "one_task_test" -> Urls.getTaskExamOne
            else -> Urls.getTaskExam
        }

        jsonObject.put("act", act)

        // Both branches send uid, aid and tid; only non-teach modes add pptid, source and device
        // details.
        if (type == "teach") {
            jsonObject.put("uid", Utils.getUid())
            jsonObject.put("aid", aid)
            jsonObject.put("tid", tid)
        } else {
            jsonObject.put("uid", Utils.getUid())
            jsonObject.put("aid", aid)
            jsonObject.put("tid", tid)
            jsonObject.put("pptid", pptid)
            jsonObject.put("source", "Android")

            jsonObject.put("device_params", Utils.getDevice_params())
            jsonObject.put("version", Utils.getversionName())
            jsonObject.put("system_version", Utils.getSystemVersion())
            jsonObject.put("phone_model", Utils.getSystemModel())
            jsonObject.put("phone_manufacturer", Utils.getDeviceBrand())
        }

        OkGoUtils.post(url, jsonObject.toString(), object : CommonStringCallback() {
            override fun onSuccess(s: String?) {
                LogUtil.e("获取考卷", s!!)
                val json = JSONObject(s)
                // When can_start is "0", no paper is parsed and the server's errorMessage is shown
                // in the hand-in popup with type "0".
                if (json.getString("can_start") == "0") {
                    hand_in_papersXpopup(json.getString("errorMessage"), "0")
                } else {
                    val moshi = Moshi.Builder().build()
                    val jsonAdapter = moshi.adapter(Examination_paper::class.java)
                    // The whole response is parsed into the paper; a null result throws here.
                    examination_paper = jsonAdapter.fromJson(json.toString())!!
                    // An empty Problem is appended after parsing, so
                    // the adapter at 248 gets one more item than the server returned.
                    examination_paper.problems.add(
                        Problem(itemType = 0)
                    )
                    // q_types is optional; an empty object is passed when the key is absent.
                    val js_obj =
                        if (json.has("q_types")) {
                            json.getJSONObject("q_types")
                        } else {
                            JSONObject()
                        }

                    examination_paper.initData(
                        mContext,
                        examination_paper.eid,
                        js_obj
                    )
                    // Dispatchers.Main posts these launches, so both coroutines start after this
                    // callback finishes filling the adapters, and neither waits for the other.
                    coroutineScope.launch {
                        delHtmlRefresh1()
                    }

                    coroutineScope.launch {
                        delHtmlRefresh2()
                    }

                    card_adapter.addData(examination_paper.answer_sheet)

                    findViewById<TextView>(R.id.examination_instructions_name).text =
                        String.format(
                            getString(R.string.label_medical_examination_73),
                            examination_paper.paper_name, examination_paper.question_num
                        )
                    adapter.addData(examination_paper.problems)

                    DBFlowHelper.findExamination_script_paper(mContext, examination_paper.eid)
                    // For example, a time of 30 gives 1800 seconds; ss keeps this total so
                    // submission can compute elapsed time.
                    examination_paper.ss = json.getInt("time") * 60
                    secondTime = json.getInt("time") * 60
                    timeUtils.startCountdown(
                        true,
                        secondTime,
                        findViewById(R.id.time_text),
                        examination_paper.eid,
                        last_num,
                        this@Formal_examination_text
                    )
                }
                hideLoadingDialog()

            }

            // Finishing on failure avoids leaving an empty exam open.
            override fun onError(response: Response<String>) {
                super.onError(response)
                LogUtil.e("获取考卷失败", response.message())
                hideLoadingDialog()
                finish()
            }
        })
    }

    /**
     * Builds the submission from the answers stored for examination_paper.eid and posts it with
     * the same mode mapping as the load.
     */
    fun examination_script1() {
        val url = Urls.Medical_examination
        val jsonObject = JSONObject()
        val act = when (type) {
            "ppt" -> Urls.ArticleSubmitAnswer
            "teach" -> Urls.training_test_submit
            "one_task_test" -> Urls.TaskSubmitAnswer
            else -> Urls.videoSubmitAnswer
        }
        jsonObject.put("act", act)
        if (type == "teach") {
            jsonObject.put("uid", Utils.getUid())
            jsonObject.put("aid", aid)
            jsonObject.put("tid", tid)

            val aj = JSONObject()
            // Each stored record becomes option_id to option_name; a repeated option_id overwrites
            // the earlier value in the JSONObject.
            DBFlowHelper.findExamination_script_All(mContext, examination_paper.eid).forEach {
                aj.put(it.option_id, it.option_name)
            }

            jsonObject.put("answer", aj)
        } else {
            jsonObject.put("uid", Utils.getUid())
            jsonObject.put("aid", aid)
            jsonObject.put("tid", tid)
            jsonObject.put("pptid", pptid)
            jsonObject.put("eid", examination_paper.eid)


            // remaining time is shown as h:m:s or m:s
            val arr = findViewById<TextView>(R.id.time_text).text.toString().split(":")

            val time: Int

            // For example, "1:05:30" gives 3600+300+30 = 3930 and "25:10" gives 1510; any
            // non-numeric part throws NumberFormatException.
            if (arr.size == 3) time =
                arr[0].toInt() * 3600 + arr[1].toInt() * 60 + arr[2].toInt()
            else time = arr[0].toInt() * 60 + arr[1].toInt()

            // Elapsed seconds: with ss 1800 and 25:10 remaining this sends 290.
            jsonObject.put("datetime", examination_paper.ss - time)

            val aj = JSONObject()
            DBFlowHelper.findExamination_script_All(mContext, examination_paper.eid).forEach {
                aj.put(it.option_id, it.option_name)
            }

            jsonObject.put("answer", aj)
            jsonObject.put("device_params", Utils.getDevice_params())
            jsonObject.put("version", Utils.getversionName())
            jsonObject.put("system_version", Utils.getSystemVersion())
            jsonObject.put("phone_model", Utils.getSystemModel())
            jsonObject.put("phone_manufacturer", Utils.getDeviceBrand())

        }
        OkGoUtils.post(url, jsonObject.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String?) {
                val json = JSONObject(s!!)

                val endBundle = Bundle().apply {
                    // Throws JSONException if data.show_title or any of these keys is missing, and
                    // then Test_End is not opened and the stored answers are kept.
                    val json_data = json.getJSONObject("data").getJSONObject("show_title")
                    putString("set_qualified", json_data.getString("set_qualified"))
                    putString("user_qualified", json_data.getString("user_qualified"))
                    putString("set_title", json_data.getString("set_title"))
                    putString("user_title", json_data.getString("user_title"))
                    putString("remark", json_data.getString("remark"))
                    putString("yes_no", json_data.getString("yes_no"))
                    putString("test_again", json_data.getString("test_again"))
                    putString("tid", tid)
                }

                // Answers are deleted one by one by eid and option_id only after the bundle is
                // built.
                DBFlowHelper.findExamination_script_All(mContext, examination_paper.eid)
                    .forEach {
                        DBFlowHelper.deleteExamination_scriptALL(
                            mContext, examination_paper.eid,
                            it.option_id
                        )
                    }

                runActivity(mContext, Test_End::class.java, endBundle)
                finish()
            }

            // On failure the screen stays open and the stored answers remain, so the user can
            // submit again.
            override fun onError(response: Response<String>?) {
                super.onError(response)
                hideLoadingDialog()
            }
        })
    }


    /**
     * Starts as an empty placeholder, so error_Section is never null.
     */
    var error_Section: Problem =
        Problem(itemType = 0)

    /**
     * super is not called, so back never closes the exam directly; it only opens the confirmation.
     */
    override fun onBackPressed() {
        hand_in_papersXpopup("本次考试您还未交卷,是否交卷？", "1")
    }

    override fun onDestroy() {
        coroutineScope.cancel()
        // The countdown is stopped only when it has a text view attached.
        if (timeUtils.txtCountdown != null) {
            timeUtils.stopCountdown()
        }
        // findViewById returns null when the layout has no face view, so release is skipped then.
        if (findViewById<FaceDetectView>(R.id.faceDetectView) != null) {
            findViewById<FaceDetectView>(R.id.faceDetectView).release()
        }
        super.onDestroy()
    }
}
