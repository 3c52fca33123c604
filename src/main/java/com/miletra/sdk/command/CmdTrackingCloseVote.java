/*
 * An ICommand with fixed code 116 whose processing leaves its arguments unused.
 */
package com.miletra.sdk.command;

import org.json.JSONObject;

public class CmdTrackingCloseVote implements ICommand {
    @Override
    public int getCode() {
        return 116;
    }

    @Override
    public void process(JSONObject args) throws Exception {
    }
}
