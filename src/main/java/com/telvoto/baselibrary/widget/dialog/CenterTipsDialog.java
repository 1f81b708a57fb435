/*
 * Builder keeps the context, the message (empty by default) and the confirm label. builder() hands
 * them to the private constructor, which builds in code the message above a right-aligned row of
 * two buttons. CANCEL and CONFIRM are the codes each button passes to the single listener, and
 * CenterEditDialog reports the same constants. Neither button dismisses the dialog, so the caller
 * must close it.
 */
package com.telvoto.baselibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A centred tip with a cancel and a confirm button; the listener hears 124 (confirm) or 123 (cancel). */
public class CenterTipsDialog extends Dialog {
    public static final int CANCEL = 123;
    public static final int CONFIRM = 124;

    public interface OnClickListener {
        void onClick(int which);
    }

    private OnClickListener listener;

    private CenterTipsDialog(Context context, String content, String confirmText) {
        super(context);
        // 16 dp in pixels, truncated; for example, 16 at density 1.5 gives 24 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(content);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(button(context, "取消", CANCEL, pad));
        buttons.addView(button(context, confirmText, CONFIRM, pad));
        root.addView(buttons);
        setContentView(root);
    }

    private TextView button(Context context, String label, int which, int pad) {
        TextView button = new TextView(context);
        button.setText(label);
        // Confirm gets android.R.id.button1 and cancel gets button2, so other code can find either
        // button by id.
        button.setId(which == CenterTipsDialog.CONFIRM ? android.R.id.button1 : android.R.id.button2);
        button.setPadding(pad, pad, 0, 0);
        button.setOnClickListener(v -> {
            // The listener is read at tap time, so it can be set after building. With none set, a
            // tap does nothing.
            if (listener != null) listener.onClick(which);
        });
        return button;
    }

    public void setClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private Context context;
        private String content = "";
        private String confirm = "确定";

        public Builder init(Context context) {
            // This is required before builder(), or the context passed on is null.
            this.context = context;
            return this;
        }

        public Builder addContent(String content) {
            this.content = content;
            return this;
        }

        public Builder addConfirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public CenterTipsDialog builder() {
            return new CenterTipsDialog(context, content, confirm);
        }
    }
}
