package com.cy.yyjia.sdk.activity;

import android.os.Bundle;

import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.helper.SdkUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows a web page (extras "url" and "title") with the user's cookies and the "SDK" script
 * interface; back goes back in the page, then closes.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        setTitle(getIntent().getStringExtra("title"));
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        SdkCenter.getInstance().addJsInterface(webView);
        setContentView(webView);
        if (url != null) {
            SdkUtils.setCookies(this, url, SessionStore.getCookies(this));
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
