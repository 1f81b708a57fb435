/*
 * Binds each question of a formal exam paper into one RecyclerView row, using the row layout
 * registered for that question's Question_Types code. On every bind, convert strips HTML from the
 * question and option texts once per Problem. It then branches on itemType to fill the row with
 * one of these: option views wired to Radio_click or Multiple_choice, a FillBlankView, an answer
 * EditText whose watcher is handed to Edit_FocusChange, a five-column shared-answer grid, or stem
 * text only. Most branches add an optional four-column image grid. Answer handlers receive the
 * Problem, the host Formal_examination2's examination_paper (often with its eid) and the adapter
 * found on that activity's examination_recycler, so answers are recorded through those objects
 * rather than through this class. The context is read from contextSource on each access and must
 * be non-null whenever a branch reaches mContext!!.
 */
package com.telvoto.cloudlibrary.activity.medical_examination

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

/**
 * 正式考试
 */
class Formal_examination2Adapter(private val formal_examination: Formal_examination2, private val contextSource: () -> Context?) : BaseMultiItemQuickAdapter<Problem, BaseViewHolder>(null) {
    // the activity's mContext, read on every bind
    private val mContext: Context?
        get() = contextSource()

    /**
     * Maps each Question_Types code to its row layout; the base adapter picks the layout whose key
     * equals Problem.itemType, so every itemType the list can contain needs an entry here.
     * FOOTERVIEW gets item_questions_0 but has no branch in convert, so footer rows only go
     * through the HTML stripping step.
     */
    init {
        addItemType(Question_Types.A1.type, R.layout.item_questions_1)
        addItemType(Question_Types.MCQ.type, R.layout.item_questions_2)
        addItemType(Question_Types.TOFF.type, R.layout.item_questions_3)
        addItemType(Question_Types.COMPLETION.type, R.layout.item_questions_4)
        addItemType(Question_Types.DEFINITION.type, R.layout.item_questions_5)
        addItemType(Question_Types.CASE_ANALYSIS.type, R.layout.item_questions_6)
        addItemType(Question_Types.COMMON_QUESTIONS.type, R.layout.item_questions_7)
        addItemType(Question_Types.COMMON_ANSWER_QUESTIONS.type, R.layout.item_questions_8)
        addItemType(Question_Types.QUESTIONS_AND_ANSWER.type, R.layout.item_questions_9)
        addItemType(Question_Types.SAQ.type, R.layout.item_questions_10)
        addItemType(Question_Types.PUBLIC_CASE_ANALYSIS.type, R.layout.item_questions_11)
        addItemType(Question_Types.A2.type, R.layout.item_questions_12)
        addItemType(Question_Types.CASE_ANALYSIS_OBJECTIVE.type, R.layout.item_questions_13)
        // The _TITLE codes get layouts of their own (107, 108, 111, 113), separate from the
        // question rows of the same group, and are bound further down as stem-only rows.
        addItemType(Question_Types.COMMON_QUESTIONS_TITLE.type, R.layout.item_questions_107)
        addItemType(Question_Types.COMMON_ANSWER_QUESTIONS_TITLE.type, R.layout.item_questions_108)
        addItemType(Question_Types.PUBLIC_CASE_ANALYSIS_TITLE.type, R.layout.item_questions_111)
        addItemType(Question_Types.CASE_ANALYSIS_OBJECTIVE_TITLE.type, R.layout.item_questions_113)
        addItemType(Question_Types.FOOTERVIEW.type, R.layout.item_questions_0)
    }
    /**
     * Runs for every row bind, including rebinds of recycled holders, so each branch resets every
     * view it touches (option views cleared, answer text refilled, image grid replaced or removed)
     * instead of assuming a freshly inflated layout. The item itself is mutated in place, and
     * those changes persist between binds.
     */
    override fun convert(helper: BaseViewHolder, item: Problem) {

        // isDelHTML makes the stripping run once per Problem; without it every rebind would
        // process already-processed text again. Because the fields are overwritten in place, the
        // unstripped form is no longer available after the first bind.
        if(!item.isDelHTML){
            // problem2 is stripped here, before the blank tests in the shared-stem branches, so
            // those tests see the stripped text rather than the raw markup.
            item.problem = Utils.delHTMLTag(item.problem)
            item.problem2 = Utils.delHTMLTag(item.problem2)
            // An item with an empty options list skips this loop and is still marked as processed
            // below.
            for (o in item.options){
                // option_value is derived from option_text, not from its own earlier value, and
                // this has to run before the next line overwrites option_text; both fields
                // therefore come from the same original option_text, and any earlier option_value
                // is discarded.
                o.option_value = Utils.delHTMLTag(o.option_text)
                o.option_text = Utils.delHTMLTag(o.option_text)
            }
            // Set only after the stem fields and all options are done, so the flag never marks a
            // half-processed item.
            item.isDelHTML =true
        }


        // Each registered type except FOOTERVIEW has a branch here. Three patterns recur: an
        // option list built with Build_options, an answer EditText refilled from user_answer, and
        // the img_url image grid.
        when (item.itemType) {
            Question_Types.A1.type -> {
                // The type label and the stem are concatenated with no separator. For example, a
                // question_type_text of "(A1) " and a problem of "Which…" reach loadtext as "(A1)
                // Which…".
                loadtext(helper.getView<TextView>(R.id.radios_problem), item.question_type_text + item.problem)
                val radios_add_layout = helper.getView<LinearLayout>(R.id.radios_add_layout)
                /**
                 * 添加数据先清空原来的数据，防止重复添加
                 */
                radios_add_layout.removeAllViews()
                // Builds one view per option in list order. Build_options with its default third
                // argument gives the single-choice form, and each view gets its own Radio_click
                // bound to that option and this item.
                for (option in item.options) {
                    // mContext!! throws NullPointerException if contextSource returns null at bind
                    // time.
                    val v = Build_options(option, mContext!!)
                    // The adapter passed to the handler is looked up again from the activity's
                    // examination_recycler for every option and cast. The cast throws if that
                    // RecyclerView has no adapter or holds one that is not a
                    // BaseMultiItemQuickAdapter.
                    v.setOnClickListener(Radio_click(option, item, formal_examination.examination_paper.eid, formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, mContext!!, formal_examination.examination_paper))
                    radios_add_layout.addView(v)
                }
                // The image grid is shown only when img_url has entries; an empty list takes the
                // else path, which clears and hides the grid.
                if (item.img_url.isNotEmpty()){
                    //获取mRecyclerView
                    helper.getView<RecyclerView>(R.id.item_images).apply {
                        //设置布局管理器
                        layoutManager = GridLayoutManager(mContext, 4)
                        //设置adapter
                        val mAdapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        // A new Image_adapter and GridLayoutManager are created on every bind, so
                        // a recycled holder never keeps showing the previous item's thumbnails.
                        mAdapter.addData(item.img_url)
                        // Hands onclick_img the whole image list plus the tapped index. For
                        // example, tapping the third of five thumbnails passes position 2 together
                        // with all five entries.
                        mAdapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, mAdapter.data, position) }
                        adapter = mAdapter
                    }
                    // setGone(id, false) makes the grid visible again, which is needed when this
                    // holder was hidden by an earlier bind of an item without images.
                    helper.setGone(R.id.item_images,false)
                }else{
                    // Removing the adapter, not only hiding the view, means a recycled holder no
                    // longer keeps a reference to the previous item's image list.
                    helper.getView<RecyclerView>(R.id.item_images).adapter = null
                    helper.setGone(R.id.item_images,true)
                }
            }
            // Same steps as A1, except that the options are built with false and wired to
            // Multiple_choice, so taps go to the multiple-choice handler instead of Radio_click.
            Question_Types.MCQ.type -> {
                loadtext(helper.getView<TextView>(R.id.radios_problem), item.question_type_text + item.problem)
                val radios_add_layout = helper.getView<LinearLayout>(R.id.radios_add_layout)

                radios_add_layout.removeAllViews()
                for (option in item.options) {
                    // The false third argument selects the non-default Build_options form. Only
                    // the two multiple-choice branches (MCQ and CASE_ANALYSIS_OBJECTIVE) use it.
                    val v = Build_options(option, mContext!!, false)
                    v.setOnClickListener(Multiple_choice(option, item, formal_examination.examination_paper.eid, formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, mContext!!, formal_examination.examination_paper))
                    radios_add_layout.addView(v)
                }

                if (item.img_url.isNotEmpty()){
                    //获取mRecyclerView
                    helper.getView<RecyclerView>(R.id.item_images).apply {
                        //设置布局管理器
                        layoutManager = GridLayoutManager(mContext, 4)
                        //设置adapter
                        val mAdapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        mAdapter.addData(item.img_url)
                        mAdapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, mAdapter.data, position) }
                        adapter = mAdapter
                    }
                    helper.setGone(R.id.item_images,false)
                }else{
                    helper.getView<RecyclerView>(R.id.item_images).adapter = null
                    helper.setGone(R.id.item_images,true)
                }
            }
            // True/false reuses the single-choice path exactly: the default Build_options form and
            // Radio_click, over whatever options the Problem carries.
            Question_Types.TOFF.type -> {
                loadtext(helper.getView<TextView>(R.id.radios_problem), item.question_type_text + item.problem)
                val radios_add_layout = helper.getView<LinearLayout>(R.id.radios_add_layout)

                radios_add_layout.removeAllViews()
                for (option in item.options) {
                    val v = Build_options(option, mContext!!)
                    v.setOnClickListener(Radio_click(option, item, formal_examination.examination_paper.eid, formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, mContext!!, formal_examination.examination_paper))
                    radios_add_layout.addView(v)
                }
                if (item.img_url.isNotEmpty()){
                    //获取mRecyclerView
                    helper.getView<RecyclerView>(R.id.item_images).apply {
                        //设置布局管理器
                        layoutManager = GridLayoutManager(mContext, 4)
                        //设置adapter
                        val mAdapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        mAdapter.addData(item.img_url)
                        mAdapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, mAdapter.data, position) }
                        adapter = mAdapter
                    }
                    helper.setGone(R.id.item_images,false)
                }else{
                    helper.getView<RecyclerView>(R.id.item_images).adapter = null
                    helper.setGone(R.id.item_images,true)
                }
            }
            // Fill-in-the-blank rows hand both display and answer capture to FillBlankView. It
            // receives the item, the literal 1, the list adapter and the paper through initData,
            // and setData is called only after initData has supplied them.
            Question_Types.COMPLETION.type -> {
                val fbv_content = helper.getView<FillBlankView>(R.id.fbv_content)
                fbv_content.initData(item, 1, formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>
                        , formal_examination.examination_paper)
                fbv_content.setData()
                if (item.img_url.isNotEmpty()){
                    //获取mRecyclerView
                    helper.getView<RecyclerView>(R.id.item_images).apply {
                        //设置布局管理器
                        layoutManager = GridLayoutManager(mContext, 4)
                        //设置adapter
                        val mAdapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        mAdapter.addData(item.img_url)
                        mAdapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, mAdapter.data, position) }
                        adapter = mAdapter
                    }
                    helper.setGone(R.id.item_images,false)
                }else{
                    helper.getView<RecyclerView>(R.id.item_images).adapter = null
                    helper.setGone(R.id.item_images,true)
                }
            }
            // DEFINITION, CASE_ANALYSIS, QUESTIONS_AND_ANSWER, SAQ and PUBLIC_CASE_ANALYSIS share
            // one pattern: refill the field from item.user_answer, then install an
            // Edit_FocusChange carrying a new Edit_TextWatcher for this item.
            Question_Types.DEFINITION.type -> {

                loadtext(helper.getView<TextView>(R.id.radios_problem), item.question_type_text + item.problem)
                val janes_answer_editText = helper.getView<EditText>(R.id.janes_answer_editText)
                // Refilling from user_answer on every bind makes a recycled EditText show this
                // item's saved answer instead of the text last typed for another question. An
                // empty user_answer clears the field.
                janes_answer_editText.setText(Editable.Factory.getInstance().newEditable(item.user_answer))
                // The watcher is only passed to Edit_FocusChange. This method never calls
                // addTextChangedListener, so input reaches the watcher only through what the focus
                // listener does with it.
                val edit_TextWatcher = Edit_TextWatcher(item, formal_examination.examination_paper.eid, mContext!!, formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, janes_answer_editText, formal_examination.examination_paper)
                // Assigning the property replaces the listener left by an earlier bind, so a
                // recycled field reports to the Problem it now shows and not to the one it showed
                // before.
                janes_answer_editText.onFocusChangeListener = Edit_FocusChange(edit_TextWatcher)

                if (item.img_url.isNotEmpty()){
                    //获取mRecyclerView
                    helper.getView<RecyclerView>(R.id.item_images).apply {
                        //设置布局管理器
                        layoutManager = GridLayoutManager(mContext, 4)
                        //设置adapter
                        val mAdapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        mAdapter.addData(item.img_url)
                        mAdapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, mAdapter.data, position) }
                        adapter = mAdapter
                    }
                    helper.setGone(R.id.item_images,false)
                }else{
                    helper.getView<RecyclerView>(R.id.item_images).adapter = null
                    helper.setGone(R.id.item_images,true)
                }
            }
            // Same refill-and-listen steps as DEFINITION; building the Editable into a local first
            // gives the same result.
            Question_Types.CASE_ANALYSIS.type ->  {
                loadtext(helper.getView<TextView>(R.id.radios_problem), item.question_type_text + item.problem)
                val janes_answer_editText = helper.getView<EditText>(R.id.janes_answer_editText)
                val editable = Editable.Factory.getInstance().newEditable(item.user_answer)
                janes_answer_editText.setText(editable)
                val edit_TextWatcher = Edit_TextWatcher(item, formal_examination.examination_paper.eid, mContext!!, formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, janes_answer_editText, formal_examination.examination_paper)
                janes_answer_editText.onFocusChangeListener = Edit_FocusChange(edit_TextWatcher)

                if (item.img_url.isNotEmpty()){
                    //获取mRecyclerView
                    helper.getView<RecyclerView>(R.id.item_images).apply {
                        //设置布局管理器
                        layoutManager = GridLayoutManager(mContext, 4)
                        //设置adapter
                        val mAdapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        mAdapter.addData(item.img_url)
                        mAdapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, mAdapter.data, position) }
                        adapter = mAdapter
                    }
                    helper.setGone(R.id.item_images,false)
                }else{
                    helper.getView<RecyclerView>(R.id.item_images).adapter = null
                    helper.setGone(R.id.item_images,true)
                }
            }
            // Single choice under a shared stem. When problem2 has non-blank text, that shared
            // stem goes in the top view and the label plus this item's own problem goes
            // underneath. Otherwise the top view gets label plus problem and the second view is
            // hidden.
            Question_Types.COMMON_QUESTIONS.type -> {
                // trim() makes whitespace-only problem2 count as empty. For example, "  " selects
                // the one-line form, exactly as "" does.
                loadtext(helper.getView<TextView>(R.id.radios_problem), if (item.problem2.trim().isNotEmpty()) item.problem2 else item.question_type_text + item.problem)
                loadtext(helper.getView<TextView>(R.id.radios_problem2), if (item.problem2.trim().isNotEmpty()) item.question_type_text + item.problem else "")
                // The visibility is set on every bind because a recycled holder may last have
                // shown a two-line item. Hiding the view, not just blanking it, keeps the empty
                // line from taking space.
                helper.setGone(R.id.radios_problem2, item.problem2.trim().isEmpty())
                val radios_add_layout = helper.getView<LinearLayout>(R.id.radios_add_layout)

                radios_add_layout.removeAllViews()
                // Options are bound as in A1, but this branch does no img_url handling.
                for (option in item.options) {
                    val v = Build_options(option, mContext!!)
                    v.setOnClickListener(Radio_click(option, item, formal_examination.examination_paper.eid, formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, mContext!!, formal_examination.examination_paper))
                    radios_add_layout.addView(v)
                }
            }
            /**
             * 二、共用選項題
             */
            Question_Types.COMMON_ANSWER_QUESTIONS.type -> {
                // Same two-line stem choice as COMMON_QUESTIONS, with identical blank handling of
                // problem2.
                loadtext(helper.getView<TextView>(R.id.radios_problem), if (item.problem2.trim().isNotEmpty()) item.problem2 else item.question_type_text + item.problem)
                loadtext(helper.getView<TextView>(R.id.radios_problem2), if (item.problem2.trim().isNotEmpty()) item.question_type_text + item.problem else "")
                helper.setGone(R.id.radios_problem2, item.problem2.trim().isEmpty())
                val item_options = helper.getView<RecyclerView>(R.id.item_options)

                // The options appear as a five-column grid instead of a vertical list. A new
                // Common_Answer_adapter is created per bind and given the item, eid, list adapter
                // and paper, the same objects the option handlers of the other branches receive.
                item_options.layoutManager = GridLayoutManager(mContext, 5)
                val mAdapter = Common_Answer_adapter(R.layout.item_common_answer, item, formal_examination.examination_paper.eid, formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, formal_examination.examination_paper)
                mAdapter.addData(item.options)
                mAdapter.setOnItemClickListener { adapter, view, position -> }
                item_options.adapter = mAdapter
            }
            /**
             * 二、常规题（问答题）
             */
            Question_Types.QUESTIONS_AND_ANSWER.type -> {
                // Uses the same janes_answer_editText id and the same refill-and-listen steps as
                // DEFINITION, under a different local name.
                loadtext(helper.getView<TextView>(R.id.radios_problem), item.question_type_text + item.problem)
                val mAskAndAnswer = helper.getView<EditText>(R.id.janes_answer_editText)
                val answer = Editable.Factory.getInstance().newEditable(item.user_answer)
                mAskAndAnswer.setText(answer)
                val edit_TextWatcher = Edit_TextWatcher(item, formal_examination.examination_paper.eid, mContext!!, formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, mAskAndAnswer, formal_examination.examination_paper)
                mAskAndAnswer.onFocusChangeListener = Edit_FocusChange(edit_TextWatcher)

                if (item.img_url.isNotEmpty()){
                    //获取mRecyclerView
                    helper.getView<RecyclerView>(R.id.item_images).apply {
                        //设置布局管理器
                        layoutManager = GridLayoutManager(mContext, 4)
                        //设置adapter
                        val mAdapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        mAdapter.addData(item.img_url)
                        mAdapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, mAdapter.data, position) }
                        adapter = mAdapter
                    }
                    helper.setGone(R.id.item_images,false)
                }else{
                    helper.getView<RecyclerView>(R.id.item_images).adapter = null
                    helper.setGone(R.id.item_images,true)
                }
            }
            /**
             * 二、简答题
             */
            Question_Types.SAQ.type -> {
                // Short-answer rows repeat the QUESTIONS_AND_ANSWER binding, including the
                // optional image grid.
                loadtext(helper.getView<TextView>(R.id.radios_problem), item.question_type_text + item.problem)
                val mAskAndAnswer = helper.getView<EditText>(R.id.janes_answer_editText)
                val answer = Editable.Factory.getInstance().newEditable(item.user_answer)
                mAskAndAnswer.setText(answer)
                val edit_TextWatcher = Edit_TextWatcher(item, formal_examination.examination_paper.eid, mContext!!, formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, mAskAndAnswer, formal_examination.examination_paper)
                mAskAndAnswer.onFocusChangeListener = Edit_FocusChange(edit_TextWatcher)

                if (item.img_url.isNotEmpty()){
                    //获取mRecyclerView
                    helper.getView<RecyclerView>(R.id.item_images).apply {
                        //设置布局管理器
                        layoutManager = GridLayoutManager(mContext, 4)
                        //设置adapter
                        val mAdapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        mAdapter.addData(item.img_url)
                        mAdapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, mAdapter.data, position) }
                        adapter = mAdapter
                    }
                    helper.setGone(R.id.item_images,false)
                }else{
                    helper.getView<RecyclerView>(R.id.item_images).adapter = null
                    helper.setGone(R.id.item_images,true)
                }
            }
            // Combines the shared-stem header of COMMON_QUESTIONS with the free-text answer field
            // of DEFINITION; this branch binds no image grid.
            Question_Types.PUBLIC_CASE_ANALYSIS.type -> {
                loadtext(helper.getView<TextView>(R.id.radios_problem), if (item.problem2.trim().isNotEmpty()) item.problem2 else item.question_type_text + item.problem)
                loadtext(helper.getView<TextView>(R.id.radios_problem2), if (item.problem2.trim().isNotEmpty()) item.question_type_text + item.problem else "")
                helper.setGone(R.id.radios_problem2, item.problem2.trim().isEmpty())
                val janes_answer_editText = helper.getView<EditText>(R.id.janes_answer_editText)
                val editable = Editable.Factory.getInstance().newEditable(item.user_answer)
                janes_answer_editText.setText(editable)
                val edit_TextWatcher = Edit_TextWatcher(item, formal_examination.examination_paper.eid, mContext!!, formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, janes_answer_editText, formal_examination.examination_paper)
                janes_answer_editText.onFocusChangeListener = Edit_FocusChange(edit_TextWatcher)
            }
            // A2 is bound exactly like A1: single-choice options through Radio_click, plus the
            // optional image grid.
            Question_Types.A2.type -> {
                loadtext(helper.getView<TextView>(R.id.radios_problem), item.question_type_text + item.problem)
                val radios_add_layout = helper.getView<LinearLayout>(R.id.radios_add_layout)

                radios_add_layout.removeAllViews()
                for (option in item.options) {
                    val v = Build_options(option, mContext!!)
                    v.setOnClickListener(Radio_click(option, item, formal_examination.examination_paper.eid, formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, mContext!!, formal_examination.examination_paper))
                    radios_add_layout.addView(v)
                }
                if (item.img_url.isNotEmpty()){
                    //获取mRecyclerView
                    helper.getView<RecyclerView>(R.id.item_images).apply {
                        //设置布局管理器
                        layoutManager = GridLayoutManager(mContext, 4)
                        //设置adapter
                        val mAdapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        mAdapter.addData(item.img_url)
                        mAdapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, mAdapter.data, position) }
                        adapter = mAdapter
                    }
                    helper.setGone(R.id.item_images,false)
                }else{
                    helper.getView<RecyclerView>(R.id.item_images).adapter = null
                    helper.setGone(R.id.item_images,true)
                }
            }
            // Bound exactly like MCQ: the false Build_options form, Multiple_choice handlers and
            // the optional image grid.
            Question_Types.CASE_ANALYSIS_OBJECTIVE.type -> {

                loadtext(helper.getView<TextView>(R.id.radios_problem), item.question_type_text + item.problem)
                val radios_add_layout = helper.getView<LinearLayout>(R.id.radios_add_layout)

                radios_add_layout.removeAllViews()
                for (option in item.options) {
                    val v = Build_options(option, mContext!!, false)
                    v.setOnClickListener(Multiple_choice(option, item, formal_examination.examination_paper.eid, formal_examination.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, mContext!!, formal_examination.examination_paper))
                    radios_add_layout.addView(v)
                }
                if (item.img_url.isNotEmpty()){
                    //获取mRecyclerView
                    helper.getView<RecyclerView>(R.id.item_images).apply {
                        //设置布局管理器
                        layoutManager = GridLayoutManager(mContext, 4)
                        //设置adapter
                        val mAdapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        mAdapter.addData(item.img_url)
                        mAdapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, mAdapter.data, position) }
                        adapter = mAdapter
                    }
                    helper.setGone(R.id.item_images,false)
                }else{
                    helper.getView<RecyclerView>(R.id.item_images).adapter = null
                    helper.setGone(R.id.item_images,true)
                }
            }
            // Title rows have no answer control and only show a stem and images. The stem is
            // always label plus problem, with no problem2 lookup.
            Question_Types.COMMON_QUESTIONS_TITLE.type -> {

                loadtext(helper.getView<TextView>(R.id.radios_problem), item.question_type_text + item.problem)

                if (item.img_url.isNotEmpty()){
                    //获取mRecyclerView
                    helper.getView<RecyclerView>(R.id.item_images).apply {
                        //设置布局管理器
                        layoutManager = GridLayoutManager(mContext, 4)
                        //设置adapter
                        val mAdapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        mAdapter.addData(item.img_url)
                        mAdapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, mAdapter.data, position) }
                        adapter = mAdapter
                    }
                    helper.setGone(R.id.item_images,false)
                }else{
                    helper.getView<RecyclerView>(R.id.item_images).adapter = null
                    helper.setGone(R.id.item_images,true)
                }
            }
            Question_Types.COMMON_ANSWER_QUESTIONS_TITLE.type -> {

                loadtext(helper.getView<TextView>(R.id.radios_problem), item.question_type_text + item.problem)
                // The entries of item.title_config are listed vertically through a
                // Shared_Answer_Adapter that is rebuilt on each bind; no click listener is
                // attached to this list.
                helper.getView<RecyclerView>(R.id.item_options).apply {
                    //设置布局管理器
                    layoutManager = LinearLayoutManager(mContext)
                    //设置adapter
                    val mAdapter = Shared_Answer_Adapter(R.layout.option_item2)
                    mAdapter.addData(item.title_config)
                    adapter = mAdapter
                }
                if (item.img_url.isNotEmpty()){
                    //获取mRecyclerView
                    helper.getView<RecyclerView>(R.id.item_images).apply {
                        //设置布局管理器
                        layoutManager = GridLayoutManager(mContext, 4)
                        //设置adapter
                        val mAdapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        mAdapter.addData(item.img_url)
                        mAdapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, mAdapter.data, position) }
                        adapter = mAdapter
                    }
                    helper.setGone(R.id.item_images,false)
                }else{
                    helper.getView<RecyclerView>(R.id.item_images).adapter = null
                    helper.setGone(R.id.item_images,true)
                }
            }
            // Bound like COMMON_QUESTIONS_TITLE: stem text plus the optional image grid.
            Question_Types.PUBLIC_CASE_ANALYSIS_TITLE.type -> {

                loadtext(helper.getView<TextView>(R.id.radios_problem), item.question_type_text + item.problem)
                if (item.img_url.isNotEmpty()){
                    //获取mRecyclerView
                    helper.getView<RecyclerView>(R.id.item_images).apply {
                        //设置布局管理器
                        layoutManager = GridLayoutManager(mContext, 4)
                        //设置adapter
                        val mAdapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        mAdapter.addData(item.img_url)
                        mAdapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, mAdapter.data, position) }
                        adapter = mAdapter
                    }
                    helper.setGone(R.id.item_images,false)
                }else{
                    helper.getView<RecyclerView>(R.id.item_images).adapter = null
                    helper.setGone(R.id.item_images,true)
                }
            }
            // The same stem-and-images binding as the other title rows, with no options and no
            // answer field.
            Question_Types.CASE_ANALYSIS_OBJECTIVE_TITLE.type -> {

                loadtext(helper.getView<TextView>(R.id.radios_problem), item.question_type_text + item.problem)
                if (item.img_url.isNotEmpty()){
                    //获取mRecyclerView
                    helper.getView<RecyclerView>(R.id.item_images).apply {
                        //设置布局管理器
                        layoutManager = GridLayoutManager(mContext, 4)
                        //设置adapter
                        val mAdapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                        mAdapter.addData(item.img_url)
                        mAdapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, mAdapter.data, position) }
                        adapter = mAdapter
                    }
                    helper.setGone(R.id.item_images,false)
                }else{
                    helper.getView<RecyclerView>(R.id.item_images).adapter = null
                    helper.setGone(R.id.item_images,true)
                }
            }
        }
    }
}
