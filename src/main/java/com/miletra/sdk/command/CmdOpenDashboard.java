/*
 * An ICommand whose code is 118 and whose processing has no effect.
 */
package com.miletra.sdk.command;

import org.json.JSONObject;

/**
 * 打开Dashboard
 */
public class CmdOpenDashboard implements ICommand {
    @Override
    public int getCode() {
        return 118;
    }

    @Override
    public void process(JSONObject args) throws Exception {
    }
}
