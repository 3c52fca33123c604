/*
 * Command with code 122 that forwards the JSON fields eventName, value and isRepeatReport,
 * together with GTGameMain.I.activity, to trackEvent on MySdkMgr.manger.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.GTGameMain;
import com.miletra.sdk.MySdkMgr;

import org.json.JSONObject;

public class CmdTraceEvent implements ICommand {
    @Override
    public int getCode() {
        return 122;
    }

    @Override
    public void process(JSONObject json) throws Exception {
        MySdkMgr.manger.trackEvent(GTGameMain.I.activity,json.getString("eventName"),json.getString("value"),json.getBoolean("isRepeatReport"));
    }
}
