// QuickSDK stand-in (channel sign-in and payment service): the Application a QuickSDK game extends.
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
