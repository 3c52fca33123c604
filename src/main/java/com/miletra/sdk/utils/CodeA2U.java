/*
 * Message codes that Android sends to Unity through UnityMsgHandler.sendMessageToUnity. Codes
 * below 100 cover device and utility events; for example, FileUtil sends 0 and BatteryUtil sends 1
 * and 2.
 */
package com.miletra.sdk.utils;

/**
 * 任务执行结果
 */

public interface CodeA2U {
    int AssetCopyFinished = 0;//asset目录文件复制完成
    int BatteryLevel = 1;//电池改变
    int BatteryCharging = 2;//电池充电状态改变
    int SdkInitComplete = 3;
    int DeviceInfo = 4;//获取设备信息
    int PushClientID = 5;//获取PushClientID
    int ExternalStorage = 6;//获取外部存储路径
    int ExitGame = 7;//点击确定退出游戏
    int PermissionCallBack = 8;//申请权限

    /**
     * Codes from 100 up report the outcome of platform account, payment, share and review actions.
     */
    int PlatformInitOk = 100;
    int PlatformInitFail = 101;
    int PlatformLoginOk = 102;
    int PlatformLoginFail = 103;
    int PlatformLoginCancel = 104;
    int PlatformLogoutOk = 105;
    int PlatformLogoutFail = 106;
    int PlatformSwitchAccountOk = 107;
    int PlatformPayOk = 108;
    int PlatformPayFail = 109;
    int PlatformPayCancel = 110;
    int PlatformRegisterOk = 111;
    int ShareState = 112;//分享结果
    int ReviewState = 113;//进入应用商店评论
}
