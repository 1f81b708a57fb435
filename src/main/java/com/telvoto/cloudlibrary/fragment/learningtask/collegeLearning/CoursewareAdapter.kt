package com.telvoto.cloudlibrary.fragment.learningtask.collegeLearning

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.CourseModel
import com.telvoto.cloudlibrary.R

/**
 * The courseware files of a chapter, a title row each; CoursewareFragment opens the tapped file.
 */
class CoursewareAdapter(layoutResId: Int) : BaseQuickAdapter<CourseModel, BaseViewHolder>(layoutResId) {
    override fun convert(holder: BaseViewHolder, item: CourseModel) {
        holder.setText(R.id.item_tv_title, item.title)
    }
}
