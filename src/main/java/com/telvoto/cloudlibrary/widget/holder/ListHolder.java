/*
 * Caches a row's child views by id, so each findViewById runs at most once per found view for this
 * holder. Every setter looks its view up through that cache and returns the holder, so calls can
 * be chained.
 */
package com.telvoto.cloudlibrary.widget.holder;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** Row views of a BaseListAdapter, looked up once by id. */
public class ListHolder {
    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public ListHolder(View itemView) {
        this.itemView = itemView;
    }

    /**
     * Returns the cached view, or finds it under the row and stores it. A lookup that finds
     * nothing stores null, so the search runs again next time. The cast is unchecked and takes the
     * caller's type.
     */
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public ListHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public ListHolder setVisibility(int id, int visibility) {
        getView(id).setVisibility(visibility);
        return this;
    }

    public ListHolder setViewVisibility(int id, int visibility) {
        return setVisibility(id, visibility);
    }

    public ListHolder setTag(int id, Object tag) {
        getView(id).setTag(tag);
        return this;
    }

    public ListHolder setImage(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }
}
