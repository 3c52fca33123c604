/*
 * Channel application that gives QuickApp BtGamePlatform as the platform and BtGameMain as the
 * main activity proxy.
 */
package com.miletra.sdk;

/**
 * 游戏应用
 **/

public class BtGameApp extends QuickApp
{
    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    protected PlatformDiff getPlatform()
    {
        return new BtGamePlatform();
    }

    @Override
    protected Class<? extends GameActivityProxy> getMainProxy()
    {
        return BtGameMain.class;
    }
}
