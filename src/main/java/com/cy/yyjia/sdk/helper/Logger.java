package com.cy.yyjia.sdk.helper;

import android.util.Log;

/**
 * SDK log: log and info go to logcat when the manifest's debug_logcat is 1, debug when debug mode
 * is on, errors always.
 */
public class Logger {
    private static final String TAG = "yyj_sdk";

    /**
     * Both flags are public and start off, so until something sets them only error() writes to
     * logcat.
     */
    public static boolean logcatEnabled = false;
    public static boolean debugEnabled = false;

    public static void log(String msg) {
        if (logcatEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (logcatEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
