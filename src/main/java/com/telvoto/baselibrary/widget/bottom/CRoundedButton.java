package com.telvoto.baselibrary.widget.bottom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A rounded button that is blue and clickable when enabled, gray and not clickable otherwise. It starts as the
 * layout's {@code android:enabled} says (enabled unless set false).
 */
public class CRoundedButton extends AppCompatTextView {
    public CRoundedButton(Context context) {
        this(context, null);
    }

    public CRoundedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setTextBG(isEnabled());
    }

    /** Blue and clickable when {@code enabled}, else gray and not clickable. */
    public void setTextBG(boolean enabled) {
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(getResources().getDisplayMetrics().density * 22);
        bg.setColor(enabled ? 0xFF3897F9 : 0xFFC8C8C8);
        setBackground(bg);
        setClickable(enabled);
        setEnabled(enabled);
    }

    public void setTitleText(String text) {
        setText(text);
    }

    /** Enables the button while every one of {@code fields} holds text. */
    public void onReanButtonListeners(EditText[] fields) {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean all = true;
                for (EditText field : fields) {
                    all &= field.getText().length() > 0;
                }
                setTextBG(all);
            }
        };
        for (EditText field : fields) {
            field.addTextChangedListener(watcher);
        }
    }
}
