package com.telvoto.cloudlibrary.activity.training_management

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.Address
import com.telvoto.cloudlibrary.R

/** Saved sign-in places: the place and its range, with a delete button (_item_del). */
class AddressAdapter(layoutId: Int) : BaseQuickAdapter<Address, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder, item: Address) {
        holder.setText(R.id._item_text, item.place)
        holder.setText(R.id._item_range, item.range)
    }
}
