package com.miletra.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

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

    /** Starts the platform SDK for the game's activity; each platform's manager does its own. */
    public void init(Activity activity) {
    }

    /** Opens the platform's login; each platform's manager does its own. */
    public void login() {
    }

    /** Shows a long toast on the main thread, whatever thread calls (Unity's has no looper). */
    protected void showToast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GameAppProxy.app, text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
