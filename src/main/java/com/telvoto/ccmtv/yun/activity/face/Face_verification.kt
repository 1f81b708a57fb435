/*
 * Shows the activity_face_verification layout; all other behavior comes from BaseActivity.
 */
package com.telvoto.ccmtv.yun.activity.face

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.ccmtv.yun.R

class Face_verification : BaseActivity(){
    override fun getContentLayoutId(): Int {
        return R.layout.activity_face_verification
    }
}
