// Stand-in for the face-detect camera view library (a device; not rebuilt here): only what the app calls.
// There is no camera here: the preview stays dark and no frame arrives, so no face is ever found.
package com.bifan.detectlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A camera preview with a face frame over it. */
public class FaceDetectView extends FrameLayout {
    private final DetectConfig detectConfig = new DetectConfig();
    private FaceRectView faceRectView;
    private IFramePreViewListener listener;
    private boolean hasInit;

    public FaceDetectView(Context context) {
        this(context, null);
    }

    public FaceDetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
    }

    public void setFramePreViewListener(IFramePreViewListener listener) {
        this.listener = listener;
    }

    public boolean isHasInit() {
        return hasInit;
    }

    public void initView() {
        if (faceRectView == null) {
            faceRectView = new FaceRectView(getContext());
            addView(faceRectView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        hasInit = true;
    }

    public void initCamera() {
    }

    public DetectConfig getDetectConfig() {
        return detectConfig;
    }

    public void startCameraPreview() {
    }

    public void stopCameraPreview() {
    }

    public FaceRectView getFaceRectView() {
        if (faceRectView == null) {
            initView();
        }
        return faceRectView;
    }

    public void release() {
        listener = null;
    }
}
