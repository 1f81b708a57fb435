package com.telvoto.cloudlibrary.activity.record_book;

import android.os.Bundle;

import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.cloudlibrary.R;

import java.util.Calendar;

/**
 * The admission record books of one function tile, titled with the tile's name; "new" opens an
 * empty record book for this month.
 */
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
        findViewById(R.id.add_record).setOnClickListener(v -> {
            Calendar now = Calendar.getInstance();
            AdmissionRecordbookDetailsActivity.runActivity(mContext, AdmissionRecordbookDetailsActivity.STATUS_ADD, "",
                    "0", String.valueOf(now.get(Calendar.YEAR)), String.valueOf(now.get(Calendar.MONTH) + 1));
        });
    }
}
