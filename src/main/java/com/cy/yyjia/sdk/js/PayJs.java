/*
 * JavaScript bridge that a payment page in a dialog's web view calls when payment ends. It shows
 * the outcome as a toast and then closes the dialog.
 */
package com.cy.yyjia.sdk.js;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cy.yyjia.sdk.dialog.BaseDialog;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.ToastUtils;

public class PayJs {

    private BaseDialog callback;
    private Activity activity;

    public PayJs(Activity activity, BaseDialog callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @JavascriptInterface
    public void payCompletion(final String status) {
        // JavascriptInterface methods run off the main thread, so the toast and the dismiss are
        // posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "success" shows the localized success text, and any other non-empty status is
                // shown as it is. A null or empty status shows nothing.
                if ("success".equals(status)) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_pay_success"));
                } else {
                    if (!TextUtils.isEmpty(status)) {
                        ToastUtils.showShortToast(activity, status);
                    }
                }
                // The dialog is dismissed for every status, including an empty one.
                callback.dismiss();
            }
        });
    }
}
