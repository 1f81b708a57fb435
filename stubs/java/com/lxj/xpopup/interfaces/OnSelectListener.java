// Stand-in for the XPopup library, written for this project (not the original library code).
package com.lxj.xpopup.interfaces;

/** Row choice of the built-in list popup. */
public interface OnSelectListener {
    void onSelect(int position, String text);
}
