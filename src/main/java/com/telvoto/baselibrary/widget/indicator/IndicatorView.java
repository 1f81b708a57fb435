/*
 * Holds one ImageView dot per page, created by setIndicatorCount, and marks one of them with the
 * selected drawable. setIndicatorIds must come first, because the count call selects dot 0 at once
 * using the stored ids. setUp ties the dots to a RecyclerView whose layout manager must be a
 * LinearLayoutManager.
 */
package com.telvoto.baselibrary.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A row of dots for a paged list: the dot of the page in view shows the selected image. */
public class IndicatorView extends LinearLayout {
    private int normalRes;
    private int selectedRes;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorIds(int normal, int selected) {
        normalRes = normal;
        selectedRes = selected;
    }

    public void setIndicatorCount(int count) {
        removeAllViews();
        // Each dot is 8dp square with 4dp on either side, so neighbours sit 8dp apart.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        select(0);
    }

    /** Follows the list's scrolling. */
    public void setUp(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) view.getLayoutManager();
                // Only a fully visible item counts; part-way through a swipe the result is -1 and
                // the current dot stays.
                int position = manager.findFirstCompletelyVisibleItemPosition();
                if (position >= 0) {
                    select(position);
                }
            }
        });
    }

    public void select(int position) {
        // Every dot is repainted on each call, and a position outside the range leaves all of them
        // normal.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == position ? selectedRes : normalRes);
        }
    }
}
