/*
 * Connects the game to the QuickSDK and reports each SDK result to Unity as a CodeA2U message
 * through UnityMsgHandler. requestPermissions asks for external-storage write permission if it is
 * missing, then calls register and init at once, without waiting for the user's answer. register
 * stores the product code and key and installs the notifiers, so it has to run before init, which
 * reads both fields and whose result arrives through the init notifier. The inherited sdkInitState
 * moves to LOADING in init and to SUCCEED or FAILED in that notifier, and login acts on it. Login,
 * logout, role info and payment calls run on the UI thread of GameActivityProxy.I.activity.
 */
package com.miletra.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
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

public class QuickSdkMgr extends PlatformSdkMgr {

    /**
     * Set by register and passed to the SDK by init, so they stay null until register has run.
     */
    String productCode;
    String productKey;

    /**
     * Shared instance; requestPermissions registers and initialises through this object rather
     * than through the receiver.
     */
    public static QuickSdkMgr I = new QuickSdkMgr();

    /**
     * Rewritten on every login and account switch, and used as the suffix of the account string
     * sent to Unity.
     */
    public String channelID;


    int REQUEST_RECORD_PERMISSION_SETTING = 110;

    /**
     * Checks only WRITE_EXTERNAL_STORAGE and returns true only when it is granted.
     */
    private boolean hasPermissions(Activity activity) {
        int res = 0;
        //app必须要申请的权限
         String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            res = ContextCompat.checkSelfPermission(activity, permission);
            if (res != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        return true;
    }

    public void requestPermissions(Activity activity) {
        try {
            if (!hasPermissions(activity)) {
                // RequestCode.QUICK is the value that onRequestPermissionsResult matches when the
                // answer comes back.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,}, RequestCode.QUICK);
            }
            // Runs whether or not permission was just requested; register comes first so the init
            // notifier is in place before the SDK can report a result.
            I.register(PlatformDiff.I.platformProductCode(), PlatformDiff.I.platformProductKey());
                I.init(activity);
        } catch (Exception ex) {
            LogUtil.i("SdkManager", "requestPermissions 初始化SDK失败");
        }
    }

    /**
     * The grant is only logged here, because initialisation has already been started by
     * requestPermissions.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case RequestCode.QUICK:
                if (hasPermissions(activity)) {
                    LogUtil.i("SdkManager", "onRequestPermissionsResult 申请成功");
                }
        }
    }

    public void onActivityResult(Activity activity, int requestCode) {
    }

    public void init(Activity activity) {
        // LOADING makes login show the "please wait" toast until the init notifier sets SUCCEED or
        // FAILED.
        sdkInitState = SdkInitState.LOADING;
        Sdk.getInstance().init(activity, productCode, productKey);
    }

    public void login() {
        switch (sdkInitState) {
            case SUCCEED:
                // The SDK login is posted to the UI thread, and its result arrives later through
                // the LoginNotifier installed in register.
                GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        User.getInstance().login(GameActivityProxy.I.activity);
                    }
                });
                break;
            case FAILED:
            // FAILED and UNKNOWN share this branch; the restart toast is shown only when the
            // storage permission is held, and nothing happens otherwise.
            case UNKNOWN:
                if (GameActivityProxy.I.activity == null) {
                    return;
                }
                if (hasPermissions(GameActivityProxy.I.activity)){
                    showToast("异常请重启游戏");
                }
                break;
            case LOADING:
                showToast("正在初始化中，请稍等！");
                break;
        }
    }

    public void loginOut() {
        // With no activity the call returns quietly, so Unity gets no logout message.
        if (GameActivityProxy.I.activity == null) {
            return;
        }
        GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(GameActivityProxy.I.activity);

            }
        });
    }

    /**
     * isCreated is passed unchanged to the SDK together with the role info.
     */
    public void setGameRoleInfo(final GameRoleInfo roleInfo, final boolean isCreated) {
        if (GameActivityProxy.I.activity == null) {
            return;
        }
        GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().setGameRoleInfo(GameActivityProxy.I.activity, roleInfo, isCreated);
            }
        });
    }

    /**
     * The payment result comes back through the PayNotifier as PlatformPayOk, PlatformPayFail or
     * PlatformPayCancel.
     */
    public void pay(final OrderInfo orderInfo, final GameRoleInfo gameRoleInfo) {
        if (GameActivityProxy.I.activity == null) {
            return;
        }
        GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Payment.getInstance().pay(GameActivityProxy.I.activity, orderInfo, gameRoleInfo);
            }
        });
    }

    /**
     * Called from the login notifier after a successful login; it does nothing when the channel
     * does not support function 105.
     */
    public void verifyRealName() {
        if (GameActivityProxy.I.activity == null) {
            return;
        }
        // 105: 实名认证功能
        if (Extend.getInstance().isFunctionSupported(105)) {
            Extend.getInstance().callFunctionWithParamsCallBack(GameActivityProxy.I.activity, 105,
                    new BaseCallBack() {
                        @Override
                        public void onSuccess(Object... objects) {
                            // 验证成功时返回的数据
                            if (null != objects && objects.length > 0) {
                                // The SDK's first result object is expected to be a JSONObject;
                                // any missing key throws JSONException, which is swallowed.
                                JSONObject jsonObject = (JSONObject) objects[0];
                                String uid;
                                int age; // 用户年龄
                                boolean isRealNameRegistered;
                                boolean isResumeGame; // 是否可以继续游戏
                                String pi; // 返回其他信息
                                try {
                                    uid = jsonObject.getString("uid");
                                    age = jsonObject.getInt("age");
                                    isRealNameRegistered = jsonObject.getBoolean("realName");
                                    isResumeGame = jsonObject.getBoolean("resumeGame");
                                    pi = jsonObject.getString("other");
                                } catch (JSONException e) {
                                    //do nothing
                                }
                            }
                        }

                        @Override
                        public void onFailed(Object... objects) {
                            // 验证失败
                        }
                    }
            );
        }
    }

    /**
     * Has to be called before init, since init passes these fields to the SDK and the notifiers
     * set here are the only way results reach Unity.
     */
    public void register(String productCode, String productKey) {
        this.productCode = productCode;
        this.productKey = productKey;
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // SUCCEED is the only state in which login starts the SDK login.
                sdkInitState = SdkInitState.SUCCEED;
                LogUtil.debug("SdkManager", "初始化成功");
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitOk);
            }

            @Override
            public void onFailed(String error, String stack) {
                // FAILED makes later login calls show the restart toast instead of logging in.
                sdkInitState = SdkInitState.FAILED;
                LogUtil.e("SdkManager", "初始化失败 msg：" + error);
                LogUtil.e("SdkManager", "初始化失败 trace：" + stack);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitFail);
            }
        });

        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                LogUtil.e("SdkManager", "登录成功");
                try {
                    // args is inherited and reused for every message, so it is cleared to drop
                    // keys left from an earlier message.
                    args.clear();
                    JSONObject data = new JSONObject();
                    // The channel comes from the "channel" extras value, falling back to the
                    // numeric channel type; for example UID "1001" and channel "12" give account
                    // "1001@12".
                    channelID = Extend.getInstance().getExtrasConfig("channel");
                    if (channelID == null || channelID.isEmpty()) {
                        channelID = Extend.getInstance().getChannelType() + "";
                    }
                    String account = userInfo.getUID() + "@" + channelID;
                    data.put("account", account);
                    data.put("userName", userInfo.getUID());
                    data.put("token", userInfo.getToken());
                    args.put("info", data);
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginOk, args);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("SdkManager 登录成功", e);
                }
                // Runs even when building the message failed, so real-name checking does not
                // depend on Unity getting the login data.
                verifyRealName();
            }

            @Override
            public void onFailed(String error, String stack) {
                // Failure and cancel below both send PlatformLoginFail, so Unity cannot tell them
                // apart.
                LogUtil.e("SdkManager", "登录失败：" );
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);
            }

            @Override
            public void onCancel() {
                LogUtil.e("SdkManager", "登录失败：");
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);
            }
        });

        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // Unity is told only of a successful logout; a failed logout sends nothing.
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLogoutOk);
            }

            @Override
            public void onFailed(String error, String stack) {

            }
        });

        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                LogUtil.e("SdkManager", "切换账号成功");
                try {
                    args.clear();
                    JSONObject data = new JSONObject();
                    // Built as at login, so the same user keeps the same account.
                    channelID = Extend.getInstance().getExtrasConfig("channel");
                    if (channelID == null || channelID.isEmpty()) {
                        channelID = Extend.getInstance().getChannelType() + "";
                    }
                    // The account string has the same uid@channel form as at login.
                    String account = userInfo.getUID() + "@" + channelID;
                    data.put("account", account);
                    data.put("userName", userInfo.getUID());
                    data.put("token", userInfo.getToken());
                    args.put("info", data);
                    // A switch sends PlatformSwitchAccountOk with the same info payload as login,
                    // and unlike login it does not call verifyRealName.
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformSwitchAccountOk, args);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("SdkManager 登录成功", e);
                }
            }

            @Override
            public void onFailed(String error, String stack) {

            }

            @Override
            public void onCancel() {

            }
        });

        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                // Only the result code reaches Unity; the SDK and game order IDs and extras are
                // not forwarded.
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayOk);
            }

            @Override
            public void onFailed(String cpOrderID, String error, String stack) {
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayFail);
            }

            @Override
            public void onCancel(String cpOrderID) {
                // Cancel has its own code, unlike login, where cancel and failure share one.
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayCancel);
            }
        });

        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // ExitGame is sent only when the SDK reports a successful exit.
                UnityMsgHandler.sendMessageToUnity(CodeA2U.ExitGame);
            }

            @Override
            public void onFailed(String error, String stack) {

            }
        });


    }
}
