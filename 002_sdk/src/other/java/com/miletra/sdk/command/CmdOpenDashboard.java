/*
 * Maps command code 118 to opening the SDK dashboard over the current game activity, ignoring the
 * JSON payload it receives.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.GTGameMain;
import com.soha.sdk.SohaSDK;

import org.json.JSONObject;

//118 SOHA DASHBOARD
public class CmdOpenDashboard implements ICommand {
    @Override
    public int getCode() {
        return 118;
    }

    @Override
    public void process(JSONObject jsonObject) throws Exception {
        SohaSDK.getInstance().showDashboard(GTGameMain.I.activity);
    }
}
