package com.telvoto.cloudlibrary.activity.learningtask

import android.os.Bundle
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.cloudlibrary.R

/*考试说明页*/
class Examination_instructions : BaseActivity() {
    /**
     * Opened by the study screens (as Examination_instructions2) with extras aid, tid, type
     * ("video", "ppt", ...) and pptid; the start button opens the exam with the same values.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_examination_instructions
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("考试说明")
        findViewById<TextView>(R.id.examination_start).setOnClickListener {
            runActivity(mContext, Formal_examination_text::class.java, Bundle().apply {
                for (key in listOf("aid", "tid", "type", "pptid")) {
                    putString(key, intent.getStringExtra(key) ?: "")
                }
            })
            finish()
        }
    }
}
