/*
 * Child tree node for the expandable list, holding a name, an id and a checked flag. getChildNode
 * returns the mutable childNode list itself, so edits to that field change what the adapter sees.
 */
package com.telvoto.ccmtv.yun.activity.helptest.node;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.List;

public class ContentNode extends BaseExpandNode {
    public String name;
    public String id;
    public boolean isChecked = false;

    @Override
    public List<BaseNode> getChildNode() {
        return childNode;
    }

    public List<BaseNode> childNode = new ArrayList<>();

}
