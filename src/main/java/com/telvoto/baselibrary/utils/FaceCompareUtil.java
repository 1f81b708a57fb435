package com.telvoto.baselibrary.utils;

import java.util.ArrayList;

/**
 * Compares captured face photos with the user's reference photo. Stand-in for the face comparison
 * service, which is not rebuilt here: no comparison can pass, so every call reports not passed
 * (score 0), at once.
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
        listener.onResult(false, 0);
    }
}
