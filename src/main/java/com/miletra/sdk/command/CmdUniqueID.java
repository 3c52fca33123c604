/*
 * Claims the UniqueID code so such messages resolve to this handler instead of being logged as
 * unknown; process takes no action.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdUniqueID implements ICommand {

    @Override
    public int getCode() {
        return CodeU2A.UniqueID;
    }

    @Override
    public void process(JSONObject json)  {
        return;
    }
}
