package com.telvoto.cloudlibrary.activity.record_book;

import android.os.Bundle;

import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.cloudlibrary.R;

/** The admission record books of one function tile, titled with the tile's name. */
public class AdmissionRecordbookListActivity extends BaseActivity {
    private String name = "";

    @Override
    protected boolean initArgs(Bundle bundle) {
        name = bundle.getString("title", bundle.getString("name", ""));
        return super.initArgs(bundle);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_admission_recordbook_list;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitle(name);
    }
}
