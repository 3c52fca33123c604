/*
 * Command with code 120 whose process ignores its JSON argument and calls facebookFansHome on
 * MySdkMgr.I.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.MySdkMgr;

import org.json.JSONObject;

public class CmdFansHouse implements ICommand {
    @Override
    public int getCode() {
        return 120;
    }

    @Override
    public void process(JSONObject json) throws Exception {
        MySdkMgr.I.facebookFansHome();
    }
}
