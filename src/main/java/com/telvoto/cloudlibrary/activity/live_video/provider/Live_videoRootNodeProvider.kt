/*
 * Draws the root rows of a node tree: each node is cast to Live_video_score_form for its texts,
 * and a tap hands the row's position to the owning node adapter, which expands or collapses it.
 */
package com.telvoto.cloudlibrary.activity.live_video.provider

import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telvoto.baselibrary.utils.Utils
import com.telvoto.cloudlibrary.R
import com.telvoto.cloudlibrary.activity.live_video.Live_video_score_form

/**
 * A scoring form (node type 0): its name and "score/grade"; a tap shows or hides its rows.
 */
class Live_videoRootNodeProvider : BaseNodeProvider() {

    /**
     * Type 0 has to match the type the adapter gives form nodes; otherwise this provider is never
     * used for them.
     */
    override val itemViewType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.item_live_video_score1

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The cast throws ClassCastException if a node of another class is given type 0.
        val entity = item as Live_video_score_form
        helper.setText(R.id.item_layout1_text, entity.name)
        // Score and grade are joined before getHtml, for example "85" and "100" become "85/100".
        helper.setText(R.id.item_layout1_num, Utils.getHtml(entity.total_score + "/" + entity.total_grade))
        helper.setText(R.id.item_layout1_arrow, if (entity.isExpanded) "收起" else "展开")
    }

    override fun onClick(helper: BaseViewHolder, view: View, data: BaseNode, position: Int) {
        // getAdapter() can be null when the provider is not attached; ?. then skips the toggle.
        getAdapter()?.expandOrCollapse(position)
    }
}
