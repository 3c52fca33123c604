package com.miletra.sdk.utils;

/**
 * Usage: @Android调用Unity的LightSDKMgr.cs 类
 * Object		: LightSDKMgr.cs 类
 * Method			: 	ReceiveCmd() 函数
 */
public interface CodeA2U {
    /**
     * These codes are the command IDs passed to ReceiveCmd in LightSDKMgr.cs, so each value has to
     * match the one the Unity side switches on; renumbering or reusing a value routes a message to
     * the wrong handler. Device and client notices use 0 to 7.
     */
    public final static int AssetCopyFinished = 0;        // 通知U3D，Asset文件拷贝完成SDK初始化开始   param1: void; param2: void
    public final static int BatteryLevel = 1;                // 通知客户端，电池电量值                             param1: string; param2: void
    public final static int BatteryCharging = 2;            // 通知客户端，手机是否充电状态                    param1: string; param2: void
    public final static int SdkInitComplete = 3;            // 通知客户端，SDK初始化完成                       param1: string; param2: void
    public final static int DeviceInfo = 4;                // 通知客户端，获取DeviceInfo
    public final static int PushClientID = 5;                // 通知客户端，获取PushClientID
    public final static int ExternalStorage = 6;            // 通知客户端，是否在外部存储包中
    public final static int ExitGame = 7;                    // 通知客户端，关闭游戏

    /**
     * Platform SDK results start at 100, leaving 8 to 99 unused, so a new device code below 100
     * cannot collide with this block.
     */
    public final static int PlatformInitOk = 100;            // 通知客户端，平台SDK初始化成功                 param1: string; param2: void
    public final static int PlatformInitFail = 101;        // 通知客户端，平台SDK初始化失败                 param1: string; param2: string 失败原因
    public final static int PlatformLoginOk = 102;        // 通知客户端，平台SDK登录成功                      param1: string; param2: string 返回的json数据
    public final static int PlatformLoginFail = 103;        // 通知客户端，平台SDK登录失败                     param1: string; param2: void
    public final static int PlatformLoginCancel = 104;    // 通知客户端，平台SDK登录取消                     param1: string; param2: void
    public final static int PlatformLogoutOk = 105;        // 通知客户端，平台SDK注销成功                     param1: string; param2: void
    public final static int PlatformLogoutFail = 106;        // 通知客户端，平台SDK注销失败                  param1: string; param2: void
    public final static int PlatformSwitchAccountOk = 107;// 通知客户端，平台SDK 切换账号                     param1: string; param2: void
    public final static int PlatformPayOk = 108;            // 通知客户端，平台SDK 充值成功                     param1: string; param2: void
    public final static int PlatformPayFail = 109;            // 通知客户端，平台SDK 充值失败                 param1: string; param2: void
    public final static int PlatformPayCancel = 110;        // 通知客户端，平台SDK 充值取消                 param1: string; param2: void
    public final static int PlatformRegisterOk = 111;        // 通知客户端，平台SDK 注册成功                 param1: string; param2: void

    /**
     * Codes 112 and 113 continue the platform sequence, so the next free code here is 114.
     */
    public final static int ShareState = 112;         // 通知客户端，友盟分享回调     	    param1: string; param2: void
    public final static int ReviewState = 113;

}
