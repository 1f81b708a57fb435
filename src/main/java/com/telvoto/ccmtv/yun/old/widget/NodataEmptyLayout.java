package com.telvoto.ccmtv.yun.old.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvoto.ccmtv.yun.R;

/** The old screens' "no data" block: a centred line of text; its screen shows or hides it. */
public class NodataEmptyLayout extends LinearLayout {
    public NodataEmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TextView text = new TextView(context);
        text.setText(R.string.nodata_empty_text);
        text.setTextColor(0xFF999999);
        addView(text);
    }
}
