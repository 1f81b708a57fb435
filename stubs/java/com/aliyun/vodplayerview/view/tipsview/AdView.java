// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.vodplayerview.view.tipsview;

import android.content.Context;

/** Shown over an ad clip: skip ("complete") and, when the ad has a page, "details". */
public class AdView extends TipView {
    public enum ITEM {
        COMPLETE_CLICK, URL_CLICK, SKIP_CELL
    }

    public interface OnAdvClickListener {
        void onClick(ITEM item);
    }

    OnAdvClickListener listener;
    private final android.widget.Button detail;

    public AdView(Context context) {
        super(context, "广告");
        // screens name the skip tap COMPLETE_CLICK or SKIP_CELL: both are reported
        addButton("跳过广告", () -> {
            click(ITEM.SKIP_CELL);
            click(ITEM.COMPLETE_CLICK);
        });
        detail = addButton("了解详情", () -> click(ITEM.URL_CLICK));
    }

    private void click(ITEM item) {
        if (listener != null) {
            listener.onClick(item);
        }
    }

    public void setOnAdvClickListener(OnAdvClickListener listener) {
        this.listener = listener;
    }

    public void setDetailIsShow(boolean show) {
        detail.setVisibility(show ? VISIBLE : GONE);
    }
}
