/*
 * Shows a placeholder screen whose title bar and only text view both display the same string
 * resource.
 */
package com.telvoto.ccmtv.yun.activity.user_statistics

import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/** The study record ("type": "video" from the "my" tab). */
class StudyRecordListActivity : BaseActivity() {
    override fun getContentLayoutId(): Int = R.layout.activity_simple_info

    override fun initWidget() {
        super.initWidget()
        // Title and body text come from one resource, so changing that resource changes both.
        titleBar.setTitle(getString(R.string.label_my_fragment_12))
        findViewById<TextView>(R.id.tv_info).text = getString(R.string.label_my_fragment_12)
    }
}
