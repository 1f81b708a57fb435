// Stand-in for the X5 engine's page client (com.tencent.smtt.sdk), written for this project; see WebView.
package com.tencent.smtt.sdk;

public class WebViewClient {

    public void onPageFinished(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
