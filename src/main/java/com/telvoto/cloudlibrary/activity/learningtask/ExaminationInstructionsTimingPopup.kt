/*
 * Shows the instructions popup for a timed exam. Its submit item asks the host exam screen for a
 * hand-in confirmation.
 */
package com.telvoto.cloudlibrary.activity.learningtask

import android.content.Context
import android.view.View
import android.widget.TextView

import com.telvoto.cloudlibrary.R
import com.lxj.xpopup.core.BasePopupView

/**
 * 计时考试说明弹窗，提交按钮弹出交卷确认
 */
class ExaminationInstructionsTimingPopup(private val host: Formal_examination_text, context: Context) : BasePopupView(context) {

    override fun getInnerLayoutId(): Int = R.layout.examination_instructions_timing

    override fun onCreate() {
        super.onCreate()
        val bt_submit = findViewById<View>(R.id.item_submit) as TextView
        bt_submit.setOnClickListener {
            // Passes the confirmation text and the mode string "1" to the host.
            host.hand_in_papersXpopup("是否确定交卷？", "1")
        }
    }
}
