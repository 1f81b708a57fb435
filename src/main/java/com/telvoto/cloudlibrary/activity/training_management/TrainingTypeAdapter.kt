package com.telvoto.cloudlibrary.activity.training_management

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.Training_type_model
import com.telvoto.cloudlibrary.R

/** The activity types of the type filter, one name a row. */
class TrainingTypeAdapter(layoutId: Int) : BaseQuickAdapter<Training_type_model, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder, item: Training_type_model) {
        holder.setText(R.id._item_text, item.type)
    }
}
