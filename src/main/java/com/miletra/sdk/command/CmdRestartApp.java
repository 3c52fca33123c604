/*
 * Maps the RestartApp code to GameAppProxy.restartApp and ignores the message body.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.GameAppProxy;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdRestartApp implements ICommand {

    @Override
    public int getCode() {
        return CodeU2A.RestartApp;
    }

    @Override
    public void process(JSONObject json)  {
        GameAppProxy.restartApp();
    }
}
