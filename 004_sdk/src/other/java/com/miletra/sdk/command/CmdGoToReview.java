/*
 * Command keyed by CodeU2A.GoToReview whose process ignores its JSON argument and calls
 * launchReviewFlow on MySdkMgr.manger, passing the activity held by GTGameMain.I.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.GTGameMain;
import com.miletra.sdk.MySdkMgr;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdGoToReview implements ICommand {
    @Override
    public int getCode() {
        return CodeU2A.GoToReview;
    }

    @Override
    public void process(JSONObject json) throws Exception {
        MySdkMgr.manger.launchReviewFlow(GTGameMain.I.activity);
    }
}
