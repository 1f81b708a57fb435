// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.vodplayerview.view.tipsview;

import android.content.Context;
import android.widget.Button;

/**
 * A points video: open membership, earn points, go on (spend the points; shown when the balance
 * is enough, switchView(true)) or back.
 */
public class MembershipView extends TipView {
    public enum TYPE {
        NONE, OPENVIP, BUYSHIP, GOON, BACK
    }

    public interface OnVipClickListener {
        void onClick(TYPE type);
    }

    private OnVipClickListener listener;
    private final Button goOn;

    public MembershipView(Context context) {
        super(context, "");
        addButton("开通会员", () -> click(TYPE.OPENVIP));
        addButton("赚积分", () -> click(TYPE.BUYSHIP));
        goOn = addButton("继续观看", () -> click(TYPE.GOON));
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

    /** true: the balance covers the cost ("go on" spends it); false: not enough points ("refresh"). */
    public void switchView(boolean enough) {
        goOn.setText(enough ? "继续观看" : "刷新");
    }
}
