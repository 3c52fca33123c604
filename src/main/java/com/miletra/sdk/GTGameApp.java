/*
 * Configures the application for this platform. It registers GTGameMain as the activity proxy,
 * starts AppsFlyer tracking, installs GTGamePlatform and attaches the SDK listeners.
 */
package com.miletra.sdk;

public class GTGameApp extends GameApp {
    @Override
    protected void registerProxy() {
        super.registerProxy();
        GameActivity.registerProxy(GTGameMain.class);
        AppsFlyerUtil.init();
    }

    @Override
    protected void initPlatformDiff() {
        PlatformDiff.I = new GTGamePlatform();
    }

    @Override
    protected void initSdk() {
        super.initSdk();
        MySdkMgr.I.setListener();
    }
}
