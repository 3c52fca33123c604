package com.miletra.sdk;

import java.util.HashMap;
import java.util.Map;

public class PlatformSdkMgr {

    /**
     * Starts as UNKNOWN in the constructor until something else changes it.
     */
    public enum SdkInitState {
        SUCCEED,
        FAILED,
        UNKNOWN,
        LOADING,
    }

    protected Map<String, Object> args;// 平台sdk初始化参数
    public SdkInitState sdkInitState;// sdk初始化状态

    public PlatformSdkMgr() {
        args = new HashMap<String, Object>();
        sdkInitState = SdkInitState.UNKNOWN;
    }
}
