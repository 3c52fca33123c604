/*
 * Two string constants naming a Unity game object and a handler function.
 */
package com.miletra.sdk.utils;

public interface StaticDefine {
    String UnityGameObjectName = "SDKUtility";
    String UnityHandleFuncName = "HandleSdkMessage";

}
