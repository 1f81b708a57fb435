// Stand-in for the SmartRefreshLayout 1.x library, written for this project (not the original library code).
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text header shown by SmartRefreshLayout above its content while a refresh runs. With the
 * last-time line enabled it also shows when the previous refresh ended.
 */
public class ClassicsHeader extends LinearLayout {
    private final TextView lastTime;
    private boolean enableLastTime = true;
    private boolean shownForRefresh;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        TextView title = new TextView(context);
        title.setText("正在刷新...");
        title.setTextColor(0xFF666666);
        lastTime = new TextView(context);
        lastTime.setTextColor(0xFF999999);
        lastTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        lastTime.setVisibility(GONE);
        addView(title);
        addView(lastTime);
    }

    /** Shows or hides the "last updated" line. */
    public ClassicsHeader setEnableLastTime(boolean enable) {
        enableLastTime = enable;
        if (!enable) lastTime.setVisibility(GONE);
        return this;
    }

    @Override
    public void setVisibility(int visibility) {
        // The layout shows the header when a refresh starts and hides it when the refresh
        // ends: remember that end time for the next show.
        if (visibility == VISIBLE && getVisibility() != VISIBLE) {
            shownForRefresh = true;
        } else if (visibility != VISIBLE && shownForRefresh) {
            shownForRefresh = false;
            lastTime.setText("上次更新 " + new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date()));
            lastTime.setVisibility(enableLastTime ? VISIBLE : GONE);
        }
        super.setVisibility(visibility);
    }
}
