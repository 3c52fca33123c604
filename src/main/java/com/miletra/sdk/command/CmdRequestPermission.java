/*
 * Passes the single permission name in the message to PermissionManager, which later reports the
 * result to Unity as a PermissionCallBack message.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.PermissionManager;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRequestPermission implements ICommand {

    @Override
    public int getCode() {
        return CodeU2A.RequestPermission;
    }

    @Override
    public void process(JSONObject json) throws JSONException {
        // A missing permission field throws here, and no request or callback follows.
        String permission = json.getString("permission");

        PermissionManager.I.requestPermissions(permission);
    }
}
