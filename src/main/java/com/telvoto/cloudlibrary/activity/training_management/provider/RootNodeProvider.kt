/*
 * Draws and toggles the group rows of a node adapter. Rows of type 1 are bound here and show the
 * group's name, and a tap expands or collapses the group at that position.
 */
package com.telvoto.cloudlibrary.activity.training_management.provider

import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.Expandable_model
import com.telvoto.cloudlibrary.R

/** A filter group's title in the staff filter (item type 1); a tap opens or closes its choices. */
class RootNodeProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_select_staff_group

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Nodes of type 1 must be Expandable_model; any other node would fail this cast.
        helper.setText(R.id._item_name, (item as Expandable_model).name)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        getAdapter()?.expandOrCollapse(position)
    }
}
