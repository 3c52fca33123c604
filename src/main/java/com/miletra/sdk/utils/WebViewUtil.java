/*
 * Runs an in-game web page panel through the shared instance I. init must come first: it finds the
 * WebView and close button inside the given container, hides the panel, sizes the view from the
 * screen width, enables JavaScript and installs the page client. Until then isValid is false, so
 * open and close do nothing. open loads the URL on the view's thread and sets isShow. The panel
 * appears at once, or after the page finishes loading when delay is set. close resets isShow and
 * hides the panel.
 */
package com.miletra.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.miletra.sdk.R;

/**
 * WebView工具类
 */
public class WebViewUtil {
    public static WebViewUtil I = new WebViewUtil();
    RelativeLayout webContainer;
    private WebView webView;
    private ImageButton btnClose;
    private boolean isShow;

    private boolean isValid() {
        return webContainer != null && btnClose != null && webView != null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void init(Activity gameActivity, RelativeLayout webContainer) {
        this.webContainer = webContainer;
        webView = webContainer.findViewById(R.id.webView);
        btnClose = webContainer.findViewById(R.id.btnWebClose);
        btnClose.setOnClickListener(v -> close());
        // Called here so the panel starts hidden with isShow false. The fields are set by now, so
        // isValid passes.
        close();

        //根据分辨率来设置webView的尺寸
        DisplayMetrics _dm = new DisplayMetrics();
        gameActivity.getWindowManager().getDefaultDisplay().getMetrics(_dm);
        // Sizes the view from a 1344-pixel-wide reference with a 982x560 frame, scaled by width
        // only. A 2688-pixel-wide screen gives a scale of 2 and a 1964x1120 view, keeping the same
        // aspect ratio on any screen.
        float scale = _dm.widthPixels * 1.0f / 1344f;
        int width = (int)(982f * scale);
        int height = (int)(560f * scale);
        //设置大小
        ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(webView.getLayoutParams());
        // Keeps the margins of the existing layout params, then replaces the size and centres the
        // view in its parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        webView.setLayoutParams(layoutParams);
        // 启用javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // 从当前webview跳转到新的目标
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // With a delayed open the panel appears only after loading finishes. If close ran
                // before that, isShow is false and the panel stays hidden.
                if (isShow) {
                    show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links are loaded in this same WebView and consumed here. Other
                // schemes fall through to the default handling.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public void open(final String url, final boolean delay) {
        if (!isValid()) {
            return;
        }
        // Posting runs the load and show on the view's own thread, so open may be called from a
        // non-UI thread.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
                isShow = true;
                if (!delay) {
                    show();
                }
            }
        });
    }

    private void show() {
        webContainer.setVisibility(View.VISIBLE);
    }

    public void close() {
        if (!isValid()) {
            return;
        }
        webView.clearFocus();
        // Cache, history and form data are cleared, so the next page opens without state from the
        // last one.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
        isShow = false;
        webContainer.setVisibility(View.GONE);
    }
}
