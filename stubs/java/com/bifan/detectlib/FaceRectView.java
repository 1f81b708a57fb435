// Stand-in for the face-detect camera view library (a device; not rebuilt here): only what the app calls.
package com.bifan.detectlib;

import android.content.Context;
import android.view.View;

/** The frame drawn around a found face; nothing is found here, so it stays clear. */
public class FaceRectView extends View {
    public FaceRectView(Context context) {
        super(context);
    }

    public void clearBorder() {
        invalidate();
    }
}
