/*
 * Handles Unity's permission-start command by calling the platform's StartRequestPermission hook
 * on the activity's UI thread.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.GameActivityProxy;
import com.miletra.sdk.PlatformDiff;
import com.miletra.sdk.utils.CodeU2A;
import com.miletra.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRequestPermissionStart implements ICommand {

    @Override
    public int getCode() {
        return CodeU2A.RequestPermissionStart;
    }

    @Override
    public void process(JSONObject json) throws JSONException {
        // process runs on whichever thread called onUnityMessage, so the hook is posted to the UI
        // thread; GameActivityProxy.I and its activity must be non-null here.
        GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("SdkManager", "CmdRequestPermissionStart process");
                PlatformDiff.I.StartRequestPermission();
            }
        });
    }
}
