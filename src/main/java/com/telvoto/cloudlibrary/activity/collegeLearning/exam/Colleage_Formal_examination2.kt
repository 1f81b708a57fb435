package com.telvoto.cloudlibrary.activity.collegeLearning.exam

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.telvoto.baselibrary.config.Urls
import com.telvoto.baselibrary.model.Problem
import com.telvoto.cloudlibrary.activity.medical_examination.Formal_examination2

/**
 * 正式考试 of the college courses: the medical exam screen on the CollegeLearning interface, with
 * the college binder and error report.
 */
class Colleage_Formal_examination2 : Formal_examination2() {
    override val adapter: BaseMultiItemQuickAdapter<Problem, BaseViewHolder> = Colleage_Formal_examination2Adapter(this)

    override val examUrl: String
        get() = Urls.CollegeLearning

    override fun showErrorProblem() {
        error_Section = Problem(itemType = 0)
        XPopup.Builder(mContext).hasShadowBg(false).hasStatusBarShadow(false)
            .asCustom(ShowErrorProblemPopup(this, mContext)).show()
    }
}
