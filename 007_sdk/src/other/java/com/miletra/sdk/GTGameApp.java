/*
 * Application entry that sets up the game proxy with a platform object, registers the main
 * activity proxy class, then starts the Ald SDK.
 */
package com.miletra.sdk;

import android.app.Application;

import com.ald.sdk.AldGameManger;

public class GTGameApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GameAppProxy.create(this, new GTGamePlatform());
        registerProxy();
        AldGameManger.getInstance().applicationOnCreate(this);
    }
    
    protected void registerProxy() {
        GameActivity.registerProxy(GTGameMain.class);
    }
}
