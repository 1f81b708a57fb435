/*
 * Confirmation screen shown without a title bar. The back arrow and the upload-again button simply
 * close it. The manage button opens ManuscriptManagementActivity and then closes this screen.
 */
package com.telvoto.ccmtv.yun.activity.dwaywithyou

import android.widget.ImageView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.widget.textview.CTextView
import com.telvoto.ccmtv.yun.R

class SubmittedSuccessfulActivity:BaseActivity() {
    override fun getContentLayoutId(): Int =R.layout.activity_submit_successful

    override fun initWidget() {
        super.initWidget()
        hideTitleBar()
        findViewById<ImageView>(R.id.iv_finish_back).setOnClickListener {
            finish() }
        findViewById<CTextView>(R.id.tv_manage).setOnClickListener {
            // Navigation happens only when fastClick() returns true, and finish() then removes
            // this screen from the task.
            if (fastClick()) {
                BaseFragment.runActivity(this, ManuscriptManagementActivity::class.java)
                finish()
            }
        }
        findViewById<CTextView>(R.id.tv_upload_again).setOnClickListener {
            finish()
        }
    }
}
