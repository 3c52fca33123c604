/*
 * Holds process-wide static state for the SDK layer, namely the Application, an app id and a demo
 * flag, and offers process exit and restart. create must run before anything reads app or
 * PlatformDiff.I.
 */
package com.miletra.sdk;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.unity3d.player.UnityPlayer;

/**
 * 硬件平台工程获取游戏工程关键信息的类
 */
public class GameAppProxy {
    /**
     * 游戏App应用
     */
    public static Application app;

    /**
     * 游戏APP ID
     */
    public static String appId = "";

    /**
     * 游戏是否为 Demo版（我方包）
     */
    public static boolean isDemo = false;

    /**
     * 初始化
     */
    public static void create(Application _app, PlatformDiff _sdkPlatform){
        PlatformDiff.I = _sdkPlatform;
        app = _app;

        UnityMsgHandler.initCommandMap();
    }

    /**
     * 退出游戏
     */
    public static void appExit(){
        // 结束进程
        new Handler().postDelayed(() -> {
            // Runs one second after the call, giving the activity finish below time to proceed
            // before the process is killed. new Handler() binds to the calling thread's Looper, so
            // appExit and restartApp must be called from a thread that has one.
            android.os.Process.killProcess(android.os.Process.myPid());
        }, 1000);
        // 结束Activity
        if (UnityPlayer.currentActivity != null)
            UnityPlayer.currentActivity.finish();
    }

    /**
     * 重启游戏
     */
    public static void restartApp(){
        // 延迟重新启动并结束进程
        new Handler().postDelayed(() -> {
            String _pn = app.getPackageName();
            PackageManager packageManager = app.getPackageManager();
            // Builds the package's own launch intent and starts it before killing the process, so
            // the game is asked to come back up.
            Intent localIntent = packageManager.getLaunchIntentForPackage(_pn);
            localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            app.startActivity(localIntent);

            android.os.Process.killProcess(android.os.Process.myPid());
        }, 1000);
        // 结束Activity
        if (UnityPlayer.currentActivity != null)
            UnityPlayer.currentActivity.finish();
    }

    public static boolean isDemo(){
        return isDemo;
    }
}
