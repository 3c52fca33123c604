/*
 * An ICommand returning code 115; processing reads nothing and changes no state.
 */
package com.miletra.sdk.command;

import org.json.JSONObject;

public class CmdTutorialFinish implements ICommand {

    @Override
    public int getCode() {
        return 115;
    }

    @Override
    public void process(JSONObject args) throws Exception {
    }
}
