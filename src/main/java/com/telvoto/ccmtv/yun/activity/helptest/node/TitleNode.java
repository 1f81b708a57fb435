/*
 * Top-level expandable tree node with a name, an id and a checked flag. TitleNodeProvider
 * collapses other TitleNodes by removing each one's childNode entries from the adapter's data.
 */
package com.telvoto.ccmtv.yun.activity.helptest.node;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.List;

public class TitleNode extends BaseExpandNode {
    public String name;
    public String id;
    public boolean isChecked = false;

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }

    public List<BaseNode> childNode = new ArrayList<>();

}
