package com.telvoto.cloudlibrary.activity.medical_examination

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.Feedback_model
import com.telvoto.cloudlibrary.R

/**
 * The two-level notes list: a group row (type 1; its arrow and divider when is_show) and its
 * question rows (type 2), as on the feedback screen.
 */
class Adapter1 : BaseMultiItemQuickAdapter<Feedback_model, BaseViewHolder>() {
    init {
        addItemType(1, R.layout.item_feedbace_main2)
        addItemType(2, R.layout.item_feedbace_main)
    }

    override fun convert(holder: BaseViewHolder, item: Feedback_model) {
        when (item.itemType) {
            1 -> {
                holder.setText(R.id.item_name, item.name)
                holder.setGone(R.id.item_img, !item.is_show)
                holder.setGone(R.id.item_view, !item.is_show)
            }
            2 -> holder.setText(R.id._item_text, item.name)
        }
    }
}
