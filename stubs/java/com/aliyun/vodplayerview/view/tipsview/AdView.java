// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.vodplayerview.view.tipsview;

import android.content.Context;

/** Shown over an ad clip: skip ("complete") and, when the ad has a page, "details". */
public class AdView extends TipView {
    /** What was tapped on the ad; the screens name the skip tap COMPLETE_CLICK or SKIP_CELL. */
    public static final class ITEM {
        public static final ITEM COMPLETE_CLICK = new ITEM();
        public static final ITEM URL_CLICK = new ITEM();
        public static final ITEM SKIP_CELL = COMPLETE_CLICK;

        private ITEM() {
        }
    }

    public interface OnAdvClickListener {
        void onClick(ITEM item);
    }

    OnAdvClickListener listener;
    private final android.widget.Button detail;

    public AdView(Context context) {
        super(context, "广告");
        addButton("跳过广告", () -> click(ITEM.COMPLETE_CLICK));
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
