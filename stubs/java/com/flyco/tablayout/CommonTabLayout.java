// Stand-in for FlycoTabLayout (not served): only what the app calls, on material's TabLayout.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

/** Tabs from a list of entities, without a ViewPager. */
public class CommonTabLayout extends TabLayout {
    public CommonTabLayout(Context context) {
        super(context);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabs) {
        removeAllTabs();
        for (CustomTabEntity tab : tabs) {
            // Only the title is shown; the entity's icons are never used, unlike FlycoTabLayout,
            // which draws them.
            addTab(newTab().setText(tab.getTabTitle()));
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        clearOnTabSelectedListeners();
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                listener.onTabSelect(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
                listener.onTabReselect(tab.getPosition());
            }
        });
    }

    public void setCurrentTab(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) {
            // Selecting here fires onTabSelect through the listener, which FlycoTabLayout's
            // setCurrentTab does not do.
            tab.select();
        }
    }
}
