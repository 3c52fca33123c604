// QuickSDK stand-in (channel sign-in and payment service): payment. Nothing is charged; the
// channel's pay screen answers unpaid (cancel) unless a test's own setResult says otherwise.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.notifier.PayNotifier;

public class Payment {
    public enum Result { PAID, CANCELLED, FAILED }

    static Payment instance = new Payment();

    private Result result = Result.CANCELLED;
    private int orders;

    public static Payment getInstance() {
        return instance;
    }

    /** What the person does at the channel's pay screen. */
    public void setResult(Result result) {
        this.result = result;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        PayNotifier notifier = QuickSDK.instance.payNotifier;
        switch (result) {
            case PAID:
                notifier.onSuccess("sdk-order-" + (++orders), null, null);
                break;
            case FAILED:
                notifier.onFailed(null, "payment failed", "Payment.pay");
                break;
            default:
                notifier.onCancel(null);
        }
    }
}
