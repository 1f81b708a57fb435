// Stand-in for the X5 engine's chrome client (com.tencent.smtt.sdk), written for this project; see WebView.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WebChromeClient {

    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }
}
