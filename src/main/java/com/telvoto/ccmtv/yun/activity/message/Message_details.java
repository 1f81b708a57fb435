/*
 * Notice detail screen on the shared message list layout: it hides the base title bar, makes the
 * layout's back row finish the screen and sets the layout's own title to 消息详情. The master_id and
 * slave_id extras are not read here.
 */
package com.telvoto.ccmtv.yun.activity.message;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.ccmtv.yun.R;

/** One notice opened from the notice list (extras master_id, slave_id). */
public class Message_details extends BaseActivity {
    LinearLayout arrow_back;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initWidget() {
        hideTitleBar();
        arrow_back.setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.activity_title_name)).setText("消息详情");
    }
}
