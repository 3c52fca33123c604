/*
 * Starts a background copy chosen by copyType: 0 runs FileUtil.copyAssets and any other value runs
 * FileUtil.copyConfigs. Both run on AsyncTaskOperator's pool, so process returns at once.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.AsyncTaskOperator;
import com.miletra.sdk.utils.CodeU2A;
import com.miletra.sdk.utils.FileUtil;
import com.miletra.sdk.utils.LogUtil;

import org.json.JSONObject;

public class CmdCopyAsset implements ICommand {

    @Override
    public int getCode() {
        return CodeU2A.CopyAsset;
    }

    @Override
    public void process(JSONObject json)  {
        // If copyType is missing or not an integer, the error is logged and the value stays 0, so
        // the copy falls back to copyAssets.
        int copyType = 0;
        try {
            copyType = json.getInt("copyType");
        } catch (Exception e) {
            LogUtil.e("CmdCopyAsset", e);
        }
        if (copyType == 0) {
            LogUtil.i("SdkManager", "copyAssets");
            AsyncTaskOperator.I.run(FileUtil::copyAssets);
        } else {
            LogUtil.i("SdkManager", "copyConfigs");
            AsyncTaskOperator.I.run(FileUtil::copyConfigs);
        }
    }
}
