package com.telvoto.baselibrary.base;

/**
 * Activity base for data-binding screens: {@link #initBindingLayout()} sets the content
 * (DataBindingUtil.setContentView) in place of the title bar and layout id.
 */
public abstract class BindingBaseActivity extends BaseActivity {

    protected void initBindingLayout() {
    }

    @Override
    protected int getContentLayoutId() {
        return 0;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        initBindingLayout();
    }
}
