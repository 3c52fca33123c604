/*
 * Ties the game activity to the SDK. Each lifecycle callback runs the base proxy first and then
 * forwards to the Sdk singleton with the same activity. onCreate starts QuickSdkMgr's permission
 * check, which leads to SDK init. Permission and activity results also go to QuickSdkMgr, so a
 * refusal or a return from settings repeats that check. The back key is consumed and turned into
 * an exit request.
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

/**
 * 游戏主场代理
 **/

public class BtGameMain extends GameActivityProxy
{
    @Override
    public void onCreate(Activity activity)
    {
        super.onCreate(activity);
        // This runs before Sdk.onCreate, so when permissions are already granted, SDK init starts
        // before the SDK's own onCreate.
        QuickSdkMgr.I.requestPermissions(activity);
        Sdk.getInstance().onCreate(activity);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // QuickSdkMgr sees the result first, so a return from the settings screen re-checks
        // permissions; the SDK still receives every result.
        QuickSdkMgr.I.onActivityResult(activity, requestCode);
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go only to QuickSdkMgr, which acts on RequestCode.QUICK alone.
        QuickSdkMgr.I.onRequestPermissionsResult(activity, requestCode, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // If the SDK shows its own exit dialog, exit is called directly; otherwise this dialog
            // asks first, and Cancel only closes it.
            if (QuickSDK.getInstance().isShowExitDialog())
                Sdk.getInstance().exit(activity);
            else
                new AlertDialog.Builder(activity)
                        .setTitle("退出")
                        .setMessage("是否退出游戏?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Sdk.getInstance().exit(activity);
                            }
                        }).setNegativeButton("取消", null).show();

            // Returning true consumes the back key, so the base proxy never sees it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
