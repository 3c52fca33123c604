/*
 * Holds the static state the SDK shares across the process: the Application, the platform hooks in
 * PlatformDiff.I, the appID that CmdInit stores, and the demo flag that makes sendMessageToUnity
 * only log. create must run before any code that reads app or PlatformDiff.I.
 */
package com.miletra.sdk;

import android.app.Application;
import android.os.Handler;

import com.unity3d.player.UnityPlayer;

public class GameAppProxy {
    public static String appId = "";

    public static boolean isDemo() {
        return isDemo;
    }

    public static boolean isDemo = false;


    public static Application app;


    public static void create(Application _app, PlatformDiff _diff) {

        PlatformDiff.I = _diff;
        // app must be set before initCommandMap, which opens the APK's dex through
        // app.getPackageCodePath().
        app = _app;
        UnityMsgHandler.initCommandMap();
    }

    public static void appExit() {
        // finish() below runs at once, and the process is killed one second later; new Handler()
        // binds to the calling thread's looper, so the caller needs one.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //执行此命令
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);


        if (UnityPlayer.currentActivity != null) {
            UnityPlayer.currentActivity.finish();
        }
    }

    public static void restartApp() {
    }
}
