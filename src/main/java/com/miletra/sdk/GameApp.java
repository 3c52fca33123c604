/*
 * Base Android application that sets the global instance and runs its setup hooks in a fixed order
 * at creation. It also offers helpers that exit or restart the process. Subclasses must supply
 * initPlatformDiff and may extend registerProxy and initSdk.
 */
package com.miletra.sdk;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.miletra.sdk.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

public abstract class GameApp extends Application {
    public static GameApp I;

    public String appId = "";

    protected boolean isDemo = false;

    @Override
    public void onCreate() {
        super.onCreate();

        newInstance();
        // initPlatformDiff runs before GameAppProxy.create, so PlatformDiff.I is already assigned
        // when it is passed in.
        initPlatformDiff();
        LogUtil.Init(this);
        GameAppProxy.create(this, PlatformDiff.I);

        registerProxy();
        initSdk();
    }

    protected void newInstance() {
        GameApp.I = this;
    }

    protected abstract void initPlatformDiff();

    protected void registerProxy() {
    }

    protected void initSdk() {

    }

    public void appExit() {
        // The process is killed one second later, which gives the current activity time to finish.
        // new Handler() needs a Looper on the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 杀死该应用进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
        if (UnityPlayer.currentActivity != null) {
            UnityPlayer.currentActivity.finish();
        }
    }

    public void restartApp() {
        // After the same one-second delay, the restart launches the package's launch activity and
        // then kills the old process.
        new Handler().postDelayed(() -> {
            String _pn = GameApp.I.getPackageName();
            PackageManager packageManager = GameApp.I.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(_pn);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            GameApp.I.startActivity(intent);
            // 杀死该应用进程
            android.os.Process.killProcess(android.os.Process.myPid());
        }, 1000);
        if (UnityPlayer.currentActivity != null) {
            UnityPlayer.currentActivity.finish();
        }
    }

    public boolean isDemo() {
        return isDemo;
    }
}
