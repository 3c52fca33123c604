/*
 * Connects the game to the SDK. It holds back SDK init until phone-state and storage permissions
 * are granted, installs callbacks that turn SDK results into CodeA2U messages for UnityMsgHandler,
 * and wraps login, logout, role info, payment and the real-name check. BtGameMain.onCreate calls
 * requestPermissions. Once both permissions are held, register stores the product code and key
 * from PlatformDiff.I and installs the notifiers; init then marks the state LOADING and starts the
 * SDK. The init notifier later sets SUCCEED or FAILED, which login reads. A refusal leads to a
 * settings dialog, and returning from settings repeats the check.
 */
package com.miletra.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.miletra.sdk.utils.CodeA2U;
import com.miletra.sdk.utils.LogUtil;
import com.miletra.sdk.utils.RequestCode;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickSdkMgr extends PlatformSdkMgr
{
    /// <summary>
    /// QuickSdk 适用的SDK管理器
    /// </summary>

    public static QuickSdkMgr I = new QuickSdkMgr();


    /**
     * Set only by register and read by init, so they are null if init runs without register.
     */
    String productCode;
    String productKey;

    /**
     * Request code for the app-details settings screen opened after a refusal; onActivityResult
     * matches it to repeat the permission check.
     */
    int REQUEST_RECORD_PERMISSION_SETTING = 110;

    /** 是否已获得电话与存储权限 */
    private boolean hasPermissions(@NonNull Activity activity)
    {
        // True only when both are granted, so refusing either one keeps SDK init from starting.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Called from BtGameMain.onCreate and again from onActivityResult. With a permission missing,
     * it only asks the system under RequestCode.QUICK, and init waits for
     * onRequestPermissionsResult. With both held, it registers and initializes at once.
     */
    public void requestPermissions(final @NonNull Activity activity)
    {
        try
        {
            String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!hasPermissions(activity))
                ActivityCompat.requestPermissions(activity, permissions, RequestCode.QUICK);
            else
            {
                // register comes before init because init passes the productCode and productKey
                // that register stores.
                I.register(PlatformDiff.I.platformProductCode(), PlatformDiff.I.platformProductKey());
                I.init(activity);
            }
        }
        catch (Exception e)
        {
            // If the check, the PlatformDiff.I lookup, register or init throws, the permissions
            // are requested anyway, giving onRequestPermissionsResult another chance to register
            // and initialize.
            String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(activity, permissions, RequestCode.QUICK);
        }
    }
    /**
     * Handles the system's answer forwarded by BtGameMain. grantResults is not read; the state is
     * re-checked with hasPermissions, so a partial grant counts as a refusal. Request codes other
     * than RequestCode.QUICK are ignored.
     */
    public void onRequestPermissionsResult(@NonNull final Activity activity, int requestCode, int[] grantResults)
    {
        switch (requestCode)
        {
            case RequestCode.QUICK:
            {
                if (hasPermissions(activity))
                {
                    // Same register-then-init order as in requestPermissions.
                    I.register(PlatformDiff.I.platformProductCode(), PlatformDiff.I.platformProductKey());
                    I.init(activity);
                }
                else
                {
                    // On refusal, the player picks between the app's settings page and quitting
                    // through GameAppProxy.appExit.
                    AlertDialog.Builder normalDialog = new AlertDialog.Builder(activity);
                    normalDialog.setTitle("权限设置");
                    normalDialog.setMessage("游戏需要部分权限才能正常运行，请前往设置中打开电话权限与存储权限");
                    normalDialog.setPositiveButton("前往设置", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            //ACTION_APPLICATION_DETAILS_SETTINGS：应用管理，而不是"系统设置"里面的应用列表。
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            // Started for a result, so coming back from settings reaches
                            // onActivityResult with this code and the permissions are checked
                            // again.
                            activity.startActivityForResult(intent, REQUEST_RECORD_PERMISSION_SETTING);
                            dialog.dismiss();
                        }
                    });

                    normalDialog.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            // appExit finishes the current Unity activity and kills the process
                            // about a second later.
                            GameAppProxy.appExit();
                        }
                    });

                    // 显示
                    normalDialog.show();
                }
            }
            break;
        }
    }
    public void onActivityResult(@NonNull final Activity activity, int requestCode)
    {
        // Only the return from the settings screen is handled; the result code is not passed in,
        // so the check reruns whether or not the player changed anything.
        if (requestCode == REQUEST_RECORD_PERMISSION_SETTING)
        {
            requestPermissions(activity);
        }
    }

    /// <summary>
    /// SDK初始化方法
    /// </summary>
    /// <param name="activity"> 需要传入当前场景，以便SDK接管。 </param>
    public void init(@NonNull Activity activity)
    {
        // LOADING holds until the init notifier installed by register sets SUCCEED or FAILED;
        // login decides from this state.
        sdkInitState = SdkInitState.LOADING;
        Sdk.getInstance().init(activity, productCode, productKey);
    }
    public void login()
    {
        // Login reaches the SDK only after init has succeeded. LOADING shows a wait message.
        // UNKNOWN or FAILED shows a restart message when both permissions are granted, and does
        // nothing otherwise.
        switch (sdkInitState)
        {
            case UNKNOWN:
            case FAILED:
                if (null == GameActivityProxy.I.activity)
                    return;
                if (hasPermissions(GameActivityProxy.I.activity))
                    showToast("异常请重启游戏");

                break;
            case SUCCEED:
                {
                    // The SDK call is posted to the activity's UI thread, so this can be called
                    // from any thread.
                    GameActivityProxy.I.activity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            User.getInstance().login(GameActivityProxy.I.activity);
                        }
                    });
                }
                break;
            case LOADING:
                showToast("正在初始化中，请稍等！");
                break;
        }
    }
    public void loginOut()
    {
        // Like setGameRoleInfo and pay, this returns with no effect when
        // GameActivityProxy.I.activity is null, and otherwise posts the SDK call to that
        // activity's UI thread.
        if (null == GameActivityProxy.I.activity)
            return;

        GameActivityProxy.I.activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                User.getInstance().logout(GameActivityProxy.I.activity);
            }
        });
    }
    /**
     * roleInfo and createRole are final so the posted Runnable can capture them; both go to the
     * SDK unchanged.
     */
    public void setGameRoleInfo(final GameRoleInfo roleInfo, final boolean createRole)
    {
        if (null == GameActivityProxy.I.activity)
            return;

        GameActivityProxy.I.activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                User.getInstance().setGameRoleInfo(GameActivityProxy.I.activity, roleInfo, createRole);
            }
        });
    }
    /**
     * The outcome is not returned here; it arrives later through the PayNotifier installed by
     * register.
     */
    public void pay(final OrderInfo orderInfo, final GameRoleInfo roleInfo)
    {
        if (null == GameActivityProxy.I.activity)
            return;

        GameActivityProxy.I.activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Payment.getInstance().pay(GameActivityProxy.I.activity, orderInfo, roleInfo);
            }
        });
    }

    /**
     * 实名认证
     */
    public void verifyRealName()
    {
        // Runs after every successful login and needs both an activity and SDK support for
        // extension 105; without either, nothing is called.
        if (null == GameActivityProxy.I.activity)
            return;
        // 105：实名认证扩展功能
        if (Extend.getInstance().isFunctionSupported(105))
            Extend.getInstance().callFunctionWithParamsCallBack(GameActivityProxy.I.activity, 105, new BaseCallBack() {
                @Override
                public void onSuccess(Object... args)
                {
                    // The result arrives as a JSONObject in args[0]. Null or empty args are
                    // ignored, and a missing or mistyped key ends parsing in the catch block.
                    if (args != null && args.length > 0)
                    {
                        JSONObject jsonObject = (JSONObject) args[0];
                        try
                        {
                            // uid 玩家id 未登录时uid为0
                            String uid = jsonObject.getString("uid");
                            // age 具体年龄,未填写实名信息为-1
                            int age = jsonObject.getInt("age");
                            // realName 是否完善了实名信息
                            boolean realName = jsonObject.getBoolean("realName");
                            // 用户在本次开启游戏是否为限制游戏时长后二次登录游戏
                            boolean resumeGame = jsonObject.getBoolean("resumeGame");

                            // 此处为扩展内容, 谨慎使用
                            String other = jsonObject.getString("other");
                        }
                        catch (JSONException e)
                        {
                        }
                    }
                }

                @Override
                public void onFailed(Object... args)
                {
                }
            });
    }

    /** 注册SDK事件回调 **/
    public void register(String productCode, String productKey)
    {
        // Must run before init: it stores the code and key that init hands to the SDK, and
        // installs the notifiers that report init, login, logout, account switch, payment and
        // exit.
        this.productCode = productCode;
        this.productKey = productKey;

        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // SUCCEED lets login reach the SDK; Unity is then sent PlatformInitOk.
                sdkInitState = SdkInitState.SUCCEED;
                LogUtil.debug("SdkManager", "初始化成功");

                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitOk);
            }

            @Override
            public void onFailed(String error, String other) {
                // FAILED makes login show the restart message instead of logging in, provided
                // permissions are held.
                sdkInitState = SdkInitState.FAILED;
                LogUtil.e("SdkManager", "初始化失败 msg：" + error);
                LogUtil.e("SdkManager", "初始化失败 trace：" + other);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitFail);
            }
        });
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo userInfo) {
                LogUtil.e("SdkManager", "登录成功");
                try {
                    // args is shared with the switch-account callback, so it is cleared before
                    // each message is filled.
                    args.clear();
                    JSONObject info = new JSONObject();
                    // The channel comes from the channel extras key and falls back to the channel
                    // type when that is null or empty. The account is then UID@channel, so UID
                    // 12345 with channel type 7 gives 12345@7.
                    String channel = Extend.getInstance().getExtrasConfig("channel");
                    if (channel == null || channel.isEmpty()) channel = Extend.getInstance().getChannelType() + "";

                    String account = userInfo.getUID() + "@" + channel;
                    info.put("account", account);
                    info.put("userName", userInfo.getUID());
                    info.put("token", userInfo.getToken());
                    args.put("info", info);
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginOk, args);

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("SdkManager 登录成功", e);
                }

                // The real-name check follows every successful login, even when building the
                // message threw.
                QuickSdkMgr.I.verifyRealName();
            }

            @Override
            public void onCancel() {
                // Cancel and failure both send PlatformLoginFail, so the receiver cannot tell them
                // apart.
                LogUtil.e("SdkManager", "登录失败：");
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);
            }

            @Override
            public void onFailed(String error, String other) {
                LogUtil.e("SdkManager", "登录失败：");
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);
            }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() {
                // Only a successful logout is reported; the failure callback sends nothing.
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLogoutOk);

            }

            @Override
            public void onFailed(String error, String other) {

            }
        });

        // 切换账号接口
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                LogUtil.e("SdkManager", "切换账号成功");
                try {
                    // Same reset and fields as the login callback; only the code,
                    // PlatformSwitchAccountOk, differs, and no real-name check follows.
                    args.clear();
                    JSONObject info = new JSONObject();
                    // Built as at login, so the same user keeps the same account.
                    String cid = Extend.getInstance().getExtrasConfig("channel");
                    if (cid == null || cid.isEmpty()) cid = Extend.getInstance().getChannelType() + "";

                    String account = userInfo.getUID() + "@" + cid;
                    info.put("account", account);
                    info.put("userName", userInfo.getUID());
                    info.put("token", userInfo.getToken());
                    args.put("info", info);
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformSwitchAccountOk, args);

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("SdkManager 登录成功", e);
                }

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String error, String other) {

            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // Pay callbacks forward only the outcome code; order IDs, extras and error text
                // are dropped.
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayOk);
            }

            @Override
            public void onCancel(String cpOrderID) {
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayCancel);
            }

            @Override
            public void onFailed(String cpOrderID, String error, String other) {
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayFail);
            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // The SDK's exit confirmation, reached from BtGameMain's back-key handling, is
                // reported as ExitGame; a failed exit sends nothing.
                UnityMsgHandler.sendMessageToUnity(CodeA2U.ExitGame);
            }

            @Override
            public void onFailed(String error, String other) {

            }
        });
    }
}
