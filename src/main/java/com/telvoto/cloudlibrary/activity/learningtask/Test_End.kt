package com.telvoto.cloudlibrary.activity.learningtask

import android.os.Bundle
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.cloudlibrary.R

/**
 * Result of a task exam: the pass line (set_title, set_qualified), the user's result (user_title,
 * user_qualified) and the remark, as the submit reply's show_title gives them.
 */
class Test_End : BaseActivity() {
    private var args = Bundle()

    override fun initArgs(bundle: Bundle): Boolean {
        args = bundle
        return super.initArgs(bundle)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_test_end
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("测试结果")
        findViewById<TextView>(R.id.test_end_set).text = args.getString("set_title", "") + args.getString("set_qualified", "")
        findViewById<TextView>(R.id.test_end_user).text = args.getString("user_title", "") + args.getString("user_qualified", "")
        findViewById<TextView>(R.id.test_end_remark).text = args.getString("remark", "")
    }
}
