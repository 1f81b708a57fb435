/*
 * Shows the screen reached after an upload finishes. The back and upload-again buttons only close
 * it, and the manage button opens UploadListActivity and then closes it. initWidget dereferences
 * binding with !!, so initBindingLayout must have set it beforehand.
 */
package com.telvoto.ccmtv.yun.activity.upload

import androidx.databinding.DataBindingUtil
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.baselibrary.base.BaseFragment
import com.telvoto.baselibrary.base.BindingBaseActivity
import com.telvoto.ccmtv.yun.R
import com.telvoto.ccmtv.yun.databinding.ActivityUploadSuccessBinding

class UploadSuccessfulActivity : BindingBaseActivity() {
    private var binding: ActivityUploadSuccessBinding? = null
    override fun initBindingLayout() {
        super.initBindingLayout()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_upload_success)
    }
    override fun initWidget() {
        super.initWidget()
        hideTitleBar()
        binding!!.ivFinishBack2.setOnClickListener {
            finish()
        }
        binding!!.tvManage2.setOnClickListener {
            if (BaseActivity.fastClick()){
                BaseFragment.runActivity(this@UploadSuccessfulActivity, UploadListActivity::class.java)
                // Finishing after starting the list means pressing back there skips this screen.
                finish()
            }
        }
        binding!!.tvUploadAgain2.setOnClickListener {
            finish()
        }
    }


}
