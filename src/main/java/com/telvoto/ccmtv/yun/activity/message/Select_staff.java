/*
 * Staff picker with two lists, m and x, each under a header whose down control shows or hides that
 * list. The base title bar is hidden in favour of the layout's own back row, which finishes the
 * screen.
 */
package com.telvoto.ccmtv.yun.activity.message;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.baselibrary.widget.listview.MyListView;
import com.telvoto.ccmtv.yun.R;

/** Picks staff to write to: two folding groups (m, x) with a search field; a group's header folds its list. */
public class Select_staff extends BaseActivity {
    MyListView select_staff_list_m;
    MyListView select_staff_list_x;
    TextView m_text;
    TextView m_down;
    TextView x_text;
    TextView x_down;
    EditText editText1;
    LinearLayout arrow_back;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_select_staff;
    }

    @Override
    protected void initWidget() {
        hideTitleBar();
        arrow_back.setOnClickListener(v -> finish());
        m_down.setOnClickListener(v -> fold(select_staff_list_m));
        x_down.setOnClickListener(v -> fold(select_staff_list_x));
    }

    /**
     * Toggles between VISIBLE and GONE. An INVISIBLE list counts as not visible, so the first tap
     * shows it. A GONE list takes no space, letting the group below move up.
     */
    private static void fold(View list) {
        list.setVisibility(list.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
