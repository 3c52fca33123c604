/*
 * Shows a web page, taken from the url and title arguments, in a dialog fragment pinned to the
 * left, as tall as the display and 60% as wide. It offers a JavaScript bridge named SDK, copies
 * the session cookies in before loading, and makes back navigation walk the WebView history before
 * closing. onCreateView reads the arguments, inflates the layout by name and calls initViews,
 * which wires the views, bridge and WebView settings and then loads the page. onResume reapplies
 * fullscreen flags and the window size each time the dialog resumes. A link containing op=logout
 * goes through logoutHandler to log out and dismiss. showIn attaches the fragment, and
 * onDestroyView destroys the WebView.
 */
package com.cy.yyjia.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.SdkUtils;
import com.cy.yyjia.sdk.js.SdkJs;
import com.cy.yyjia.sdk.widget.CenterShowHorizontalScrollView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebDialog extends DialogFragment {

    /**
     * Set by the three-argument constructor, then replaced by getActivity in onCreateView. It is
     * used to look up resources and the display.
     */
    private Activity activity;
    /**
     * Time in milliseconds of the last accepted back press. It starts at 0, so the first press is
     * always accepted.
     */
    private long lastBackTime = 0;
    private String url;
    private String title;
    private WebView webView;
    private TextView backGameView;
    private TextView titleView;
    private ImageView backButton;

    private CenterShowHorizontalScrollView scrollView;

    // Message sent when the web page requests a logout
    @SuppressLint("HandlerLeak")
    protected Handler logoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only code 9001, sent from shouldOverrideUrlLoading, is handled; other codes are
            // ignored. Logout runs before the dialog is dismissed.
            switch (msg.what) {
                case 9001:
                    SdkCenter.getInstance().logout();
                    WebDialog.this.dismiss();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // With no arguments, url and title keep whatever the constructor set, which is null for
        // the empty constructor.
        if (getArguments() != null) {
            url = getArguments().getString("url");
            title = getArguments().getString("title");
        }
        // The layout is looked up by name through ResUtil rather than by a generated R constant.
        View rootView = inflater.inflate(ResUtil.getLayout(activity, getLayoutName()),
                null);
        initViews(rootView);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The listener gets both key-down and key-up events. Only the back key's up event
                // is handled; everything else returns false for default handling.
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                // Presses within 500 ms of the last accepted one are dropped: at 1000 ms and 1300
                // ms the second press is ignored. True is returned either way, so back never
                // cancels the dialog directly.
                if (System.currentTimeMillis() - lastBackTime > 500) {
                    lastBackTime = System.currentTimeMillis();
                    handleBack();
                }
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // API 12 to 18 get fullscreen with hidden navigation. API 19 and up also add
        // IMMERSIVE_STICKY, so system bars revealed by a swipe hide again.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            View v = getDialog().getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View v = getDialog().getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        getDialog().setCancelable(true);
        // The transparent background and zero decor padding let the layout fill the window edge to
        // edge.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().getDecorView().setPadding(0, 0, 0, 0);
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // The window takes the full display height and 60% of the width, pinned left: a 1920×1080
        // display gives a 1152×1080 window.
        lp.height = (int) (display.getHeight() * 1.0);
        lp.width = (int) (display.getWidth() * 0.6);
        // Dims the part of the activity left uncovered beside the dialog.
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.gravity = Gravity.LEFT;
        getDialog().getWindow().setAttributes(lp);
    }

    /**
     * The empty constructor is used when Android recreates the fragment; url and title then come
     * from the arguments.
     */
    public WebDialog() {
    }

    @SuppressLint("ValidFragment")
    public WebDialog(Activity activity, String url, String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        // Kept in the arguments, so a fragment that Android rebuilds with the empty constructor
        // loads the same page.
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        setArguments(args);
    }

    protected void initViews(View root) {
        // Each view id is resolved by name through ResUtil.
        titleView = root.findViewById(ResUtil.getId(activity, "tv_title"));
        webView = root.findViewById(ResUtil.getId(activity, "web_view"));
        backGameView = root.findViewById(ResUtil.getId(activity, "tv_back_game"));
        backButton = root.findViewById(ResUtil.getId(activity, "iv_back"));
        scrollView = root.findViewById(ResUtil.getId(activity, "scrollView"));
        SdkJs sdkJs = new SdkJs(activity);
        // Exposes SdkJs to page scripts under the name SDK, bound to this dialog's activity.
        webView.addJavascriptInterface(sdkJs, "SDK");
        initWebView();
        // The back-to-game button closes at once, while the back arrow first steps through page
        // history.
        backGameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        // The page must load last, after initWebView, so the client and settings already apply to
        // the first request.
        loadWebPage();
    }

    private void loadWebPage() {
        // The SDK's stored session cookies are set for url before loadUrl, so the first request
        // carries them.
        String cookies = SessionStore.getCookies(activity);
        SdkUtils.setCookies(activity, url, cookies);
        webView.loadUrl(url);
        titleView.setText(title);
    }

    private String getLayoutName() {
        return "yyj_sdk_activity_web_view";
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing op=logout queues a logout message. The URL still goes through
                // the browser check below.
                if (url.indexOf("op=logout") != -1) {
                    Message message = logoutHandler.obtainMessage();
                    message.what = 9001;
                    logoutHandler.sendMessage(message);
                }
                // The check compares against the dialog's starting url, WebDialog.this.url,
                // because the parameter shadows the field. When it returns true, the WebView does
                // not load the URL.
                if (SdkUtils.openOtherSiteInBrowser(activity, url, WebDialog.this.url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                super.onPageStarted(view, url, bitmap);
            }

            public void onPageFinished(WebView view, String url) {
                // Dismisses the loading dialog after every finished page load.
                LoadingDialog.dismiss();
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // JavaScript must be enabled for pages to reach the SDK bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
    }

    public void showIn(Activity activity) {
        // The tag is this object's toString value. commitAllowingStateLoss lets the add go through
        // even after the activity has saved its state.
        activity.getFragmentManager().beginTransaction().add(this, this.toString()).commitAllowingStateLoss();
    }

    public void close() {
        // Does nothing when no dialog exists yet, for example before the fragment has been shown.
        if (getDialog() != null) {
            WebDialog.this.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed together with the view; a new one is built if onCreateView runs
        // again.
        webView.destroy();
    }

    public void handleBack() {
        goBack();
    }

    private void goBack() {
        // Steps one page back in history; on the first page, closes the dialog instead.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            close();
        }
    }
}
