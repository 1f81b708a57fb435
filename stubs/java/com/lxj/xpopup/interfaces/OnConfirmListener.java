// Stand-in for the XPopup library, written for this project (not the original library code).
package com.lxj.xpopup.interfaces;

/** Confirm button of the built-in confirm popup. */
public interface OnConfirmListener {
    void onConfirm();
}
