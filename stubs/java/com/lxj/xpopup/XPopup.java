// Stand-in for the XPopup library, written for this project (not the original library code).
package com.lxj.xpopup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.SimpleCallback;

/** Entry point: new XPopup.Builder(context).option(...).asCustom(popup).show(). */
public class XPopup {
    private XPopup() {
    }

    /** Collects popup options and hands them to the popup. */
    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder dismissOnBackPressed(boolean value) {
            info.dismissOnBackPressed = value;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean value) {
            info.dismissOnTouchOutside = value;
            return this;
        }

        /** Dim the screen behind the popup. */
        public Builder hasShadowBg(boolean value) {
            info.hasShadowBg = value;
            return this;
        }

        /** Focus the first EditText and show the keyboard when shown. */
        public Builder autoOpenSoftInput(boolean value) {
            info.autoOpenSoftInput = value;
            return this;
        }

        /** Resize the popup window above the keyboard (default true). */
        public Builder moveUpToKeyboard(boolean value) {
            info.moveUpToKeyboard = value;
            return this;
        }

        /** Built-in popups close themselves after a choice (default true). */
        public Builder autoDismiss(boolean value) {
            info.autoDismiss = value;
            return this;
        }

        /** Accepted; no visual effect here. */
        public Builder hasStatusBarShadow(boolean value) {
            info.hasStatusBarShadow = value;
            return this;
        }

        /** Accepted; no visual effect here. */
        public Builder isLightStatusBar(boolean value) {
            info.isLightStatusBar = value;
            return this;
        }

        /** Accepted; no visual effect here. */
        public Builder hasNavigationBar(boolean value) {
            info.hasNavigationBar = value;
            return this;
        }

        /** Accepted; drag-to-close is not implemented here. */
        public Builder enableDrag(boolean value) {
            info.enableDrag = value;
            return this;
        }

        /** Vertical offset in px for position/attach popups. */
        public Builder offsetY(int px) {
            info.offsetY = px;
            return this;
        }

        public Builder maxWidth(int px) {
            info.maxWidth = px;
            return this;
        }

        public Builder maxHeight(int px) {
            info.maxHeight = px;
            return this;
        }

        /** Anchor for position/attach popups. */
        public Builder atView(View view) {
            info.atView = view;
            return this;
        }

        public Builder setPopupCallback(SimpleCallback callback) {
            info.callback = callback;
            return this;
        }

        /** Gives the collected options to the popup; call show() on the result. */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info;
            return popupView;
        }

        /** A centred title/content popup with cancel and confirm buttons. */
        public BasePopupView asConfirm(CharSequence title, CharSequence content, OnConfirmListener listener) {
            // Unlike the XPopup library, whose asConfirm also has overloads for custom button
            // texts, a cancel listener and hiding the cancel button, this stub offers only this
            // form, with fixed cancel and confirm texts built in code.
            return asCustom(new ConfirmPopup(context, title, content, listener));
        }

        /** A centred list of texts; tapping one reports its position and text. */
        public BasePopupView asCenterList(CharSequence title, String[] data, OnSelectListener listener) {
            // The XPopup library's asCenterList also has overloads with item icons and a checked
            // position; this stub has only this form and marks no row as checked.
            return asCustom(new ListPopup(context, title, data, listener));
        }
    }

    private static int dp(Context c, float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, c.getResources().getDisplayMetrics());
    }

    private static LinearLayout box(Context c) {
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(c, 10));
        box.setBackground(bg);
        box.setPadding(dp(c, 20), dp(c, 16), dp(c, 20), dp(c, 8));
        box.setClickable(true);
        return box;
    }

    private static TextView text(Context c, CharSequence s, float sp, boolean bold) {
        TextView t = new TextView(c);
        t.setText(s);
        t.setTextColor(0xFF333333);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        if (bold) t.setTypeface(Typeface.DEFAULT_BOLD);
        t.setPadding(0, dp(c, 8), 0, dp(c, 8));
        return t;
    }

    private static FrameLayout.LayoutParams centred(Context c) {
        int width = (int) (c.getResources().getDisplayMetrics().widthPixels * 0.8f);
        return new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    private static final class ConfirmPopup extends CenterPopupView {
        private final CharSequence title, content;
        private final OnConfirmListener listener;

        ConfirmPopup(Context context, CharSequence title, CharSequence content, OnConfirmListener listener) {
            super(context);
            this.title = title;
            this.content = content;
            this.listener = listener;
        }

        @Override
        protected void onCreate() {
            Context c = getContext();
            LinearLayout box = box(c);
            if (!TextUtils.isEmpty(title)) box.addView(text(c, title, 17, true));
            box.addView(text(c, content, 15, false));
            LinearLayout buttons = new LinearLayout(c);
            buttons.setGravity(Gravity.END);
            TextView cancel = text(c, "取消", 15, false);
            TextView confirm = text(c, "确定", 15, false);
            confirm.setTextColor(0xFF3897F9);
            cancel.setPadding(dp(c, 16), dp(c, 12), dp(c, 16), dp(c, 12));
            confirm.setPadding(dp(c, 16), dp(c, 12), dp(c, 16), dp(c, 12));
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onConfirm();
                    if (popupInfo.autoDismiss) dismiss();
                }
            });
            buttons.addView(cancel);
            buttons.addView(confirm);
            box.addView(buttons);
            addView(box, centred(c));
        }
    }

    private static final class ListPopup extends CenterPopupView {
        private final CharSequence title;
        private final String[] data;
        private final OnSelectListener listener;

        ListPopup(Context context, CharSequence title, String[] data, OnSelectListener listener) {
            super(context);
            this.title = title;
            this.data = data != null ? data : new String[0];
            this.listener = listener;
        }

        @Override
        protected void onCreate() {
            Context c = getContext();
            LinearLayout box = box(c);
            if (!TextUtils.isEmpty(title)) box.addView(text(c, title, 17, true));
            LinearLayout rows = new LinearLayout(c);
            rows.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < data.length; i++) {
                final int position = i;
                TextView row = text(c, data[i], 15, false);
                row.setPadding(0, dp(c, 12), 0, dp(c, 12));
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onSelect(position, data[position]);
                        if (popupInfo.autoDismiss) dismiss();
                    }
                });
                rows.addView(row);
            }
            ScrollView scroll = new ScrollView(c);
            scroll.addView(rows);
            box.addView(scroll);
            addView(box, centred(c));
        }
    }
}
