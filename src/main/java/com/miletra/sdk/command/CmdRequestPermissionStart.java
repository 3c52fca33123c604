/*
 * Starts the permission flow on the UI thread: QuickSdkMgr requests permissions for the current
 * activity, then the platform layer is told the request has started.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.GameActivityProxy;
import com.miletra.sdk.PlatformDiff;
import com.miletra.sdk.QuickSdkMgr;
import com.miletra.sdk.utils.CodeU2A;
import com.miletra.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

//开始请求权限
public class CmdRequestPermissionStart implements ICommand {
    @Override
    public int getCode() {
        return CodeU2A.RequestPermissionStart;
    }

    @Override
    public void process(JSONObject json) throws JSONException {
        // The current activity must be set because it is dereferenced here, and process returns
        // before the posted request runs.
        GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("SdkManager", "CmdRequestPermissionStart process");
                QuickSdkMgr.I.requestPermissions(GameActivityProxy.I.activity);
                PlatformDiff.I.StartRequestPermission();
            }
        });
    }
}
