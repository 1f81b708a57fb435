/*
 * Shows a fill-in-the-blank exam question and records the answers typed into its blanks. Each
 * blank is a character range in the problem's spannable content, and each one is underlined and
 * made tappable. The host calls initData to hand over the problem, list adapter and exam paper,
 * then calls setData to attach the spans and show the text. Tapping a blank opens a bottom popup,
 * and confirming writes the answer into the content in place. The range of every later blank is
 * then shifted by the change in length, all answers are joined into one string, and that string is
 * saved through DBFlowHelper and posted by submit_server. The problem's content, rangeList and
 * answerList are shared, mutable state that must stay in step with each other.
 */
package com.telvoto.baselibrary.widget.fill_in_the_blanks

import android.content.Context
import android.text.Spannable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.R
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.db.DBFlowHelper
import com.telvoto.baselibrary.model.Examination_paper
import com.telvoto.baselibrary.model.Problem
import com.telvoto.baselibrary.network.OkGoUtils
import com.telvoto.baselibrary.network.callback.CommonStringCallback
import com.telvoto.baselibrary.utils.LogUtil
import com.telvoto.baselibrary.utils.Utils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

import org.json.JSONObject

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that Android uses when it
 * inflates this view from XML or creates it in code.
 */
class FillBlankView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this inflate must
     * stay above tvContent; otherwise its findViewById would run before the layout exists.
     */
    init {

        LayoutInflater.from(context).inflate(R.layout.layout_fill_blank, this, true)

    }

    /**
     * Shows the question content with its underlined, clickable blanks, and is reset after every
     * answer edit.
     */
    var tvContent: TextView = findViewById(R.id.tv_content)
    private var problem: Problem? = null
    private var examination_paper: Examination_paper? = null
    /**
     * After an answer is confirmed in the popup, this adapter is told to rebind all items so the
     * list redraws.
     */
    internal var baseListAdapter: BaseMultiItemQuickAdapter<Problem, BaseViewHolder>? = null
    /**
     * submit_server posts to the server only when this value is above zero; the DBFlowHelper save
     * in fillAnswer happens either way.
     */
    var is_disasterSave = 1
    //是否是大学学习--异步请求的标识
    var isCollegeLearning = false


    //开始作答填空题
    fun initData(problem: Problem, is_save: Int, adapter: BaseMultiItemQuickAdapter<Problem, BaseViewHolder>, examination_paper: Examination_paper, isCollegeLearning: Boolean = false) {
        // Only stores references, and nothing is drawn until setData runs. Every other method
        // dereferences problem and examination_paper with !!, so this must be called first.
        this.problem = problem
        this.is_disasterSave = is_save
        baseListAdapter = adapter
        this.examination_paper = examination_paper
        this.isCollegeLearning = isCollegeLearning
    }

    /**
     * Does nothing if no problem has been supplied. Otherwise, for each blank range in order it
     * adds an underline and a BlankClickableSpan carrying the blank's index. That index matches
     * the entry in rangeList and answerList that the span later edits.
     */
    fun setData() {
        problem?.let {
            if (problem!!.serial_number.length >= 0) {
                val rangeList: MutableList<AnswerRange> = it.rangeList
                rangeList?.let {
                    val iterator = rangeList.iterator()
                    var index = 0
                    while (iterator.hasNext()) {
                        val and = iterator.next()
                        //下划线
                        val underlineSpan = UnderlineSpan()
                        // The underline is inclusive at both ends, so under Spannable rules it
                        // also covers text inserted at either edge of the blank.
                        problem!!.content.setSpan(underlineSpan, and!!.start, and.end, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                        // The span stores the index rather than the range because fillAnswer
                        // rewrites range entries as blanks change length; the current range is
                        // always looked up from rangeList by that index.
                        val clickableSpan = BlankClickableSpan(index, problem!!, tvContent!!)
                        problem!!.content.setSpan(clickableSpan, and.start, and.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        index++
                    }
                    tvContent?.let {
                        //设置ClickableSpan之前需要设置MovementMethod
                        it.movementMethod = LinkMovementMethod.getInstance()
                        it.text = problem!!.content
                    }
                }
            }

        }


    }


    /**
     * Inner so it can reach the view's context, adapter, exam paper and submit_server. Inside its
     * body, its own problem and tvContent parameters shadow the view's fields.
     */
    inner class BlankClickableSpan(val position: Int, val problem: Problem, var tvContent: TextView) : ClickableSpan() {


        /**
         * Builds an XPopup bottom sheet with a dimmed background and the input layout for the
         * blank at position, opening the soft keyboard automatically.
         */
        override fun onClick(widget: View) {
            //通过底部弹窗编辑该空的答案

            var bottomPopupView = XPopup.Builder(context).hasShadowBg(true).autoOpenSoftInput(true)
                .asCustom(object : BottomPopupView(context) {

                    override fun getImplLayoutId(): Int {
                        return R.layout.layout_input
                    }


                    override fun onCreate() {
                        super.onCreate()
                        var et_answer = findViewById<EditText>(R.id.et_answer)
                        var et_hint = findViewById<TextView>(R.id.et_hint)
                        var btn_fill_blank = findViewById<Button>(R.id.btn_fill_blank)
                        // The label joins the question number and the 1-based blank number;
                        // serial_number "3" with position 1 gives "3-2".
                        et_hint.text = "${problem.serial_number}-${position + 1}"
                        // An earlier answer is prefilled with the cursor placed at its end, so
                        // editing continues from there.
                        var strAnswer = problem.answerList[position]
                        if (!TextUtils.isEmpty(strAnswer)) {
                            et_answer.setText(strAnswer)
                            et_answer.setSelection(strAnswer.length)
                        }
                        btn_fill_blank.setOnClickListener {
                            // The typed text is padded with one space on each side here, and
                            // fillAnswer pads it again. So "cat" appears in the content as "  cat
                            // ", seven characters.
                            fillAnswer(" ${et_answer.text.toString()} ", position)
                            setFocusable(false)
                            // The spans in the content have changed, so every list item is rebound
                            // to show the new text.
                            baseListAdapter!!.notifyDataSetChanged()
                            // The keyboard is hidden before the popup is dismissed so it does not
                            // stay open over the list.
                            val inputManager =
                                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            et_answer.setFocusable(false)
                            if (inputManager.isActive) {
                                inputManager.hideSoftInputFromWindow(
                                    et_answer.windowToken, 0
                                );
                            }
                            dismiss()
                        }

                    }
                });
            bottomPopupView.show()

        }

        /**
         * This does not call super, so the link colour that ClickableSpan would normally apply is
         * never set; the blank keeps the surrounding text colour and only gains an underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            //显示下划线
            ds.isUnderlineText = true
        }

        /**
         * Rewrites one blank in problem.content and its entries in rangeList and answerList, then
         * rebuilds the combined answer string and saves it. The answer arrives here already padded
         * with spaces.
         */
        fun fillAnswer(answer: String, position: Int) {

            // After padding and trimming, input made only of whitespace also counts as empty.
            if ((" $answer ").trim().toString().length < 1) {
                //答案为空时恢复下划线占位
                val range = problem!!.rangeList[position]
                problem!!.content.replace(range!!.start, range.end, "_______________")
                val beforeShowAnswerRange = range
                // The placeholder's new range starts where the old one did and is always fifteen
                // characters long, whatever the length of the text it replaced.
                val afterShowAnswerRange = AnswerRange(beforeShowAnswerRange.start, beforeShowAnswerRange.start + "_______________".length)
                problem!!.rangeList.set(position, afterShowAnswerRange)
                problem!!.answerList.set(position, "")
                tvContent.setText(problem!!.content)
                val rangeList: MutableList<AnswerRange> = problem!!.rangeList
                // Each blank after position moves by the new end minus the old end and keeps its
                // own length. For example, if 10..25 becomes 10..17, the shift is -8 and a later
                // blank at 30..45 becomes 22..37. Blanks before position are untouched because the
                // edit lies after them.
                for ((index, andTemp) in rangeList.withIndex()) {
                    if (index > position) {
                        val beforeRange = andTemp!!
                        val beforeUnderlineLength = beforeRange.end - beforeRange.start
                        val realAddUnderlineLength = afterShowAnswerRange!!.end - beforeShowAnswerRange!!.end
                        val afterRange = AnswerRange(beforeRange.start + realAddUnderlineLength, beforeRange!!.start + realAddUnderlineLength + beforeUnderlineLength)
                        rangeList.set(index, afterRange)
                    }
                }

                LogUtil.e("填空题内容", problem!!.answerList.toString())
                // Joining examples: ["", "b", ""] becomes " $$b$$ " because the leading space
                // already makes result non-empty, and ["a", ""] becomes "a$$ ".
                var result = ""

                if (problem!!.answerList.size > 0) {
                    var hasAnswer = false
                    //各空答案以$$分隔，未作答的空以空格占位
                    for (item in problem!!.answerList) {
                        if (item.length > 0) {
                            result = "${result}${if (result.length > 0) "\$\$$item" else item}"
                            hasAnswer = true
                        } else {
                            result = "${result}${if (result.length > 0) "$$ " else " "}"
                        }
                    }
                    // When every blank is empty the joined string is cleared, so the question is
                    // saved locally as a single space and posted as an empty answer.
                    if (!hasAnswer) {
                        result = ""
                    }
                    result.let {
                        if (result.length > 0) {
                            // A non-empty result is saved, posted, and marked as answered under
                            // title_serial_number. The else branch saves a space, posts an empty
                            // answer and removes the answered mark.
                            DBFlowHelper.saveExamination_script(context, examination_paper!!.eid, problem!!.title_serial_number, result)
                            submit_server(problem!!.title_serial_number, result)
                            examination_paper!!.answer_status.put(problem!!.title_serial_number, true)
                        } else {
                            DBFlowHelper.saveExamination_script(context, examination_paper!!.eid, problem!!.title_serial_number, " ")
                            submit_server(problem!!.title_serial_number, "")
                            examination_paper!!.answer_status.remove(problem!!.title_serial_number)
                        }
                    }

                } else {
                    DBFlowHelper.saveExamination_script(context, examination_paper!!.eid, problem.title_serial_number, " ")
                    submit_server(problem.title_serial_number, "")
                    examination_paper!!.answer_status.remove(problem.title_serial_number)
                }

            } else {
                // Answer branch: the blank's text is replaced by the answer padded with one more
                // space on each side.
                val range = problem!!.rangeList[position]
                problem!!.content.replace(range!!.start, range.end, " ${answer} ")
                val beforeShowAnswerRange = range!!
                // The new range's length is the length of the padded answer; " cat " padded again
                // gives "  cat  ", so the length is 7.
                val afterShowAnswerRange = AnswerRange(beforeShowAnswerRange.start, beforeShowAnswerRange.start + " ${answer} ".length)
                problem!!.rangeList.set(position, afterShowAnswerRange)
                // Adds an underline exactly over the inserted answer so the filled blank stays
                // underlined.
                problem!!.content.setSpan(UnderlineSpan(), afterShowAnswerRange!!.start, afterShowAnswerRange.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Every space is removed from the stored answer, including inner ones, so "new
                // york" is stored as "newyork".
                problem!!.answerList.set(position, " ${answer} ".replace(" ", ""))
                tvContent!!.setText(problem!!.content)
                val rangeList: MutableList<AnswerRange> = problem!!.rangeList
                for ((index, andTemp) in rangeList.withIndex()) {
                    if (index > position) {
                        val beforeRange = andTemp!!
                        val beforeUnderlineLength = beforeRange.end - beforeRange.start
                        val realAddUnderlineLength = afterShowAnswerRange!!.end - beforeShowAnswerRange!!.end
                        val afterRange = AnswerRange(beforeRange.start + realAddUnderlineLength, beforeRange!!.start + realAddUnderlineLength + beforeUnderlineLength)
                        rangeList.set(index, afterRange)
                    }
                }

                LogUtil.e("填空题内容", problem!!.answerList.toString())
                var result = ""

                if (problem!!.answerList.size > 0) {
                    var hasAnswer = false
                    for (item in problem!!.answerList) {
                        if (item.length > 0) {
                            result = "${result}${if (result.length > 0) "\$\$$item" else item}"
                            hasAnswer = true
                        } else {
                            result = "${result}${if (result.length > 0) "$$ " else " "}"
                        }
                    }

                    if (!hasAnswer) {
                        result = ""
                    }
                    // Exceptions from saving or posting are caught and printed here, so they do
                    // not escape the click handler; the empty-answer branch above has no such
                    // guard.
                    try {

                        // When the paper's eid is empty, this branch skips both the local save and
                        // the post.
                        if (examination_paper!!.eid.length > 0) {
                            if (result.length > 0) {
                                DBFlowHelper.saveExamination_script(context, examination_paper!!.eid, problem!!.title_serial_number, result)
                                submit_server(problem!!.title_serial_number, result)
                                examination_paper!!.answer_status.put(problem!!.title_serial_number, true)
                            } else {
                                DBFlowHelper.saveExamination_script(context, examination_paper!!.eid, problem!!.title_serial_number, " ")
                                submit_server(problem!!.title_serial_number, "")
                                examination_paper!!.answer_status.remove(problem!!.title_serial_number)
                            }
                        }


                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else {
                    DBFlowHelper.saveExamination_script(context, examination_paper!!.eid, problem.title_serial_number, " ")
                    submit_server(problem.title_serial_number, "")
                    examination_paper!!.answer_status.remove(problem.title_serial_number)
                }
            }
        }


    }

    /**
     * Converts the paper's countdown text to seconds and, when saving is enabled, posts this
     * question's answer along with that remaining time. The callback is an empty subclass, so the
     * response is not acted on.
     */
    fun submit_server(qid: String, answer: String) {
        //向服务器保存当前作答情况及剩余时间
        var showTimeStr: String = if (examination_paper!!.showtime.length > 0) {
            examination_paper!!.showtime
        } else {
            "00:00"
        }
        var time: List<String> = showTimeStr.split(":")
        var remain_time = 0

        // Three parts are read as hours, minutes and seconds, and otherwise as minutes and
        // seconds. "01:02:03" gives 3723 and "05:30" gives 330, while an empty showtime falls back
        // to "00:00", which gives 0. A part that is not a number makes toInt throw
        // NumberFormatException.
        remain_time = if (time.size > 2) {
            time[0].toInt() * 60 * 60 + time[1].toInt() * 60 + time[2].toInt()
        } else {
            time[0].toInt() * 60 + time[1].toInt()
        }

        if (is_disasterSave > 0) {
            // The endpoint depends on isCollegeLearning, while the act field carries
            // Urls.disasterSave in both cases.
            var url = if (isCollegeLearning) Urls.CollegeLearning else Urls.Medical_examination
            var json: JSONObject = JSONObject()
            json.put("act", Urls.disasterSave)
            json.put("uid", Utils.getUid())
            json.put("qid", qid)
            json.put("redis_key", examination_paper!!.redis_key)
            json.put("answer", "${answer}")
            json.put("remain_time", remain_time)

            OkGoUtils.post(url, json.toString(), object : CommonStringCallback() {})

        }
    }

    /**
     * Returns the problem's own list rather than a copy, so any change a caller makes also changes
     * this view's answers.
     */
    fun getAnswerList(): MutableList<String> {
        return problem!!.answerList
    }

    /**
     * Follows the same flow as BlankClickableSpan.fillAnswer with three differences. It pads the
     * answer only once, so "cat" is shown as " cat ". It returns without any change when position
     * has no range. It records answer_status under serial_number as true or false, rather than
     * putting and removing entries keyed by title_serial_number.
     */
    fun fillAnswer(answer: String, position: Int) {
        val showAnswer = " $answer "
        if (problem!!.rangeList.size > position) {
            // Trimming with the predicate it <= ' ' strips control characters as well as spaces,
            // so a control-only entry also counts as empty.
            if (showAnswer.trim { it <= ' ' }.length < 1) {
                //答案为空时恢复下划线占位
                val range = problem!!.rangeList.get(position)
                problem!!.content.replace(range!!.start, range.end, "_______________")
                val beforeShowAnswerRange = range
                val afterShowAnswerRange = AnswerRange(beforeShowAnswerRange.start, beforeShowAnswerRange.start + "_______________".length)
                problem!!.rangeList.set(position, afterShowAnswerRange)
                problem!!.answerList.set(position, "")
                tvContent.setText(problem!!.content)
                val rangeList: MutableList<AnswerRange> = problem!!.rangeList
                for ((index, andTemp) in rangeList.withIndex()) {
                    if (index > position) {
                        val beforeRange = andTemp!!
                        val beforeUnderlineLength = beforeRange.end - beforeRange.start
                        val realAddUnderlineLength = afterShowAnswerRange.end - beforeShowAnswerRange.end
                        val afterRange = AnswerRange(beforeRange.start + realAddUnderlineLength, beforeRange.start + realAddUnderlineLength + beforeUnderlineLength)
                        rangeList.set(index, afterRange)
                    }
                }

                LogUtil.e("填空题内容", problem!!.answerList.toString())
                var result = ""

                if (problem!!.answerList.size > 0) {
                    var hasAnswer = false
                    for (item in problem!!.answerList) {
                        if (item.length > 0) {
                            result = "${result}${if (result.length > 0) "\$\$$item" else item}"
                            hasAnswer = true
                        } else {
                            result = "${result}${if (result.length > 0) "$$ " else " "}"
                        }
                    }

                    if (!hasAnswer) {
                        result = ""
                    }

                    if (result.length > 0) {
                        DBFlowHelper.saveExamination_script(context, examination_paper!!.eid, problem!!.title_serial_number, result)
                        // Unlike the popup path, an empty result stores false here instead of
                        // removing the entry, so the key stays in answer_status.
                        examination_paper!!.answer_status.put(problem!!.serial_number, true)
                        submit_server(problem!!.title_serial_number, result)
                    } else {
                        DBFlowHelper.saveExamination_script(context, examination_paper!!.eid, problem!!.title_serial_number, " ")
                        examination_paper!!.answer_status.put(problem!!.serial_number, false)
                        submit_server(problem!!.title_serial_number, "")
                    }

                } else {
                    DBFlowHelper.saveExamination_script(context, examination_paper!!.eid, problem!!.title_serial_number, " ")
                    examination_paper!!.answer_status.put(problem!!.serial_number, false)
                    submit_server(problem!!.title_serial_number, "")
                }
            } else {
                val range = problem!!.rangeList.get(position)
                problem!!.content.replace(range!!.start, range.end, showAnswer)
                val beforeShowAnswerRange = range
                val afterShowAnswerRange = AnswerRange(beforeShowAnswerRange.start, beforeShowAnswerRange.start + showAnswer.length)
                problem!!.rangeList.set(position, afterShowAnswerRange)
                problem!!.content.setSpan(UnderlineSpan(), afterShowAnswerRange!!.start, afterShowAnswerRange.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                problem!!.answerList.set(position, showAnswer.replace(" ", ""))
                tvContent.setText(problem!!.content)
                val rangeList: MutableList<AnswerRange> = problem!!.rangeList
                for ((index, andTemp) in rangeList.withIndex()) {
                    if (index > position) {
                        val beforeRange = andTemp!!
                        val beforeUnderlineLength = beforeRange.end - beforeRange.start
                        val realAddUnderlineLength = afterShowAnswerRange.end - beforeShowAnswerRange.end
                        val afterRange = AnswerRange(beforeRange.start + realAddUnderlineLength, beforeRange.start + realAddUnderlineLength + beforeUnderlineLength)
                        rangeList.set(index, afterRange)
                    }
                }

                LogUtil.e("填空题内容", problem!!.answerList.toString())
                var result = ""

                if (problem!!.answerList.size > 0) {
                    var hasAnswer = false
                    for (item in problem!!.answerList) {
                        if (item.length > 0) {
                            result = "${result}${if (result.length > 0) "\$\$$item" else item}"
                            hasAnswer = true
                        } else {
                            result = "${result}${if (result.length > 0) "$$ " else " "}"
                        }
                    }

                    if (!hasAnswer) {
                        result = ""
                    }

                    // Only the filled-answer branch checks eid; the empty branch above always
                    // saves and posts.
                    if (examination_paper!!.eid.length > 0) {
                        if (result.length > 0) {
                            DBFlowHelper.saveExamination_script(context, examination_paper!!.eid, problem!!.title_serial_number, result)
                            examination_paper!!.answer_status.put(problem!!.serial_number, true)
                            submit_server(problem!!.title_serial_number, result)
                        } else {
                            DBFlowHelper.saveExamination_script(context, examination_paper!!.eid, problem!!.title_serial_number, " ")
                            examination_paper!!.answer_status.put(problem!!.serial_number, false)
                            submit_server(problem!!.title_serial_number, "")
                        }
                    }


                } else {
                    DBFlowHelper.saveExamination_script(context, examination_paper!!.eid, problem!!.title_serial_number, " ")
                    examination_paper!!.answer_status.put(problem!!.serial_number, false)
                    submit_server(problem!!.title_serial_number, "")
                }
            }
        }

    }

    /**
     * Converts dp to pixels with the display's density and truncates toward zero; 10dp at density
     * 2.0 gives 20.
     */
    private fun dp2px(dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
    }

}
