// Stand-in for the XPopup library, written for this project (not the original library code).
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

/** Popup lifecycle callback; override only the steps you need. */
public class SimpleCallback {
    /** Called right before the popup window is shown (every show). */
    public void beforeShow(BasePopupView popupView) {
    }

    /** Called once the popup is on screen. */
    public void onShow(BasePopupView popupView) {
    }

    /** Called after the popup has been dismissed. */
    public void onDismiss(BasePopupView popupView) {
    }
}
