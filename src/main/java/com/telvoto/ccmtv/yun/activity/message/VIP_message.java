/*
 * VIP message list on the shared message list layout, with the base title bar hidden, the layout's
 * back row finishing the screen and the title set to 会员消息. Load-more on the refresh layout is
 * turned off, and no empty view is bound here.
 */
package com.telvoto.ccmtv.yun.activity.message;

import android.widget.TextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.ccmtv.yun.R;

/** VIP messages: a list under its title. */
public class VIP_message extends BaseActivity {
    ListView message_list;
    SmartRefreshLayout refreshLayout;
    TextView activity_title_name;
    LinearLayout arrow_back;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initWidget() {
        hideTitleBar();
        arrow_back.setOnClickListener(v -> finish());
        activity_title_name.setText("会员消息");
        refreshLayout.setEnableLoadmore(false);
    }
}
