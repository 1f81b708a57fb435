/*
 * Comment list screen on the shared message list layout, using its own header: the back row
 * finishes the screen and the title reads 评论. The empty view is bound to the list and put straight
 * into its empty state, since this class loads no items.
 */
package com.telvoto.ccmtv.yun.activity.message;

import android.widget.TextView;
import com.telvoto.baselibrary.widget.EmptyView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.ccmtv.yun.R;

/** Comments on my posts: a list, empty until the server names them. */
public class Comment extends BaseActivity {
    ListView message_list;
    TextView activityTitleName;
    EmptyView comment_nodata;
    LinearLayout arrow_back;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void initWidget() {
        // The base title bar is hidden because this layout brings its own back row and title.
        hideTitleBar();
        arrow_back.setOnClickListener(v -> finish());
        activityTitleName.setText("评论");
        comment_nodata.bind(message_list);
        comment_nodata.triggerOkOrEmpty(false);
    }
}
