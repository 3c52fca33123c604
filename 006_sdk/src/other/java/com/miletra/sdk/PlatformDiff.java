package com.miletra.sdk;

/**
 * 管理渠道初始化账号信息
 **/

public abstract class PlatformDiff
{
    public abstract String platformName();
    public abstract String platformProductCode();
    public abstract String platformProductKey();

    /**
     * This is set once by GameAppProxy.create and stays null until then.
     */
    public static PlatformDiff I = null;
}
