/*
 * Shows a finished exam paper for review: each question with its options locked, the correct
 * answer, the user's own answer, an explanation and any images, plus a pop-up answer card for
 * jumping between questions. On start, initArgs reads the exam identifiers, initWidget attaches
 * the question list, and initData fetches the paper through OkGo. Moshi parses the response into
 * examination_paper, which both adapters then read. The answer-card adapter colours each cell from
 * examination_paper.problems by index, and tapping a cell scrolls the question list to that same
 * index. Tapping a question's error view opens a feedback popup, and questionFeedback posts the
 * chosen error types.
 */
package com.telvoto.cloudlibrary.activity.collegeLearning.exam

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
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
import com.telvoto.baselibrary.network.callback.CommonStringLoadingCallback
import com.telvoto.baselibrary.utils.Build_options_lock
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.utils.loadtext
import com.telvoto.baselibrary.utils.onclick_img
import com.telvoto.baselibrary.widget.textview.BaseShapeTextView
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.medical_examination.Common_Answer_adapter2
import com.telvoto.cloudlibrary.activity.medical_examination.Image_adapter
import com.telvoto.cloudlibrary.activity.medical_examination.Shared_Answer_Adapter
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

class Colleage_Check_the_answer_sheet : BaseActivity() {
    /**
     * Holds the answer-card popup returned by showCard so the card's item-click listener can
     * dismiss it. It stays null until the card has been opened once, and the safe call in that
     * listener covers that case.
     */
    var xpopup: BasePopupView? = null
    /**
     * True unless the launch bundle carries is_mock_exam with a value other than "1". It picks the
     * act of the paper request and the source label sent with feedback.
     */
    var is_mock_exam = true
    var pid = ""
    /**
     * Sent under the key pid in both the paper request and the feedback request.
     */
    var my_exams_id = ""
    /**
     * Sent as eid in the paper request only; the feedback request uses the eid parsed from the
     * paper instead.
     */
    var my_exams_eid = ""
    /**
     * Main-thread scope for the two HTML tasks launched after the paper loads. onDestroy cancels
     * it, which also cancels any of its jobs that are still pending.
     */
    var coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * Answer-card grid: section headers use card_adapter_2 and question cells use card_adapter_1.
     * A cell's item.position is an index into examination_paper.problems, so it must stay within
     * that list, and the cell colour comes from the problem at that index.
     */
    val card_adapter =
        object : BaseSectionQuickAdapter<Answer_sheet, BaseViewHolder>(R.layout.card_adapter_1, R.layout.card_adapter_2) {
            override fun convert(holder: BaseViewHolder, item: Answer_sheet) {
                holder.setText(R.id.tv_child, item.title)
                // examination_paper is read at bind time, not at construction, so the card sees
                // the paper parsed in doPaperStarts even though this property is declared before
                // it. Example: a cell with position 3 is coloured by the judge_status of
                // problems[3].
                holder.getView<BaseShapeTextView>(R.id.tv_child)?.setFormal_textColor4(examination_paper.problems[item.position].judge_status)
            }

            override fun convertHeader(helper: BaseViewHolder, item: Answer_sheet) {
                helper.setText(R.id.tv_header, item.title)
            }
        }
    /**
     * Replaced wholesale when the paper request succeeds; until then it is a default instance.
     * Both adapters and questionFeedback read whatever value it holds at the moment they run.
     */
    var examination_paper = Examination_paper()
    /**
     * Question list adapter: the layout for each Problem is chosen by its itemType from the table
     * registered in init, and convert fills that layout by the same type. Several types share
     * item_questions_5, so each of their branches may only touch views that layout provides.
     */
    val adapter = object : BaseMultiItemQuickAdapter<Problem, BaseViewHolder>(null) {
        init {
            //按题型添加子view布局
            addItemType(Question_Types.A1.type, R.layout.item_questions_1)
            addItemType(Question_Types.MCQ.type, R.layout.item_questions_2)
            addItemType(Question_Types.TOFF.type, R.layout.item_questions_3)
            addItemType(Question_Types.COMPLETION.type, R.layout.item_questions_5)
            addItemType(Question_Types.DEFINITION.type, R.layout.item_questions_5)
            addItemType(Question_Types.CASE_ANALYSIS.type, R.layout.item_questions_5)
            addItemType(Question_Types.COMMON_QUESTIONS.type, R.layout.item_questions_7)
            addItemType(Question_Types.COMMON_ANSWER_QUESTIONS.type, R.layout.item_questions_8)
            addItemType(Question_Types.QUESTIONS_AND_ANSWER.type, R.layout.item_questions_5)
            addItemType(Question_Types.SAQ.type, R.layout.item_questions_5)
            addItemType(Question_Types.PUBLIC_CASE_ANALYSIS.type, R.layout.item_questions_11)
            addItemType(Question_Types.A2.type, R.layout.item_questions_12)
            addItemType(Question_Types.CASE_ANALYSIS_OBJECTIVE.type, R.layout.item_questions_13)
            addItemType(Question_Types.COMMON_QUESTIONS_TITLE.type, R.layout.item_questions_107)
            addItemType(Question_Types.COMMON_ANSWER_QUESTIONS_TITLE.type, R.layout.item_questions_108)
            addItemType(Question_Types.PUBLIC_CASE_ANALYSIS_TITLE.type, R.layout.item_questions_111)
            addItemType(Question_Types.CASE_ANALYSIS_OBJECTIVE_TITLE.type, R.layout.item_questions_113)
            // No branch of convert below names FOOTERVIEW, so an item of that type gets its layout
            // and, apart from the HTML step, no bound content.
            addItemType(Question_Types.FOOTERVIEW.type, R.layout.item_questions_0)
        }

        override fun convert(holder: BaseViewHolder, item: Problem) {
            //去除html标签，每道题只处理一次
            if (!item.isDelHTML) {
                item.problem = Utils.delHTMLTag(item.problem)
                item.problem2 = Utils.delHTMLTag(item.problem2)
                for (option in item.options) {
                    option.option_value = Utils.delHTMLTag(option.option_text)
                    option.option_text = Utils.delHTMLTag(option.option_text)
                }
                item.isDelHTML = true
            }
            // Branches reset rather than append because row views are recycled. Option rows are
            // cleared before rebuilding, and image grids get a new adapter or null, so no content
            // from a previously bound problem stays on screen.
            when (item.itemType) {
                Question_Types.A1.type ->                 //A1
                {
                    loadtext(holder.getView<View>(R.id.radios_problem) as TextView, item.question_type_text + item.problem)
                    var radios_add_layout = holder.getView<View>(R.id.radios_add_layout) as LinearLayout
                    // Clearing is required before adding options. A recycled holder still contains
                    // the option views of whichever problem it showed last, and without
                    // removeAllViews the options would pile up.
                    radios_add_layout.removeAllViews()
                    for (option in item.options) {
                        // The one-argument form is used for A1, TOFF, A2 and COMMON_QUESTIONS. MCQ
                        // and CASE_ANALYSIS_OBJECTIVE are the only branches that pass false as the
                        // second argument.
                        radios_add_layout.addView(option.Build_options_lock(mContext))
                    }
                    // setGone with false makes the view visible, so the answer block is always
                    // shown on this review screen. The correct answer goes through loadtext, while
                    // the user's answer is turned into styled text by Utils.getHtml.
                    holder.setGone(R.id.answer_layout, false)
                    loadtext(holder.getView<View>(R.id.right_answer_text) as TextView, item.true_answer)
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    loadtext(holder.getView<View>(R.id.descrip_text) as TextView, item.descrip)
                    // The explanation is hidden when it is empty or only whitespace. For example,
                    // descrip = "  " trims to "" of length 0, so setGone receives true and the
                    // view disappears.
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().length <= 0)
                    // Images appear in a four-column grid with a fresh Image_adapter per bind, and
                    // tapping one passes the whole image list and the tapped index to onclick_img.
                    // With no images, the adapter is set to null and the grid hidden, which drops
                    // images left over from a recycled row.
                    if (item.img_url.size > 0) {
                        val gridView = holder.getView<View>(R.id.item_images) as RecyclerView
                        gridView.layoutManager = GridLayoutManager(mContext, 4)
                        val img_adapter: Image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        img_adapter.addData(item.img_url)
                        img_adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position -> onclick_img(view, img_adapter.data, position) })
                        gridView.adapter = img_adapter
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
                Question_Types.MCQ.type -> {
                    loadtext(holder.getView<View>(R.id.radios_problem) as TextView, item.question_type_text + item.problem)
                    val radios_add_layout = holder.getView<View>(R.id.radios_add_layout) as LinearLayout
                    radios_add_layout.removeAllViews()
                    for (option in item.options) {
                        // Same steps as A1 except for the false argument to Build_options_lock.
                        radios_add_layout.addView(option.Build_options_lock(mContext, false))
                    }
                    holder.setGone(R.id.answer_layout, false)
                    loadtext(holder.getView<View>(R.id.right_answer_text) as TextView, item.true_answer)
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    loadtext(holder.getView<View>(R.id.descrip_text) as TextView, item.descrip)
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().length <= 0)
                    if (item.img_url.size > 0) {
                        val gridView = holder.getView<View>(R.id.item_images) as RecyclerView
                        gridView.layoutManager = GridLayoutManager(mContext, 4)
                        val img_adapter: Image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        img_adapter.addData(item.img_url)
                        img_adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position -> onclick_img(view, img_adapter.data, position) })
                        gridView.adapter = img_adapter
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
                Question_Types.TOFF.type -> {
                    loadtext(holder.getView<View>(R.id.radios_problem) as TextView, item.question_type_text + item.problem)
                    val radios_add_layout = holder.getView<View>(R.id.radios_add_layout) as LinearLayout
                    radios_add_layout.removeAllViews()
                    for (option in item.options) {
                        radios_add_layout.addView(option.Build_options_lock(mContext))
                    }
                    holder.setGone(R.id.answer_layout, false)
                    loadtext(holder.getView<View>(R.id.right_answer_text) as TextView, item.true_answer)
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    loadtext(holder.getView<View>(R.id.descrip_text) as TextView, item.descrip)
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().length <= 0)
                    if (item.img_url.size > 0) {
                        val gridView = holder.getView<View>(R.id.item_images) as RecyclerView
                        gridView.layoutManager = GridLayoutManager(mContext, 4)
                        val img_adapter: Image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        img_adapter.addData(item.img_url)
                        img_adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position -> onclick_img(view, img_adapter.data, position) })
                        gridView.adapter = img_adapter
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
                Question_Types.COMPLETION.type -> {
                    loadtext(holder.getView<View>(R.id.radios_problem) as TextView, item.question_type_text + item.problem)
                    holder.setGone(R.id.answer_layout, false)
                    loadtext(holder.getView<View>(R.id.right_answer_text) as TextView, item.true_answer)
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    loadtext(holder.getView<View>(R.id.descrip_text) as TextView, item.descrip)
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().length <= 0)
                    // The pending-marking label shows only when judge_status is the string "4". A
                    // value of "4" gives setGone(false) and the label is visible, while any other
                    // value, "1" for instance, hides it. The answer input from the shared layout
                    // is always hidden on this view-only screen.
                    holder.setGone(R.id.pending_marking, item.judge_status != "4")
                    holder.setGone(R.id.janes_answer_editText, true)
                    if (item.img_url.size > 0) {
                        val gridView = holder.getView<View>(R.id.item_images) as RecyclerView
                        gridView.layoutManager = GridLayoutManager(mContext, 4)
                        val img_adapter: Image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        img_adapter.addData(item.img_url)
                        img_adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position -> onclick_img(view, img_adapter.data, position) })
                        gridView.adapter = img_adapter
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
                Question_Types.DEFINITION.type -> {
                    loadtext(holder.getView<View>(R.id.radios_problem) as TextView, item.question_type_text + item.problem)
                    holder.setGone(R.id.answer_layout, false)
                    loadtext(holder.getView<View>(R.id.right_answer_text) as TextView, item.true_answer)
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    loadtext(holder.getView<View>(R.id.descrip_text) as TextView, item.descrip)
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().length <= 0)
                    holder.setGone(R.id.pending_marking, item.judge_status != "4")
                    holder.setGone(R.id.janes_answer_editText, true)
                    if (item.img_url.size > 0) {
                        val gridView = holder.getView<View>(R.id.item_images) as RecyclerView
                        gridView.layoutManager = GridLayoutManager(mContext, 4)
                        val img_adapter: Image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        img_adapter.addData(item.img_url)
                        img_adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position -> onclick_img(view, img_adapter.data, position) })
                        gridView.adapter = img_adapter
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
                Question_Types.CASE_ANALYSIS.type -> {
                    loadtext(holder.getView<View>(R.id.radios_problem) as TextView, item.question_type_text + item.problem)
                    holder.setGone(R.id.answer_layout, false)
                    loadtext(holder.getView<View>(R.id.right_answer_text) as TextView, item.true_answer)
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    loadtext(holder.getView<View>(R.id.descrip_text) as TextView, item.descrip)
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().length <= 0)
                    holder.setGone(R.id.pending_marking, item.judge_status != "4")
                    holder.setGone(R.id.janes_answer_editText, true)
                    if (item.img_url.size > 0) {
                        val gridView = holder.getView<View>(R.id.item_images) as RecyclerView
                        gridView.layoutManager = GridLayoutManager(mContext, 4)
                        val img_adapter: Image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        img_adapter.addData(item.img_url)
                        img_adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position -> onclick_img(view, img_adapter.data, position) })
                        gridView.adapter = img_adapter
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }

                Question_Types.A2.type ->                 //A2
                {
                    loadtext(holder.getView<View>(R.id.radios_problem) as TextView, item.question_type_text + item.problem)
                    var radios_add_layout = holder.getView<View>(R.id.radios_add_layout) as LinearLayout
                    radios_add_layout.removeAllViews()
                    for (option in item.options) {
                        radios_add_layout.addView(option.Build_options_lock(mContext))
                    }
                    holder.setGone(R.id.answer_layout, false)
                    loadtext(holder.getView<View>(R.id.right_answer_text) as TextView, item.true_answer)
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    loadtext(holder.getView<View>(R.id.descrip_text) as TextView, item.descrip)
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().length <= 0)
                    if (item.img_url.size > 0) {
                        val gridView = holder.getView<View>(R.id.item_images) as RecyclerView
                        gridView.layoutManager = GridLayoutManager(mContext, 4)
                        val img_adapter: Image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        img_adapter.addData(item.img_url)
                        img_adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position -> onclick_img(view, img_adapter.data, position) })
                        gridView.adapter = img_adapter
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
                Question_Types.CASE_ANALYSIS_OBJECTIVE.type -> {
                    loadtext(holder.getView<View>(R.id.radios_problem) as TextView, item.question_type_text + item.problem)
                    var radios_add_layout = holder.getView<View>(R.id.radios_add_layout) as LinearLayout
                    radios_add_layout.removeAllViews()
                    for (option in item.options) {
                        radios_add_layout.addView(option.Build_options_lock(mContext, false))
                    }
                    holder.setGone(R.id.answer_layout, false)
                    loadtext(holder.getView<View>(R.id.right_answer_text) as TextView, item.true_answer)
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    loadtext(holder.getView<View>(R.id.descrip_text) as TextView, item.descrip)
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().length <= 0)
                    if (item.img_url.size > 0) {
                        val gridView = holder.getView<View>(R.id.item_images) as RecyclerView
                        gridView.layoutManager = GridLayoutManager(mContext, 4)
                        val img_adapter: Image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        img_adapter.addData(item.img_url)
                        img_adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position -> onclick_img(view, img_adapter.data, position) })
                        gridView.adapter = img_adapter
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }

                Question_Types.COMMON_QUESTIONS.type -> {
                    // When problem2 is non-blank, it is shown first as the shared stem and the
                    // type label plus problem go to the second text view. When problem2 is blank,
                    // the type label plus problem go first and the second view is emptied and
                    // hidden. Example: problem2 = "" puts question_type_text + problem in
                    // radios_problem and hides radios_problem2.
                    loadtext(
                            holder.getView<View>(R.id.radios_problem) as TextView,
                            Utils.getHtml(if (item.problem2.trim().toString().length > 0) item.problem2 else item.question_type_text + item.problem)
                    )
                    loadtext(
                            holder.getView<View>(R.id.radios_problem2) as TextView,
                            if (item.problem2.trim().toString().length > 0) Utils.getHtml(item.question_type_text + item.problem) else ""
                    )
                    holder.setGone(R.id.radios_problem2, item.problem2.trim().toString().length <= 0)
                    var radios_add_layout = holder.getView<View>(R.id.radios_add_layout) as LinearLayout
                    radios_add_layout.removeAllViews()
                    for (option in item.options) {
                        radios_add_layout.addView(option.Build_options_lock(mContext))
                    }
                    holder.setGone(R.id.answer_layout, false)
                    loadtext(holder.getView<View>(R.id.right_answer_text) as TextView, item.true_answer)
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    loadtext(holder.getView<View>(R.id.descrip_text) as TextView, item.descrip)
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().length <= 0)
                }
                Question_Types.COMMON_ANSWER_QUESTIONS.type -> {
                    // Same stem placement rule as COMMON_QUESTIONS, but the options appear in a
                    // five-column grid through Common_Answer_adapter2 instead of as built option
                    // rows. A new grid adapter is created on every bind.
                    loadtext(holder.getView<View>(R.id.radios_problem) as TextView, Utils.getHtml(if (item.problem2.trim().toString().length > 0) item.problem2 else item.question_type_text + item.problem))
                    loadtext(holder.getView<View>(R.id.radios_problem2) as TextView, if (item.problem2.trim().toString().length > 0) Utils.getHtml(item.question_type_text + item.problem) else "")
                    holder.setGone(R.id.radios_problem2, item.problem2.trim().toString().length <= 0)
                    val gridView = holder.getView<View>(R.id.item_options) as RecyclerView
                    gridView.layoutManager = GridLayoutManager(mContext, 5)
                    val gv_adapter: Common_Answer_adapter2 = Common_Answer_adapter2(R.layout.item_common_answer)
                    gv_adapter.addData(item.options)
                    gridView.adapter = gv_adapter
                    holder.setGone(R.id.answer_layout, false)
                    loadtext(holder.getView<View>(R.id.right_answer_text) as TextView, item.true_answer)
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    loadtext(holder.getView<View>(R.id.descrip_text) as TextView, item.descrip)
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().length <= 0)
                }

                Question_Types.QUESTIONS_AND_ANSWER.type -> {
                    // Same handling as COMPLETION, including the pending-marking rule and the
                    // hidden answer input.
                    loadtext(holder.getView<View>(R.id.radios_problem) as TextView, item.question_type_text + item.problem)
                    holder.setGone(R.id.answer_layout, false)
                    loadtext(holder.getView<View>(R.id.right_answer_text) as TextView, item.true_answer)
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    loadtext(holder.getView<View>(R.id.descrip_text) as TextView, item.descrip)
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().length <= 0)
                    holder.setGone(R.id.pending_marking, item.judge_status != "4")
                    holder.setGone(R.id.janes_answer_editText, true)
                    if (item.img_url.size > 0) {
                        val gridView = holder.getView<View>(R.id.item_images) as RecyclerView
                        gridView.layoutManager = GridLayoutManager(mContext, 4)
                        val img_adapter: Image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        img_adapter.addData(item.img_url)
                        img_adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position -> onclick_img(view, img_adapter.data, position) })
                        gridView.adapter = img_adapter
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
                Question_Types.SAQ.type -> {
                    loadtext(holder.getView<View>(R.id.radios_problem) as TextView, item.question_type_text + item.problem)
                    holder.setGone(R.id.answer_layout, false)
                    loadtext(holder.getView<View>(R.id.right_answer_text) as TextView, item.true_answer)
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    loadtext(holder.getView<View>(R.id.descrip_text) as TextView, item.descrip)
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().length <= 0)
                    holder.setGone(R.id.pending_marking, item.judge_status != "4")
                    holder.setGone(R.id.janes_answer_editText, true)
                    if (item.img_url.size > 0) {
                        val gridView = holder.getView<View>(R.id.item_images) as RecyclerView
                        gridView.layoutManager = GridLayoutManager(mContext, 4)
                        val img_adapter: Image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        img_adapter.addData(item.img_url)
                        img_adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position -> onclick_img(view, img_adapter.data, position) })
                        gridView.adapter = img_adapter
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
                // Applies the problem2 stem rule and the pending-marking rule from the branches
                // above, but binds no option rows and no image grid.
                Question_Types.PUBLIC_CASE_ANALYSIS.type -> {
                    loadtext(holder.getView<View>(R.id.radios_problem) as TextView, Utils.getHtml(if (item.problem2.trim().toString().length > 0) item.problem2 else item.question_type_text + item.problem))
                    loadtext(holder.getView<View>(R.id.radios_problem2) as TextView, if (item.problem2.trim().toString().length > 0) Utils.getHtml(item.question_type_text + item.problem) else "")
                    holder.setGone(R.id.radios_problem2, item.problem2.trim().toString().length <= 0)
                    holder.setGone(R.id.answer_layout, false)
                    loadtext(holder.getView<View>(R.id.right_answer_text) as TextView, item.true_answer)
                    holder.setText(R.id.my_answer_text, Utils.getHtml(item.user_answer))
                    loadtext(holder.getView<View>(R.id.descrip_text) as TextView, item.descrip)
                    holder.setGone(R.id.descrip_text, item.descrip.trim().toString().length <= 0)
                    holder.setGone(R.id.pending_marking, item.judge_status != "4")
                    holder.setGone(R.id.janes_answer_editText, true)
                }
                // Title rows carry only the stem and images; they have no answer block, no options
                // and no explanation.
                Question_Types.COMMON_QUESTIONS_TITLE.type -> {
                    loadtext(holder.getView<View>(R.id.radios_problem) as TextView, item.question_type_text + item.problem)
                    if (item.img_url.size > 0) {
                        val gridView = holder.getView<View>(R.id.item_images) as RecyclerView
                        gridView.layoutManager = GridLayoutManager(mContext, 4)
                        val img_adapter: Image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        img_adapter.addData(item.img_url)
                        img_adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position -> onclick_img(view, img_adapter.data, position) })
                        gridView.adapter = img_adapter
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
                // Besides the stem, this title row lists item.title_config vertically through
                // Shared_Answer_Adapter. The image grid uses a separate local name because
                // gridView already refers to that list.
                Question_Types.COMMON_ANSWER_QUESTIONS_TITLE.type -> {
                    loadtext(holder.getView<View>(R.id.radios_problem) as TextView, item.question_type_text + item.problem)
                    val gridView = holder.getView<View>(R.id.item_options) as RecyclerView
                    gridView.layoutManager = LinearLayoutManager(mContext)
                    val gv_adapter_title: Shared_Answer_Adapter = Shared_Answer_Adapter(R.layout.option_item2)
                    gv_adapter_title.addData(item.title_config)
                    gridView.adapter = gv_adapter_title
                    if (item.img_url.size > 0) {
                        val gridView_img = holder.getView<View>(R.id.item_images) as RecyclerView
                        gridView_img.layoutManager = GridLayoutManager(mContext, 4)
                        val img_adapter: Image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        img_adapter.addData(item.img_url)
                        img_adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position -> onclick_img(view, img_adapter.data, position) })
                        gridView_img.adapter = img_adapter
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
                Question_Types.PUBLIC_CASE_ANALYSIS_TITLE.type -> {
                    loadtext(holder.getView<View>(R.id.radios_problem) as TextView, item.question_type_text + item.problem)
                    if (item.img_url.size > 0) {
                        val gridView = holder.getView<View>(R.id.item_images) as RecyclerView
                        gridView.layoutManager = GridLayoutManager(mContext, 4)
                        val img_adapter: Image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        img_adapter.addData(item.img_url)
                        img_adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position -> onclick_img(view, img_adapter.data, position) })
                        gridView.adapter = img_adapter
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
                Question_Types.CASE_ANALYSIS_OBJECTIVE_TITLE.type -> {
                    loadtext(holder.getView<View>(R.id.radios_problem) as TextView, item.question_type_text + item.problem)
                    if (item.img_url.size > 0) {
                        val gridView = holder.getView<View>(R.id.item_images) as RecyclerView
                        gridView.layoutManager = GridLayoutManager(mContext, 4)
                        val img_adapter: Image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        img_adapter.addData(item.img_url)
                        img_adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position -> onclick_img(view, img_adapter.data, position) })
                        gridView.adapter = img_adapter
                        holder.setGone(R.id.item_images, false)
                    } else {
                        holder.getView<RecyclerView>(R.id.item_images).adapter = null
                        holder.setGone(R.id.item_images, true)
                    }
                }
            }
        }
    }

    /**
     * Runs during construction, before any view exists. It only registers listeners; the
     * findViewById inside the card listener is evaluated later, when a cell is tapped after the
     * layout has been set.
     */
    init {
        //点击答题卡中的题号，关闭答题卡并滚动到该题
        card_adapter.setOnItemClickListener(OnItemClickListener { adapter, view, position ->
            val answer_sheet = adapter.getItem(position) as Answer_sheet
            xpopup?.dismiss()
            // answer_sheet.position is used directly as an adapter position in the question list.
            // That relies on card entries indexing problems in the same order the adapter holds
            // them; the empty item appended at the end of problems leaves those indices unchanged.
            findViewById<RecyclerView>(R.id.examination_instructions_list).smoothScrollToPosition(answer_sheet.position)
        })
        // Child clicks are delivered only for views registered by id here, so a row opens the
        // feedback popup only if its layout contains err_view.
        adapter.addChildClickViewIds(R.id.err_view)
        adapter.setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            var error_Section = adapter.getItem(position) as Problem
            // The row's Problem is passed on; questionFeedback, which also takes a Problem, sends
            // its title_serial_number as qid.
            showErrorProblem(error_Section)
            return@OnItemChildClickListener
        })
    }

    override fun initArgs(bundle: Bundle): Boolean {
        // A missing key defaults to "1", so is_mock_exam is true unless the caller passes another
        // value; for example, "0" makes it false. Missing ids default to empty strings and are
        // sent as such.
        is_mock_exam = bundle.getString("is_mock_exam", "1") == "1"
        pid = bundle.getString("pid", "")
        my_exams_id = bundle.getString("my_exams_id", "")
        my_exams_eid = bundle.getString("my_exams_eid", "")
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.check_the_answer_sheet
    }

    override fun initWidget() {
        super.initWidget()
        // The right-hand title-bar icon opens the answer card. The question list gets its layout
        // manager and adapter here, before any data exists, and rows appear once doPaperStarts
        // adds the parsed problems.
        titleBar.setTitle(R.string.label_medical_examination_92)
        titleBar.rightVisible = true
        titleBar.setRightImageResource(R.mipmap.examination_instructions_icon21)
        titleBar.setRightClickListener { showCard() }
        findViewById<RecyclerView>(R.id.examination_instructions_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.examination_instructions_list).adapter = adapter
    }

    override fun initData() {
        super.initData()
        // The adapters are appended to rather than replaced, so each run of doPaperStarts adds the
        // loaded paper's rows again.
        doPaperStarts()
    }

    fun showCard() {
        // Keeps the shown popup in xpopup so that tapping a card cell can dismiss it. offsetY(50)
        // shifts the popup down by 50, and both shadows are turned off.
        xpopup = XPopup.Builder(mContext).offsetY(50).hasShadowBg(false).hasStatusBarShadow(false).asCustom(AnswerCardPopup(this, mContext)).show()
    }

    fun doPaperStarts() {
        // This timestamp and the one logged after binding bracket the load time in the log.
        LogUtil.e("获取试卷时间1", DateUtil.getCurrDate("yyyy-MM-dd hh:mm:ss"))
        // The loading dialog is hidden again on both the success path and the error path below.
        showLoadingDialog(false)
        val url = Urls.CollegeLearning
        val json = JSONObject()
        // When is_mock_exam is true, examCardDetails is selected; when it is false,
        // simulationExamCardDetails is selected. The device and app fields that follow go with
        // this request alongside the ids.
        json.put("act", if (is_mock_exam) Urls.examCardDetails else Urls.simulationExamCardDetails)
        json.put("uid", Utils.getUid())
        json.put("pid", my_exams_id)
        json.put("eid", my_exams_eid)
        json.put("source", "Android")
        json.put("version", Utils.getversionName())
        json.put("system_version", Utils.getSystemVersion())
        json.put("phone_model", Utils.getSystemModel())
        json.put("phone_manufacturer", Utils.getDeviceBrand())
        OkGoUtils.post(url, json.toString(), object : CommonStringCallback() {
            override fun onSuccess(response: String) {
                // Building a JSONObject first throws on a response that is not a JSON object.
                // Moshi then reads the re-serialised text, and the !! turns a null parse result
                // into an exception.
                val json = JSONObject(response)
                examination_paper = Moshi.Builder().build().adapter(Examination_paper::class.java).fromJson(json.toString())!!
                //末尾追加一个空题目
                examination_paper.problems.add(Problem(itemType = 0))
                // q_types is optional: without it, an empty JSONObject is passed, so initData2
                // always receives a non-null object. The parsed eid and this object both reach
                // initData2 before any adapter reads the paper.
                var json2 = if (json.has("q_types")) json.getJSONObject("q_types")!! else JSONObject()
                examination_paper.initData2(mContext, examination_paper.eid, json2)

                // launch on Dispatchers.Main posts each block to the main thread's queue rather
                // than running it inline. Both jobs are children of coroutineScope, so cancelling
                // it in onDestroy stops any that have not finished.
                coroutineScope.launch {
                    DelHtmlTask(this@Colleage_Check_the_answer_sheet).run()
                }
                coroutineScope.launch {
                    DelHtmlOf2Task(this@Colleage_Check_the_answer_sheet).run()
                }
                // The card is filled only after initData2 has run, and from the newly parsed
                // paper. Its cell positions therefore refer to the same problems list that the
                // question adapter receives below.
                card_adapter.addData(examination_paper.answer_sheet)
                // The heading is label_medical_examination_73 formatted with the paper name and
                // the question count, in that order.
                findViewById<TextView>(R.id.examination_instructions_name).text = String.format(
                        getString(R.string.label_medical_examination_73),
                        examination_paper.paper_name,
                        examination_paper.question_num
                )
                // problems now ends with the item appended above, so the list's last row is that
                // item, shown with the layout registered for its itemType.
                adapter.addData(examination_paper.problems)
                hideLoadingDialog()
                LogUtil.e("获取试卷时间3", DateUtil.getCurrDate("yyyy-MM-dd hh:mm:ss"))
            }

            // On failure the error is logged, the dialog hidden and the activity closed, leaving
            // no half-loaded paper on screen.
            override fun onError(response: Response<String>) {
                super.onError(response)
                LogUtil.e("获取考卷失败", response.message())
                hideLoadingDialog()
                finish()
            }
        })
    }

    /**
     * 错题反馈
     *
     * @param error_Section 反馈的题目
     */
    fun showErrorProblem(error_Section: Problem) {
        // Each call builds a new popup; ErrorProblemPopup receives this activity and the reported
        // Problem.
        val xPopup = XPopup.Builder(mContext)
                .offsetY(0).hasShadowBg(false).hasStatusBarShadow(false)
        xPopup.asCustom(ErrorProblemPopup(this, error_Section, mContext)).show()
    }

    /**
     * Posts one feedback report for a problem. The four flags map in order to four label strings
     * collected into error_types: err1 and err3 true give an array of the label_77 text and then
     * the label_79 text, and all false give an empty array. Only a successful response closes the
     * popup here.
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
        val url = Urls.CollegeLearning
        val json = JSONObject()
        json.put("act", Urls.questionFeedback)
        json.put("uid", Utils.getUid())
        json.put("pid", my_exams_id)
        // eid comes from the parsed paper rather than from my_exams_eid, and qid is the problem's
        // title_serial_number.
        json.put("eid", examination_paper.eid)
        json.put("qid", error_Section.title_serial_number)
        json.put("content", context)
        val array = JSONArray()
        if (err1) {
            array.put(getString(R.string.label_medical_examination_77))
        }
        if (err2) {
            array.put(getString(R.string.label_medical_examination_78))
        }
        if (err3) {
            array.put(getString(R.string.label_medical_examination_79))
        }
        if (err4) {
            array.put(getString(R.string.label_medical_examination_80))
        }
        json.put("error_types", array)
        // source is a localised label chosen by is_mock_exam, unlike the fixed "Android" sent with
        // the paper request.
        json.put("source", getString(if (is_mock_exam) R.string.label_medical_examination_8 else R.string.label_medical_examination_9))
        OkGoUtils.post(url, json.toString(), object : CommonStringLoadingCallback() {
            // Returning the feedback popup makes it the loading view for this request, so progress
            // is tied to the popup the user is looking at.
            override fun getLoadingView(): Loading? {
                return xPopup
            }


            override fun onSuccess(response: String) {
                xPopup.dismiss()
            }
        })
    }

    override fun onDestroy() {
        // Cancelling first stops pending DelHtmlTask and DelHtmlOf2Task jobs before the activity is
        // torn down.
        coroutineScope.cancel()
        super.onDestroy()
    }
}
