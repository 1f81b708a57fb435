/*
 * A ProgressBar forced to the horizontal style with a maximum of 100; setCurrentCount just
 * forwards to setProgress, which clamps values to 0 to 100.
 */
package com.telvoto.baselibrary.widget.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A horizontal progress bar out of 100 (an upload's percentage). */
public class CustomizedProgressBar extends ProgressBar {
    public CustomizedProgressBar(Context context) {
        this(context, null);
    }

    public CustomizedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void setCurrentCount(int count) {
        setProgress(count);
    }
}
