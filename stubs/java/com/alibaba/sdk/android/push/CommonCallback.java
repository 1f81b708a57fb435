// Stand-in for the push service SDK's callback (com.alibaba.sdk.android.push), written for this project.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
