package com.cy.yyjia.sdk.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.SdkUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows a web page (extras "url" and "title") full screen in the web page layout, with the user's
 * cookies and the "SDK" script interface (a page of another site opens in the browser); back goes back
 * in the page, then closes; "back to game" closes.
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayout(this, "yyj_sdk_activity_web_view"));
        String url = getIntent().getStringExtra("url");
        ((TextView) findViewById(ResUtil.getId(this, "tv_title"))).setText(getIntent().getStringExtra("title"));
        // "Back to game" closes at once. The back arrow follows page history through
        // onBackPressed.
        findViewById(ResUtil.getId(this, "tv_back_game")).setOnClickListener(v -> finish());
        findViewById(ResUtil.getId(this, "iv_back")).setOnClickListener(v -> onBackPressed());
        webView = findViewById(ResUtil.getId(this, "web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                // The starting url is passed along so each link is judged against it.
                return SdkUtils.openOtherSiteInBrowser(WebViewActivity.this, target, url);
            }
        });
        // The script interface is added before the page loads.
        SdkCenter.getInstance().addJsInterface(webView);
        if (url != null) {
            // Cookies are set before loadUrl so the first request carries the session. Without a
            // url nothing is loaded.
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
