package com.telvoto.baselibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/** One app-wide waiting dialog: show(context) while work runs, hide() when it ends. */
public class MyProgressBarDialogTools {
    private static Dialog dialog;

    public static void show(Context context) {
        hide();
        dialog = newDialog(context);
        dialog.setCancelable(false);
        dialog.show();
    }

    /** A waiting dialog: a spinner on a transparent window. */
    public static Dialog newDialog(Context context) {
        Dialog waiting = new Dialog(context);
        waiting.setContentView(new ProgressBar(context));
        if (waiting.getWindow() != null) {
            waiting.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return waiting;
    }

    public static void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
