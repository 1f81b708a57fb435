/*
 * Runs a once-per-second countdown shown in a TextView. A Timer thread decrements CURR_COUNT under
 * a lock and posts the value before the decrement to a Handler on the thread that created this
 * object. The Handler formats and shows the value and saves the exam record on each tick. At zero
 * it cancels the timer and calls back into the Formal_examination_text. startCountdown must run
 * before any message is handled, since the Handler reads txtCountdown with !!.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.content.Context
import android.os.Handler
import android.os.Message
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseApplication
import com.telvoto.baselibrary.db.DBFlowHelper
import java.util.Timer
import java.util.TimerTask

class TimeUtils_Text {
    var countdownTimer: Timer? = null
    private var CURR_COUNT = 0//现在的时间
    private var COUNT = 1200//时间
    private var TIME_END: Long = 0
    var txtCountdown: TextView? = null
    var Eid = ""
    var last_ss = 0
    var formalExamination2: Formal_examination_text? = null

    fun startCountdown(
        isFirst: Boolean, second: Int, textView: TextView, eid: String, last_num: Int,
        formal: Formal_examination_text
    ) {

        this.COUNT = second
        this.Eid = eid
        this.last_ss = last_num
        this.formalExamination2 = formal
        val CURR_TIME = System.currentTimeMillis()
        if (isFirst) {
            synchronized(this) { CURR_COUNT = COUNT }
            // TIME_END keeps the wall-clock end, so a later non-first call recomputes the
            // remaining seconds. For example, an end 10,000 ms away gives a CURR_COUNT of 10.
            TIME_END = CURR_TIME + CURR_COUNT * 1000
        } else {
            synchronized(this) { CURR_COUNT = ((TIME_END - CURR_TIME) / 1000).toInt() }
        }
        txtCountdown = textView
        // Only one Timer runs at a time; calling again while it runs only resets the count that
        // the running task reads.
        if (countdownTimer == null) {
            countdownTimer = Timer()
            countdownTimer!!.schedule(object : TimerTask() {
                override fun run() {
                    val msg = Message()
                    // Post-decrement sends the value before subtracting, so a count of 3 shows 3,
                    // 2, 1 and then 0 ends the countdown.
                    msg.what = synchronized(this@TimeUtils_Text) { CURR_COUNT-- }
                    handler.sendMessage(msg)
                }
            }, 0, 1000)
        }
    }

    fun stopCountdown() {
        val msg = Message()
        // A negative value takes the stop branch, which clears the display without calling
        // examination_instructions_timing.
        msg.what = -1
        handler.sendMessage(msg)
    }

    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what < 0) {//倒计时结束关闭
                if (countdownTimer != null) {
                    countdownTimer!!.cancel()
                    countdownTimer = null
                }
                txtCountdown!!.text = "00:00"
                txtCountdown!!.isEnabled = true
            } else if (msg.what == 0) {
                if (countdownTimer != null) {
                    countdownTimer!!.cancel()
                    countdownTimer = null
                }
                txtCountdown!!.text = "00:00"
                txtCountdown!!.isEnabled = true
                if (formalExamination2 != null) {
                    formalExamination2!!.examination_instructions_timing()
                }
            } else {
                val formatSecondTime = formatSecondTime(msg.what)
                txtCountdown!!.text = formatSecondTime
                txtCountdown!!.isEnabled = false
                DBFlowHelper.saveExamination_script_paper(
                    BaseApplication.getInstance(),
                    Eid, "", 1
                )
                // last_ss grows by one for each tick that is shown, on top of the value passed in
                // as last_num.
                last_ss++
            }
            super.handleMessage(msg)
        }
    }


    /**
     * Example: 3725 becomes hour 1, minute 2, second 5, which gives "01:02:05". Under an hour the
     * hour part is omitted, so 65 gives "01:05".
     */
    fun formatSecondTime(time: Int): String {
        var second = time
        var minute = 0
        var hour = 0
        if (second >= 60) {
            minute = second / 60         //取整
            second %= 60         //取余
        }
        if (minute >= 60) {
            hour = minute / 60
            minute %= 60
        }
        return "" + (if (hour > 0) if (hour > 9) ("$hour:")
        else "0$hour" + ":" else "") +
                (if (minute > 0) if (minute > 9)
                    minute
                else "0$minute"
                else "00") + ":" +
                if (second > 0) if (second > 9)
                    second
                else "0$second"
                else "00"
    }


    //    获取和赋予倒计时 时长
    fun setCOUNT(Countdown: Int) {
        COUNT = Countdown
    }

    fun getCOUNT(): Int {
        return COUNT
    }

    fun getCURR_COUNT(): Int {
        return CURR_COUNT
    }

    fun getTIME_END(): Long {
        return TIME_END
    }

    fun setCURR_COUNT(cURR_COUNT: Int) {
        CURR_COUNT = cURR_COUNT
    }

    fun setTIME_END(tIME_END: Long) {
        TIME_END = tIME_END
    }

}
