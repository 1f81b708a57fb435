// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.vodplayerview.view.choice;

import android.app.Dialog;
import android.content.Context;

/** The dialog that holds the "more" panel. */
public class AlivcShowMoreDialog extends Dialog {
    public AlivcShowMoreDialog(Context context) {
        super(context);
    }
}
