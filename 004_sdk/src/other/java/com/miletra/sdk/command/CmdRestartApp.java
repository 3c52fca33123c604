/*
 * Handles the RestartApp command by calling GameApp.I.restartApp; the JSON argument is not read.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.GameApp;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdRestartApp implements ICommand {

    @Override
    public int getCode() {
        return CodeU2A.RestartApp;
    }

    @Override
    public void process(JSONObject arg) {
        GameApp.I.restartApp();
    }
}
