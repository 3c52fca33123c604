package com.miletra.sdk.utils;

/**
 * Unity发送给Activity的消息码
 */
public interface CodeU2A {
    /**
     * Message codes Unity sends to Android; values must match the Unity side. Codes 110 and
     * 111 are unused.
     */
    int CopyAsset = 0;
    int BatteryListenStart = 1;
    int BatteryListenStop = 2;
    int UniqueID = 3;
    int RequestManifestPermissions = 4;
    int RequestPermission = 5;
    int RestartApp = 6;
    int CopyContent = 7;
    int OpenWebView = 8;
    int Init = 9;
    int InstallAPK = 10;
    int ExternalStorage = 11;
    int CopyOneAsset = 12;
    int GoToAppStore = 13;
    int RequestPermissionStart = 14;


    /**
     * Codes from 100 up are platform account and payment requests.
     */
    int PlatformInit = 100;
    int PlatformLogin = 101;
    int PlatformLogout = 102;
    int PlatformSwitchAccount = 103;
    int PlatformPay = 104;
    //SDK支付完成后需要通知服务端
    int PayFinished = 105;
    //创建角色
    int CreateRole = 106;
    //角色登陆
    int RoleLogin = 107;
    //角色升级
    int RoleLevelUp = 108;
    //tencent的登录信息
    int TencentLogin = 109;
    int ShareToFaceBook = 112;//分享截图到facebook
    int GoToReview = 113;//进入应用商店评论
    /******************************** 其它 ********************************/
    int AFTrackEvent = 1000;//APPFlyer 事件
}
