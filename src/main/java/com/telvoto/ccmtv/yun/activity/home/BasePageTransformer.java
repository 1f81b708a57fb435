package com.telvoto.ccmtv.yun.activity.home;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Description: 切换的基类
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    /**
     * The delegate defaults to NonPageTransformer.INSTANCE. Set it to null to skip the delegate.
     */
    protected ViewPager.PageTransformer mPageTransformer = NonPageTransformer.INSTANCE;

    /**
     * The delegate runs first, so the subclass's pageTransform sees its changes and may override
     * them.
     */
    @Override
    public void transformPage(View page, float position) {
        if (mPageTransformer != null) {
            mPageTransformer.transformPage(page, position);
        }
        pageTransform(page, position);
    }

    protected abstract void pageTransform(View page, float position);

    /**
     * The center of the page is at 0.5, so define it as the default center
     */
    public static final float DEFAULT_CENTER = 0.5f;

}
