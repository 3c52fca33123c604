/*
 * Handles the PlatformLogout command by calling SdkManager's logout; the JSON argument is not
 * read.
 */
package com.miletra.sdk.command;

import com.cy.yyjia.sdk.center.SdkManager;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdPlatformLogout implements ICommand {
    @Override
    public int getCode() {
        return CodeU2A.PlatformLogout;
    }

    @Override
    public void process(JSONObject data) throws Exception {
        SdkManager.getInstance().logout();
    }

}
