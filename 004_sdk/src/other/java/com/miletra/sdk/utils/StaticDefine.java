/*
 * Declares two string constants, implicitly public static final, for callers to share.
 */
package com.miletra.sdk.utils;

public interface StaticDefine {
    public final static String UnityGameObjectName = "ynmbxxjUtil";
    public final static String UnityHandleFuncName = "HandleMsgWithSDK";

}
