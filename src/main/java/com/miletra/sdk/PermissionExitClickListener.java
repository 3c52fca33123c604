/*
 * Dialog click handler that quits the app through GameAppProxy.appExit, whatever button was
 * pressed.
 */
package com.miletra.sdk;

import android.content.DialogInterface;

class PermissionExitClickListener implements DialogInterface.OnClickListener {
    final QuickSdkMgr quickSdkMgr;
    PermissionExitClickListener(QuickSdkMgr quickSdkMgr) {
        this.quickSdkMgr = quickSdkMgr;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GameAppProxy.appExit();
    }
}
