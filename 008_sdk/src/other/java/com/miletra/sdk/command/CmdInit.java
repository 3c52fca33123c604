/*
 * Handles the Unity Init command: it stores the app id, records that the game side is ready and,
 * if the SDK callback already reported success, completes platform init. It then checks total RAM.
 * Devices under 1024 MB get a blocking dialog whose only button exits the app, while all others
 * receive device info followed by the channel platform name.
 */
package com.miletra.sdk.command;

import android.app.AlertDialog;

import com.miletra.sdk.GameAppProxy;
import com.miletra.sdk.MySdkMgr;
import com.miletra.sdk.PlatformDiff;
import com.miletra.sdk.PlatformSdkMgr;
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
    public void process(JSONObject args) throws JSONException {
        GameAppProxy.appId = args.getString("appID");
        MySdkMgr.gameInitOk = true;
        // Covers the case where the SDK finished first; otherwise MySdkMgr's onInitFinished sends
        // PlatformInitOk once it arrives.
        if(MySdkMgr.opSdkInitOk) {
            LogUtil.i("CmdInit", "channelId:" + MySdkMgr.sdkInstance.getChannelId()+"init success->");
            MySdkMgr.I.sdkInitState = PlatformSdkMgr.SdkInitState.SUCCEED;

            LogUtil.debug("SdkManager", "初始化成功");
            UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitOk);
        }

        // Divided by 1024 twice to get the MB figure, so 2147483648 gives 2048, which passes the
        // check below.
        long size = DeviceUtil.getTotalRAMSize()/1024/1024;
        LogUtil.debug("CmdInit", "内存：" + size + " mb");

        if(size < 1024){
            LogUtil.w("CmdInit", "检测设备内存不满足运行程序标准，内存：" + size + " mb");
            AlertDialog.Builder _builder=new AlertDialog.Builder(UnityPlayer.currentActivity);
            _builder.setTitle("警告");
            // The dialog cannot be cancelled, so the only way to leave it is the exit button.
            _builder.setCancelable(false);
            _builder.setMessage("您的设备运行内存不满足要求,无法正常运行游戏");
            _builder.setPositiveButton("确定", (dialogInterface, i) -> {
                GameAppProxy.appExit();
            });
            _builder.show();
        }else{
            Map<String, Object> _msgStruct = new HashMap<String, Object>();
            _msgStruct.put("userAgent", System.getProperty("http.agent"));
            _msgStruct.put("mac", DeviceUtil.getUniqueID());
            _msgStruct.put("imei", "");
            _msgStruct.put("android_id", DeviceUtil.getUniqueID());
            // The same DeviceUtil id fills mac, android_id and unique_id.
            _msgStruct.put("unique_id", DeviceUtil.getUniqueID());
            _msgStruct.put("memoryTotal", size);
            UnityMsgHandler.sendMessageToUnity(CodeA2U.DeviceInfo, _msgStruct);

            // Cleared so the SdkInitComplete message carries only channelPlatform.
            _msgStruct.clear();
            _msgStruct.put("channelPlatform", PlatformDiff.I.platformName());
            UnityMsgHandler.sendMessageToUnity(CodeA2U.SdkInitComplete, _msgStruct);

            // This branch sets SUCCEED whether or not opSdkInitOk is true yet.
            MySdkMgr.I.sdkInitState = PlatformSdkMgr.SdkInitState.SUCCEED;
            LogUtil.debug("CmdInit", "Sdk初始化完成");
        }
    }


}
