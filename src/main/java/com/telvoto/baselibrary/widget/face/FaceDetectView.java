package com.telvoto.baselibrary.widget.face;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Camera face-detection panel of an exam screen; release() frees it when the screen closes. */
public class FaceDetectView extends FrameLayout {

    public FaceDetectView(Context context) {
        super(context);
    }

    public FaceDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release() {
        removeAllViews();
    }
}
