package com.telvoto.ccmtv.yun.activity.already_buy;

import android.content.Context;

import com.lxj.xpopup.core.AttachPopupView;
import com.telvoto.ccmtv.yun.R;

/** The purchases screen's filter panel, shown under its anchor: status and type choices, reset and confirm. */
public class BaseShadowPopupView extends AttachPopupView {
    public BaseShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_already_buy_screening;
    }
}
