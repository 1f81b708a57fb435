// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.vodplayerview.view.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A prompt over the video: a text line and a row of buttons; hidden until shown. */
public class TipView extends LinearLayout {
    protected final TextView textView;
    protected final LinearLayout buttons;

    public TipView(Context context, String text) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xCC000000);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        addView(textView);
        buttons = new LinearLayout(context);
        addView(buttons);
        setVisibility(GONE);
    }

    protected Button addButton(String label, Runnable action) {
        Button button = new Button(getContext());
        button.setText(label);
        button.setOnClickListener(v -> action.run());
        buttons.addView(button);
        return button;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void show() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void hideAll() {
        setVisibility(GONE);
    }

    public boolean isShow() {
        return getVisibility() == VISIBLE;
    }
}
