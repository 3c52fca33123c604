package com.miletra.sdk.command;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miletra.sdk.GameActivityProxy;
import com.miletra.sdk.GameAppProxy;
import com.miletra.sdk.utils.CodeU2A;

import org.json.JSONObject;

public class CmdGoToAppStore implements ICommand {

    @Override
    public int getCode() {
        return CodeU2A.GoToAppStore;
    }

    @Override
    public void process(JSONObject json) throws Exception {
        // Both fields are optional; an absent field stays empty, which turns off the package pin
        // or the url fallback.
        String url = "";
        if (json.has("url")) {
            url = json.getString("url");
        }
        String marketPkg = "";
        if (json.has("marketPkg"))  {
            marketPkg = json.getString("marketPkg");
        }
        Uri uri = Uri.parse("market://details?id=" + GameAppProxy.app.getPackageName());
        //创建Intent，设置Action为ACTION_VIEW
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        // With no activity the command ends without opening anything; GameActivityProxy.I itself
        // must already exist.
        if (GameActivityProxy.I.activity == null) {
            return;
        }
        try {
            GameActivityProxy.I.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a url the ActivityNotFoundException is swallowed; if the fallback intent
            // also fails, its exception leaves process and the dispatcher logs it.
            if (!TextUtils.isEmpty(url)) {
                GameActivityProxy.I.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
    }

}
