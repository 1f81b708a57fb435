/*
 * Private letter list on the shared message list layout. It hides the base title bar, makes the
 * layout's back row finish the screen, binds the empty view to the list and sets it at once to its
 * empty state, since this class loads no letters.
 */
package com.telvoto.ccmtv.yun.activity.message;

import com.telvoto.baselibrary.widget.EmptyView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.ccmtv.yun.R;

/** Private letters: a list, empty until the server names them. */
public class Private_letters extends BaseActivity {
    ListView message_list;
    EmptyView mEmptyView;
    LinearLayout arrow_back;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initWidget() {
        hideTitleBar();
        arrow_back.setOnClickListener(v -> finish());
        mEmptyView.bind(message_list);
        mEmptyView.triggerOkOrEmpty(false);
    }
}
