/*
 * Backs a ListView or GridView with a list of items. getView inflates itemRes only when no
 * recycled view is offered and keeps a ListHolder in the view's tag. It then records position and
 * calls convert, which subclasses override to bind the row; the base convert binds nothing.
 */
package com.telvoto.cloudlibrary.widget.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Adapter of a list or grid view: one itemRes row per item, bound in convert(); position is the
 * row being bound.
 */
public class BaseListAdapter<T> extends BaseAdapter {
    protected final AbsListView listView;
    protected final ArrayList<T> data;
    protected final int itemRes;
    protected int position;

    public BaseListAdapter(AbsListView view, Collection<T> list, int itemRes) {
        this.listView = view;
        // A caller's ArrayList is used as is, so both sides share it; any other collection is
        // copied, and null gives an empty list.
        this.data = list instanceof ArrayList ? (ArrayList<T>) list : list == null ? new ArrayList<>() : new ArrayList<>(list);
        this.itemRes = itemRes;
    }

    /** Shows datas in place of the current items. */
    public void refresh(Collection<T> datas) {
        // When datas is the held list itself, clearing it would also empty the source, so only the
        // redraw is requested.
        if (datas != data) {
            data.clear();
            if (datas != null) {
                data.addAll(datas);
            }
        }
        notifyDataSetChanged();
    }

    public void convert(ListHolder helper, T item, boolean isScrolling) {
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(itemRes, parent, false);
            convertView.setTag(new ListHolder(convertView));
        }
        // position holds only for this convert call, and isScrolling is always false here.
        this.position = position;
        convert((ListHolder) convertView.getTag(), data.get(position), false);
        return convertView;
    }
}
