// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.vodplayerview.view.tipsview;

import android.content.Context;

/** A members-only video: open membership or go back. */
public class VipView extends TipView {
    public enum TYPE {
        NONE, OPENVIP, BACK
    }

    public interface OnVipClickListener {
        void onClick(TYPE type);
    }

    private OnVipClickListener listener;

    public VipView(Context context) {
        super(context, "该视频为会员专享");
        addButton("开通会员", () -> click(TYPE.OPENVIP));
        addButton("返回", () -> click(TYPE.BACK));
    }

    private void click(TYPE type) {
        if (listener != null) {
            listener.onClick(type);
        }
    }

    public void setOnVipClickListener(OnVipClickListener listener) {
        this.listener = listener;
    }
}
