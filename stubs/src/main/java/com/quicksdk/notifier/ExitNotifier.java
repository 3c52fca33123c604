// QuickSDK stand-in (channel sign-in and payment service): what Sdk.exit reports to.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
