// QuickSDK stand-in (channel sign-in and payment service): init checks the product code and key and
// answers on the main thread a moment later, exit reports to the ExitNotifier, and the activity
// callbacks it receives are recorded in order.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.quicksdk.notifier.InitNotifier;

import java.util.ArrayList;
import java.util.List;

public class Sdk {
    static Sdk instance = new Sdk();

    /** The activity callbacks received, in order: "onCreate", "onStart", ... */
    public final List<String> calls = new ArrayList<>();
    boolean initialised;

    public static Sdk getInstance() {
        return instance;
    }

    public void init(Activity activity, String productCode, String productKey) {
        final InitNotifier notifier = QuickSDK.instance.initNotifier;
        final boolean ok = productCode != null && !productCode.isEmpty() && productKey != null && !productKey.isEmpty();
        // The answer comes later on the main thread, as the channel's own init does.
        new Handler(Looper.getMainLooper()).post(() -> {
            initialised = ok;
            if (notifier == null) {
                return;
            }
            if (ok) {
                notifier.onSuccess();
            } else {
                notifier.onFailed("product code or key missing", "Sdk.init");
            }
        });
    }

    public void exit(Activity activity) {
        if (QuickSDK.instance.exitNotifier != null) {
            QuickSDK.instance.exitNotifier.onSuccess();
        }
    }

    public void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult " + requestCode);
    }
}
