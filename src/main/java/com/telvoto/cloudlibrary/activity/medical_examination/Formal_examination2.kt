/*
 * Runs one timed exam attempt from start to hand-in. initData posts examStart, turns the reply
 * into examination_paper and fills the question list and the answer card from it, then starts a
 * countdown. Each tick writes the time left into examination_paper.showtime and stores the seconds
 * used. examination_script1 reads showtime back into seconds, collects the answers stored for the
 * paper's eid, posts examSubmit and closes the screen. The error report popups share error_Section
 * with questionFeedback, and the answer card popup is kept in xpopup so a card tap can close it.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lzy.okgo.model.Response
import com.squareup.moshi.Moshi
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.baselibrary.model.Answer_sheet
import com.telvoto.baselibrary.model.Examination_paper
import com.telvoto.baselibrary.model.Problem
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.toast.UIToast
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.textview.BaseShapeTextView
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.collegeLearning.exam.ShowCardPopup
import org.json.JSONArray
import org.json.JSONObject

/**
 * 正式考试 (medical): loads the paper of attempt my_exams_id (examStart), lists its questions, keeps
 * the time left (showtime, sent with each saved answer), shows the answer card and the error
 * report, and hands the paper in (examSubmit) on request, on back, or when the time is up; the
 * answers come from the device's store, where each answer was saved as it was given.
 */
open class Formal_examination2 : BaseActivity() {
    var my_exams_id = ""
    /**
     * When non-empty, this is sent as "pid" in all three requests; otherwise my_exams_id is sent.
     */
    var pid = ""
    /**
     * Sent with examStart exactly as received, with "0" when the extra is absent.
     */
    var is_camera_errer = "0"
    var is_Face = false
    var no_back = ""
    /**
     * Chooses the title string, and the same choice is sent as the feedback "source".
     */
    var is_examination = false
    var Unlock = ""
    var Lock = ""
    var is_Lock = ""

    /**
     * Replaced as a whole when examStart succeeds; the adapters, timer callbacks and submit all
     * read it through this field, so they see the loaded paper only after that reply.
     */
    var examination_paper: Examination_paper = Examination_paper()
    /**
     * Compared by identity in error_adapter, so a fresh placeholder matches no listed question
     * until one is tapped; questionFeedback sends its title_serial_number.
     */
    var error_Section: Problem = Problem(itemType = 0)
    /** The error report picks its question from the visible ones. */
    var pattern: Boolean = true
    /**
     * Holds the answer card popup so a tap on a card cell can dismiss it before scrolling.
     */
    var xpopup: BasePopupView? = null
    /**
     * At most one timer is kept; startCountdown cancels any earlier one before replacing it.
     */
    private var timer: CountDownTimer? = null

    val linearLayout: LinearLayoutManager = LinearLayoutManager(this)
    open val adapter: BaseMultiItemQuickAdapter<Problem, BaseViewHolder> = Formal_examination2Adapter(this) { mContext }

    /** The visible questions in the error report: the chosen one is marked. */
    val error_adapter: BaseQuickAdapter<Problem, BaseViewHolder> =
        object : BaseQuickAdapter<Problem, BaseViewHolder>(R.layout.card_adapter_2) {
            override fun convert(holder: BaseViewHolder, item: Problem) {
                holder.setText(R.id.tv_child, item.serial_number)
                // "1" marks only the item that is the same object as error_Section, not one that
                // is merely equal to it.
                holder.getView<BaseShapeTextView>(R.id.tv_child).setFormal_textColor(if (item === error_Section) "1" else "0")
            }
        }.apply {
            setOnItemClickListener { _, _, position ->
                error_Section = getItem(position)
                // Redraws every cell so the previous choice loses its mark.
                notifyDataSetChanged()
            }
        }

    /** The answer card: an answered question's cell is marked; a tap scrolls to it. */
    val card_adapter: BaseSectionQuickAdapter<Answer_sheet, BaseViewHolder> =
        object : BaseSectionQuickAdapter<Answer_sheet, BaseViewHolder>(R.layout.card_adapter_1, R.layout.card_adapter_2) {
            override fun convertHeader(helper: BaseViewHolder, item: Answer_sheet) {
                helper.setText(R.id.tv_header, item.title)
            }

            override fun convert(holder: BaseViewHolder, item: Answer_sheet) {
                holder.setText(R.id.tv_child, item.title)
                // answer_status is keyed by item.id; a missing key gives null, so that cell stays
                // unmarked.
                holder.getView<BaseShapeTextView>(R.id.tv_child).setFormal_textColor(if (examination_paper.answer_status[item.id] == true) "1" else "0")
            }
        }.apply {
            setOnItemClickListener { _, _, position ->
                xpopup?.dismiss()
                // item.position is an index into the question list, not into the card, so the tap
                // scrolls the main list to that question.
                findViewById<RecyclerView>(R.id.examination_recycler).smoothScrollToPosition(getItem(position).position)
            }
        }

    override fun initArgs(bundle: Bundle): Boolean {
        my_exams_id = bundle.getString("my_exams_id", "")
        pid = bundle.getString("pid", "")
        is_camera_errer = bundle.getString("is_camera_errer", "0")
        is_Face = bundle.getBoolean("is_Face", false)
        no_back = bundle.getString("no_back", "")
        is_examination = bundle.getBoolean("is_examination", false)
        Unlock = bundle.getString("Unlock", "")
        Lock = bundle.getString("Lock", "")
        is_Lock = bundle.getString("is_Lock", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.formal_examination2
    }

    override fun initWidget() {
        super.initWidget()
        // The same string pair is used as the feedback source in questionFeedback.
        titleBar.setTitle(if (is_examination) R.string.label_medical_examination_9 else R.string.label_medical_examination_8)
        titleBar.setRightImageResource(R.mipmap.examination_instructions_icon21)
        titleBar.setRightVisible(true)
        // The back arrow and the system back both ask with the leave message; the hand-in button
        // asks with a different message.
        titleBar.setLeftClickListener { handIn(getString(R.string.label_exams_hand_in_leave)) }
        titleBar.setRightClickListener { showCard() }
        findViewById<RecyclerView>(R.id.examination_recycler).layoutManager = linearLayout
        findViewById<RecyclerView>(R.id.examination_recycler).adapter = adapter
        findViewById<TextView>(R.id.hand_in_papers).setOnClickListener { handIn(getString(R.string.label_exams_hand_in_ask)) }
        findViewById<TextView>(R.id.error_report).setOnClickListener { showErrorProblem() }
    }

    override fun initData() {
        super.initData()
        doPaperStarts()
    }

    open val examUrl: String
        get() = Urls.Medical_examination

    fun doPaperStarts() {
        val json = JSONObject()
        json.put("act", Urls.examStart)
        json.put("uid", Utils.getUid())
        json.put("pid", pid.ifEmpty { my_exams_id })
        json.put("is_camera_errer", is_camera_errer)
        json.put("device_params", Utils.getDevice_params())
        json.put("version", Utils.getversionName())
        json.put("system_version", Utils.getSystemVersion())
        json.put("phone_model", Utils.getSystemModel())
        json.put("phone_manufacturer", Utils.getDeviceBrand())
        OkGoUtils.post(examUrl, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                val reply = JSONObject(s)
                // The whole reply is mapped by Moshi; a reply of JSON null makes the !! throw.
                examination_paper = Moshi.Builder().build().adapter(Examination_paper::class.java).fromJson(s)!!
                // Adds one item of type 0 after the last question before initData and the adapters
                // see the list.
                examination_paper.problems.add(Problem(itemType = 0))
                // A missing "q_types" is passed on as an empty object.
                examination_paper.initData(mContext, examination_paper.eid, reply.optJSONObject("q_types") ?: JSONObject())
                examination_paper.delHTMLof()
                card_adapter.setNewInstance(examination_paper.answer_sheet)
                findViewById<TextView>(R.id.examination_instructions_name).text = String.format(
                    getString(R.string.label_medical_examination_73), examination_paper.paper_name, examination_paper.question_num)
                adapter.setNewInstance(examination_paper.problems)
                // "time" is in minutes, so 90 becomes a total of 5400 seconds.
                examination_paper.ss = reply.optInt("time") * 60
                // "remain_time" is taken as seconds left and falls back to the full total; with
                // 1200 left of 5400, the first tick stores 4200 used.
                startCountdown(reply.optInt("remain_time", examination_paper.ss))
            }

            // Without a paper there is nothing to answer.
            override fun onError(response: Response<String>?) {
                super.onError(response)
                finish()
            }
        })
    }

    /** Counts down from seconds, showing and keeping the time left; at 0 the paper is handed in. */
    private fun startCountdown(seconds: Int) {
        timer?.cancel()
        // Multiplied as Long so large second counts cannot overflow Int.
        timer = object : CountDownTimer(seconds * 1000L, 1000) {
            override fun onTick(left: Long) {
                // Integer division drops the partial second, so 4199600 ms shows as 4199 seconds.
                showTime((left / 1000).toInt())
            }

            override fun onFinish() {
                showTime(0)
                // When time runs out the paper is handed in without asking.
                examination_script1()
            }
        }.start()
    }

    private fun showTime(left: Int) {
        // For example, 3725 seconds shows as 01:02:05 and 125 seconds shows as 02:05.
        val text = if (left >= 3600) String.format("%02d:%02d:%02d", left / 3600, left / 60 % 60, left % 60)
        else String.format("%02d:%02d", left / 60, left % 60)
        // Kept so examination_script1 can work out the seconds left from the text alone.
        examination_paper.showtime = text
        findViewById<TextView>(R.id.time_text).text = text
        // Stores the seconds used, not the seconds left: total 5400 with 4200 left stores "1200".
        DBFlowHelper.saveExamination_script_paper(mContext, examination_paper.eid, (examination_paper.ss - left).toString(), 1)
    }

    private fun handIn(message: String) {
        AlertDialog.Builder(mContext).setMessage(message)
            .setNegativeButton(R.string.label_exams_cancel, null)
            .setPositiveButton(R.string.label_exams_hand_in) { _, _ -> examination_script1() }
            .show()
    }

    /**
     * super is not called, so back never leaves the screen without the hand-in dialog.
     */
    override fun onBackPressed() {
        handIn(getString(R.string.label_exams_hand_in_leave))
    }

    fun showCard() {
        // The popup is kept in xpopup so card_adapter can close it.
        xpopup = XPopup.Builder(mContext).offsetY(50).hasShadowBg(false).hasStatusBarShadow(false)
            .asCustom(ShowCardPopup(this, mContext)).show()
    }

    open fun showErrorProblem() {
        // Resets the choice so no question is marked when the popup opens.
        error_Section = Problem(itemType = 0)
        XPopup.Builder(mContext).hasShadowBg(false).hasStatusBarShadow(false)
            .asCustom(ErrorProblemPopup(this, mContext)).show()
    }

    /** Hands the paper in: every answer stored for the attempt and the seconds used. */
    fun examination_script1() {
        timer?.cancel()
        val json = JSONObject()
        json.put("act", Urls.examSubmit)
        json.put("uid", Utils.getUid())
        json.put("pid", pid.ifEmpty { my_exams_id })
        json.put("eid", examination_paper.eid)
        // Reads the clock text back into seconds: "01:02:05" gives ((1)*60+2)*60+5 = 3725, and a
        // part that is not a number counts as 0.
        val left = examination_paper.showtime.split(":").fold(0) { acc, part -> acc * 60 + (part.toIntOrNull() ?: 0) }
        // Sends the seconds used: total 5400 minus 3725 left gives 1675.
        json.put("datetime", examination_paper.ss - left)
        val answers = JSONObject()
        // Keys are option_id, so when two stored rows share an option_id the later row overwrites
        // the earlier one.
        DBFlowHelper.findExamination_script_All(mContext, examination_paper.eid).forEach { answers.put(it.option_id, it.option_name) }
        json.put("answer", answers)
        json.put("device_params", Utils.getDevice_params())
        OkGoUtils.post(examUrl, json.toString(), object : CommonStringLoadingCallback() {
            override fun onSuccess(s: String) {
                val reply = JSONObject(s)
                // The stored answers are dropped only once the paper is in.
                DBFlowHelper.findExamination_script_All(mContext, examination_paper.eid).forEach {
                    // Each stored row is deleted by its option_id under the same eid.
                    DBFlowHelper.deleteExamination_scriptALL(mContext, examination_paper.eid, it.option_id)
                }
                // An errorMessage is only shown; the screen still closes.
                if (reply.has("errorMessage")) UIToast.showMessage(reply.getString("errorMessage"))
                finish()
            }
        })
    }

    /**
     * 反馈题目纠错 for error_Section: the note and the chosen error types (question, options, answer,
     * explanation); the popup closes once it is sent.
     */
    fun questionFeedback(context: String, err1: Boolean, err2: Boolean, err3: Boolean, err4: Boolean, xPopup: BasePopupView) {
        val json = JSONObject()
        json.put("act", Urls.questionFeedback)
        json.put("uid", Utils.getUid())
        json.put("pid", pid.ifEmpty { my_exams_id })
        json.put("eid", examination_paper.eid)
        // If no question was tapped, this sends the placeholder's title_serial_number.
        json.put("qid", error_Section.title_serial_number)
        json.put("content", context)
        val error_types = JSONArray()
        // Each chosen flag adds its label in the fixed order question, options, answer,
        // explanation.
        if (err1) error_types.put(getString(R.string.label_medical_examination_77))
        if (err2) error_types.put(getString(R.string.label_medical_examination_78))
        if (err3) error_types.put(getString(R.string.label_medical_examination_79))
        if (err4) error_types.put(getString(R.string.label_medical_examination_80))
        json.put("error_types", error_types)
        json.put("source", getString(if (is_examination) R.string.label_medical_examination_9 else R.string.label_medical_examination_8))
        // Sent without a loading callback; the popup closes only on success and otherwise stays
        // open.
        OkGoUtils.post(examUrl, json.toString(), object : CommonStringCallback() {
            override fun onSuccess(s: String) {
                xPopup.dismiss()
            }
        })
    }

    override fun onDestroy() {
        // Cancelling here stops a later onFinish from submitting after the screen is gone.
        timer?.cancel()
        super.onDestroy()
    }
}
