/*
 * Inflates activity_rotary_career and puts the title extra in the title bar. A missing extra gives
 * an empty title rather than null, because getString falls back to "".
 */
package com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam;

import android.os.Bundle;

import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.ccmtv.yun.R;

/** 轮转生涯: the rotation-career tile's screen; it shows the tile's title. */
public class RotaryCareerActivity extends BaseActivity {
    private String title = "";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_rotary_career;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        title = bundle.getString("title", "");
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget() {
        titleBar.setTitle(title);
    }
}
