// Stand-in for the XPopup library, written for this project (not the original library code).
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.interfaces.SimpleCallback;

/** Options collected by XPopup.Builder and read by the popup when it is shown. */
public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean dismissOnBackPressed = true;
    public boolean dismissOnTouchOutside = true;
    public boolean autoOpenSoftInput = false;
    public boolean moveUpToKeyboard = true;
    public boolean autoDismiss = true;
    // Accepted for API compatibility; they have no visual effect in this stand-in.
    public boolean hasStatusBarShadow = false;
    public boolean isLightStatusBar = false;
    public boolean hasNavigationBar = true;
    public boolean enableDrag = true;
    /** Extra vertical offset in px (position/attach popups). */
    public int offsetY = 0;
    /** Size caps in px; 0 means no cap. */
    public int maxWidth = 0;
    public int maxHeight = 0;
    /** Anchor view for position/attach popups. */
    public View atView;
    public SimpleCallback callback;
}
