/*
 * Fan message list on the shared message list layout, with the base title bar hidden and the
 * layout's back row finishing the screen. Load-more is turned off, and the empty view is bound to
 * the list and switched to empty at once.
 */
package com.telvoto.ccmtv.yun.activity.message;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telvoto.baselibrary.widget.EmptyView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.ccmtv.yun.R;

/** Messages about new fans: a list, empty until the server names them. */
public class Fan_message extends BaseActivity {
    ListView message_list;
    SmartRefreshLayout refreshLayout;
    EmptyView fan_nodata;
    LinearLayout arrow_back;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initWidget() {
        hideTitleBar();
        arrow_back.setOnClickListener(v -> finish());
        // Only the load-more gesture is disabled here; pull-to-refresh is left as it is.
        refreshLayout.setEnableLoadmore(false);
        fan_nodata.bind(message_list);
        fan_nodata.triggerOkOrEmpty(false);
    }
}
