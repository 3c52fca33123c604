package com.miletra.sdk.command;

import org.json.JSONObject;

public class CmdUniqueID implements ICommand {

    @Override
    public int getCode() {
        return 3;
    }

    @Override
    public void process(JSONObject json)  {
        // Code 3 is accepted but does nothing.
        return;
    }
}
