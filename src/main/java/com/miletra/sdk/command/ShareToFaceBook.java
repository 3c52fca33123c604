/*
 * Handles the ShareToFaceBook command by passing the "url" string to SdkManager's shareToFacebook
 * with null as the second argument. A missing key throws JSONException.
 */
package com.miletra.sdk.command;

import com.cy.yyjia.sdk.center.SdkManager;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class ShareToFaceBook implements ICommand {
    @Override
    public int getCode() {
        return CodeU2A.ShareToFaceBook;
    }

    @Override
    public void process(JSONObject data) throws Exception
    {
        String _url = data.getString("url");
        SdkManager.getInstance().shareToFacebook(_url, null);
    }
}
