package com.telvoto.baselibrary.callback;

/** Result of {@code BaseActivity.initPermissionDialog}. */
public abstract class KkxPermissionCallback {
    public abstract void success();

    public void fail() {
    }
}
