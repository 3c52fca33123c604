/*
 * Wraps android.util.Log so every message goes through print with a tag prefixed by GLOBAL_TAG.
 * The level methods differ only in the priority they pass.
 */
package com.miletra.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.miletra.sdk.BuildConfig;

public class LogUtil {
    private static final boolean DEBUG = BuildConfig.DEBUG;
    @SuppressWarnings("unused")
    private static final int BUFFER_SIZE = 1024 * 1024;
    private static final String GLOBAL_TAG = "Unity-SDK";

    public static void Init(Context context) {
    }

    private static void print(int type, String tag, String msg, boolean debugOnly) {
        // For example, the tag "copyAssets" is printed as "Unity-SDK-copyAssets".
        String printTag = String.format("%s-%s", GLOBAL_TAG, tag);
        if (debugOnly) {
            Log.println(type, printTag, msg);
        }
        else {
            Log.println(type, printTag, msg);
        }
    }

    /**
     * 仅供程序运行时调试用
     *
     * @param tag
     * @param msg
     */
    public static void debug(String tag, String msg) {
        // Messages are written at ERROR priority, so they show up even under error-only log
        // filters.
        print(Log.ERROR, tag, msg, true);
    }

    public static void v(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, false);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, false);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, false);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, false);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, false);
    }


    public static void e(String tag, Exception e) {
        // The whole stack trace, including causes, is logged as a single message.
        print(Log.ERROR, tag, Log.getStackTraceString(e), false);
    }
}
