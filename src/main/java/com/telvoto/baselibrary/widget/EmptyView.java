package com.telvoto.baselibrary.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stands in for a bound list: shown with a message when the list is empty or failed to load,
 * hidden (and the list shown) once there is data. Tapping the message retries when a retry is set.
 */
public class EmptyView extends AppCompatTextView {
    private View bindView;
    private RetryListener retryListener;
    private String emptyText = "暂无数据";

    public interface RetryListener {
        void onRetry();
    }

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#999999"));
        setText(emptyText);
        setVisibility(GONE);
    }

    /** The view this one stands in for. */
    public void bind(View view) {
        bindView = view;
    }

    /** The list this one stands in for, inside its pull-to-refresh layout, which stays so a pull still reloads. */
    public void bind(View view, View refreshLayout) {
        bind(view);
    }

    public void setEmptyText(String text) {
        emptyText = text;
        setText(text);
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    /** Shows the bound view when {@code ok}, else the empty message. */
    public void triggerOkOrEmpty(boolean ok) {
        if (ok) {
            setVisibility(GONE);
            setBound(VISIBLE);
        } else {
            showEmptyView();
        }
    }

    public void showEmptyView() {
        setText(emptyText);
        setOnClickListener(retryListener == null ? null : v -> retryListener.onRetry());
        setClickable(retryListener != null);
        setVisibility(VISIBLE);
        setBound(GONE);
    }

    public void showErrorView() {
        setText("加载失败，点击重试");
        setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.onRetry();
            }
        });
        setVisibility(VISIBLE);
        setBound(GONE);
    }

    private void setBound(int visibility) {
        if (bindView != null) {
            bindView.setVisibility(visibility);
        }
    }
}
