/*
 * Command with code 121 whose process ignores its JSON argument and calls transferToAppStore on
 * MySdkMgr.I.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.MySdkMgr;

import org.json.JSONObject;

public class CmdGoToShop implements ICommand {
    @Override
    public int getCode() {
        return 121;
    }

    @Override
    public void process(JSONObject json) throws Exception {
        MySdkMgr.I.transferToAppStore();
    }
}
