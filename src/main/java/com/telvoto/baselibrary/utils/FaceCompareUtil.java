package com.telvoto.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Compares captured face photos with the user's reference photo. Stand-in for the face comparison
 * service, which is not rebuilt here: no comparison can pass, so every call reports not passed
 * (score 0), on the main thread's next turn, as a service's answer arrives after the call.
 */
public class FaceCompareUtil {
    private static final FaceCompareUtil INSTANCE = new FaceCompareUtil();

    public interface FaceCompareListener {
        void onResult(boolean isPassed, double score);
    }

    public static FaceCompareUtil getInstance() {
        return INSTANCE;
    }

    public void compare(ArrayList<String> faceList, FaceCompareListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onResult(false, 0));
    }
}
