/*
 * Binds exam questions (Problem items) to the rows of a multi-layout RecyclerView on the host exam
 * screen. Each question type registered in init is tied to its own row layout. On each bind,
 * convert cleans the item's text once, then branches on the type to fill the stem text, build
 * option views, a fill-in view or an answer box, and show or hide an image grid. Answer input goes
 * to click, focus or child-adapter objects, which all receive the item, the paper's eid or the
 * paper itself, and the adapter found on the host's examination_recycler view. The host screen
 * also serves as the Context for every view and adapter built here.
 */
package com.telvoto.cloudlibrary.activity.collegeLearning.exam

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.Problem
import com.telvoto.baselibrary.model.Question_Types
import com.telvoto.baselibrary.utils.Build_options
import com.telvoto.baselibrary.utils.loadtext
import com.telvoto.baselibrary.utils.onclick_img
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.fill_in_the_blanks.FillBlankView
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.medical_examination.Edit_FocusChange
import com.telvoto.cloudlibrary.activity.collegeLearning.Colleage_Edit_TextWatcher
import com.telvoto.cloudlibrary.activity.medical_examination.Image_adapter
import com.telvoto.cloudlibrary.activity.medical_examination.Multiple_choice
import com.telvoto.cloudlibrary.activity.medical_examination.Radio_click
import com.telvoto.cloudlibrary.activity.medical_examination.Shared_Answer_Adapter

/**
 * Adapter for the exam list; it starts with no data (null is passed as the initial list) and gets
 * its Problem items added later, each one drawn by the layout registered for its itemType.
 */
class Colleage_Formal_examination2Adapter(private val formal_examination: Colleage_Formal_examination2) :
    BaseMultiItemQuickAdapter<Problem, BaseViewHolder>(null) {

    //宿主页面作为上下文
    private val mContext: Context
        get() = formal_examination

    /**
     * Each addItemType call pairs a Question_Types value with a row layout; an item whose itemType
     * is not registered here has no layout to inflate.
     */
    init {
        //多布局代码添加
        addItemType(Question_Types.A1.type, R.layout.item_questions_1)//A1型题
        addItemType(Question_Types.MCQ.type, R.layout.item_questions_2)//多选题
        addItemType(Question_Types.TOFF.type, R.layout.item_questions_3)//判断题
        addItemType(Question_Types.COMPLETION.type, R.layout.item_questions_4)//填空题
        addItemType(Question_Types.DEFINITION.type, R.layout.item_questions_5)//名词解释
        addItemType(Question_Types.CASE_ANALYSIS.type, R.layout.item_questions_6)//案例分析题
        addItemType(Question_Types.COMMON_QUESTIONS.type, R.layout.item_questions_7)//共用题干单选
        addItemType(Question_Types.COMMON_ANSWER_QUESTIONS.type, R.layout.item_questions_8)//共用选项单选
        addItemType(Question_Types.QUESTIONS_AND_ANSWER.type, R.layout.item_questions_9)//问答
        addItemType(Question_Types.SAQ.type, R.layout.item_questions_10)//简答
        addItemType(Question_Types.PUBLIC_CASE_ANALYSIS.type, R.layout.item_questions_11)//病案分析
        addItemType(Question_Types.A2.type, R.layout.item_questions_12)//A2型题
        addItemType(Question_Types.CASE_ANALYSIS_OBJECTIVE.type, R.layout.item_questions_13)//案例分析客观题
        // The four *_TITLE types are header rows of their own: the shared stem or shared options
        // sit in a separate list entry from the sub-questions that use them.
        addItemType(Question_Types.COMMON_QUESTIONS_TITLE.type, R.layout.item_questions_107)//共用题干题框
        addItemType(Question_Types.COMMON_ANSWER_QUESTIONS_TITLE.type, R.layout.item_questions_108)//共用选项题框
        addItemType(Question_Types.PUBLIC_CASE_ANALYSIS_TITLE.type, R.layout.item_questions_111)//病案分析题框
        addItemType(Question_Types.CASE_ANALYSIS_OBJECTIVE_TITLE.type, R.layout.item_questions_113)//案例分析客观题框
        // The footer is registered but convert has no branch for it, so footer rows show
        // item_questions_0 exactly as inflated.
        addItemType(Question_Types.FOOTERVIEW.type, R.layout.item_questions_0)//底部


    }


    /**
     * The lint check is suppressed because the stem text is built by concatenating
     * question_type_text and problem. Binding runs in two phases: a one-time text cleanup on the
     * item, then a type-specific fill of the recycled holder.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: Problem) {

        // convert runs again every time a row is rebound, for example while scrolling, so the
        // isDelHTML flag limits the cleanup to the first bind of each Problem object. The fields
        // are changed in place, so anything else holding the same item sees the cleaned text.
        if (!item.isDelHTML) {
            item.problem = Utils.delHTMLTag(item.problem)
            item.problem2 = Utils.delHTMLTag(item.problem2)
            // Each option's text is cleaned, and option_value is set from the cleaned option_text,
            // so after this loop the two fields hold the same string.
            item.options.forEach {
                it.option_value = Utils.delHTMLTag(it.option_text)
                it.option_text = Utils.delHTMLTag(it.option_text)
            }
            // Set only after every field has been processed; a fresh item with the flag already
            // true skips the cleanup entirely.
            item.isDelHTML = true
        }

        // Dispatch on the same itemType used to choose the layout, so each branch may only look up
        // view ids that exist in its own layout. FOOTERVIEW and any unlisted type fall through and
        // bind nothing.
        when (item.itemType) {

            // Single-answer A1 question: the stem, one clickable view per option using
            // Radio_click, and an optional image grid.
            Question_Types.A1.type -> {


                //问题描述
                holder.getView<TextView>(R.id.radios_problem).loadtext(
                    item.question_type_text + item.problem
                )

                //选项
                holder.getView<LinearLayout>(R.id.radios_add_layout).apply {
                    // The holder is recycled, so the layout may still hold the option views of an
                    // earlier question; without clearing, the options would pile up on every bind.
                    removeAllViews()
                    // Views are added in the order of item.options, so what is on screen follows
                    // the list order.
                    for (data in item.options) {

                        // Build_options makes the view for one option from its data, using the
                        // host screen as Context.
                        val view: View = Build_options(data, mContext)
                        // Each option gets its own Radio_click, built with that option, the whole
                        // item, the paper's eid, the paper, and the adapter found on the host's
                        // examination_recycler. The cast requires that view to hold a
                        // BaseMultiItemQuickAdapter when the row is bound.
                        view.setOnClickListener(
                            Radio_click(
                                data, item,
                                formal_examination.examination_paper.eid,
                                formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
                                mContext,
                                formal_examination.examination_paper
                            )
                        )

                        // Added inside apply, so the view joins radios_add_layout.
                        addView(view)
                    }

                }



                // The image section is rebuilt on every bind. When there are no images, the grid
                // is emptied and hidden instead.
                if (item.img_url.size > 0) {
                    //图片
                    holder.getView<RecyclerView>(R.id.item_images).apply {
                        // Four columns, so 6 images fill one row of 4 and a second row of 2.
                        layoutManager =
                            GridLayoutManager(mContext, 4)
                        // A new Image_adapter is made on every bind, so the grid never keeps
                        // images from the item this holder showed before.
                        val image_adapter =
                            Image_adapter(
                                R.layout.formal_examination_mygridadapter_item
                            )
                        // The grid adapter receives the item's img_url list through addData.
                        image_adapter.addData(item.img_url)
                        // A tap passes the tapped view, the full image list and its position to
                        // onclick_img, so the handler can show the tapped image in the context of
                        // all the others.
                        image_adapter.setOnItemClickListener { adapter, view, position ->
                            onclick_img(
                                view,
                                image_adapter.data,
                                position
                            )
                        }
                        // The lambda's adapter parameter is out of scope here, so this sets the
                        // RecyclerView's own adapter property through apply.
                        adapter = image_adapter
                    }
                    // setGone with false makes the grid visible again, which matters when a
                    // recycled holder had it hidden for an item without images.
                    holder.setGone(R.id.item_images, false)
                } else {
                    // Dropping the adapter stops a recycled holder from keeping the image grid of
                    // the question it showed before.
                    holder.getView<RecyclerView>(R.id.item_images).adapter =
                        null
                    // With no images the grid is removed from the layout, not just left empty.
                    holder.setGone(R.id.item_images, true)
                }


            }


            // Multiple-answer question: like the A1 path, but options are built with a false third
            // argument and clicks go to Multiple_choice.
            Question_Types.MCQ.type -> {
                //多选题

                //问题描述
                holder.getView<TextView>(R.id.radios_problem).loadtext(
                    item.question_type_text + item.problem
                )

                //选项
                holder.getView<LinearLayout>(R.id.radios_add_layout).apply {
                    removeAllViews()
                    for (data in item.options) {

                        // The extra false argument is the only difference from the single-answer
                        // Build_options call.
                        val view: View = Build_options(data, mContext, false)
                        // Multiple_choice receives the same item, eid, adapter, Context and paper
                        // as Radio_click in the single-answer branches.
                        view.setOnClickListener(
                            Multiple_choice(
                                data, item,
                                formal_examination.examination_paper.eid,
                                formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
                                mContext,
                                formal_examination.examination_paper
                            )
                        )

                        addView(view)
                    }

                }



                // Same image rules as the other branches: rebuilt when img_url is non-empty,
                // otherwise emptied and hidden.
                if (item.img_url.size > 0) {
                    //图片
                    holder.getView<RecyclerView>(R.id.item_images).apply {
                        layoutManager =
                            GridLayoutManager(mContext, 4)
                        val image_adapter =
                            Image_adapter(
                                R.layout.formal_examination_mygridadapter_item
                            )
                        image_adapter.addData(item.img_url)
                        image_adapter.setOnItemClickListener { adapter, view, position ->
                            onclick_img(
                                view,
                                image_adapter.data,
                                position
                            )
                        }
                        adapter = image_adapter
                    }
                    holder.setGone(R.id.item_images, false)
                } else {
                    holder.getView<RecyclerView>(R.id.item_images).adapter =
                        null
                    holder.setGone(R.id.item_images, true)
                }

            }


            // True/false question: bound exactly like A1, with Radio_click on each option view.
            Question_Types.TOFF.type -> {
                //判断题

                //问题描述
                holder.getView<TextView>(R.id.radios_problem).loadtext(
                    item.question_type_text + item.problem
                )

                //选项
                holder.getView<LinearLayout>(R.id.radios_add_layout).apply {
                    // Cleared for the same reason as in A1, since recycled holders keep their
                    // children.
                    removeAllViews()
                    for (data in item.options) {

                        val view: View = Build_options(data, mContext)
                        view.setOnClickListener(
                            Radio_click(
                                data, item,
                                formal_examination.examination_paper.eid,
                                formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
                                mContext,
                                formal_examination.examination_paper
                            )
                        )

                        addView(view)
                    }

                }



                if (item.img_url.size > 0) {
                    //图片
                    holder.getView<RecyclerView>(R.id.item_images).apply {
                        layoutManager =
                            GridLayoutManager(mContext, 4)
                        val image_adapter =
                            Image_adapter(
                                R.layout.formal_examination_mygridadapter_item
                            )
                        image_adapter.addData(item.img_url)
                        image_adapter.setOnItemClickListener { adapter, view, position ->
                            onclick_img(
                                view,
                                image_adapter.data,
                                position
                            )
                        }
                        adapter = image_adapter
                    }
                    holder.setGone(R.id.item_images, false)
                } else {
                    holder.getView<RecyclerView>(R.id.item_images).adapter =
                        null
                    holder.setGone(R.id.item_images, true)
                }

            }

            // Fill-in-the-blank question: the whole stem and its blanks are handled by
            // FillBlankView, so this branch sets no stem text itself.
            Question_Types.COMPLETION.type -> {
                //填空题


                holder.getView<FillBlankView>(R.id.fbv_content).apply {

                    // The view receives the item, the constant 1, the list's adapter, the paper
                    // and true. Both this call and setData run on every bind because the recycled
                    // view may still show another item.
                    initData(
                        item, 1,
                        formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
                        formal_examination.examination_paper, true
                    )
                    // setData runs after initData on the same view, so it works with the state
                    // just passed in.
                    setData()
                }


                // The image grid is handled the same way as in the choice branches.
                if (item.img_url.size > 0) {
                    //图片
                    holder.getView<RecyclerView>(R.id.item_images).apply {
                        layoutManager =
                            GridLayoutManager(mContext, 4)
                        val image_adapter =
                            Image_adapter(
                                R.layout.formal_examination_mygridadapter_item
                            )
                        image_adapter.addData(item.img_url)
                        image_adapter.setOnItemClickListener { adapter, view, position ->
                            onclick_img(
                                view,
                                image_adapter.data,
                                position
                            )
                        }
                        adapter = image_adapter
                    }
                    holder.setGone(R.id.item_images, false)
                } else {
                    holder.getView<RecyclerView>(R.id.item_images).adapter =
                        null
                    holder.setGone(R.id.item_images, true)
                }
            }

            // Definition question: stem text plus a free-text answer box that is refilled from
            // item.user_answer.
            Question_Types.DEFINITION.type -> {


                //问题描述
                holder.getView<TextView>(R.id.radios_problem).loadtext(
                    item.question_type_text + item.problem
                )



                // The answer box is shared by every item this holder shows, so both its text and
                // its listener are reset on each bind.
                holder.getView<EditText>(R.id.janes_answer_editText).apply {


                    // Writing user_answer back on every bind is what keeps a typed answer on
                    // screen after the row scrolls away and returns. Without it, the box would
                    // keep the text of the item it showed before.
                    setText(
                        Editable.Factory.getInstance()
                            .newEditable(item.user_answer)
                    )
                    //输入框输入监听绑定
                    onFocusChangeListener =
                        Edit_FocusChange(
                            Colleage_Edit_TextWatcher(
                                item,
                                formal_examination.examination_paper.eid,
                                mContext,
                                formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
                                this,
                                formal_examination.examination_paper
                            )
                        )
                }




                // Images are shown under the answer box when the item has any.
                if (item.img_url.size > 0) {
                    //图片
                    holder.getView<RecyclerView>(R.id.item_images).apply {
                        layoutManager =
                            GridLayoutManager(mContext, 4)
                        val image_adapter =
                            Image_adapter(
                                R.layout.formal_examination_mygridadapter_item
                            )
                        image_adapter.addData(item.img_url)
                        image_adapter.setOnItemClickListener { adapter, view, position ->
                            onclick_img(
                                view,
                                image_adapter.data,
                                position
                            )
                        }
                        adapter = image_adapter
                    }
                    holder.setGone(R.id.item_images, false)
                } else {
                    holder.getView<RecyclerView>(R.id.item_images).adapter =
                        null
                    holder.setGone(R.id.item_images, true)
                }
            }

            // Case-analysis question: bound the same way as the definition type, with the stem,
            // the restored answer text, the focus listener and the images.
            Question_Types.CASE_ANALYSIS.type -> {
                //问题描述
                holder.getView<TextView>(R.id.radios_problem).loadtext(
                    item.question_type_text + item.problem
                )




                // A new Edit_FocusChange replaces the old listener, so the watcher inside it
                // refers to this item and this EditText, not to the one the view showed before.
                holder.getView<EditText>(R.id.janes_answer_editText).apply {


                    setText(
                        Editable.Factory.getInstance()
                            .newEditable(item.user_answer)
                    )
                    //输入框输入监听绑定
                    onFocusChangeListener =
                        Edit_FocusChange(
                            Colleage_Edit_TextWatcher(
                                item,
                                formal_examination.examination_paper.eid,
                                mContext,
                                formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
                                this,
                                formal_examination.examination_paper
                            )
                        )
                }




                if (item.img_url.size > 0) {
                    //图片
                    holder.getView<RecyclerView>(R.id.item_images).apply {
                        layoutManager =
                            GridLayoutManager(mContext, 4)
                        val image_adapter =
                            Image_adapter(
                                R.layout.formal_examination_mygridadapter_item
                            )
                        image_adapter.addData(item.img_url)
                        image_adapter.setOnItemClickListener { adapter, view, position ->
                            onclick_img(
                                view,
                                image_adapter.data,
                                position
                            )
                        }
                        adapter = image_adapter
                    }
                    holder.setGone(R.id.item_images, false)
                } else {
                    holder.getView<RecyclerView>(R.id.item_images).adapter =
                        null
                    holder.setGone(R.id.item_images, true)
                }
            }

            // Single-answer question under a shared stem. When problem2 holds text, it is shown
            // first and the numbered question goes in a second line; this branch binds no images.
            Question_Types.COMMON_QUESTIONS.type -> {
                //共用题干单选


                //问题描述
                holder.getView<TextView>(R.id.radios_problem).loadtext(if (item.problem2.trim().length > 0) item.problem2 else item.question_type_text + item.problem)

                // For example, with problem2 "Shared stem", question_type_text "[Single] " and
                // problem "Which...?", the first line shows "Shared stem" and this line shows
                // "[Single] Which...?". If problem2 is blank after trimming, the first line gets
                // "[Single] Which...?" and this line gets an empty string.
                holder.getView<TextView>(R.id.radios_problem2).loadtext(if (item.problem2.trim().length > 0) (item.question_type_text + item.problem) else "")
                // The second line is hidden exactly when problem2 is blank after trimming, so no
                // empty gap is left in the row.
                holder.setGone(R.id.radios_problem2, item.problem2.trim().length <= 0)


                //选项
                holder.getView<LinearLayout>(R.id.radios_add_layout).apply {
                    removeAllViews()
                    for (data in item.options) {

                        val view: View = Build_options(data, mContext)
                        view.setOnClickListener(
                            Radio_click(
                                data, item,
                                formal_examination.examination_paper.eid,
                                formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
                                mContext,
                                formal_examination.examination_paper
                            )
                        )

                        addView(view)
                    }

                }


            }
            // Single-answer question under shared options. The stem follows the same two-line
            // rule, but options are drawn by a grid adapter instead of separate option views.
            Question_Types.COMMON_ANSWER_QUESTIONS.type -> {
                //共用选项单选题


                //问题描述
                holder.getView<TextView>(R.id.radios_problem).loadtext(if (item.problem2.trim().length > 0) item.problem2 else item.question_type_text + item.problem)

                // Same swap as in the shared-stem branch: with a non-blank problem2, this line
                // holds question_type_text plus problem.
                holder.getView<TextView>(R.id.radios_problem2).loadtext(if (item.problem2.trim().length > 0) (item.question_type_text + item.problem) else "")
                // Gone whenever problem2 is only whitespace.
                holder.setGone(R.id.radios_problem2, item.problem2.trim().length <= 0)


                //选项
                holder.getView<RecyclerView>(R.id.item_options).apply {

                    // Five columns, so ten options fill two rows of five.
                    layoutManager =
                        GridLayoutManager(mContext, 5)
                    // The local val named adapter hides the RecyclerView's adapter property inside
                    // this apply block, which is why the assignment below has to write
                    // this.adapter.
                    val adapter = Colleage_Common_Answer_adapter(
                        R.layout.item_common_answer,
                        item,
                        formal_examination.examination_paper.eid,
                        formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
                        formal_examination.examination_paper
                    )
                    // The adapter is rebuilt and filled with this item's options on every bind, so
                    // no options carry over from a recycled row.
                    adapter.addData(item.options)
                    adapter.setOnItemClickListener { adapter, view, position ->
                    }
                    // Without this. the line would assign the local val to itself; with it, the
                    // grid gets the new adapter.
                    this.adapter = adapter

                }

            }

            // Question-and-answer type: the stem, a restored answer box with the focus listener,
            // and optional images, in that order.
            Question_Types.QUESTIONS_AND_ANSWER.type -> {
                //问答题

                //问题描述
                holder.getView<TextView>(R.id.radios_problem).loadtext(
                    item.question_type_text + item.problem
                )

                // The answer is reloaded from user_answer and the listener rebuilt, as in the
                // other free-text branches.
                holder.getView<EditText>(R.id.janes_answer_editText).apply {


                    setText(
                        Editable.Factory.getInstance()
                            .newEditable(item.user_answer)
                    )
                    //输入框输入监听绑定
                    onFocusChangeListener =
                        Edit_FocusChange(
                            Colleage_Edit_TextWatcher(
                                item,
                                formal_examination.examination_paper.eid,
                                mContext,
                                formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
                                this,
                                formal_examination.examination_paper
                            )
                        )
                }


                // Images are bound here as in the other free-text types.
                if (item.img_url.size > 0) {
                    //图片
                    holder.getView<RecyclerView>(R.id.item_images).apply {
                        layoutManager =
                            GridLayoutManager(mContext, 4)
                        val image_adapter =
                            Image_adapter(
                                R.layout.formal_examination_mygridadapter_item
                            )
                        image_adapter.addData(item.img_url)
                        image_adapter.setOnItemClickListener { adapter, view, position ->
                            onclick_img(
                                view,
                                image_adapter.data,
                                position
                            )
                        }
                        adapter = image_adapter
                    }
                    holder.setGone(R.id.item_images, false)
                } else {
                    holder.getView<RecyclerView>(R.id.item_images).adapter =
                        null
                    holder.setGone(R.id.item_images, true)
                }

            }


            // Short-answer type, bound the same way as the question-and-answer branch.
            Question_Types.SAQ.type -> {
                //简答题


                //问题描述
                holder.getView<TextView>(R.id.radios_problem).loadtext(
                    item.question_type_text + item.problem
                )


                // Every free-text branch passes the same item, eid, Context, adapter, EditText and
                // paper to Colleage_Edit_TextWatcher.
                holder.getView<EditText>(R.id.janes_answer_editText).apply {


                    setText(
                        Editable.Factory.getInstance()
                            .newEditable(item.user_answer)
                    )
                    //输入框输入监听绑定
                    onFocusChangeListener =
                        Edit_FocusChange(
                            Colleage_Edit_TextWatcher(
                                item,
                                formal_examination.examination_paper.eid,
                                mContext,
                                formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
                                this,
                                formal_examination.examination_paper
                            )
                        )
                }


                // The image grid is shown or hidden on each bind for this type as well.
                if (item.img_url.size > 0) {
                    //图片
                    holder.getView<RecyclerView>(R.id.item_images).apply {
                        layoutManager =
                            GridLayoutManager(mContext, 4)
                        val image_adapter =
                            Image_adapter(
                                R.layout.formal_examination_mygridadapter_item
                            )
                        image_adapter.addData(item.img_url)
                        image_adapter.setOnItemClickListener { adapter, view, position ->
                            onclick_img(
                                view,
                                image_adapter.data,
                                position
                            )
                        }
                        adapter = image_adapter
                    }
                    holder.setGone(R.id.item_images, false)
                } else {
                    holder.getView<RecyclerView>(R.id.item_images).adapter =
                        null
                    holder.setGone(R.id.item_images, true)
                }

            }


            // Case-record analysis sub-question: the two-line stem rule from the shared-stem types
            // plus a free-text answer box. No image grid is bound in this branch.
            Question_Types.PUBLIC_CASE_ANALYSIS.type -> {
                //病例分析题


                //问题描述
                holder.getView<TextView>(R.id.radios_problem).loadtext(if (item.problem2.trim().length > 0) item.problem2 else item.question_type_text + item.problem)

                // The numbered question moves to this line only when problem2 carries the shared
                // text.
                holder.getView<TextView>(R.id.radios_problem2).loadtext(if (item.problem2.trim().length > 0) (item.question_type_text + item.problem) else "")
                holder.setGone(R.id.radios_problem2, item.problem2.trim().length <= 0)

                // Answer text and focus listener are set the same way as in the other free-text
                // branches.
                holder.getView<EditText>(R.id.janes_answer_editText).apply {


                    setText(
                        Editable.Factory.getInstance()
                            .newEditable(item.user_answer)
                    )
                    //输入框输入监听绑定
                    onFocusChangeListener =
                        Edit_FocusChange(
                            Colleage_Edit_TextWatcher(
                                item,
                                formal_examination.examination_paper.eid,
                                mContext,
                                formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
                                this,
                                formal_examination.examination_paper
                            )
                        )
                }

            }


            // A2 single-answer question: bound exactly like A1.
            Question_Types.A2.type -> {


                //问题描述
                holder.getView<TextView>(R.id.radios_problem).loadtext(
                    item.question_type_text + item.problem
                )

                //选项
                holder.getView<LinearLayout>(R.id.radios_add_layout).apply {
                    removeAllViews()
                    for (data in item.options) {

                        // Built without the false argument, the same way as the other
                        // single-answer types.
                        val view: View = Build_options(data, mContext)
                        view.setOnClickListener(
                            Radio_click(
                                data, item,
                                formal_examination.examination_paper.eid,
                                formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
                                mContext,
                                formal_examination.examination_paper
                            )
                        )

                        addView(view)
                    }

                }



                // The image grid follows the same show-or-hide rules as A1.
                if (item.img_url.size > 0) {
                    //图片
                    holder.getView<RecyclerView>(R.id.item_images).apply {
                        layoutManager =
                            GridLayoutManager(mContext, 4)
                        val image_adapter =
                            Image_adapter(
                                R.layout.formal_examination_mygridadapter_item
                            )
                        image_adapter.addData(item.img_url)
                        image_adapter.setOnItemClickListener { adapter, view, position ->
                            onclick_img(
                                view,
                                image_adapter.data,
                                position
                            )
                        }
                        adapter = image_adapter
                    }
                    holder.setGone(R.id.item_images, false)
                } else {
                    holder.getView<RecyclerView>(R.id.item_images).adapter =
                        null
                    holder.setGone(R.id.item_images, true)
                }

            }

            // Objective case-analysis question: option views are built and handled the same way as
            // in the multiple-answer branch.
            Question_Types.CASE_ANALYSIS_OBJECTIVE.type -> {


                //问题描述
                holder.getView<TextView>(R.id.radios_problem).loadtext(
                    item.question_type_text + item.problem
                )

                //选项
                holder.getView<LinearLayout>(R.id.radios_add_layout).apply {
                    removeAllViews()
                    for (data in item.options) {

                        // The false argument and Multiple_choice below match the MCQ branch.
                        val view: View = Build_options(data, mContext, false)
                        view.setOnClickListener(
                            Multiple_choice(
                                data, item,
                                formal_examination.examination_paper.eid,
                                formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
                                mContext,
                                formal_examination.examination_paper
                            )
                        )

                        addView(view)
                    }

                }



                // The image grid is shown only when img_url is not empty.
                if (item.img_url.size > 0) {
                    //图片
                    holder.getView<RecyclerView>(R.id.item_images).apply {
                        layoutManager =
                            GridLayoutManager(mContext, 4)
                        val image_adapter =
                            Image_adapter(
                                R.layout.formal_examination_mygridadapter_item
                            )
                        image_adapter.addData(item.img_url)
                        image_adapter.setOnItemClickListener { adapter, view, position ->
                            onclick_img(
                                view,
                                image_adapter.data,
                                position
                            )
                        }
                        adapter = image_adapter
                    }
                    holder.setGone(R.id.item_images, false)
                } else {
                    holder.getView<RecyclerView>(R.id.item_images).adapter =
                        null
                    holder.setGone(R.id.item_images, true)
                }

            }

            // Header row for a shared-stem group: only the stem and images, with no options or
            // answer input, since the sub-questions are separate rows.
            Question_Types.COMMON_QUESTIONS_TITLE.type -> {
                //共用题干题型


                //问题描述
                holder.getView<TextView>(R.id.radios_problem).loadtext(
                    item.question_type_text + item.problem
                )



                // The header's own images, if any, are shown in the same 4-column grid.
                if (item.img_url.size > 0) {
                    //图片
                    holder.getView<RecyclerView>(R.id.item_images).apply {
                        layoutManager =
                            GridLayoutManager(mContext, 4)
                        val image_adapter =
                            Image_adapter(
                                R.layout.formal_examination_mygridadapter_item
                            )
                        image_adapter.addData(item.img_url)
                        image_adapter.setOnItemClickListener { adapter, view, position ->
                            onclick_img(
                                view,
                                image_adapter.data,
                                position
                            )
                        }
                        adapter = image_adapter
                    }
                    holder.setGone(R.id.item_images, false)
                } else {
                    holder.getView<RecyclerView>(R.id.item_images).adapter =
                        null
                    holder.setGone(R.id.item_images, true)
                }


            }

            // Header row for a shared-options group: the stem plus a read-only list built from
            // item.title_config instead of item.options.
            Question_Types.COMMON_ANSWER_QUESTIONS_TITLE.type -> {
                //共用选项题型


                //问题描述
                holder.getView<TextView>(R.id.radios_problem).loadtext(
                    item.question_type_text + item.problem
                )


                // This list is rebuilt on every bind, like the option views of the other branches.
                holder.getView<RecyclerView>(R.id.item_options).apply {

                    // A vertical list with one entry per row, unlike the 5-column answer grid in
                    // the sub-question rows.
                    layoutManager =
                        LinearLayoutManager(mContext)
                    // No click listener is set on this adapter, so taps on these entries are not
                    // handled here.
                    val adapter = Shared_Answer_Adapter(
                        R.layout.option_item2
                    )
                    // The list is filled from title_config, which is separate from the options
                    // list used by the answer grid.
                    adapter.addData(item.title_config)
                    // this.adapter is needed because the local val shadows the RecyclerView
                    // property.
                    this.adapter = adapter
                }


                // Images for the shared-options header are bound like any other row.
                if (item.img_url.size > 0) {
                    //图片
                    holder.getView<RecyclerView>(R.id.item_images).apply {
                        layoutManager =
                            GridLayoutManager(mContext, 4)
                        val image_adapter =
                            Image_adapter(
                                R.layout.formal_examination_mygridadapter_item
                            )
                        image_adapter.addData(item.img_url)
                        image_adapter.setOnItemClickListener { adapter, view, position ->
                            onclick_img(
                                view,
                                image_adapter.data,
                                position
                            )
                        }
                        adapter = image_adapter
                    }
                    holder.setGone(R.id.item_images, false)
                } else {
                    holder.getView<RecyclerView>(R.id.item_images).adapter =
                        null
                    holder.setGone(R.id.item_images, true)
                }
            }

            // Header row for a case-record group: the stem and images only, with answers given in
            // the sub-question rows.
            Question_Types.PUBLIC_CASE_ANALYSIS_TITLE.type -> {
                //病案分析题框


                //问题描述
                holder.getView<TextView>(R.id.radios_problem).loadtext(
                    item.question_type_text + item.problem
                )



                // The header's image grid is shown or hidden under the same rules.
                if (item.img_url.size > 0) {
                    //图片
                    holder.getView<RecyclerView>(R.id.item_images).apply {
                        layoutManager =
                            GridLayoutManager(mContext, 4)
                        val image_adapter =
                            Image_adapter(
                                R.layout.formal_examination_mygridadapter_item
                            )
                        image_adapter.addData(item.img_url)
                        image_adapter.setOnItemClickListener { adapter, view, position ->
                            onclick_img(
                                view,
                                image_adapter.data,
                                position
                            )
                        }
                        adapter = image_adapter
                    }
                    holder.setGone(R.id.item_images, false)
                } else {
                    holder.getView<RecyclerView>(R.id.item_images).adapter =
                        null
                    holder.setGone(R.id.item_images, true)
                }
            }

            // Header row for an objective case-analysis group: bound the same way as the other
            // header rows.
            Question_Types.CASE_ANALYSIS_OBJECTIVE_TITLE.type -> {
                //案例分析客观题框


                //问题描述
                holder.getView<TextView>(R.id.radios_problem).loadtext(
                    item.question_type_text + item.problem
                )



                // Like every other branch that has images, this one ends by showing the grid or
                // clearing and hiding it, so a recycled header never shows stale images.
                if (item.img_url.size > 0) {
                    //图片
                    holder.getView<RecyclerView>(R.id.item_images).apply {
                        layoutManager =
                            GridLayoutManager(mContext, 4)
                        val image_adapter =
                            Image_adapter(
                                R.layout.formal_examination_mygridadapter_item
                            )
                        image_adapter.addData(item.img_url)
                        image_adapter.setOnItemClickListener { adapter, view, position ->
                            onclick_img(
                                view,
                                image_adapter.data,
                                position
                            )
                        }
                        adapter = image_adapter
                    }
                    holder.setGone(R.id.item_images, false)
                } else {
                    holder.getView<RecyclerView>(R.id.item_images).adapter =
                        null
                    holder.setGone(R.id.item_images, true)
                }
            }

        }


    }
}
