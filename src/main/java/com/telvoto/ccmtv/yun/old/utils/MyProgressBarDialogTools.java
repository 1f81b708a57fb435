/*
 * A static pass-through that hides the shared loading dialog for the old screens.
 */
package com.telvoto.ccmtv.yun.old.utils;

/**
 * 旧页面用的加载框，转交 {@link com.telvoto.baselibrary.dialog.MyProgressBarDialogTools}。
 */
public class MyProgressBarDialogTools {

    public static void hide() {
        com.telvoto.baselibrary.dialog.MyProgressBarDialogTools.hide();
    }
}
