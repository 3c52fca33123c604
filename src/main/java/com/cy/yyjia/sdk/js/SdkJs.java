/*
 * JavaScript bridge for the SDK's web pages. payCompletion passes the payment result to the pay
 * listener held by SdkCenter and then finishes the hosting activity. The two QQ methods launch QQ
 * through its URL schemes and return whether an activity could be started, so the page can fall
 * back. Only payCompletion posts to the UI thread, and the others start activities directly from
 * the bridge thread.
 */
package com.cy.yyjia.sdk.js;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.helper.Logger;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.ToastUtils;

public class SdkJs {

    private Activity activity;

    public SdkJs(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void payCompletion(final String status, final String data, final String message) {
        Logger.log("---status----:" + status);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Success calls onSuccess with the status and the page's data. A non-empty other
                // status toasts message and calls onError. A null or empty status reaches no
                // listener, but the activity still finishes.
                if ("success".equals(status)) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_pay_success"));
                    SdkCenter.getInstance().getPayListener().onSuccess(status, data);
                } else {
                    if (!TextUtils.isEmpty(status)) {
                        ToastUtils.showShortToast(activity, message);
                        SdkCenter.getInstance().getPayListener().onError();
                    }
                }
                // The activity is finished after every status, so the payment page closes whatever
                // the outcome.
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    @JavascriptInterface
    public boolean openQQChart(final String qq) {
        boolean flag = true;
        try {
            // qq is concatenated unescaped into the URL. The result is false only when no
            // installed app handles the mqqwpa scheme, and other exceptions propagate.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            flag = false;
        }
        return flag;
    }

    @JavascriptInterface
    public boolean joinQQGroup(final String key) {
        Intent intent = new Intent();
        // key is appended to a query value that is already percent-encoded. Any launch exception,
        // not just a missing app, makes the result false.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

}
