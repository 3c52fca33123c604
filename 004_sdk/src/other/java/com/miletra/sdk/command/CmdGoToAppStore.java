/*
 * Opens the store page for this app's own package, pinned to the store app named by the optional
 * "marketPkg", and falls back to the optional "url" web address when no app handles that link.
 */
package com.miletra.sdk.command;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.miletra.sdk.GameActivityProxy;
import com.miletra.sdk.GameAppProxy;

import org.json.JSONObject;

//跳转应用商店
public class CmdGoToAppStore implements ICommand {
    @Override
    public int getCode() {
        return 13;
    }
    @Override
    public void process(JSONObject json) throws Exception {
        String url = "";
        if(json.has("url")){
            url = json.getString("url");
        }
        String marketPkg = "";
        if(json.has("marketPkg")){
            marketPkg = json.getString("marketPkg");
        }

        // The JSON only picks the store app and the fallback address; the page always uses this
        // app's package name.
        Uri uri = Uri.parse("market://details?id=" + GameAppProxy.app.getPackageName());
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        // An empty marketPkg leaves the choice of store app to the system.
        if (!TextUtils.isEmpty(marketPkg)) {
            it.setPackage(marketPkg);
        }
        // With no current activity nothing opens, not even the fallback address.
        if(GameActivityProxy.I.activity == null)
            return;
        try
        {
            GameActivityProxy.I.activity.startActivity(it); 
        } catch (ActivityNotFoundException e) {
           // 打开自己游戏应用市场的链接，如没有，则打开网页地址
           if(!TextUtils.isEmpty(url))
           {
                GameActivityProxy.I.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
           }
        }
    }

}
