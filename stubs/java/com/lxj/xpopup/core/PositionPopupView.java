// Stand-in for the XPopup library, written for this project (not the original library code).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

/**
 * Popup whose getImplLayoutId() body sits just below the Builder's atView, or, without an
 * anchor, at the top of the screen (centred horizontally) moved down by offsetY.
 */
public class PositionPopupView extends BasePopupView {
    public PositionPopupView(Context context) {
        super(context);
    }

    @Override
    int implGravity() {
        return Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    boolean followsAnchor() {
        return true;
    }
}
