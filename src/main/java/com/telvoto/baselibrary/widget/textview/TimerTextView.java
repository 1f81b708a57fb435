/*
 * Runs on the view's own message queue: start posts this runnable with a one-second delay. Each
 * run takes 1000 ms off, redraws, and posts again while time remains. The run flag keeps a second
 * start from queuing a parallel tick.
 */
package com.telvoto.baselibrary.widget.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/** Countdown text: setTimes(ms), then start() shows the time left as mm:ss, one tick a second, until 00:00 or stop(). */
public class TimerTextView extends AppCompatTextView implements Runnable {
    private long times;
    private boolean run;

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimes(long ms) {
        times = ms;
        show();
    }

    public boolean isRun() {
        return run;
    }

    public void start() {
        if (!run) {
            run = true;
            postDelayed(this, 1000);
        }
    }

    public void stop() {
        run = false;
        removeCallbacks(this);
    }

    @Override
    public void run() {
        // Clamped at 0, so a value that is not a multiple of 1000 still ends at 00:00; for
        // example, 1500 ms shows 00:01, then 00:00.
        times = Math.max(0, times - 1000);
        show();
        if (times > 0) {
            postDelayed(this, 1000);
        } else {
            run = false;
        }
    }

    private void show() {
        long seconds = times / 1000;
        // Minutes are not capped, so 3,600,000 ms shows 60:00.
        setText(String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60));
    }
}
