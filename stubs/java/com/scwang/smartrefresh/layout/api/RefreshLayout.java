// Stand-in for the SmartRefreshLayout 1.x library, written for this project (not the original library code).
package com.scwang.smartrefresh.layout.api;

/** What refresh / load-more listeners receive: the layout, to end the operation. */
public interface RefreshLayout {
    /** Ends the running refresh. */
    RefreshLayout finishRefresh();

    /** Ends the running load-more. */
    RefreshLayout finishLoadmore();

    /** Turns load-more on or off. */
    RefreshLayout setEnableLoadmore(boolean enabled);
}
