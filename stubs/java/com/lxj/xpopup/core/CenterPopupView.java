// Stand-in for the XPopup library, written for this project (not the original library code).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

/** Popup whose getImplLayoutId() body sits in the middle of the screen. */
public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    int implGravity() {
        return Gravity.CENTER;
    }
}
