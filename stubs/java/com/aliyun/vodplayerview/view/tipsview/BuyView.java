// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.vodplayerview.view.tipsview;

import android.content.Context;

/** End of the trial of a paid video: buy (member / non-member price), share, back. */
public class BuyView extends TipView {
    public enum TYPE {
        ISVIP, NOTVIP, BACK, SHARE
    }

    public interface OnBuyClickListener {
        void onClick(TYPE type);
    }

    private OnBuyClickListener listener;
    private final android.widget.Button vip, notVip;

    public BuyView(Context context) {
        super(context, "试看结束，观看完整版请购买");
        vip = addButton("会员购买", () -> click(TYPE.ISVIP));
        notVip = addButton("购买", () -> click(TYPE.NOTVIP));
        addButton("分享", () -> click(TYPE.SHARE));
        addButton("返回", () -> click(TYPE.BACK));
    }

    private void click(TYPE type) {
        if (listener != null) {
            listener.onClick(type);
        }
    }

    public void setOnBuyClickListener(OnBuyClickListener listener) {
        this.listener = listener;
    }

    public void setMoney(String money, String vipMoney) {
        notVip.setText("购买 ¥" + money);
        vip.setText("会员购买 ¥" + vipMoney);
    }
}
