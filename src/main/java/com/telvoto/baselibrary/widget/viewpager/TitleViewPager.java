/*
 * Builds a vertical layout with a fixed-height row of tabs above a ViewPager, and keeps the tab
 * colours in step with the current page. Callers queue pairs with put, which fills two parallel
 * lists. load then rebuilds the tabs and attaches an adapter that reads those same lists. Both the
 * page-change listener and the last step of load call mark to recolour the tabs. The context must
 * be a FragmentActivity, because load casts it to get the fragment manager.
 */
package com.telvoto.baselibrary.widget.viewpager;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles over a pager: put(title, fragment) for each page, then load(). Tapping a title
 * shows its page; the selected title is blue, the others grey.
 */
public class TitleViewPager extends LinearLayout {
    private final LinearLayout titles;
    private final ViewPager viewPager;
    private final List<String> names = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    public TitleViewPager(Context context) {
        this(context, null);
    }

    public TitleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titles = new LinearLayout(context);
        // The tab row is 44 dp converted to pixels, for example 132 px at density 3.0.
        addView(titles, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * getResources().getDisplayMetrics().density)));
        viewPager = new ViewPager(context);
        // FragmentPagerAdapter uses the container's id to tag its fragments, so the pager needs a
        // real, unique id before an adapter is set.
        viewPager.setId(View.generateViewId());
        // Zero height with weight 1 makes the pager take all the space left under the tabs.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
            }
        });
    }

    public void put(String title, Fragment fragment) {
        names.add(title);
        fragments.add(fragment);
    }

    public void load() {
        // Clearing first lets load run again without duplicating tabs; tab i stands for index i in
        // both lists.
        titles.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(names.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            titles.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        FragmentActivity activity = (FragmentActivity) getContext();
        // Keeps every page alive, so swiping back does not recreate it; with no pages the limit
        // stays at the minimum of 1.
        viewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return names.get(position);
            }
        });
        // The listener fires only when the page changes, so the first tab colour is set here; for
        // a fresh pager that is item 0.
        mark(viewPager.getCurrentItem());
    }

    public int getSelectPosition() {
        return viewPager.getCurrentItem();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Colours tabs by child index, which relies on the tab order matching the page order.
     */
    private void mark(int position) {
        for (int i = 0; i < titles.getChildCount(); i++) {
            ((TextView) titles.getChildAt(i)).setTextColor(i == position ? Color.parseColor("#3897F9") : Color.parseColor("#666666"));
        }
    }
}
