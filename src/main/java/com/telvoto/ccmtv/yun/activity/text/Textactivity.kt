/*
 * Supplies the activity_text layout as this activity's content view.
 */
package com.telvoto.ccmtv.yun.activity.text

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

class Textactivity : BaseActivity() {
    override fun getContentLayoutId(): Int {
        return R.layout.activity_text
    }
}
