package com.telvoto.ccmtv.yun.activity.message;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.ccmtv.yun.R;

/** A private letter to one user (extras uid, username): the letters so far and a field to write in. */
public class New_message extends BaseActivity {
    ListView message_list;
    EditText editText1;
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
        // the letter's addressee (extras uid, username)
        activity_title_name.setText(getIntent().getStringExtra("username"));
        editText1.setVisibility(android.view.View.VISIBLE);
    }
}
