package com.telvoto.ccmtv.yun.old.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A ListView/GridView adapter over a collection: each row is inflated from one layout and handed
 * to {@link #convert} with its item and whether the list is being flung.
 */
public class BaseListAdapter<T> extends BaseAdapter {
    protected Collection<T> realDatas;
    protected final int mItemLayoutId;
    protected boolean isScrolling;

    public BaseListAdapter(AbsListView view, Collection<T> mDatas, int itemLayoutId) {
        this.realDatas = mDatas == null ? new ArrayList<T>() : mDatas;
        this.mItemLayoutId = itemLayoutId;
        view.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView v, int scrollState) {
                isScrolling = scrollState != SCROLL_STATE_IDLE;
                if (!isScrolling) notifyDataSetChanged();
            }

            @Override
            public void onScroll(AbsListView v, int first, int visible, int total) {
            }
        });
    }

    /** Shows the given items from now on. */
    public void refresh(Collection<T> datas) {
        realDatas = datas == null ? new ArrayList<T>() : datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return realDatas.size();
    }

    @Override
    public T getItem(int position) {
        return realDatas instanceof List ? ((List<T>) realDatas).get(position) : new ArrayList<>(realDatas).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListHolder holder = convertView == null
                ? new ListHolder(LayoutInflater.from(parent.getContext()).inflate(mItemLayoutId, parent, false))
                : (ListHolder) convertView.getTag();
        convert(holder, getItem(position), isScrolling);
        return holder.getConvertView();
    }

    /** Fills one row. */
    public void convert(ListHolder holder, T item, boolean isScrolling) {
    }
}
