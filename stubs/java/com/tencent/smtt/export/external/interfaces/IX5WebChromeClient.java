// Stand-in for the X5 engine's chrome-client interfaces, written for this project; see com.tencent.smtt.sdk.WebView.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
