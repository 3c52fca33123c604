/*
 * Forwards each lifecycle, new-intent and activity-result call to the QuickSDK `Sdk` singleton
 * after the base proxy has handled it, so the SDK sees the same lifecycle as the host activity.
 * Activity results and permission results also go to QuickSdkMgr, which may rerun its permission
 * check and SDK init. The back key is taken over: exit goes either through the SDK's own dialog or
 * through a game dialog, and both end in the same `Sdk.exit` call. QuickSdkMgr's exit notifier
 * then finishes the activity.
 */
package com.miletra.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.KeyEvent;

import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.miletra.sdk.utils.LogUtil;

public class BtGameMain extends GameActivityProxy{
	/**
     * Activity初始化
     */
    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        Sdk.getInstance().onCreate(activity);
        LogUtil.d("BtGameMain", "启动的是 BtGameMain！");
        // Runs the platform-specific setup with the application context rather than the activity,
        // after the SDK has seen onCreate.
        PlatformDiff.I.OnCreate(GameAppProxy.app.getApplicationContext());
    }

    /**
     * 生命周期方法
     */
    @Override
    public void onStart() {
        super.onStart();
        Sdk.getInstance().onStart(activity);
    }

    /**
     * 生命周期方法
     */
    @Override
    public void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(activity);
    }

    /**
     * 生命周期方法
     */
    @Override
    public void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(activity);
    }

    /**
     * 生命周期方法
     */
    @Override
    public void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(activity);
    }

    /**
     * 生命周期方法
     */
    @Override
    public void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(activity);
    }
    
    /**
     * 生命周期方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(activity);
    }


    /**
     * 生命周期方法
     */
    @Override
    public void onNewIntent(Intent i) {
        super.onNewIntent(i);
        Sdk.getInstance().onNewIntent(i);
    }

    /**
     * 生命周期方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QuickSdkMgr acts only on its own settings request code, where it restarts the permission
        // check. The SDK then gets the full result whatever the code.
        QuickSdkMgr.I.onActivityResult(activity,requestCode);
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go only to QuickSdkMgr and are not forwarded to `Sdk`. For the
        // QuickSdkMgr request code, this is where SDK init continues after the system prompt.
        QuickSdkMgr.I.onRequestPermissionsResult(activity,requestCode,grantResults,permissions);
    }

    /**
     * 返回键处理：SDK有退出框时使用SDK退出框，否则弹出游戏自己的退出确认框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (QuickSDK.getInstance().isShowExitDialog()) {
                Sdk.getInstance().exit(activity);
            } else {
                // The cancel button has a null listener, so it only dismisses the dialog and the
                // game keeps running.
                new AlertDialog.Builder(activity).setTitle("退出").setMessage("是否退出游戏?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Sdk.getInstance().exit(activity);
                            }
                        }).setNegativeButton("取消", null).show();
            }
            // Both branches consume the back key, so the base proxy never sees it. Every other key
            // falls through below.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
