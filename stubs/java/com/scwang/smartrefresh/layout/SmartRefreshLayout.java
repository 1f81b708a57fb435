// Stand-in for the SmartRefreshLayout 1.x library, written for this project (not the original library code).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Vertical layout around one content view (a list or scroll view), with a header shown while
 * refreshing and a footer shown while loading more.
 *
 * A refresh starts on autoRefresh() or when the content, scrolled to its top, is pulled down;
 * a load-more starts on autoLoadmore(), when the content is pulled up at its end, or when it
 * is scrolled to its end. Each start calls the listener once; finishRefresh() /
 * finishLoadmore() end the operation so the next one can start.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private ClassicsHeader header;
    private TextView footer;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean enableAutoLoadmore = true;
    private boolean enableLoadmoreWhenContentNotFull = true;
    private boolean refreshing;
    private boolean loading;
    private boolean contentCouldScrollDown;
    private final int touchSlop;
    private final int pullDistance;
    private float downY;
    private int dragDirection; // 1 pulling down, -1 pulling up, 0 none

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            if (content == null) return;
            boolean canDown = content.canScrollVertically(1);
            // Start once when the content reaches its end, not on every later scroll event.
            if (contentCouldScrollDown && !canDown && enableAutoLoadmore) startLoadmore();
            contentCouldScrollDown = canDown;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enabled) {
        enableLoadmore = enabled;
        return this;
    }

    /** Start load-more by itself when the content is scrolled to its end (default true). */
    public SmartRefreshLayout setEnableAutoLoadmore(boolean enabled) {
        enableAutoLoadmore = enabled;
        return this;
    }

    /** Allow pull-up load-more when the content does not fill the layout (default true). */
    public SmartRefreshLayout setEnableLoadmoreWhenContentNotFull(boolean enabled) {
        enableLoadmoreWhenContentNotFull = enabled;
        return this;
    }

    /** Accepted; there is no over-scroll animation here. */
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        return this;
    }

    /** Accepted; the content is never scrolled after a load here. */
    public SmartRefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        return this;
    }

    /** Replaces the header shown while refreshing. */
    public SmartRefreshLayout setRefreshHeader(ClassicsHeader newHeader) {
        if (header != null) removeView(header);
        header = null;
        if (newHeader != null) addView(newHeader, 0); // onViewAdded picks it up
        return this;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Starts a refresh now (if enabled and none is running); returns whether it started. */
    public boolean autoRefresh() {
        return startRefresh();
    }

    /** Starts a load-more now (if enabled and nothing is running); returns whether it started. */
    public boolean autoLoadmore() {
        return startLoadmore();
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) header.setVisibility(GONE);
        return this;
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh();
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        loading = false;
        if (footer != null) footer.setVisibility(GONE);
        return this;
    }

    public SmartRefreshLayout finishLoadmore(boolean success) {
        return finishLoadmore();
    }

    private boolean startRefresh() {
        if (!enableRefresh || refreshing || loading) return false;
        refreshing = true;
        if (header == null) setRefreshHeader(new ClassicsHeader(getContext()));
        header.setVisibility(VISIBLE);
        if (refreshListener != null) refreshListener.onRefresh(this);
        return true;
    }

    private boolean startLoadmore() {
        if (!enableLoadmore || refreshing || loading) return false;
        loading = true;
        if (footer == null) {
            footer = new TextView(getContext());
            footer.setText("正在加载...");
            footer.setTextColor(0xFF666666);
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, pullDistance / 4, 0, pullDistance / 4);
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        footer.setVisibility(VISIBLE);
        if (loadmoreListener != null) loadmoreListener.onLoadmore(this);
        return true;
    }

    /** The hosted content: the first child that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) return child;
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof ClassicsHeader) {
            header = (ClassicsHeader) child;
            header.setVisibility(refreshing ? VISIBLE : GONE);
        } else if (child != footer) {
            // A full-height content takes the room left by the header and footer.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.height == LayoutParams.MATCH_PARENT) {
                lp.height = 0;
                lp.weight = 1;
            }
        }
        if (footer != null && child != footer && indexOfChild(footer) != getChildCount() - 1) {
            removeView(footer);
            addView(footer);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == header) header = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragDirection = pullDirection(event.getY() - downY);
                return dragDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragDirection = 0;
                return enableRefresh || enableLoadmore;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) dragDirection = pullDirection(event.getY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
                float dy = event.getY() - downY;
                if (dragDirection == 1 && dy >= pullDistance) startRefresh();
                else if (dragDirection == -1 && -dy >= pullDistance) startLoadmore();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                return true;
            default:
                return true;
        }
    }

    /** 1 for a refresh pull, -1 for a load-more pull, 0 when this move is not one. */
    private int pullDirection(float dy) {
        if (refreshing || loading || Math.abs(dy) < touchSlop) return 0;
        View content = content();
        boolean canUp = content != null && content.canScrollVertically(-1);
        boolean canDown = content != null && content.canScrollVertically(1);
        if (dy > 0 && enableRefresh && !canUp) return 1;
        if (dy < 0 && enableLoadmore && !canDown && (canUp || enableLoadmoreWhenContentNotFull)) return -1;
        return 0;
    }
}
