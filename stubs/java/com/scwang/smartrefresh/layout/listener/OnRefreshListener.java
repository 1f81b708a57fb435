// Stand-in for the SmartRefreshLayout 1.x library, written for this project (not the original library code).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Called when a refresh starts (pull down or autoRefresh()). */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
