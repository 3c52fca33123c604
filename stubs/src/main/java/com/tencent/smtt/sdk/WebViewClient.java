// Stand-in for the Tencent X5 WebViewClient: the page events the X5 WebView stand-in hands on from
// android.webkit. Like the system's, it lets the web view load every url itself.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
