/*
 * Holds application-wide state: the Application and the active PlatformDiff, both set by create
 * when QuickApp starts. It also offers exit and restart. Both helpers finish the current Unity
 * activity at once and act on the process a second later. They do this through a Handler bound to
 * the calling thread's Looper, so they must be called on a thread that has one.
 */
package com.miletra.sdk;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.unity3d.player.UnityPlayer;

public class GameAppProxy
{
    /// <summary>
    /// App全局代理
    /// </summary>

    // app 全局实例
    public static Application app;
    public static String appId = "";
    // 是否为测试版本
    public static boolean isDemo = false;

    /**
     * Must run before anything reads app or PlatformDiff.I, such as
     * PermissionManager.hasPermission or QuickSdkMgr.requestPermissions.
     */
    public static void create(Application app, PlatformDiff diff)
    {
        PlatformDiff.I = diff;
        GameAppProxy.app = app;

        // 注册消息
        UnityMsgHandler.initCommandMap();
    }

    /// <summary>
    /// 应用退出。
    /// </summary>
    public static void appExit()
    {
        // The kill is scheduled first but runs a second later, after the finish call below.
        new Handler().postDelayed((() -> {
            android.os.Process.killProcess(android.os.Process.myPid());    //结束当前进程
        }),1000);

        if (UnityPlayer.currentActivity != null)
            UnityPlayer.currentActivity.finish();
    }
    public static void restartApp()
    {
        // The relaunch is posted one second ahead; the process is killed after it, once the
        // activity has finished.
        new Handler().postDelayed((() -> {
            Intent intent;
            String _pn = app.getPackageName(); // 包名
            PackageManager packageManager = app.getPackageManager();
            // This is the package's launcher entry; CLEAR_TOP removes activities above it if it is
            // still in the task.
            intent = packageManager.getLaunchIntentForPackage(_pn);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            app.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());    //结束当前进程
        }),1000);

        if (UnityPlayer.currentActivity != null)
            UnityPlayer.currentActivity.finish();
    }
    public static boolean isDemo()
    {
        return isDemo;
    }
}
