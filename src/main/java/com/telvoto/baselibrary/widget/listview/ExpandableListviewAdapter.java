/*
 * Adapts a list of Expandable groups, each with a subclass list of children, to an
 * ExpandableListView, building every row as a bare TextView. Group and child ids are their
 * positions, and hasStableIds is false. A group's choice is read from select_expandable and
 * compared by reference with its children to colour the chosen one. The constructor keeps the
 * given list as is, and the Context is unused.
 */
package com.telvoto.baselibrary.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telvoto.baselibrary.model.Expandable;

import java.util.List;

/**
 * Filter groups of an expandable list: a group row shows its name and the choice picked in it, a
 * child row one choice (blue when it is the group's choice).
 */
public class ExpandableListviewAdapter extends BaseExpandableListAdapter {
    private final List<Expandable> groups;

    public ExpandableListviewAdapter(Context context, List<Expandable> groups) {
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // the list asks for group 0 when told to open it before any group has come
        return groupPosition < groups.size() ? groups.get(groupPosition).getSubclass().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getSubclass().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private TextView row(View convertView, ViewGroup parent, int paddingLeft) {
        // A recycled view is reused only when it is a TextView; group and child rows both are, so
        // either kind can be recycled into the other, and all styling is reset afterwards.
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // Density is truncated to a whole number before multiplying, so at density 2.75 each dp
        // counts as 2 pixels.
        int dp = (int) parent.getResources().getDisplayMetrics().density;
        text.setPadding(paddingLeft * dp, 10 * dp, 16 * dp, 10 * dp);
        return text;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Expandable group = groups.get(groupPosition);
        TextView text = row(convertView, parent, 16);
        Expandable chosen = group.getSelect_expandable();
        // With a choice made the row reads name, full-width colon, choice; without one it shows
        // just the name.
        text.setText(chosen == null ? group.getName() : group.getName() + "：" + chosen.getName());
        text.setTextColor(Color.parseColor("#333333"));
        return text;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Expandable group = groups.get(groupPosition);
        Expandable child = group.getSubclass().get(childPosition);
        TextView text = row(convertView, parent, 32);
        text.setText(child == null ? "" : child.getName());
        // The match is by identity, so an equal but distinct object does not highlight; a null
        // child is shown empty and grey.
        text.setTextColor(Color.parseColor(child != null && child == group.getSelect_expandable() ? "#3897F9" : "#666666"));
        return text;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
