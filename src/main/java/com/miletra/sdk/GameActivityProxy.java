/*
 * A base proxy whose hooks do nothing except record the activity and pass permission results on;
 * subclasses override what they need.
 */
package com.miletra.sdk;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

/**
 * 游戏Activity的代理：GameActivity创建注册的代理，并把生命周期、权限结果、页面结果和按键转给它
 */
public class GameActivityProxy {
    public static GameActivityProxy I;

    /**
     * Null until onCreate; an override of onCreate must call super to keep it set.
     */
    public Activity activity;

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An override that skips super stops results from reaching PermissionManager.I.
        PermissionManager.I.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
