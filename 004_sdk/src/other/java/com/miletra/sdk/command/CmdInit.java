/*
 * Handles the Init command. It stores the app id, then checks total device memory, and then either
 * blocks the game with a dialog whose only action is exit, or reports device details and signals
 * that initialisation is done. The two outgoing messages go in a fixed order, DeviceInfo before
 * SdkInitComplete, and neither is sent when the memory check fails.
 */
package com.miletra.sdk.command;

import android.app.Activity;
import android.app.AlertDialog;

import com.miletra.sdk.GameApp;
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
    public void process(JSONObject arg) throws JSONException {
        // This is stored before the memory check, so it is set even on a device that is then
        // refused; CmdPlatformPay reads it later.
        GameApp.I.appId = arg.getString("appID");
        
        // getTotalRAMSize returns bytes, and two integer divisions give whole megabytes; for
        // example, 3221225472 bytes becomes 3072 MB.
        long _memorySize = DeviceUtil.getTotalRAMSize() / 1024 / 1024;
        LogUtil.debug("CmdInit", "内存：" + _memorySize + " mb");
        // A device reporting 1,000,000,000 bytes gives 953 MB and is refused.
        if (_memorySize < 1024) {
            LogUtil.w("CmdInit", "检测设备内存不满足运行程序标准，内存：" + _memorySize + " mb");
            Activity _activity = UnityPlayer.currentActivity;
            AlertDialog.Builder _builder = new AlertDialog.Builder(_activity);
            _builder.setTitle("警告");
            // The dialog can't be cancelled, so the only way out is the button, which calls
            // appExit.
            _builder.setCancelable(false);
            _builder.setMessage("您的设备运行内存不满足要求,无法正常运行游戏");
            _builder.setPositiveButton("确定", (dialogInterface, which) ->
                    GameApp.I.appExit()
            );
            _builder.show();
            return;
        }

        Map<String, Object> _msgStruct = new HashMap<>();
        _msgStruct.put("userAgent", System.getProperty("http.agent"));
        _msgStruct.put("mac", DeviceUtil.getLocalMac());
        _msgStruct.put("imei", "");
        _msgStruct.put("android_id", DeviceUtil.getAndroidId());
        _msgStruct.put("unique_id", DeviceUtil.getUniqueID());
        _msgStruct.put("memoryTotal", _memorySize);
        // device info message
        UnityMsgHandler.sendMessageToUnity(CodeA2U.DeviceInfo, _msgStruct);

        // The same map is cleared and reused, so SdkInitComplete carries only channelPlatform.
        _msgStruct.clear();
        _msgStruct.put("channelPlatform", PlatformDiff.I.platformName());
        // init finished message
        UnityMsgHandler.sendMessageToUnity(CodeA2U.SdkInitComplete, _msgStruct);

        LogUtil.debug("CmdInit", "Sdk初始化完成");
    }
}
