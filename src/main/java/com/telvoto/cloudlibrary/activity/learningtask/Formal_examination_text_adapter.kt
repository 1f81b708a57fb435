/*
 * Binds each row of an exam paper list to a layout chosen by the Problem's item type, turning
 * every question into display text, answer inputs and an optional image grid. On each bind,
 * convert first strips HTML from the Problem once, then branches on itemType: choice types get one
 * option view per answer with a click listener, fill-in types get a FillBlankView, written types
 * get an EditText with a focus listener, and shared-answer types get a nested grid or list. The
 * host Formal_examination_text supplies the context, the examination paper with its eid, and the
 * examination_recycler adapter, and every branch hands these to its answer listeners. Because
 * holders are recycled, each branch clears or replaces what an earlier question left in the same
 * views. The init block registers the layout for each item type, so any new question type needs
 * both a layout there and a branch in convert.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.text.Editable
import android.widget.EditText
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.Problem
import com.telvoto.baselibrary.model.Question_Types.*
import com.telvoto.baselibrary.utils.Build_options
import com.telvoto.baselibrary.utils.loadtext
import com.telvoto.baselibrary.utils.onclick_img
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.baselibrary.widget.fill_in_the_blanks.FillBlankView
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.medical_examination.Common_Answer_adapter
import com.telvoto.cloudlibrary.activity.medical_examination.Edit_FocusChange
import com.telvoto.cloudlibrary.activity.medical_examination.Edit_TextWatcher
import com.telvoto.cloudlibrary.activity.medical_examination.Image_adapter
import com.telvoto.cloudlibrary.activity.medical_examination.Multiple_choice
import com.telvoto.cloudlibrary.activity.medical_examination.Radio_click
import com.telvoto.cloudlibrary.activity.medical_examination.Shared_Answer_Adapter

// Renders every question type of the exam paper shown in the examination_recycler list.
class Formal_examination_text_adapter(private val formal_examination_text: Formal_examination_text) : BaseMultiItemQuickAdapter<Problem, BaseViewHolder>(null) {
    /**
     * Runs on every bind, including repeat binds of the same Problem after scrolling, so all work
     * here must be repeatable. The if/else chain picks exactly one branch per itemType; a type
     * with no branch, such as FOOTERVIEW, keeps its inflated layout without any data bound.
     */
    override fun convert(holder: BaseViewHolder, item: Problem) {
        // The isDelHTML flag is stored on the Problem itself, so the HTML stripping runs only on
        // the first bind of each object. Later binds reuse the already cleaned text. Anything else
        // that reads item.problem or the option texts after the first bind also sees the stripped
        // values.
        if (!item.isDelHTML) {
            item.problem= Utils.delHTMLTag(item.problem)
            item.problem2= Utils.delHTMLTag(item.problem2)
            for (option in item.options) {
                // option_value is assigned from option_text before option_text itself is
                // overwritten. Both fields therefore end up holding the same stripped text,
                // whatever option_value held before.
                option.option_value=Utils.delHTMLTag(option.option_text)
                option.option_text= Utils.delHTMLTag(option.option_text)
            }
            // Setting the flag only after all fields are cleaned means that if delHTMLTag throws
            // partway through, the next bind retries the whole cleanup.
            item.isDelHTML = true
        }
        // Each branch below compares against the type codes registered in init. A Problem's
        // itemType has to match one of them both for its layout to be inflated and for its data to
        // be bound here.
        val itemType = item.itemType
        // Single-answer question: the type label is joined straight onto the question text with no
        // separator. For example, a label "(Single)" and problem "Which drug…" become
        // "(Single)Which drug…".
        if (itemType == A1.type) {
            loadtext(holder.getView(R.id.radios_problem), item.question_type_text + item.problem)
            //循环创建下面的答案项
            val radios_add_layout = holder.getView<LinearLayout>(R.id.radios_add_layout)
            //重点判断要刷新到的布局是否有子View，如果有，里面存放的答案项就会重复，所以在每次刷新时先清空
            radios_add_layout.removeAllViews()
            // One option view is built for each entry in item.options, in list order. With four
            // options, the layout ends up with four children.
            for (option in item.options) {
                val inflate = Build_options(option, formal_examination_text.mContext)
                // Each option gets its own Radio_click carrying the option, the question, the
                // paper's eid, the list adapter and the paper. The adapter is looked up through
                // the host's examination_recycler on every bind and cast. If that RecyclerView has
                // no adapter yet, the cast throws.
                inflate.setOnClickListener(Radio_click(option, item, formal_examination_text.examination_paper.eid, formal_examination_text.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, formal_examination_text.mContext, formal_examination_text.examination_paper))
                radios_add_layout.addView(inflate)
            }

            //展示图片 start
            if (item.img_url.size > 0) {
                // Image block, repeated in most branches: a four-column grid, so six images lay
                // out as a row of four and a row of two.
                val item_images = holder.getView<RecyclerView>(R.id.item_images)
                item_images.layoutManager = GridLayoutManager(formal_examination_text.mContext, 4)
                // A new Image_adapter is created on every bind rather than reused. This means a
                // recycled holder never keeps the previous question's image list.
                val image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                image_adapter.addData(item.img_url!!)
                // A tap passes the tapped view, the adapter's full image list and the tapped
                // position to onclick_img. The handler therefore gets the whole set as well as
                // which image was tapped.
                image_adapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, image_adapter.data, position) }

                item_images.adapter = image_adapter
                // In setGone, passing false makes the grid visible; passing true hides it.
                holder.setGone(R.id.item_images, false)
            } else {
                // Clearing the adapter as well as hiding the view matters because the holder may
                // have shown another question's images before being recycled.
                holder.getView<RecyclerView>(R.id.item_images).adapter = null
                holder.setGone(R.id.item_images, true)
            }

            //展示图片 end
        } else if (itemType == MCQ.type) {
            // Multiple-answer question: the text is built as in the single-answer branch, but the
            // answer wiring differs below.
            loadtext(holder.getView(R.id.radios_problem), item.question_type_text + item.problem)
            //循环创建下面的答案项
            val radios_add_layout = holder.getView<LinearLayout>(R.id.radios_add_layout)

            //重点判断要刷新到的布局是否有子View，如果有，里面存放的答案项就会重复，所以在每次刷新时先清空
            radios_add_layout.removeAllViews()
            for (option in item.options) {
                // Unlike the single-answer branches, Build_options is called here with a third
                // argument of false. Only this branch passes that argument.
                val inflate = Build_options(option, formal_examination_text.mContext, false)
                // Multiple_choice is attached instead of Radio_click, with the same arguments:
                // option, question, eid, list adapter, context and paper.
                inflate.setOnClickListener(Multiple_choice(option, item, formal_examination_text.examination_paper.eid, formal_examination_text.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, formal_examination_text.mContext, formal_examination_text.examination_paper))
                radios_add_layout.addView(inflate)
            }

            //展示图片 start
            if (item.img_url.size > 0) {
                val item_images = holder.getView<RecyclerView>(R.id.item_images)
                item_images.layoutManager = GridLayoutManager(formal_examination_text.mContext, 4)
                val image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                image_adapter.addData(item.img_url!!)
                image_adapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, image_adapter.data, position) }

                item_images.adapter = image_adapter
                holder.setGone(R.id.item_images, false)
            } else {
                holder.getView<RecyclerView>(R.id.item_images).adapter = null
                holder.setGone(R.id.item_images, true)
            }

            //展示图片 end
        } else if (itemType == TOFF.type) {
            // TOFF rows are wired exactly like the A1 branch: default Build_options and
            // Radio_click on every option.
            loadtext(holder.getView(R.id.radios_problem), item.question_type_text + item.problem)
            //循环创建下面的答案项
            val radios_add_layout = holder.getView<LinearLayout>(R.id.radios_add_layout)

            //重点判断要刷新到的布局是否有子View，如果有，里面存放的答案项就会重复，所以在每次刷新时先清空
            radios_add_layout.removeAllViews()
            for (option in item.options) {
                val inflate = Build_options(option, formal_examination_text.mContext)
                inflate.setOnClickListener(Radio_click(option, item, formal_examination_text.examination_paper.eid, formal_examination_text.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, formal_examination_text.mContext, formal_examination_text.examination_paper))
                radios_add_layout.addView(inflate)
            }

            //展示图片 start
            if (item.img_url.size > 0) {
                val item_images = holder.getView<RecyclerView>(R.id.item_images)
                item_images.layoutManager = GridLayoutManager(formal_examination_text.mContext, 4)
                val image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                image_adapter.addData(item.img_url!!)
                image_adapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, image_adapter.data, position) }

                item_images.adapter = image_adapter
                holder.setGone(R.id.item_images, false)
            } else {
                holder.getView<RecyclerView>(R.id.item_images).adapter = null
                holder.setGone(R.id.item_images, true)
            }

            //展示图片 end
        } else if (itemType == COMPLETION.type) {
            // Fill-in-the-blank question: no question text is set here, and everything is handed
            // to the FillBlankView.
            val fbv_content = holder.getView<FillBlankView>(R.id.fbv_content)
            // The view receives the Problem, the number 0, the list adapter and the paper.
            // initData has to run before setData, which is called next.
            fbv_content.initData(
                item,
                0,
                formal_examination_text.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>,
                formal_examination_text.examination_paper
            )
            // Called after initData so that the view has its question and adapter before it builds
            // content.
            fbv_content.setData()

            //展示图片 start
            if (item.img_url.size > 0) {
                val item_images = holder.getView<RecyclerView>(R.id.item_images)
                item_images.layoutManager = GridLayoutManager(formal_examination_text.mContext, 4)
                val image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                image_adapter.addData(item.img_url!!)
                image_adapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, image_adapter.data, position) }

                item_images.adapter = image_adapter
                holder.setGone(R.id.item_images, false)
            } else {
                holder.getView<RecyclerView>(R.id.item_images).adapter = null
                holder.setGone(R.id.item_images, true)
            }

            //展示图片 end
        } else if (itemType == DEFINITION.type) {
            // Written-answer question: the text is set the same way, and the answer goes into an
            // EditText instead of option views.
            loadtext(holder.getView(R.id.radios_problem), item.question_type_text + item.problem)
            val janes_answer_editText = holder.getView<EditText>(R.id.janes_answer_editText)
            // The saved user_answer is written back into the field on every bind. Without this, a
            // recycled EditText would still show the text typed for a different question.
            janes_answer_editText.setText(Editable.Factory.getInstance().newEditable(item.user_answer))
            // A View holds a single OnFocusChangeListener, so this assignment replaces the
            // listener left from the holder's previous question instead of adding a second one.
            // The Edit_TextWatcher is built with this question and this EditText, so it is tied to
            // the current row.
            janes_answer_editText!!.onFocusChangeListener = Edit_FocusChange(
                Edit_TextWatcher(item, formal_examination_text.examination_paper.eid, formal_examination_text.mContext, formal_examination_text.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, janes_answer_editText, formal_examination_text.examination_paper))

            //展示图片 start
            if (item.img_url.size > 0) {
                val item_images = holder.getView<RecyclerView>(R.id.item_images)
                item_images.layoutManager = GridLayoutManager(formal_examination_text.mContext, 4)
                val image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                image_adapter.addData(item.img_url!!)
                image_adapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, image_adapter.data, position) }

                item_images.adapter = image_adapter
                holder.setGone(R.id.item_images, false)
            } else {
                holder.getView<RecyclerView>(R.id.item_images).adapter = null
                holder.setGone(R.id.item_images, true)
            }

            //展示图片 end
        } else if (itemType == CASE_ANALYSIS.type) {
            // CASE_ANALYSIS is bound the same way as DEFINITION: question text, restored answer, a
            // fresh focus listener, then images.
            loadtext(holder.getView(R.id.radios_problem), item.question_type_text + item.problem)
            val janes_answer_editText = holder.getView<EditText>(R.id.janes_answer_editText)
            janes_answer_editText.setText(Editable.Factory.getInstance().newEditable(item.user_answer))
            // This is a new listener object per bind for the same reason as in the DEFINITION
            // branch: the old row's listener must not stay on a reused field.
            janes_answer_editText!!.onFocusChangeListener = Edit_FocusChange(
                Edit_TextWatcher(item, formal_examination_text.examination_paper.eid, formal_examination_text.mContext, formal_examination_text.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, janes_answer_editText, formal_examination_text.examination_paper))

            //展示图片 start
            if (item.img_url.size > 0) {
                val item_images = holder.getView<RecyclerView>(R.id.item_images)
                item_images.layoutManager = GridLayoutManager(formal_examination_text.mContext, 4)
                val image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                image_adapter.addData(item.img_url!!)
                image_adapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, image_adapter.data, position) }

                item_images.adapter = image_adapter
                holder.setGone(R.id.item_images, false)
            } else {
                holder.getView<RecyclerView>(R.id.item_images).adapter = null
                holder.setGone(R.id.item_images, true)
            }

            //展示图片 end
        } else if (itemType == COMMON_QUESTIONS.type) {
            // Shared-stem question: only whether problem2 has non-blank text matters here. If it
            // does, the first view shows the bare problem and the label moves to the second view.
            // If problem2 is "  ", the trimmed length is 0, so the first view shows label plus
            // problem.
            loadtext(
                holder.getView(R.id.radios_problem),
                if (item.problem2!!.trim().length > 0) item.problem else item.question_type_text + item.problem
            )
            // This branch writes an empty string when problem2 is blank, so a recycled view never
            // keeps old text even while hidden.
            loadtext(
                holder.getView(R.id.radios_problem2),
                if (item.problem2!!.trim().length > 0) item.question_type_text + item.problem else ""
            )
            // The view is hidden exactly when problem2 trims to empty, which matches the empty
            // text set just above.
            holder.setGone(
                R.id.radios_problem2,
                !(item.problem2!!.trim().length > 0)
            )
            //循环创建下面的答案项
            val radios_add_layout = holder.getView<LinearLayout>(R.id.radios_add_layout)
            //重点判断要刷新到的布局是否有子View，如果有，里面存放的答案项就会重复，所以在每次刷新时先清空
            radios_add_layout.removeAllViews()
            // Options under a shared stem are single-answer: each one gets default Build_options
            // and Radio_click. This branch has no image block.
            for (option in item.options) {
                val inflate = Build_options(option, formal_examination_text.mContext)
                inflate.setOnClickListener(Radio_click(option, item, formal_examination_text.examination_paper.eid, formal_examination_text.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, formal_examination_text.mContext, formal_examination_text.examination_paper))
                radios_add_layout.addView(inflate)
            }
        } else if (itemType == COMMON_ANSWER_QUESTIONS.type) {
            // Uses the same two-view split on problem2 as COMMON_QUESTIONS, followed by an answer
            // grid instead of option views.
            loadtext(
                holder.getView(R.id.radios_problem),
                if (item.problem2!!.trim().length > 0) item.problem else item.question_type_text + item.problem
            )
            loadtext(
                holder.getView(R.id.radios_problem2),
                if (item.problem2!!.trim().length > 0) item.question_type_text + item.problem else ""
            )
            holder.setGone(
                R.id.radios_problem2,
                !(item.problem2!!.trim().length > 0)
            )
            // Answers here are shown in a nested RecyclerView rather than as option views added to
            // a LinearLayout.
            val item_options = holder.getView<RecyclerView>(R.id.item_options)
            // Five columns, so seven options lay out as five and then two.
            item_options.layoutManager = GridLayoutManager(formal_examination_text.mContext, 5)
            // Common_Answer_adapter receives the question, eid, list adapter and paper. Like the
            // image adapter, it is rebuilt on each bind, so no state carries over from a recycled
            // holder.
            val answer_adapter = Common_Answer_adapter(R.layout.item_common_answer, item, formal_examination_text.examination_paper.eid, formal_examination_text.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, formal_examination_text.examination_paper)
            answer_adapter.addData(item.options!!)
            // The item click listener is empty. Any reaction to a tap on an answer cell comes from
            // Common_Answer_adapter's own code, not from here.
            answer_adapter.setOnItemClickListener { adapter, view, position -> }
            item_options.adapter = answer_adapter
        } else if (itemType == QUESTIONS_AND_ANSWER.type) {
            // QUESTIONS_AND_ANSWER follows the DEFINITION pattern: label plus problem, restored
            // user_answer, and a new focus listener.
            loadtext(holder.getView(R.id.radios_problem), item.question_type_text + item.problem)
            val janes_answer_editText = holder.getView<EditText>(R.id.janes_answer_editText)
            janes_answer_editText.setText(Editable.Factory.getInstance().newEditable(item.user_answer))
            // The listener wraps a watcher tied to this EditText and this question, replacing the
            // listener from any earlier bind.
            janes_answer_editText!!.onFocusChangeListener = Edit_FocusChange(
                Edit_TextWatcher(item, formal_examination_text.examination_paper.eid, formal_examination_text.mContext, formal_examination_text.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, janes_answer_editText, formal_examination_text.examination_paper))

            //展示图片 start
            if (item.img_url.size > 0) {
                val item_images = holder.getView<RecyclerView>(R.id.item_images)
                item_images.layoutManager = GridLayoutManager(formal_examination_text.mContext, 4)
                val image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                image_adapter.addData(item.img_url!!)
                image_adapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, image_adapter.data, position) }

                item_images.adapter = image_adapter
                holder.setGone(R.id.item_images, false)
            } else {
                holder.getView<RecyclerView>(R.id.item_images).adapter = null
                holder.setGone(R.id.item_images, true)
            }

            //展示图片 end
        } else if (itemType == SAQ.type) {
            // SAQ is bound exactly like QUESTIONS_AND_ANSWER, down to the image block.
            loadtext(holder.getView(R.id.radios_problem), item.question_type_text + item.problem)
            val janes_answer_editText = holder.getView<EditText>(R.id.janes_answer_editText)
            janes_answer_editText.setText(Editable.Factory.getInstance().newEditable(item.user_answer))
            janes_answer_editText!!.onFocusChangeListener = Edit_FocusChange(
                Edit_TextWatcher(item, formal_examination_text.examination_paper.eid, formal_examination_text.mContext, formal_examination_text.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, janes_answer_editText, formal_examination_text.examination_paper))

            //展示图片 start
            if (item.img_url.size > 0) {
                val item_images = holder.getView<RecyclerView>(R.id.item_images)
                item_images.layoutManager = GridLayoutManager(formal_examination_text.mContext, 4)
                val image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                image_adapter.addData(item.img_url!!)
                image_adapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, image_adapter.data, position) }

                item_images.adapter = image_adapter
                holder.setGone(R.id.item_images, false)
            } else {
                holder.getView<RecyclerView>(R.id.item_images).adapter = null
                holder.setGone(R.id.item_images, true)
            }

            //展示图片 end
        } else if (itemType == PUBLIC_CASE_ANALYSIS.type) {
            // Uses the same problem2 split as the shared-stem branches, followed by a free-text
            // answer. This branch has no image block.
            loadtext(
                holder.getView(R.id.radios_problem),
                if (item.problem2!!.trim().length > 0) item.problem else item.question_type_text + item.problem
            )
            loadtext(
                holder.getView(R.id.radios_problem2),
                if (item.problem2!!.trim().length > 0) item.question_type_text + item.problem else ""
            )
            holder.setGone(
                R.id.radios_problem2,
                !(item.problem2!!.trim().length > 0)
            )
            // The answer field is restored from user_answer before the new focus listener replaces
            // the old one.
            val janes_answer_editText = holder.getView<EditText>(R.id.janes_answer_editText)
            janes_answer_editText.setText(Editable.Factory.getInstance().newEditable(item.user_answer))
            janes_answer_editText!!.onFocusChangeListener = Edit_FocusChange(
                Edit_TextWatcher(item, formal_examination_text.examination_paper.eid, formal_examination_text.mContext, formal_examination_text.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, janes_answer_editText, formal_examination_text.examination_paper))
        } else if (itemType == A2.type) {
            // A2 is wired like A1: default option views with Radio_click, then images.
            loadtext(holder.getView(R.id.radios_problem), item.question_type_text + item.problem)
            //循环创建下面的答案项
            val radios_add_layout = holder.getView<LinearLayout>(R.id.radios_add_layout)

            //重点判断要刷新到的布局是否有子View，如果有，里面存放的答案项就会重复，所以在每次刷新时先清空
            radios_add_layout.removeAllViews()
            for (option in item.options) {
                val inflate = Build_options(option, formal_examination_text.mContext)
                inflate.setOnClickListener(Radio_click(option, item, formal_examination_text.examination_paper.eid, formal_examination_text.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, formal_examination_text.mContext, formal_examination_text.examination_paper))
                radios_add_layout.addView(inflate)
            }
            //展示图片 start
            if (item.img_url.size > 0) {
                val item_images = holder.getView<RecyclerView>(R.id.item_images)
                item_images.layoutManager = GridLayoutManager(formal_examination_text.mContext, 4)
                val image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                image_adapter.addData(item.img_url!!)
                image_adapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, image_adapter.data, position) }

                item_images.adapter = image_adapter
                holder.setGone(R.id.item_images, false)
            } else {
                holder.getView<RecyclerView>(R.id.item_images).adapter = null
                holder.setGone(R.id.item_images, true)
            }

            //展示图片 end
        } else if (itemType == CASE_ANALYSIS_OBJECTIVE.type) {
            // Objective case-analysis question: the options are built with default Build_options,
            // as in A1, but get Multiple_choice listeners, as in MCQ.
            loadtext(holder.getView(R.id.radios_problem), item.question_type_text + item.problem)
            //循环创建下面的答案项
            val radios_add_layout = holder.getView<LinearLayout>(R.id.radios_add_layout)

            //重点判断要刷新到的布局是否有子View，如果有，里面存放的答案项就会重复，所以在每次刷新时先清空
            radios_add_layout.removeAllViews()
            for (option in item.options) {
                val inflate = Build_options(option, formal_examination_text.mContext)
                // The same argument list as the other listeners: option, question, eid, list
                // adapter, context and paper.
                inflate.setOnClickListener(Multiple_choice(option, item, formal_examination_text.examination_paper.eid, formal_examination_text.findViewById<RecyclerView>(R.id.examination_recycler).adapter as BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, formal_examination_text.mContext, formal_examination_text.examination_paper))
                radios_add_layout.addView(inflate)
            }

            //展示图片 start
            if (item.img_url.size > 0) {
                val item_images = holder.getView<RecyclerView>(R.id.item_images)
                item_images.layoutManager = GridLayoutManager(formal_examination_text.mContext, 4)
                val image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                image_adapter.addData(item.img_url!!)
                image_adapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, image_adapter.data, position) }

                item_images.adapter = image_adapter
                holder.setGone(R.id.item_images, false)
            } else {
                holder.getView<RecyclerView>(R.id.item_images).adapter = null
                holder.setGone(R.id.item_images, true)
            }

            //展示图片 end
        } else if (itemType == COMMON_QUESTIONS_TITLE.type) {
            // Title row for a shared-stem group: text and images only, with no answer inputs.
            loadtext(holder.getView(R.id.radios_problem), item.question_type_text + item.problem)


            //展示图片 start
            if (item.img_url.size > 0) {
                val item_images = holder.getView<RecyclerView>(R.id.item_images)
                item_images.layoutManager = GridLayoutManager(formal_examination_text.mContext, 4)
                val image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                image_adapter.addData(item.img_url!!)
                image_adapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, image_adapter.data, position) }

                item_images.adapter = image_adapter
                holder.setGone(R.id.item_images, false)
            } else {
                holder.getView<RecyclerView>(R.id.item_images).adapter = null
                holder.setGone(R.id.item_images, true)
            }

            //展示图片 end
        } else if (itemType == COMMON_ANSWER_QUESTIONS_TITLE.type) {
            // Title row for a shared-answer group: the text, then the list of shared choices.
            loadtext(holder.getView(R.id.radios_problem), item.question_type_text + item.problem)
            val item_options = holder.getView<RecyclerView>(R.id.item_options)
            // Shared choices are stacked in one vertical column, unlike the five-column grid used
            // by COMMON_ANSWER_QUESTIONS rows.
            item_options.layoutManager = LinearLayoutManager(formal_examination_text.mContext)
            val shared_answer_adapter = Shared_Answer_Adapter(R.layout.option_item2)
            // The list is filled from item.title_config rather than item.options. A new
            // Shared_Answer_Adapter is created on each bind.
            shared_answer_adapter.addData(item.title_config!!)
            item_options.adapter = shared_answer_adapter

            //展示图片 start
            if (item.img_url.size > 0) {
                val item_images = holder.getView<RecyclerView>(R.id.item_images)
                item_images.layoutManager = GridLayoutManager(formal_examination_text.mContext, 4)
                val image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                image_adapter.addData(item.img_url!!)
                image_adapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, image_adapter.data, position) }

                item_images.adapter = image_adapter
                holder.setGone(R.id.item_images, false)
            } else {
                holder.getView<RecyclerView>(R.id.item_images).adapter = null
                holder.setGone(R.id.item_images, true)
            }

            //展示图片 end
        } else if (itemType == PUBLIC_CASE_ANALYSIS_TITLE.type) {
            // Title row for a public case group: text and images only.
            loadtext(holder.getView(R.id.radios_problem), item.question_type_text + item.problem)

            //展示图片 start
            if (item.img_url.size > 0) {
                val item_images = holder.getView<RecyclerView>(R.id.item_images)
                item_images.layoutManager = GridLayoutManager(formal_examination_text.mContext, 4)
                val image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                image_adapter.addData(item.img_url!!)
                image_adapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, image_adapter.data, position) }

                item_images.adapter = image_adapter
                holder.setGone(R.id.item_images, false)
            } else {
                holder.getView<RecyclerView>(R.id.item_images).adapter = null
                holder.setGone(R.id.item_images, true)
            }

            //展示图片 end
        } else if (itemType == CASE_ANALYSIS_OBJECTIVE_TITLE.type) {
            // Title row for an objective case group: text and images only, like the other title
            // types.
            loadtext(holder.getView(R.id.radios_problem), item.question_type_text + item.problem)

            //展示图片 start
            if (item.img_url.size > 0) {
                val item_images = holder.getView<RecyclerView>(R.id.item_images)
                item_images.layoutManager = GridLayoutManager(formal_examination_text.mContext, 4)
                val image_adapter = Image_adapter(R.layout.formal_examination_mygridadapter_item)
                image_adapter.addData(item.img_url!!)
                image_adapter.setOnItemClickListener { adapter, view, position -> onclick_img(view, image_adapter.data, position) }

                item_images.adapter = image_adapter
                holder.setGone(R.id.item_images, false)
            } else {
                holder.getView<RecyclerView>(R.id.item_images).adapter = null
                holder.setGone(R.id.item_images, true)
            }

            //展示图片 end
        }
    }

    /**
     * Runs during construction, before any bind. It links each type code to the layout that
     * BaseMultiItemQuickAdapter inflates for rows whose itemType matches.
     */
    init {
        // Layout numbers follow registration order for the first thirteen types, from
        // item_questions_1 to item_questions_13.
        addItemType(A1.type, R.layout.item_questions_1)
        addItemType(MCQ.type, R.layout.item_questions_2)
        addItemType(TOFF.type, R.layout.item_questions_3)
        addItemType(COMPLETION.type, R.layout.item_questions_4)
        addItemType(DEFINITION.type, R.layout.item_questions_5)
        addItemType(CASE_ANALYSIS.type, R.layout.item_questions_6)
        addItemType(COMMON_QUESTIONS.type, R.layout.item_questions_7)
        addItemType(COMMON_ANSWER_QUESTIONS.type, R.layout.item_questions_8)
        addItemType(QUESTIONS_AND_ANSWER.type, R.layout.item_questions_9)
        addItemType(SAQ.type, R.layout.item_questions_10)
        addItemType(PUBLIC_CASE_ANALYSIS.type, R.layout.item_questions_11)
        addItemType(A2.type, R.layout.item_questions_12)
        addItemType(CASE_ANALYSIS_OBJECTIVE.type, R.layout.item_questions_13)
        // Title types use layouts numbered 100 above their matching question types; for example,
        // COMMON_QUESTIONS uses item_questions_7 and its title uses item_questions_107.
        addItemType(COMMON_QUESTIONS_TITLE.type, R.layout.item_questions_107)
        addItemType(COMMON_ANSWER_QUESTIONS_TITLE.type, R.layout.item_questions_108)
        addItemType(PUBLIC_CASE_ANALYSIS_TITLE.type, R.layout.item_questions_111)
        addItemType(CASE_ANALYSIS_OBJECTIVE_TITLE.type, R.layout.item_questions_113)
        // FOOTERVIEW gets a layout here, but convert has no branch for it, so its row shows
        // item_questions_0 exactly as inflated.
        addItemType(FOOTERVIEW.type, R.layout.item_questions_0)
    }
}
