// Stand-in for FlycoTabLayout (not served): only what the app calls, on material's TabLayout.
package com.flyco.tablayout.listener;

/** One tab of a CommonTabLayout: title and icons. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
