package com.telvoto.ccmtv.yun.old.activity.base;

/** The old screens' base: the library's BaseActivity, for screens that set their own content in onCreate. */
public class BaseActivity extends com.telvoto.baselibrary.base.BaseActivity {
    @Override
    protected int getContentLayoutId() {
        return 0;
    }
}
