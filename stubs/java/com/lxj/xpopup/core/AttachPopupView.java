// Stand-in for the XPopup library, written for this project (not the original library code).
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

/**
 * Popup attached to the Builder's atView: its getImplLayoutId() body appears below the anchor
 * (above it when there is more room there), left-aligned with it. Without an anchor it
 * behaves like PositionPopupView.
 */
public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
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
