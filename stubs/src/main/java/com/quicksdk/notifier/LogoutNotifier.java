// QuickSDK stand-in (channel sign-in and payment service): what User.logout reports to.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
