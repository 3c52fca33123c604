/*
 * Registers the RequestManifestPermissions code so such messages resolve here instead of being
 * logged as unknown; process takes no action.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdRequestManifestPermissions implements ICommand {

    @Override
    public int getCode() {
        return CodeU2A.RequestManifestPermissions;
    }

    @Override
    public void process(JSONObject json)  {
        return;
    }
}
