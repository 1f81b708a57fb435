package com.telvoto.baselibrary.utils;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/** Front camera lookup and a check that a camera can be opened. */
@SuppressWarnings("deprecation")
public class CameraUtils {
    /** Ids of the front-facing cameras. */
    public static List<Integer> getFontCamera() {
        List<Integer> ids = new ArrayList<>();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                ids.add(i);
            }
        }
        return ids;
    }

    /** Whether camera {@code id} opens (it is closed again at once). */
    public static boolean isCameraCanUse(int id) {
        try {
            Camera camera = Camera.open(id);
            camera.release();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
