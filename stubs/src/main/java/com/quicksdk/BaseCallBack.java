// QuickSDK stand-in (channel sign-in and payment service): the answer to an Extend function call.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... obj);

    void onFailed(Object... obj);
}
