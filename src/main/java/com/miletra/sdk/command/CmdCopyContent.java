/*
 * Puts the content string from the message on the system clipboard as plain text, labeled
 * playerId.
 */
package com.miletra.sdk.command;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.miletra.sdk.GameAppProxy;
import com.miletra.sdk.utils.CodeU2A;
import com.miletra.sdk.utils.LogUtil;

import org.json.JSONObject;

public class CmdCopyContent implements ICommand {

    @Override
    public int getCode() {
        return CodeU2A.CopyContent;
    }

    @Override
    public void process(JSONObject json)  {
       // A missing content field or a clipboard failure is logged and ignored; nothing is reported
       // back to Unity.
       try {
           String content = json.getString("content");
            ClipboardManager mgr = (ClipboardManager) GameAppProxy.app.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText("playerId" , content);
            mgr.setPrimaryClip(data);
        } catch (Exception e) {
            LogUtil.e("CmdCopyContent", e);
        }
    }
}
