/*
 * Test Application that wires TestPlatform into the SDK at startup and registers
 * GameActivityProxy.
 */
package com.miletra.sdk;

import android.app.Application;

public class TestApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        GameAppProxy.create(this, new TestPlatform());
        GameActivity.registerProxy(GameActivityProxy.class);

    }
}
