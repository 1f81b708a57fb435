/*
 * Shows a fixed learning-package placeholder: it reuses the simple info layout and puts the same
 * fixed label in both the title bar and the info text view.
 */
package com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam

import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/** The learning packages' home. */
class Home_LearningPackageActivity : BaseActivity() {
    override fun getContentLayoutId(): Int = R.layout.activity_simple_info

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle("学习包")
        findViewById<TextView>(R.id.tv_info).text = "学习包"
    }
}
