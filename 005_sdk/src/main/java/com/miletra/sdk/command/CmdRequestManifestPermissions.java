package com.miletra.sdk.command;

import org.json.JSONObject;

public class CmdRequestManifestPermissions implements ICommand {

    @Override
    public int getCode() {
        return 4;
    }

    @Override
    public void process(JSONObject json)  {
        // Code 4 is accepted but does nothing.
        return;
    }
}
