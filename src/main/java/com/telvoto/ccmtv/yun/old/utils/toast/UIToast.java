/*
 * A static pass-through that shows a message through the shared UIToast for the old screens.
 */
package com.telvoto.ccmtv.yun.old.utils.toast;

/**
 * 旧页面用的提示，转交 {@link com.telvoto.baselibrary.toast.UIToast}。
 */
public class UIToast {

    public static void showMessage(String msg) {
        com.telvoto.baselibrary.toast.UIToast.showMessage(msg);
    }
}
