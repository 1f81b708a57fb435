/*
 * Shows one learning package in the simple info layout, using the pack_id and pack_title launch
 * extras. The title falls back to the fixed label when no title was passed, and the body shows
 * that label followed by the id.
 */
package com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam

import android.os.Bundle
import android.widget.TextView
import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

/** One learning package (extras pack_id, pack_title). */
class LearningPackageActivity : BaseActivity() {
    private var packId = ""
    private var packTitle = ""

    override fun getContentLayoutId(): Int = R.layout.activity_simple_info

    override fun initArgs(bundle: Bundle): Boolean {
        packId = bundle.getString("pack_id", "")
        packTitle = bundle.getString("pack_title", "")
        return super.initArgs(bundle)
    }

    override fun initWidget() {
        super.initWidget()
        titleBar.setTitle(if (packTitle.isEmpty()) "学习包" else packTitle)
        findViewById<TextView>(R.id.tv_info).text = "学习包 $packId"
    }
}
