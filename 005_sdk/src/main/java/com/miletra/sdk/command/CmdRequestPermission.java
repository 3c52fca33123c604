package com.miletra.sdk.command;

import com.miletra.sdk.PermissionManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdRequestPermission implements ICommand {

    @Override
    public int getCode() {
        return 5;
    }

    @Override
    public void process(JSONObject json) throws JSONException {
        // Code 5: "permission" is required.
        String permission = json.getString("permission");

        PermissionManager.I.requestPermissions(permission);
    }
}
