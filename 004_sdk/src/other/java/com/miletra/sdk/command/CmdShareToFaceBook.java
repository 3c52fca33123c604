/*
 * Command keyed by CodeU2A.ShareToFaceBook that reads the integer "type" field from the JSON and
 * passes it to facebookShare on MySdkMgr.I.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.MySdkMgr;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdShareToFaceBook implements ICommand {
    @Override
    public int getCode() {
        return CodeU2A.ShareToFaceBook;
    }

    @Override
    public void process(JSONObject json) throws Exception {
        MySdkMgr.I.facebookShare(json.getInt("type"));
    }
}
