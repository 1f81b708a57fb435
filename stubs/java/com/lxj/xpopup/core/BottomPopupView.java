// Stand-in for the XPopup library, written for this project (not the original library code).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

/** Popup whose getImplLayoutId() body sits at the bottom edge of the screen. */
public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    int implGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
}
