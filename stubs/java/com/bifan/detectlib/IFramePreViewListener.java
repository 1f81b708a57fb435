// Stand-in for the face-detect camera view library (a device; not rebuilt here): only what the app calls.
package com.bifan.detectlib;

import android.graphics.Bitmap;
import android.media.FaceDetector;

/** Frames of the camera preview; onFaceFrame gets the frames in which faces were found. */
public interface IFramePreViewListener {
    boolean onFrame(Bitmap frame);

    boolean onFaceFrame(Bitmap frame, FaceDetector.Face[] faces);
}
