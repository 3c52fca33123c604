package com.miletra.sdk.command;

import com.miletra.sdk.GameAppProxy;

import org.json.JSONObject;

public class CmdRestartApp implements ICommand {

    @Override
    public int getCode() {
        return 6;
    }

    @Override
    public void process(JSONObject json)  {
        // Code 6.
        GameAppProxy.restartApp();
    }
}
