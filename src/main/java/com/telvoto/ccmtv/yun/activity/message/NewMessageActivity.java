package com.telvoto.ccmtv.yun.activity.message;

import android.os.Bundle;

import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.ccmtv.yun.R;

/** The message centre: the notice list (NoticeFragment) under the title the caller names (extra title). */
public class NewMessageActivity extends BaseActivity {
    private String title;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_new_message;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        title = bundle.getString("title", "消息通知");
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget() {
        titleBar.setTitle(title);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new NoticeFragment()).commit();
    }
}
