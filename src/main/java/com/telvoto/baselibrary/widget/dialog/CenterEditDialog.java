/*
 * Builder collects the context and the texts; the title and hint default to empty and the confirm
 * label has a default. builder() passes them to the private constructor, which builds in code a
 * column of title, text field and a right-aligned button row. Both buttons come from one factory
 * and report through the single listener from setClickListener. Neither button dismisses the
 * dialog. The state codes are taken from CenterTipsDialog, so both dialogs report the same
 * numbers.
 */
package com.telvoto.baselibrary.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A centred text field under a title, with a cancel and a confirm button; the listener hears 124
 * (confirm) or 123 (cancel) with the text. The caller dismisses it.
 */
public class CenterEditDialog extends Dialog {
    public interface OnClickListener {
        void onClick(int clickState, String content);
    }

    private final EditText edit;
    private OnClickListener listener;

    private CenterEditDialog(Context context, String title, String hint, String confirmText) {
        super(context);
        // 16 dp in pixels, truncated: at density 2.75 this is 44 px. It is used for the column
        // padding and the button spacing.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(context);
        text.setText(title);
        root.addView(text);
        edit = new EditText(context);
        edit.setHint(hint);
        // The field and the buttons carry platform ids: edit, button1 for confirm and button2 for
        // cancel. Code holding the dialog can find them with findViewById.
        edit.setId(android.R.id.edit);
        root.addView(edit);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.addView(button(context, "取消", CenterTipsDialog.CANCEL, pad));
        buttons.addView(button(context, confirmText, CenterTipsDialog.CONFIRM, pad));
        root.addView(buttons);
        setContentView(root);
    }

    private TextView button(Context context, String label, int which, int pad) {
        TextView button = new TextView(context);
        button.setText(label);
        button.setId(which == CenterTipsDialog.CONFIRM ? android.R.id.button1 : android.R.id.button2);
        // Padding is only on the top and left, which spaces each button from the field and from
        // the button before it.
        button.setPadding(pad, pad, 0, 0);
        button.setOnClickListener(v -> {
            // Both the listener and the text are read at tap time, so the listener can be set
            // after building. With no listener set, a tap does nothing.
            if (listener != null) listener.onClick(which, edit.getText().toString());
        });
        return button;
    }

    public void setClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private Context context;
        private String title = "";
        private String hint = "";
        private String confirm = "确定";

        public Builder init(Context context) {
            // This must be called before builder(), or the context passed on is null.
            this.context = context;
            return this;
        }

        public Builder addTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder addHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder addConfirm(String confirm) {
            this.confirm = confirm;
            return this;
        }

        public CenterEditDialog builder() {
            return new CenterEditDialog(context, title, hint, confirm);
        }
    }
}
