/*
 * Binds each leave request to a row of the layout given at construction, writing the requester's
 * realname into _item_text; it keeps no state of its own.
 */
package com.telvoto.cloudlibrary.activity.training_management

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.Event_Details_Leave_bean
import com.telvoto.cloudlibrary.R

/** Leave requests: who asks to be excused. */
class EventDetailsLeaveAdapter(layoutId: Int) : BaseQuickAdapter<Event_Details_Leave_bean, BaseViewHolder>(layoutId) {
    override fun convert(holder: BaseViewHolder, item: Event_Details_Leave_bean) {
        holder.setText(R.id._item_text, item.realname)
    }
}
