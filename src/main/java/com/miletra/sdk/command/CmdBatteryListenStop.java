/*
 * Stops the battery listener on BatteryUtil's shared instance when Unity sends BatteryListenStop;
 * the message body is not read.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.utils.BatteryUtil;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdBatteryListenStop implements ICommand {

    @Override
    public int getCode() {
        return CodeU2A.BatteryListenStop;
    }

    @Override
    public void process(JSONObject json)  {
        BatteryUtil.getInstance().stop();
    }
}
