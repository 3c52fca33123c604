/*
 * Copies one named asset by calling FileUtil.copyOneAsset directly on the thread that handles the
 * message, unlike CmdCopyAsset, which uses the pool.
 */
package com.miletra.sdk.command;

import com.miletra.sdk.utils.CodeU2A;
import com.miletra.sdk.utils.FileUtil;
import com.miletra.sdk.utils.LogUtil;

import org.json.JSONObject;

public class CmdCopyOneAsset implements ICommand {

    @Override
    public int getCode() {
        return CodeU2A.CopyOneAsset;
    }

    @Override
    public void process(JSONObject json)  {
        // A missing fileName or a failure during the copy is logged, not rethrown.
        try {
            String fileName = json.getString("fileName");
            FileUtil.copyOneAsset(fileName);
        } catch (Exception e) {
            LogUtil.e("CmdCopyOneAsset", e);
        }
    }
}
