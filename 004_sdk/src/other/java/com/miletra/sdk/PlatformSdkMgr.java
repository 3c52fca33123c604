/*
 * Holds the platform SDK's initialization state, which starts at UNKNOWN, and a shared payload
 * map.
 */
package com.miletra.sdk;

import java.util.Map;

public class PlatformSdkMgr {
    public enum SdkInitState
    {
        SUCCEED,
        FAILED,
        UNKNOWN,
        LOADING
    }
    public SdkInitState sdkInitState = SdkInitState.UNKNOWN;
    protected Map<String, Object> args;
}
