/*
 * Renders TitleNode rows with their name and an up or down arrow that follows the expansion state.
 * A tap works like an accordion: every other expanded title is collapsed first, then the tapped
 * one is toggled. Collapsing edits the adapter's data list directly and sends matching notify
 * calls. Because of that, the tapped position must be shifted when rows above it disappear.
 */
package com.telvoto.ccmtv.yun.activity.helptest.provider;

import android.view.View;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvoto.ccmtv.yun.R;
import com.telvoto.ccmtv.yun.activity.helptest.node.TitleNode;

import java.util.List;

/**
 * 一级类container title node
 */

public class TitleNodeProvider extends BaseNodeProvider {
    @Override
    public int getItemViewType() {
        return R.layout.item_auxiliary_node_title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_auxiliary_node_title;
    }

    @Override
    public void convert(BaseViewHolder helper, BaseNode data) {
        TitleNode node = (TitleNode) data;
        helper.setText(R.id.tv_name, node.name);

        // The arrow is chosen from the expansion flag at bind time, so a notifyItemChanged on a
        // title row is what refreshes it.
        if (node.isExpanded()) {
            helper.setImageResource(R.id.iv_expand, R.mipmap.ic_up_black);
        } else {
            helper.setImageResource(R.id.iv_expand, R.mipmap.ic_down_black);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
        //载入新节点前折叠前面节点
        int currentExpandPosition = -1;
        int beforExpandPosition = -1;
        int beforExpandCount = -1;
        List<BaseNode> data1 = getAdapter().getData();
        for (int i = 0; i < data1.size(); i++) {
            if (data1.get(i) instanceof TitleNode && i != position) {
                TitleNode listBean = (TitleNode) data1.get(i);
                if (listBean.isExpanded()) {
                    beforExpandPosition = i;
                    listBean.setExpanded(false);
                    if (listBean.childNode.size() < 1) {
                        getAdapter().notifyItemChanged(i);
                    }
                    beforExpandCount = listBean.childNode.size();
                    // Removing the children from the shared data list moves every later row up by
                    // childNode.size(). notifyItemRangeRemoved reports exactly that range,
                    // starting just below the title.
                    getAdapter().getData().removeAll(listBean.childNode);
                    getAdapter().notifyItemChanged(i);
                    getAdapter().notifyItemRangeRemoved(i + 1, beforExpandCount);
                }
            }
        }
        currentExpandPosition = position;
        //如果折叠位置小于当前点击位置，折叠后当前点击位置要减去折叠数目
        if (currentExpandPosition > beforExpandPosition && beforExpandCount != -1) {
            currentExpandPosition = currentExpandPosition - beforExpandCount;
        }
        //展开方法
        getAdapter().expandOrCollapse(currentExpandPosition);
    }
}
