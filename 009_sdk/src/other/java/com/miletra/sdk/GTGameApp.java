/*
 * Process start-up hook: on creation it wires the game's proxy, message handler, attribution
 * tracking and SDK listeners, in that order.
 */
package com.miletra.sdk;

import android.app.Application;

/**
 * 主Application
 *
 */
public class GTGameApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before registerProxy because AppsFlyerUtil.init reads GameAppProxy.app, which this
        // call sets.
        GameAppProxy.create(this, new GTGamePlatform());

        registerProxy();

        // 初始化SDk
        initSdk();
    }

    /**
     * 注册消息代理类
     */
    protected void registerProxy(){
        GameActivity.registerProxy(GTGameMain.class);

        // 初始化AF
        AppsFlyerUtil.init();
    }

    /**
     * 初始化SDK
     */
    protected void initSdk(){
        // 监听SDK回调
        MySdkMgr.I.setListener();
    }
}
