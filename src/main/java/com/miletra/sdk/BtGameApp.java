/*
 * At app startup, hands this Application and a BtGamePlatform to GameAppProxy, then registers
 * BtGameMain with GameActivity.
 */
package com.miletra.sdk;

import android.app.Application;

//游戏自定义的Application
public class BtGameApp extends Application {

    @Override
    public void onCreate() {
        // Android throws SuperNotCalledException if this call is omitted.
        super.onCreate();
        GameAppProxy.create(this, new BtGamePlatform());
        GameActivity.registerProxy(BtGameMain.class);
    }
}
