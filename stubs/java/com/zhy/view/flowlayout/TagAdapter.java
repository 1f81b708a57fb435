// Stand-in for hongyangAndroid's FlowLayout (com.zhy.view.flowlayout; not served): only what the
// app calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Makes one view per tag. */
public abstract class TagAdapter<T> {
    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
