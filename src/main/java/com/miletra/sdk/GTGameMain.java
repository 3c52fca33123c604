/*
 * Hooks the game activity's lifecycle into the channel SDK. Each callback first runs the base
 * proxy's handling, then forwards the same event with the current activity to SdkManager. Creation
 * also starts platform initialization through MySdkMgr, and permission results go to the SDK after
 * the base handling.
 */
package com.miletra.sdk;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.cy.yyjia.sdk.center.SdkManager;

public class GTGameMain extends GameActivityProxy {
    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        MySdkMgr.I.init(activity);
        SdkManager.getInstance().onCreate(activity);
    }
    @Override
    public void onResume() {
        super.onResume();
        SdkManager.getInstance().onResume(activity);
    }
    @Override
    public void onPause() {
        super.onPause();
        SdkManager.getInstance().onPause(activity);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        SdkManager.getInstance().onDestroy(activity);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SdkManager.getInstance().requestPermission(requestCode, permissions, grantResults);
    }
}
