// Stand-in for the push service SDK (com.alibaba.sdk.android.push), written for this project: the push
// service is not rebuilt here and cannot be reached, so every call reports onFailed on the main thread.
package com.alibaba.sdk.android.push;

import android.os.Handler;
import android.os.Looper;

public class CloudPushService {
    public static final String UNAVAILABLE = "PushUnavailable";

    public void unbindAccount(CommonCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(UNAVAILABLE, "push service not reachable"));
        }
    }
}
