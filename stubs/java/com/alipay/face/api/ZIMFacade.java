// Stand-in for the face verification SDK (com.alipay.face.api), written for this project. The face
// verification service is not rebuilt here: device info is empty, and verify answers on the main thread
// with code 1001 (system error), so no verification can pass.
package com.alipay.face.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class ZIMFacade {
    public static final int SYSTEM_ERROR = 1001;

    public static void install(Context context) {
    }

    public static String getMetaInfos(Context context) {
        return "";
    }

    public void verify(String certifyId, boolean useMsgBox, Map<String, String> extParams, ZIMCallback callback) {
        ZIMResponse response = new ZIMResponse();
        response.code = SYSTEM_ERROR;
        response.reason = "face verification service not available";
        new Handler(Looper.getMainLooper()).post(() -> callback.response(response));
    }
}
