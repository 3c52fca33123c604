/*
 * Shows the interstitial or reward ad held statically on MySdkMgr, chosen by the JSON adType and
 * passed the stageValue, but only when that ad reports ready.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.MySdkMgr;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdAD implements ICommand {
    @Override
    public int getCode() {
        return CodeU2A.AdView;
    }

    @Override
    public void process(JSONObject jsonObj) throws Exception {
        // getString throws when either key is missing, and that exception leaves process.
        String adType = jsonObj.getString("adType");
        String stageValue = jsonObj.getString("stageValue");
        // Any adType other than "2" or "3" is ignored.
        switch (adType) {
            case "2":
                if(MySdkMgr.mAdRnterstitialView.isReady()){
                    MySdkMgr.mAdRnterstitialView.show(stageValue);
                }
                break;
            case "3":
                if(MySdkMgr.mAdRewardView.isReady()){
                    MySdkMgr.mAdRewardView.show(stageValue);
                }
                break;
        }
    }
}
