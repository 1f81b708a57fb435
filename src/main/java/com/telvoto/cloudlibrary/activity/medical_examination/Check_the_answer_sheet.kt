/*
 * Shows a finished exam's answer card in review mode: it fetches the paper from the server, parses
 * it into an Examination_paper, and lists every question with the correct answer, the user's
 * answer and the explanation. Control runs initArgs, then initWidget, then initData, which calls
 * doPaperStarts; only its success callback fills both adapters, so both lists stay empty until the
 * request returns. The examination_paper field is the shared state: the main list gets its
 * problems, and the popup answer-card grid reads those problems by index to colour each entry.
 * Tapping a card entry scrolls the main list to that index. Tapping a question's err_view opens an
 * error-report popup, and questionFeedback posts that report to the same endpoint.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.Date.DateUtil
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Answer_sheet
import com.telvoto.baselibrary.model.Examination_paper
import com.telvoto.baselibrary.model.Problem
import com.telvoto.baselibrary.model.Question_Types
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.utils.Build_options_lock
import com.telvoto.baselibrary.utils.loadtext
import com.telvoto.baselibrary.utils.onclick_img
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.textview.BaseShapeTextView
import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lzy.okgo.model.Response
import com.squareup.moshi.Moshi

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

/**
 * 查看答案卡页面
 */
class Check_the_answer_sheet :
    BaseActivity() {

    /**
     * Chooses the act sent by doPaperStarts and the source label sent by questionFeedback.
     * initArgs sets it to true when the bundle value is "1" or the key is missing.
     */
    var is_mock_exam = true
    var pid = ""
    /**
     * Sent under the "pid" key both when fetching the paper and when posting feedback.
     */
    var my_exams_id = ""
    /**
     * Sent as "eid" only in the paper request. questionFeedback instead sends the eid of the paper
     * that was loaded.
     */
    var my_exams_eid = ""
    /**
     * A main-thread scope built by hand rather than tied to the lifecycle. CoroutineScope() adds
     * its own Job, which onDestroy cancels, so nothing launched here outlives the activity.
     */
    var coroutineScope = CoroutineScope(Dispatchers.Main)
    override fun getContentLayoutId(): Int {
        return R.layout.check_the_answer_sheet
    }

    /**
     * An is_mock_exam missing from the bundle defaults to "1", so it reads as true; "0" or any
     * other string reads as false. The three ids default to empty strings, and these empty values
     * go into the request JSON unchanged.
     */
    override fun initArgs(bundle: Bundle): Boolean {
        is_mock_exam = bundle.getString("is_mock_exam", "1") == "1"
        pid = bundle.getString("pid", "")
        my_exams_id = bundle.getString("my_exams_id", "")
        my_exams_eid = bundle.getString("my_exams_eid", "")
        return super.initArgs(bundle)
    }

    /**
     * Sets up the title bar and the main question list. The list starts empty until doPaperStarts
     * succeeds.
     */
    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(R.string.label_medical_examination_92)
        titleBar.setRightVisible(true)
        titleBar.setRightImageResource(R.mipmap.examination_instructions_icon21)
        // Each tap calls showCard, which builds a new popup instance rather than reusing the
        // previous one.
        titleBar.setRightClickListener {
            showCard()
        }
        // A plain vertical list. Answer-card taps call smoothScrollToPosition on this view, so
        // adapter positions here must line up with indices in examination_paper.problems.
        findViewById<RecyclerView>(R.id.examination_instructions_list).layoutManager =
            LinearLayoutManager(this)
        // Binds the multi-type adapter declared further down; its item list is filled later in
        // doPaperStarts' success callback.
        findViewById<RecyclerView>(R.id.examination_instructions_list).adapter = adapter
    }

    /**
     * Runs the single paper request. No retry is shown, so a failure reaches onError, which closes
     * the screen.
     */
    override fun initData() {
        super.initData()
        doPaperStarts()
    }

    /**
     * Holds the most recent answer-card popup so that a tap on a card entry can dismiss it. It
     * stays null until showCard first runs, and the safe call in the click listener covers that
     * case.
     */
    var xpopup: BasePopupView? = null
    /**
     * Shows the answer-card popup 50 px below its default place, with no dim background or
     * status-bar shadow. AnswerCardPopup gets this activity and the context.
     */
    fun showCard() {
        xpopup = XPopup.Builder(mContext)
            .offsetY(50)
            .hasShadowBg(false)
            .hasStatusBarShadow(false)
            .asCustom(AnswerCardPopup(this, mContext)).show()
    }

    //查看答案卡
    val card_adapter = object :
        BaseSectionQuickAdapter<Answer_sheet, BaseViewHolder>(
            R.layout.card_adapter_1,
            R.layout.card_adapter_2
        ) {

        // Section header cells show only the Answer_sheet title.
        override fun convertHeader(helper: BaseViewHolder, item: Answer_sheet) {
            helper.setText(R.id.tv_header, item.title)
        }

        // Child cells are the numbered answer-card entries. item.position is used as an index into
        // examination_paper.problems, so the paper must be loaded and the position must fall
        // inside that list. A position at or beyond its size throws IndexOutOfBoundsException
        // during binding.
        override fun convert(holder: BaseViewHolder, item: Answer_sheet) {
            holder.setText(R.id.tv_child, item.title)
            //按题目的判题状态设置颜色
            holder.getView<BaseShapeTextView>(R.id.tv_child).setFormal_textColor4(
                examination_paper.problems[item.position].judge_status
            )
        }

    }.apply {
        // A tap closes the card popup first and then scrolls the list behind it, so the target row
        // is in view once the popup is gone.
        setOnItemClickListener { adapter, view, position ->
            val answer_sheet = adapter.getItem(position) as Answer_sheet
            xpopup?.dismiss()
            // Answer_sheet.position is used directly as a position in the main adapter. This works
            // because the main adapter receives examination_paper.problems in the same order, with
            // no rows added ahead of them. For example, position 12 scrolls to the thirteenth
            // problem.
            findViewById<RecyclerView>(R.id.examination_instructions_list).smoothScrollToPosition(answer_sheet.position)
        }
    }

    //请求试卷返回的数据
    var examination_paper = Examination_paper()

    /**
     *
     * 获取试卷
     */
    fun doPaperStarts() {

        //开始获取试卷
        LogUtil.e("获取试卷时间1", DateUtil.getCurrDate("yyyy-MM-dd hh:mm:ss"))
        // The loading dialog stays up until one of the two callbacks hides it.
        showLoadingDialog(false)
        val url = Urls.Medical_examination
        val json = JSONObject()
        // true sends Urls.examCardDetails and false sends Urls.simulationExamCardDetails. The
        // endpoint URL is the same either way; only this act value changes.
        json.put("act", if (is_mock_exam) Urls.examCardDetails else Urls.simulationExamCardDetails)
        json.put("uid", Utils.getUid())
        json.put("pid", my_exams_id)
        json.put("eid", my_exams_eid)
        // The source, app version and device fields are sent with every paper request, apart from
        // the exam identifiers.
        json.put("source", "Android")
        json.put("version", Utils.getversionName())
        json.put("system_version", Utils.getSystemVersion())
        json.put("phone_model", Utils.getSystemModel())
        json.put("phone_manufacturer", Utils.getDeviceBrand())
        // OkGoUtils posts the JSON string as the body. The result arrives either in onSuccess, as
        // the raw response text, or in onError.
        OkGoUtils.post(url,
            json.toString(),
            object : CommonStringCallback() {
                // Order matters here. The paper is parsed, the footer row is appended, initData2
                // runs, and only then are both adapters filled, so every list built from the paper
                // already includes the footer.
                override fun onSuccess(result: String) {
                    // The body is first parsed as an org.json object. A body that is not a JSON
                    // object throws here, before anything is bound. The same object is read again
                    // below for q_types.
                    val jsonObject = JSONObject(result)
                    // The JSONObject is serialised back to text and read by a plain Moshi
                    // instance. The !! turns a null parse result into a NullPointerException
                    // instead of binding an empty paper.
                    examination_paper = Moshi.Builder()
                        .build()
                        .adapter(Examination_paper::class.java)
                        .fromJson(jsonObject.toString())!!
                    // The extra `Problem(itemType = 0)` goes in before `initData2` and before
                    // `adapter.addData`. That way it is part of whatever `initData2` builds, and
                    // it renders as the last row of the list.
                    examination_paper.problems.add(
                        Problem(itemType = 0)
                    )
                    // A response without q_types passes an empty object rather than null, so
                    // initData2 always receives a JSONObject.
                    val q_types =
                        if (jsonObject.has("q_types")) jsonObject.getJSONObject("q_types")
                        else JSONObject()
                    // initData2 gets the paper's own eid, not the my_exams_eid from the intent,
                    // along with the q_types map. It runs after the footer is appended and before
                    // either adapter sees the data.
                    examination_paper.initData2(
                        mContext,
                        examination_paper.eid,
                        q_types
                    )
                    // Dispatchers.Main always dispatches, so neither body runs inline here; each
                    // starts in a later main-thread message. If onDestroy has already cancelled
                    // the scope, the launched job is cancelled before its body starts.
                    coroutineScope.launch {
                        this@Check_the_answer_sheet.refreshAfterDelHtml()
                    }

                    // This is a separate launch, so a suspension inside `refreshAfterDelHtml`
                    // does not hold this one back.
                    coroutineScope.launch {
                        this@Check_the_answer_sheet.refreshAfterDelHtml2()

                    }
                    // card_adapter's convert reads examination_paper.problems, which was replaced
                    // above, so entry colours resolve against the paper just loaded and not the
                    // empty default.
                    card_adapter.addData(
                        examination_paper.answer_sheet
                    )
                    // Fills the header from a string resource, passing paper_name and then
                    // question_num as its two format arguments.
                    findViewById<TextView>(R.id.examination_instructions_name).text = String.format(
                        getString(R.string.label_medical_examination_73),
                        examination_paper.paper_name,
                        examination_paper.question_num
                    )
                    // Adds the problems in their current order, with the appended footer last.
                    // That order is what Answer_sheet.position relies on when the card scrolls the
                    // list.
                    adapter.addData(
                        examination_paper.problems
                    )

                    hideLoadingDialog()
                    LogUtil.e("获取试卷时间3", DateUtil.getCurrDate("yyyy-MM-dd hh:mm:ss"))
                }

                // Any failure is logged, the dialog is hidden and the activity finishes, so the
                // user never stays on an empty review screen.
                override fun onError(response: Response<String>) {
                    super.onError(response)
                    LogUtil.e("获取考卷失败", response.message())
                    hideLoadingDialog()
                    finish()
                }

            })


    }

    /**
     * 纠错列表
     */
    val adapter = object :
        BaseMultiItemQuickAdapter<Problem, BaseViewHolder>() {

        // Registers the layouts for each question type. COMPLETION, DEFINITION, CASE_ANALYSIS,
        // QUESTIONS_AND_ANSWER and SAQ all share item_questions_5, so their convert branches must
        // only touch view ids that layout has. The COMMON_ANSWER_QUESTIONS and
        // COMMON_ANSWER_QUESTIONS_TITLE layouts differ, yet both branches bind a RecyclerView with
        // the same id, item_options.
        init {
            addItemType(
                Question_Types.A1.type,
                R.layout.item_questions_1
            )
            addItemType(
                Question_Types.MCQ.type,
                R.layout.item_questions_2
            )
            addItemType(
                Question_Types.TOFF.type,
                R.layout.item_questions_3
            )
            addItemType(
                Question_Types.COMPLETION.type,
                R.layout.item_questions_5
            )
            addItemType(
                Question_Types.DEFINITION.type,
                R.layout.item_questions_5
            )
            addItemType(
                Question_Types.CASE_ANALYSIS.type,
                R.layout.item_questions_5
            )
            addItemType(
                Question_Types.COMMON_QUESTIONS.type,
                R.layout.item_questions_7
            )
            addItemType(
                Question_Types.COMMON_ANSWER_QUESTIONS.type,
                R.layout.item_questions_8
            )
            addItemType(
                Question_Types.QUESTIONS_AND_ANSWER.type,
                R.layout.item_questions_5
            )
            addItemType(
                Question_Types.SAQ.type,
                R.layout.item_questions_5
            )
            addItemType(
                Question_Types.PUBLIC_CASE_ANALYSIS.type,
                R.layout.item_questions_11
            )
            addItemType(
                Question_Types.A2.type,
                R.layout.item_questions_12
            )
            addItemType(
                Question_Types.CASE_ANALYSIS_OBJECTIVE.type,
                R.layout.item_questions_13
            )
            addItemType(
                Question_Types.COMMON_QUESTIONS_TITLE.type,
                R.layout.item_questions_107
            )
            addItemType(
                Question_Types.COMMON_ANSWER_QUESTIONS_TITLE.type,
                R.layout.item_questions_108
            )
            addItemType(
                Question_Types.PUBLIC_CASE_ANALYSIS_TITLE.type,
                R.layout.item_questions_111
            )
            addItemType(
                Question_Types.CASE_ANALYSIS_OBJECTIVE_TITLE.type,
                R.layout.item_questions_113
            )
            addItemType(
                Question_Types.FOOTERVIEW.type,
                R.layout.item_questions_0
            )
            // Taps on err_view inside any row go to the child-click listener registered in the
            // second init block, which opens the error-report popup.
            addChildClickViewIds(R.id.err_view)
        }

        // Each bind first cleans the HTML out of the item once, then branches on itemType. Rows
        // are recycled, so every branch resets the views it touches, such as option layouts, image
        // lists and visibility, instead of relying on their earlier state.
        override fun convert(holder: BaseViewHolder, item: Problem) {
            //去除题支中带有html代码的标签
            if (!item.isDelHTML) {
                item.problem = Utils.delHTMLTag(item.problem)
                item.problem2 = Utils.delHTMLTag(item.problem2)
                for (option in item.options) {
                    option.option_value = Utils.delHTMLTag(option.option_text)
                    option.option_text = Utils.delHTMLTag(option.option_text)
                }
                item.isDelHTML = true
            }

            // Only the types listed here are bound. FOOTERVIEW is registered above but matches no
            // branch, so its row shows the plain item_questions_0 layout.
            when (item.itemType) {
                // Single-choice style row. It shows the question with its type prefix, the locked
                // option views, the answer section and any images.
                Question_Types.A1.type -> {
                    holder.getView<TextView>(R.id.radios_problem).loadtext(
                        //题目所包含的图片及视频
                        item.question_type_text + item.problem
                    )
                    // removeAllViews comes first because a recycled holder still holds the option
                    // views of whatever question it showed last. Without it, options would pile up
                    // across binds.
                    holder.getView<LinearLayout>(R.id.radios_add_layout).apply {
                        removeAllViews()
                        for (option in item.options) {
                            // The one-argument form of Build_options_lock. MCQ and
                            // CASE_ANALYSIS_OBJECTIVE pass false as a second argument instead.
                            addView(option.Build_options_lock(mContext))//创建.
                        }
                    }

                    //答案卡解析视图
                    holder.setGone(R.id.answer_layout, false)//开启答案卡视图
                    //正确答案
                    holder.getView<TextView>(R.id.right_answer_text).loadtext(
                        item.true_answer
                    )
                    //显示用户答案
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    //题目解析
                    holder.getView<TextView>(R.id.descrip_text).loadtext(
                        item.descrip
                    )
                    // The explanation is hidden when it is blank after trimming. For example, "
                    // " trims to "" and hides the view, while "See X" keeps it visible.
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().isEmpty())
                    // With at least one image the row gets a 4-column grid; with none the grid is
                    // cleared and hidden.
                    if (item.img_url.size > 0) {
                        holder.getView<RecyclerView>(R.id.item_images).apply {
                            // A new layout manager and Image_adapter are built on every bind, so a
                            // recycled row never shows the previous question's images.
                            layoutManager =
                                GridLayoutManager(mContext, 4)
                            //6.添加列表适配器
                            val image_adapter = Image_adapter(
                                R.layout.formal_examination_mygridadapter_item
                            )
                            image_adapter.addData(item.img_url)
                            // The full image list and the tapped index go to onclick_img, so the
                            // viewer opens on the image that was tapped.
                            image_adapter.setOnItemClickListener { adapter, view, position ->
                                onclick_img(view, image_adapter.data, position)
                            }
                            adapter = image_adapter
                        }
                        holder.setGone(R.id.item_images, false)
                    } else {
                        // Dropping the adapter as well as hiding the view releases the image list
                        // a recycled holder may still hold from an earlier question.
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }

                }
                // Same layout of steps as the A1 branch, except that each option is built with
                // false as Build_options_lock's second argument.
                Question_Types.MCQ.type -> {
                    holder.getView<TextView>(R.id.radios_problem).loadtext(
                        item.question_type_text + item.problem
                    )
                    holder.getView<LinearLayout>(R.id.radios_add_layout).apply {
                        // Cleared before rebuilding for the same recycling reason as in the A1
                        // branch.
                        removeAllViews()
                        for (option in item.options) {
                            addView(
                                option.Build_options_lock(
                                    mContext,
                                    false
                                )
                            )//创建.
                        }
                    }
                    //答案卡解析视图
                    holder.setGone(R.id.answer_layout, false)//开启答案卡视图
                    //正确答案
                    holder.getView<TextView>(R.id.right_answer_text).loadtext(
                        item.true_answer
                    )
                    //显示用户答案
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    //题目解析
                    holder.getView<TextView>(R.id.descrip_text).loadtext(
                        item.descrip
                    )
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().isEmpty())
                    // Same image handling as the A1 branch: a grid when img_url is non-empty,
                    // otherwise cleared and hidden.
                    if (item.img_url.size > 0) {
                        holder.getView<RecyclerView>(R.id.item_images).apply {
                            layoutManager =
                                GridLayoutManager(mContext, 4)
                            //6.添加列表适配器
                            val image_adapter = Image_adapter(
                                R.layout.formal_examination_mygridadapter_item
                            )
                            image_adapter.addData(item.img_url)
                            image_adapter.setOnItemClickListener { adapter, view, position ->
                                onclick_img(view, image_adapter.data, position)
                            }
                            adapter = image_adapter
                        }
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }

                }
                // Bound exactly like A1, with one-argument option views and the same answer,
                // explanation and image handling.
                Question_Types.TOFF.type -> {
                    holder.getView<TextView>(R.id.radios_problem).loadtext(
                        item.question_type_text + item.problem
                    )
                    holder.getView<LinearLayout>(R.id.radios_add_layout).apply {
                        removeAllViews()
                        for (option in item.options) {
                            addView(option.Build_options_lock(mContext))//创建.
                        }
                    }
                    //答案卡解析视图
                    holder.setGone(R.id.answer_layout, false)//开启答案卡视图
                    //正确答案
                    holder.getView<TextView>(R.id.right_answer_text).loadtext(
                        item.true_answer
                    )
                    //显示用户答案
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    //题目解析
                    holder.getView<TextView>(R.id.descrip_text).loadtext(
                        item.descrip
                    )
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().isEmpty())
                    // Same image grid or clear-and-hide step as the other objective branches.
                    if (item.img_url.size > 0) {
                        holder.getView<RecyclerView>(R.id.item_images).apply {
                            layoutManager =
                                GridLayoutManager(mContext, 4)
                            //6.添加列表适配器
                            val image_adapter =
                                Image_adapter(
                                    R.layout.formal_examination_mygridadapter_item
                                )
                            image_adapter.addData(item.img_url)
                            image_adapter.setOnItemClickListener { adapter, view, position ->
                                onclick_img(view, image_adapter.data, position)
                            }
                            adapter = image_adapter
                        }
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }

                }

                //填空题
                Question_Types.COMPLETION.type -> {
                    // Fill-in question: there are no option views, and the shared subjective
                    // layout adds a marking badge and an answer box.
                    holder.getView<TextView>(R.id.radios_problem).loadtext(
                        item.question_type_text + item.problem
                    )
                    //答案卡解析视图
                    holder.setGone(R.id.answer_layout, false)//开启答案卡视图
                    //正确答案
                    holder.getView<TextView>(R.id.right_answer_text).loadtext(
                        item.true_answer
                    )
                    //显示用户答案
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    //题目解析
                    holder.getView<TextView>(R.id.descrip_text).loadtext(
                        item.descrip
                    )
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().isEmpty())
                    // The pending-marking badge shows only when judge_status is exactly the string
                    // "4"; any other value, including empty, hides it.
                    holder.setGone(R.id.pending_marking, item.judge_status != "4")//正在批改中
                    // The answer input from the shared layout is always hidden here, because this
                    // screen only reviews answers.
                    holder.setGone(R.id.janes_answer_editText, true)//简答题
                    // The image handling matches the objective branches.
                    if (item.img_url.size > 0) {
                        holder.getView<RecyclerView>(R.id.item_images).apply {
                            layoutManager =
                                GridLayoutManager(mContext, 4)
                            //6.添加列表适配器
                            val image_adapter =
                                Image_adapter(
                                    R.layout.formal_examination_mygridadapter_item
                                )
                            image_adapter.addData(item.img_url)
                            image_adapter.setOnItemClickListener { adapter, view, position ->
                                onclick_img(view, image_adapter.data, position)
                            }
                            adapter = image_adapter
                        }
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }

                }
                //名词解释
                Question_Types.DEFINITION.type -> {
                    // Bound exactly like COMPLETION: question text, answer section, the badge
                    // shown only for judge_status "4", the answer box hidden, and images.
                    holder.getView<TextView>(R.id.radios_problem).loadtext(
                        item.question_type_text + item.problem
                    )
                    //答案卡解析视图
                    holder.setGone(R.id.answer_layout, false)//开启答案卡视图
                    //正确答案
                    holder.getView<TextView>(R.id.right_answer_text).loadtext(
                        item.true_answer
                    )
                    //显示用户答案
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    //题目解析
                    holder.getView<TextView>(R.id.descrip_text).loadtext(
                        item.descrip
                    )
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().isEmpty())
                    holder.setGone(R.id.pending_marking, item.judge_status != "4")//正在批改中
                    holder.setGone(R.id.janes_answer_editText, true)//简答题

                    if (item.img_url.size > 0) {
                        holder.getView<RecyclerView>(R.id.item_images).apply {
                            layoutManager =
                                GridLayoutManager(mContext, 4)
                            //6.添加列表适配器
                            val image_adapter =
                                Image_adapter(
                                    R.layout.formal_examination_mygridadapter_item
                                )
                            image_adapter.addData(item.img_url)
                            image_adapter.setOnItemClickListener { adapter, view, position ->
                                onclick_img(view, image_adapter.data, position)
                            }
                            adapter = image_adapter
                        }
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }

                }
                //病例分析题
                Question_Types.CASE_ANALYSIS.type -> {
                    // Identical in steps to COMPLETION and DEFINITION, with which it shares
                    // item_questions_5.
                    holder.getView<TextView>(R.id.radios_problem).loadtext(
                        item.question_type_text + item.problem
                    )
                    //答案卡解析视图
                    holder.setGone(R.id.answer_layout, false)//开启答案卡视图
                    //正确答案
                    holder.getView<TextView>(R.id.right_answer_text).loadtext(
                        item.true_answer
                    )
                    //显示用户答案
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    //题目解析
                    holder.getView<TextView>(R.id.descrip_text).loadtext(
                        item.descrip
                    )
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().isEmpty())
                    holder.setGone(R.id.pending_marking, item.judge_status != "4")//正在批改中
                    holder.setGone(R.id.janes_answer_editText, true)//简答题
                    if (item.img_url.size > 0) {
                        holder.getView<RecyclerView>(R.id.item_images).apply {
                            layoutManager =
                                GridLayoutManager(mContext, 4)
                            //6.添加列表适配器
                            val image_adapter =
                                Image_adapter(
                                    R.layout.formal_examination_mygridadapter_item
                                )
                            image_adapter.addData(item.img_url)
                            image_adapter.setOnItemClickListener { adapter, view, position ->
                                onclick_img(view, image_adapter.data, position)
                            }
                            adapter = image_adapter
                        }
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }

                }
                //共用题干
                Question_Types.COMMON_QUESTIONS.type -> {
                    // When problem2 is non-blank it becomes the top text and the prefixed problem
                    // moves to radios_problem2. For example, problem2 "shared stem" and problem
                    // "Q1" put "shared stem" on top and the type prefix plus "Q1" below it.
                    holder.getView<TextView>(R.id.radios_problem).loadtext(
                        Utils.getHtml(
                            //题目所包含的图片及视频
                            if (item.problem2.trim().toString().isNotEmpty()) {
                                item.problem2
                            } else {
                                item.question_type_text + item.problem
                            }
                        )
                    )
                    // Filled only when problem2 has content; otherwise it is set to "" and the
                    // next call hides it.
                    holder.getView<TextView>(R.id.radios_problem2).loadtext(
                        if (item.problem2.trim().toString().isNotEmpty()) {
                            Utils.getHtml(item.question_type_text + item.problem)
                        } else {
                            ""
                        }
                    )
                    // Uses the same blank test as above, so the second text view is visible
                    // exactly when it received content.
                    holder.setGone(
                        R.id.radios_problem2,
                        item.problem2.trim().toString().isEmpty()
                    )
                    // Rebuilt from scratch on each bind for the recycling reason given in the A1
                    // branch.
                    holder.getView<LinearLayout>(R.id.radios_add_layout).apply {
                        removeAllViews()
                        for (option in item.options) {
                            addView(option.Build_options_lock(mContext))//创建.
                        }
                    }

                    //答案卡解析视图
                    holder.setGone(R.id.answer_layout, false)//开启答案卡视图
                    //正确答案
                    holder.getView<TextView>(R.id.right_answer_text).loadtext(
                        item.true_answer
                    )
                    //显示用户答案
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    //题目解析
                    holder.getView<TextView>(R.id.descrip_text).loadtext(
                        item.descrip
                    )
                    // No image step runs in this branch, so item_images is neither filled nor
                    // cleared here.
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().isEmpty())


                }
                //共用答案的选择题
                Question_Types.COMMON_ANSWER_QUESTIONS.type -> {
                    // Same stem handling as COMMON_QUESTIONS, but the options are shown as a grid
                    // instead of option views.
                    holder.getView<TextView>(R.id.radios_problem).loadtext(
                        Utils.getHtml(
                            //题目所包含的图片及视频
                            if (item.problem2.trim().toString().isNotEmpty()) {
                                item.problem2
                            } else {
                                item.question_type_text + item.problem
                            }
                        )
                    )
                    holder.getView<TextView>(R.id.radios_problem2).loadtext(
                        if (item.problem2.trim().toString().isNotEmpty()) {
                            Utils.getHtml(item.question_type_text + item.problem)
                        } else {
                            ""
                        }
                    )
                    holder.setGone(
                        R.id.radios_problem2,
                        item.problem2.trim().toString().isEmpty()
                    )
                    // Options are shown in a 5-column grid with a new Common_Answer_adapter2 on
                    // each bind and no click listener, so in review they are display-only.
                    holder.getView<RecyclerView>(R.id.item_options).apply {
                        layoutManager =
                            GridLayoutManager(mContext, 5)
                        //6.添加列表适配器
                        val image_adapter =
                            Common_Answer_adapter2(
                                R.layout.item_common_answer
                            )
                        image_adapter.addData(item.options)
                        adapter = image_adapter
                    }

                    //答案卡解析视图
                    holder.setGone(R.id.answer_layout, false)//开启答案卡视图
                    //正确答案
                    holder.getView<TextView>(R.id.right_answer_text).loadtext(
                        item.true_answer
                    )
                    //显示用户答案
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    //题目解析
                    holder.getView<TextView>(R.id.descrip_text).loadtext(
                        item.descrip
                    )
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().isEmpty())


                }
                //问答题
                Question_Types.QUESTIONS_AND_ANSWER.type -> {
                    // Question-and-answer type, bound with the same steps as COMPLETION.
                    holder.getView<TextView>(R.id.radios_problem).loadtext(
                        //题目所包含的图片及视频
                        item.question_type_text + item.problem
                    )
                    //答案卡解析视图
                    holder.setGone(R.id.answer_layout, false)//开启答案卡视图
                    //正确答案
                    holder.getView<TextView>(R.id.right_answer_text).loadtext(
                        item.true_answer
                    )
                    //显示用户答案
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    //题目解析
                    holder.getView<TextView>(R.id.descrip_text).loadtext(
                        item.descrip
                    )
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().isEmpty())
                    // The badge shows only when judge_status equals "4", as in the other
                    // subjective branches.
                    holder.setGone(R.id.pending_marking, item.judge_status != "4")//正在批改中
                    holder.setGone(R.id.janes_answer_editText, true)//简答题
                    if (item.img_url.size > 0) {
                        holder.getView<RecyclerView>(R.id.item_images).apply {
                            layoutManager =
                                GridLayoutManager(mContext, 4)
                            //6.添加列表适配器
                            val image_adapter =
                                Image_adapter(
                                    R.layout.formal_examination_mygridadapter_item
                                )
                            image_adapter.addData(item.img_url)
                            image_adapter.setOnItemClickListener { adapter, view, position ->
                                onclick_img(view, image_adapter.data, position)
                            }
                            adapter = image_adapter
                        }
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }

                }
                //简答题
                Question_Types.SAQ.type -> {
                    // Short-answer type, bound with the same steps as COMPLETION.
                    holder.getView<TextView>(R.id.radios_problem).loadtext(

                        //题目所包含的图片及视频
                        item.question_type_text + item.problem
                    )

                    //答案卡解析视图
                    holder.setGone(R.id.answer_layout, false)//开启答案卡视图
                    //正确答案
                    holder.getView<TextView>(R.id.right_answer_text).loadtext(
                        item.true_answer
                    )
                    //显示用户答案
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    //题目解析
                    holder.getView<TextView>(R.id.descrip_text).loadtext(
                        item.descrip
                    )
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().isEmpty())
                    holder.setGone(R.id.pending_marking, item.judge_status != "4")//正在批改中
                    holder.setGone(R.id.janes_answer_editText, true)//简答题
                    // Same image grid or clear-and-hide step as the other branches that handle
                    // images.
                    if (item.img_url.size > 0) {
                        holder.getView<RecyclerView>(R.id.item_images).apply {
                            layoutManager =
                                GridLayoutManager(mContext, 4)
                            //6.添加列表适配器
                            val image_adapter =
                                Image_adapter(
                                    R.layout.formal_examination_mygridadapter_item
                                )
                            image_adapter.addData(item.img_url)
                            image_adapter.setOnItemClickListener { adapter, view, position ->
                                onclick_img(view, image_adapter.data, position)
                            }
                            adapter = image_adapter
                        }
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }


                }
                // Combines the stem handling of COMMON_QUESTIONS with the marking badge and hidden
                // answer box of the subjective types. It builds no option views and has no image
                // step.
                Question_Types.PUBLIC_CASE_ANALYSIS.type -> {

                    holder.getView<TextView>(R.id.radios_problem).loadtext(
                        //题目所包含的图片及视频
                        Utils.getHtml(
                            if (item.problem2.trim().toString().isNotEmpty()) {
                                item.problem2
                            } else {
                                item.question_type_text + item.problem
                            }
                        )

                    )
                    // Filled with the prefixed problem only when problem2 is non-blank, as in the
                    // other stem branches.
                    holder.getView<TextView>(R.id.radios_problem2).loadtext(
                        if (item.problem2.trim().toString().isNotEmpty()) {
                            Utils.getHtml(item.question_type_text + item.problem)
                        } else {
                            ""
                        }
                    )
                    holder.setGone(
                        R.id.radios_problem2,
                        item.problem2.trim().toString().isEmpty()
                    )
                    //答案卡解析视图
                    holder.setGone(R.id.answer_layout, false)//开启答案卡视图
                    //正确答案
                    holder.getView<TextView>(R.id.right_answer_text).loadtext(
                        item.true_answer
                    )
                    //显示用户答案
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    //题目解析
                    holder.getView<TextView>(R.id.descrip_text).loadtext(
                        item.descrip
                    )
                    // A blank explanation is hidden here the same way as in every answer-showing
                    // branch.
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().isEmpty())
                    holder.setGone(R.id.pending_marking, item.judge_status != "4")//正在批改中
                    holder.setGone(R.id.janes_answer_editText, true)//简答题
                }
                // Bound like A1, with one-argument option views, the answer section and images.
                Question_Types.A2.type -> {
                    holder.getView<TextView>(R.id.radios_problem).loadtext(
                        item.question_type_text + item.problem
                    )
                    holder.getView<LinearLayout>(R.id.radios_add_layout).apply {
                        // Cleared before rebuilding, for the recycling reason given in the A1
                        // branch.
                        removeAllViews()
                        for (option in item.options) {
                            addView(option.Build_options_lock(mContext))//创建.
                        }
                    }

                    //答案卡解析视图
                    holder.setGone(R.id.answer_layout, false)//开启答案卡视图
                    //正确答案
                    holder.getView<TextView>(R.id.right_answer_text).loadtext(
                        item.true_answer
                    )
                    //显示用户答案
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    //题目解析
                    holder.getView<TextView>(R.id.descrip_text).loadtext(
                        item.descrip
                    )
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().isEmpty())

                    if (item.img_url.size > 0) {
                        holder.getView<RecyclerView>(R.id.item_images).apply {
                            layoutManager =
                                GridLayoutManager(mContext, 4)
                            //6.添加列表适配器
                            val image_adapter =
                                Image_adapter(
                                    R.layout.formal_examination_mygridadapter_item
                                )
                            image_adapter.addData(item.img_url)
                            image_adapter.setOnItemClickListener { adapter, view, position ->
                                onclick_img(view, image_adapter.data, position)
                            }
                            adapter = image_adapter
                        }
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
                // Bound like MCQ, passing false as Build_options_lock's second argument, and
                // followed by the image step.
                Question_Types.CASE_ANALYSIS_OBJECTIVE.type -> {
                    holder.getView<TextView>(R.id.radios_problem).loadtext(
                        //题目所包含的图片及视频
                        item.question_type_text + item.problem
                    )
                    holder.getView<LinearLayout>(R.id.radios_add_layout).apply {
                        removeAllViews()
                        for (option in item.options) {
                            addView(
                                option.Build_options_lock(
                                    mContext,
                                    false
                                )
                            )//创建.
                        }
                    }

                    //答案卡解析视图
                    holder.setGone(R.id.answer_layout, false)//开启答案卡视图
                    //正确答案
                    holder.getView<TextView>(R.id.right_answer_text).loadtext(
                        item.true_answer
                    )
                    //显示用户答案
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    //题目解析
                    holder.getView<TextView>(R.id.descrip_text).loadtext(
                        item.descrip
                    )
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().isEmpty())


                    if (item.img_url.size > 0) {
                        holder.getView<RecyclerView>(R.id.item_images).apply {
                            layoutManager =
                                GridLayoutManager(mContext, 4)
                            //6.添加列表适配器
                            val image_adapter =
                                Image_adapter(
                                    R.layout.formal_examination_mygridadapter_item
                                )
                            image_adapter.addData(item.img_url)
                            image_adapter.setOnItemClickListener { adapter, view, position ->
                                onclick_img(view, image_adapter.data, position)
                            }
                            adapter = image_adapter
                        }
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
                // Title row for a shared-stem group. It shows only the prefixed text and images,
                // with no answer section and no options.
                Question_Types.COMMON_QUESTIONS_TITLE.type -> {
                    holder.getView<TextView>(R.id.radios_problem).loadtext(
                        //题目所包含的图片及视频
                        item.question_type_text + item.problem
                    )
                    if (item.img_url.size > 0) {
                        holder.getView<RecyclerView>(R.id.item_images).apply {
                            layoutManager =
                                GridLayoutManager(mContext, 4)
                            //6.添加列表适配器
                            val image_adapter =
                                Image_adapter(
                                    R.layout.formal_examination_mygridadapter_item
                                )
                            image_adapter.addData(item.img_url)
                            image_adapter.setOnItemClickListener { adapter, view, position ->
                                onclick_img(view, image_adapter.data, position)
                            }
                            adapter = image_adapter
                        }
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
                // Title row for a shared-answer group. Besides the text and images it lists
                // title_config in a vertical list.
                Question_Types.COMMON_ANSWER_QUESTIONS_TITLE.type -> {
                    holder.getView<TextView>(R.id.radios_problem).loadtext(
                        //题目所包含的图片及视频
                        item.question_type_text + item.problem
                    )
                    // A new Shared_Answer_Adapter is built on every bind and filled from
                    // item.title_config, so a recycled holder shows only this item's entries.
                    holder.getView<RecyclerView>(R.id.item_options).apply {
                        layoutManager = LinearLayoutManager(mContext)
                        //5.创建适配器
                        val answer_adapter = Shared_Answer_Adapter(
                            R.layout.option_item2
                        )
                        answer_adapter.addData(item.title_config)
                        adapter = answer_adapter
                    }
                    if (item.img_url.size > 0) {
                        holder.getView<RecyclerView>(R.id.item_images).apply {
                            layoutManager =
                                GridLayoutManager(mContext, 4)
                            //6.添加列表适配器
                            val image_adapter =
                                Image_adapter(
                                    R.layout.formal_examination_mygridadapter_item
                                )
                            image_adapter.addData(item.img_url)
                            image_adapter.setOnItemClickListener { adapter, view, position ->
                                onclick_img(view, image_adapter.data, position)
                            }
                            adapter = image_adapter
                        }
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
                // Title row for the public case-analysis group, bound with text and images only.
                Question_Types.PUBLIC_CASE_ANALYSIS_TITLE.type -> {
                    holder.getView<TextView>(R.id.radios_problem).loadtext(
                        //题目所包含的图片及视频
                        item.question_type_text + item.problem
                    )
                    if (item.img_url.size > 0) {
                        holder.getView<RecyclerView>(R.id.item_images).apply {
                            layoutManager =
                                GridLayoutManager(mContext, 4)
                            //6.添加列表适配器
                            val image_adapter =
                                Image_adapter(
                                    R.layout.formal_examination_mygridadapter_item
                                )
                            image_adapter.addData(item.img_url)
                            image_adapter.setOnItemClickListener { adapter, view, position ->
                                onclick_img(view, image_adapter.data, position)
                            }
                            adapter = image_adapter
                        }
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
                // Title row for objective case-analysis groups, bound with text and images only.
                Question_Types.CASE_ANALYSIS_OBJECTIVE_TITLE.type -> {
                    holder.getView<TextView>(R.id.radios_problem).loadtext(
                        //题目所包含的图片及视频
                        item.question_type_text + item.problem
                    )
                    if (item.img_url.size > 0) {
                        holder.getView<RecyclerView>(R.id.item_images).apply {
                            layoutManager =
                                GridLayoutManager(mContext, 4)
                            //6.添加列表适配器
                            val image_adapter =
                                Image_adapter(
                                    R.layout.formal_examination_mygridadapter_item
                                )
                            image_adapter.addData(item.img_url)
                            image_adapter.setOnItemClickListener { adapter, view, position ->
                                onclick_img(view, image_adapter.data, position)
                            }
                            adapter = image_adapter
                        }
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
            }

        }

        // Init blocks run in the order they are written, so this listener is set after the first
        // block registers err_view as a clickable child.
        init {
            setOnItemChildClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as Problem
                // The tapped row's Problem goes to the error-report popup. The footer row can
                // reach this too if its layout contains err_view.
                showErrorProblem(item)
                return@setOnItemChildClickListener
            }
        }
    }

    /**
     *
     * 题目纠错
     */
    fun showErrorProblem(error_Section: Problem) {
        // Opens the error-report popup at its default offset, with no dim or status-bar shadow. It
        // gets this activity, the tapped Problem and the context.
        XPopup.Builder(mContext)
            .offsetY(0)
            .hasShadowBg(false)
            .hasStatusBarShadow(false)
            .asCustom(ErrorProblemPopup(this, error_Section, mContext))
            .show()
    }


    /**
     * 反馈题目纠错
     * @param context String 错误描述
     * @param err1 Boolean 题目
     * @param err2 Boolean    选项
     * @param err3 Boolean    答案
     * @param err4 Boolean    解析
     * @param xPopup BasePopupView
     * @param error_Section Problem
     */
    fun questionFeedback(
        context: String,
        err1: Boolean,
        err2: Boolean,
        err3: Boolean,
        err4: Boolean,
        xPopup: BasePopupView,
        error_Section: Problem
    ) {
        // Builds the error-report request for one question and posts it to the same endpoint as
        // the paper request. It does no checking of its own; the content text and the flags go out
        // as given.
        val url = Urls.Medical_examination
        val json = JSONObject()
        json.put("act", Urls.questionFeedback)
        json.put("uid", Utils.getUid())
        json.put("pid", my_exams_id)
        // Uses the eid from the loaded paper, so a report sent before doPaperStarts succeeds
        // carries the default Examination_paper's eid.
        json.put("eid", examination_paper.eid)
        // The question is identified by title_serial_number rather than by its position in the
        // list.
        json.put("qid", error_Section.title_serial_number)
        json.put("content", context)
        // One localized label is added for each true flag, in the order err1 to err4. For example,
        // err1 and err3 true give a two-element array of labels 77 and 79; all false gives an
        // empty array, which is still sent.
        val error_types = JSONArray()
        if (err1) {
            error_types.put(getString(R.string.label_medical_examination_77))
        }
        if (err2) {
            error_types.put(getString(R.string.label_medical_examination_78))
        }
        if (err3) {
            error_types.put(getString(R.string.label_medical_examination_79))

        }
        if (err4) {
            error_types.put(getString(R.string.label_medical_examination_80))

        }
        json.put("error_types", error_types)
        // The source is a localized label here, unlike the fixed "Android" sent with the paper
        // request: label 8 when is_mock_exam is true, label 9 otherwise.
        json.put("source", if (is_mock_exam) getString(R.string.label_medical_examination_8) else getString(R.string.label_medical_examination_9))
        // questionFeedbackCallback receives the report popup, so the result handler has the popup
        // that was shown.
        OkGoUtils.post(url,
            json.toString(),
            questionFeedbackCallback(xPopup)
        )

    }

    /**
     * Cancelling the scope before super.onDestroy cancels both refresh coroutines if they are
     * still running. Any launch after this point never runs its body.
     */
    override fun onDestroy() {
        coroutineScope.cancel()
        super.onDestroy()
    }
}
