// QuickSDK stand-in (channel sign-in and payment service): what Sdk.init reports to.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
