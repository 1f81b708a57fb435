/*
 * Draws and toggles the choice rows of type 2 in a node adapter. onClick finds the tapped choice's
 * group and updates the group's picks. It then sets preliminary_selection on every sibling from
 * those picks and redraws, and convert turns that flag into the blue or plain look.
 */
package com.telvoto.cloudlibrary.activity.training_management.provider

import android.view.View
import com.chad.library.adapter.base.BaseNodeAdapter
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.model.Expandable_child_model
import com.telvoto.baselibrary.model.Expandable_model
import com.telvoto.cloudlibrary.R

/**
 * One choice of a staff filter group (item type 2), blue while picked. A tap picks or unpicks it
 * as a draft: in a group whose single_choice is "1" several may be picked (select_expandables),
 * in any other group one (select_expandable).
 */
class SecondNodeProvider : BaseNodeProvider() {
    override val itemViewType: Int
        get() = 2
    override val layoutId: Int
        get() = R.layout.item_select_staff_type

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        val child = item as Expandable_child_model
        helper.setText(R.id._item_name, child.name)
        helper.setBackgroundResource(R.id._item_name, if (child.preliminary_selection) R.drawable.anniu3 else R.drawable.anniu18)
        helper.setTextColorRes(R.id._item_name, if (child.preliminary_selection) R.color.white else R.color.app_colorMainBlue)
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        val adapter = getAdapter() ?: return
        val child = data as Expandable_child_model
        // findParentNode gives an index, or -1 when no parent is found; getOrNull and the safe
        // cast make a tap without a group do nothing.
        val group = adapter.data.getOrNull(adapter.findParentNode(child)) as? Expandable_model ?: return
        if (group.single_choice == "1") {
            // remove returns false when the choice was not picked, so the same tap adds it
            // instead, which makes the tap a toggle.
            if (!group.select_expandables.remove(child)) group.select_expandables.add(child)
        } else {
            // Tapping the current pick clears it, and tapping another replaces it. With choices A
            // and B, tapping A picks A, tapping B moves the pick to B, and tapping B again leaves
            // none.
            group.select_expandable = if (group.select_expandable == child) null else child
        }
        for (node in group.childNode) {
            (node as Expandable_child_model).preliminary_selection =
                if (group.single_choice == "1") group.select_expandables.contains(node) else group.select_expandable == node
        }
        adapter.notifyDataSetChanged()
    }
}
