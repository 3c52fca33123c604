/*
 * Opens url through WebViewUtil.I; the optional delay flag is passed on and defaults to true when
 * absent, so {"url":…,"delay":false} opens with false.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.utils.CodeU2A;
import com.miletra.sdk.utils.WebViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdOpenWebView implements ICommand {

    @Override
    public int getCode() {
        return CodeU2A.OpenWebView;
    }

    @Override
    public void process(JSONObject json) throws JSONException {
        // A missing url throws JSONException, which the dispatcher logs.
        String url = json.getString("url");


        if (json.has("delay")) {
            boolean delay = json.getBoolean("delay");
            WebViewUtil.I.open(url, delay);
        }
        else {
            WebViewUtil.I.open(url, true);
        }
    }
}
