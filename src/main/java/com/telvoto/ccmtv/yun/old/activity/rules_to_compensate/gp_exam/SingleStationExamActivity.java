package com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam;

import android.os.Bundle;

import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.ccmtv.yun.R;

/** 单站/阶段考核: the osce and stageExam tiles' screen; it shows the tile's title (extra icon tells the two apart). */
public class SingleStationExamActivity extends BaseActivity {
    private String title = "";

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_single_station_exam;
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
