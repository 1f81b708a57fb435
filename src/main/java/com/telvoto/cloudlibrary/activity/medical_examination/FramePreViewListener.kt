package com.telvoto.cloudlibrary.activity.medical_examination

import android.graphics.Bitmap
import android.media.FaceDetector
import com.bifan.detectlib.IFramePreViewListener

/**
 * Frames of Formal_examination3's face-detect preview. The screen keeps no frame (its
 * saveFacePicToLocal saves nothing), so none is taken here.
 */
class FramePreViewListener : IFramePreViewListener {
    override fun onFrame(frame: Bitmap?): Boolean = false

    override fun onFaceFrame(frame: Bitmap?, faces: Array<FaceDetector.Face>?): Boolean = false
}
