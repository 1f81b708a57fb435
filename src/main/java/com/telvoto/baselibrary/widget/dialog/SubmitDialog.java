/*
 * Builds the whole dialog in code: the message on top and a right-aligned row with the cancel and
 * confirm texts below it. Both button texts start empty, so a caller must fill them through the
 * chained setters, which return the dialog so it can be built, configured and shown in one
 * expression. Each tap dismisses first, then calls the listener if one is set.
 */
package com.telvoto.baselibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A question with a cancel and a confirm button; the listener hears which was tapped. */
public class SubmitDialog extends Dialog {
    public interface ClickListenerInterface {
        void doConfirm(Context context);

        void doCancel(Context context);
    }

    private final TextView cancel;
    private final TextView confirm;
    private ClickListenerInterface listener;

    public SubmitDialog(Context context, String message) {
        super(context);
        // 16dp converted to pixels; for example, density 2.0 gives 32.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(message);
        root.addView(text);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        cancel = new TextView(context);
        confirm = new TextView(context);
        cancel.setPadding(pad, pad, pad, 0);
        // Confirm gets no right padding, so it sits flush with the root's inner edge, while
        // cancel's right padding keeps a gap between the two.
        confirm.setPadding(pad, pad, 0, 0);
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.doCancel(getContext());
            }
        });
        confirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.doConfirm(getContext());
            }
        });
    }

    public SubmitDialog setClicklistener(ClickListenerInterface listener) {
        this.listener = listener;
        return this;
    }

    public SubmitDialog setCancleButton(String text) {
        cancel.setText(text);
        return this;
    }

    public SubmitDialog setConfirmButton(String text) {
        confirm.setText(text);
        return this;
    }
}
