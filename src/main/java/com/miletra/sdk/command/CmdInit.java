/*
 * Handles Unity's init message. It stores the appID in GameAppProxy, then checks total RAM. Below
 * 1024 MB it shows a warning dialog that cannot be canceled; its only button exits the app, and
 * nothing is sent to Unity. Otherwise Unity receives DeviceInfo and then SdkInitComplete, in that
 * order.
 */
package com.miletra.sdk.command;

import android.app.AlertDialog;

import com.miletra.sdk.GameAppProxy;
import com.miletra.sdk.PlatformDiff;
import com.miletra.sdk.UnityMsgHandler;
import com.miletra.sdk.utils.CodeA2U;
import com.miletra.sdk.utils.CodeU2A;
import com.miletra.sdk.utils.DeviceUtil;
import com.miletra.sdk.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CmdInit implements ICommand {

    @Override
    public int getCode() {
        return CodeU2A.Init;
    }

    @Override
    public void process(JSONObject json) throws JSONException {
        // getString throws if appID is missing, which ends init before the memory check or any
        // reply.
        GameAppProxy.appId = json.getString("appID");

        // The value is divided by 1024 twice, treating it as bytes, and integer division
        // truncates: 3221225472 gives 3072 MB, while 1073741823 gives 1023 and triggers the block.
        long size = DeviceUtil.getTotalRAMSize() / 1024 / 1024;
        LogUtil.debug("CmdInit", "内存：" + size + " mb");

        if (size < 1024) {
            LogUtil.w("CmdInit", "检测设备内存不满足运行程序标准，内存：" + size + " mb");
            AlertDialog.Builder _builder = new AlertDialog.Builder(UnityPlayer.currentActivity);
            _builder.setTitle("警告");
            _builder.setCancelable(false);
            _builder.setMessage("您的设备运行内存不满足要求,无法正常运行游戏");
            _builder.setPositiveButton("确定", (dialogInterface, i) -> {
                GameAppProxy.appExit();
            });

            _builder.show();
            return;
        }

        Map<String, Object> _msgStruct = new HashMap<>();

        _msgStruct.put("userAgent", System.getProperty("http.agent"));
        _msgStruct.put("mac", DeviceUtil.getLocalMac());
        // imei is always sent as an empty string.
        _msgStruct.put("imei", "");
        _msgStruct.put("android_id", DeviceUtil.getAndroidId());
        _msgStruct.put("unique_id", DeviceUtil.getUniqueID());
        _msgStruct.put("memoryTotal", size);
        UnityMsgHandler.sendMessageToUnity(CodeA2U.DeviceInfo, _msgStruct);

        // The map can be reused because the first send has already built its JSON; after clear the
        // map carries only code and channelPlatform.
        _msgStruct.clear();
        _msgStruct.put("channelPlatform", PlatformDiff.I.platformName());
        UnityMsgHandler.sendMessageToUnity(CodeA2U.SdkInitComplete, _msgStruct);
        LogUtil.debug("CmdInit", "Sdk初始化完成");
    }

}
