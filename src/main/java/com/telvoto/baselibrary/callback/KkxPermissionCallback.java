package com.telvoto.baselibrary.callback;

/** Result of {@code BaseActivity.initPermissionDialog}. */
public interface KkxPermissionCallback {
    void success();

    default void fail() {
    }
}
