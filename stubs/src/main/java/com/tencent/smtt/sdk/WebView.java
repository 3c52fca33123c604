// Stand-in for the Tencent X5 WebView: like the real one a FrameLayout, which here renders with the
// system's android.webkit.WebView and hands every call on to it (destroy: WebDialog's closing).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * getSettings returns a new wrapper on each call, over the same platform settings.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView view;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = new android.webkit.WebView(context);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void addJavascriptInterface(Object object, String name) {
        view.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        view.loadUrl(url);
    }

    public void postUrl(String url, byte[] postData) {
        view.postUrl(url, postData);
    }

    public String getUrl() {
        return view.getUrl();
    }

    /**
     * Only page start, page finish and string-url overrides reach the client; other page events
     * keep the platform's default handling.
     */
    public void setWebViewClient(final WebViewClient client) {
        view.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView v, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(android.webkit.WebView v, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }
        });
    }

    public void setWebChromeClient(WebChromeClient client) {
        view.setWebChromeClient(client);
    }

    public WebSettings getSettings() {
        return new WebSettings(view.getSettings());
    }

    public boolean canGoBack() {
        return view.canGoBack();
    }

    public void goBack() {
        view.goBack();
    }

    public void destroy() {
        view.destroy();
    }
}
