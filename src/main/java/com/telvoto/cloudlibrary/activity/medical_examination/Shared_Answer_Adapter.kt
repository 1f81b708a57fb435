package com.telvoto.cloudlibrary.activity.medical_examination

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.Option
import com.telvoto.cloudlibrary.R

/**
 * The shared choices of a group of questions (Problem.title_config), listed above the group: each
 * choice's letter and text.
 */
class Shared_Answer_Adapter(layoutResId: Int) : BaseQuickAdapter<Option, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: Option) {
        holder.setText(R.id.option_id, item.option_id)
        holder.setText(R.id.option_text, item.option_value.ifEmpty { item.option_text })
    }
}
