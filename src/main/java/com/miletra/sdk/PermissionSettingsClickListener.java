/*
 * Dialog click handler that opens the system details page for this app and then dismisses the
 * dialog. It starts the page for a result with QuickSdkMgr's request code, so
 * QuickSdkMgr.onActivityResult can match the return and run register and init again.
 */
package com.miletra.sdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

class PermissionSettingsClickListener implements DialogInterface.OnClickListener {
    final QuickSdkMgr quickSdkMgr;
    final Activity activity;
    PermissionSettingsClickListener(QuickSdkMgr quickSdkMgr, Activity activity) {
        this.quickSdkMgr = quickSdkMgr;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package-scheme URI with this app's package name points the details screen at this app.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, quickSdkMgr.REQUEST_RECORD_PERMISSION_SETTING);
        dialog.dismiss();
    }
}
