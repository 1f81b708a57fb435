package com.telvoto.cloudlibrary.activity.learningtask

import com.telvoto.baselibrary.base.BaseActivity
import com.telvoto.cloudlibrary.R

/*考试说明页*/
class Examination_instructions : BaseActivity() {
    /**
     * This screen only supplies its layout; all other steps come from BaseActivity.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.activity_examination_instructions
    }


}
