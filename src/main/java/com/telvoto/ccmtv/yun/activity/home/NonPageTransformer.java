package com.telvoto.ccmtv.yun.activity.home;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/** A page transformer that leaves each page as laid out: full size, opaque, in place. */
public class NonPageTransformer implements ViewPager.PageTransformer {
    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View page, float position) {
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setAlpha(1f);
    }
}
