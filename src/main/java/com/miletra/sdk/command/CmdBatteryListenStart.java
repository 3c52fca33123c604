/*
 * Starts the battery listener on BatteryUtil's shared instance when Unity sends
 * BatteryListenStart; the message body is not read.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.utils.BatteryUtil;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdBatteryListenStart implements ICommand {

    @Override
    public int getCode() {
        return CodeU2A.BatteryListenStart;
    }

    @Override
    public void process(JSONObject json)  {
        BatteryUtil.getInstance().start();
    }
}
