package com.telvoto.cloudlibrary.activity.learningtask

import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.cloudlibrary.R

/**
 * Task search: returns the typed text to the caller as extra "keyword" (empty clears the search).
 */
class Task_search : BaseActivity() {

    override fun getContentLayoutId(): Int {
        return R.layout.activity_task_search
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("搜索")
        findViewById<TextView>(R.id.task_search_button).setOnClickListener {
            setResult(RESULT_OK, Intent().putExtra("keyword", findViewById<EditText>(R.id.task_search_input).text.toString().trim()))
            finish()
        }
    }
}
