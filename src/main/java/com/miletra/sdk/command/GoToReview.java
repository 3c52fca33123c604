/*
 * Handles the GoToReview command by calling SdkManager's goMarket; the JSON argument is not read.
 */
package com.miletra.sdk.command;

import com.cy.yyjia.sdk.center.SdkManager;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class GoToReview implements ICommand {
    @Override
    public int getCode() {
        return CodeU2A.GoToReview;
    }

    @Override
    public void process(JSONObject data) throws Exception
    {
        SdkManager.getInstance().goMarket();
    }
}
