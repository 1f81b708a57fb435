// Stand-in for FlycoTabLayout (not served): only what the app calls, on material's TabLayout.
package com.flyco.tablayout.listener;

/** Tab picked (or picked again). */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
