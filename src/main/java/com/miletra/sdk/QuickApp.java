/*
 * Base application: after the SDK application's own setup, it passes the subclass's platform to
 * GameAppProxy.create and registers the subclass's main proxy with GameActivity.
 */
package com.miletra.sdk;

import com.quicksdk.QuickSdkApplication;

public abstract class QuickApp extends QuickSdkApplication
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        GameAppProxy.create(this, getPlatform());
        GameActivity.registerProxy(getMainProxy());
    }

    /**
     * @return - 获得渠道
     */
    protected abstract PlatformDiff getPlatform();

    /**
     * @return - 获得主场景代理
     */
    protected abstract Class<? extends GameActivityProxy> getMainProxy();
}
