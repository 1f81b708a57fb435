/*
 * Every chrome client set on this WebView is wrapped in ProgressChromeClient. The wrapper moves a
 * horizontal progress bar, added as a child view, and then forwards the call to the wrapped
 * client. The constructor installs a plain client through the same override, so the bar works even
 * when no caller sets a client.
 */
package com.telvoto.ccmtv.yun.old.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin loading bar along its top edge; the bar follows the page's progress and
 * hides when the page has loaded, whatever chrome client the page sets.
 */
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style gives a determinate bar, and setMax(100) matches WebView's 0 to 100
        // progress range.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // AbsoluteLayout params: full width, 6 pixels high, placed at x 0 and y 0.
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, 6, 0, 0));
        // This call goes through the override below, so even the default client is wrapped.
        setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // A null client is replaced by a plain one, so the forwarding calls never meet null.
        super.setWebChromeClient(new ProgressChromeClient(client == null ? new WebChromeClient() : client));
    }

    private void showProgress(int newProgress) {
        progressBar.setProgress(newProgress);
        // At 100 the bar is removed from layout; any lower value, such as 10 when the next page
        // starts, shows it again.
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
    }

    /** Moves the bar, and hands every callback the pages use on to the page's own client. */
    private class ProgressChromeClient extends WebChromeClient {
        /**
         * The page's own client; callbacks not overridden here reach WebChromeClient's defaults
         * instead of this client.
         */
        private final WebChromeClient client;

        ProgressChromeClient(WebChromeClient client) {
            this.client = client;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            showProgress(newProgress);
            // The bar is updated first, then the page's client sees the same value.
            client.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            client.onReceivedTitle(view, title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            return client.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            client.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            client.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            client.onHideCustomView();
        }
    }
}
