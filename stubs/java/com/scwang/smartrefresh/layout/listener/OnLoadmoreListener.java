// Stand-in for the SmartRefreshLayout 1.x library, written for this project (not the original library code).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a load-more starts (pull up, scrolling to the end, or autoLoadmore()). */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
