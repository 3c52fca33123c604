package com.miletra.sdk.command;

import com.miletra.sdk.utils.BatteryUtil;

import org.json.JSONObject;

public class CmdBatteryListenStart implements ICommand {

    @Override
    public int getCode() {
        return 1;
    }

    @Override
    public void process(JSONObject json)  {
        // Code 1: starts battery listening.
        BatteryUtil.getInstance().start();
    }
}
