/*
 * Shows a notice page from the configured notice URL in a web view inside a dialog. loadNotice
 * first hands the stored session cookies to SdkUtils.setCookies, then starts the load and installs
 * clients that intercept navigation. A URL containing "ac=dismiss" closes the dialog, and URLs
 * containing "mqqopensdkapi" are handed to the system as an intent. All other URLs fall through to
 * the web view's default handling. configureWebSettings runs right after, in the same initViews
 * call.
 */
package com.cy.yyjia.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.helper.Logger;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.SdkUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Dialog hosting a web page; the page can close the dialog by navigating to a marker URL.
 */
public class NoticeDialog extends BaseDialog {

    private WebView webView;
    private ImageView backView;
    private ImageView dismissView;

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_notice";
    }

    @Override
    protected void initViews(View rootView) {
        backView = rootView.findViewById(ResUtil.getId(activity, "iv_back"));
        dismissView = rootView.findViewById(ResUtil.getId(activity, "iv_dismiss"));
        webView = rootView.findViewById(ResUtil.getId(activity, "web_view"));

        // The back arrow starts hidden; its listener steps back in web history when possible and
        // otherwise closes the dialog.
        backView.setVisibility(View.GONE);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    dismiss();
                }
            }
        });

        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The cookies are set inside loadNotice before loadUrl, so the notice request can carry
        // the stored session.
        loadNotice();
        configureWebSettings();
    }

    private void configureWebSettings() {
        WebSettings settings;
        settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Long.MAX_VALUE removes any practical cap on the application cache size.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir creates these app-private directories if they are absent and returns their paths
        // for the cache and the geolocation database.
        settings.setAppCachePath(activity.getDir("appcache", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(activity.getDir("geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    private void loadNotice() {
        String cookieStr = SessionStore.getCookies(activity);
        SdkUtils.setCookies(activity, "", cookieStr);

        webView.loadUrl(SdkCenter.getInstance().getInfoStore().getNoticeUrl());

        webView.setWebChromeClient(new WebChromeClient() {
        });


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("FloatView WebView = " + url);

                // A plain substring match: the marker can appear anywhere in the URL, including
                // its query or fragment.
                if (url.contains("ac=dismiss")) {
                    dismiss();
                } else if (url.indexOf("mqqopensdkapi") != -1){
                    // The intent carries only the URL as data; if no installed app can handle it,
                    // startActivity throws and returning false lets the web view try to load the
                    // URL instead.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    try {
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        return false;
                    }
                }else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

}
