/*
 * Runs the QuickSDK flow for the game. A permission check leads to register, which stores product
 * code and key and installs every notifier, then init, then login, role reporting, payment, logout
 * and exit. Results reach Unity as CodeA2U codes through UnityMsgHandler. sdkInitState is the
 * state shared between these steps: init sets LOADING, the init notifier sets SUCCEED or FAILED,
 * and login branches on it. register must run before init, because init reads the stored code and
 * key and the notifiers it installs receive the outcome.
 */
package com.miletra.sdk;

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
     * Eagerly created shared instance. requestPermissions and onRequestPermissionsResult call
     * register and init on it, so stored keys and init state live here.
     */
    public static QuickSdkMgr I = new QuickSdkMgr();

    String productCode;
    String productKey;
    /**
     * Set on every login success, and read by other code as the suffix of the account string sent
     * to Unity.
     */
    public String channelID;
    /**
     * Only matched in onActivityResult; when an activity result returns with this code, the
     * permission check and init restart.
     */
    int REQUEST_RECORD_PERMISSION_SETTING = 110;

    /**
     * Returns false at the first permission not granted. It returns true when all are granted,
     * including when the list is empty.
     */
    public boolean hasPermissions(Activity activity) {
        String[] permissionStr = PlatformDiff.I.platformPermission();
        for (int i = 0;i < permissionStr.length;i++){
            if (ContextCompat.checkSelfPermission(activity,permissionStr[i]) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestPermissions(Activity activity) {
        try {
            // When a permission is missing, init is deferred: the system prompt answers in
            // onRequestPermissionsResult, which then registers and inits.
            if (!this.hasPermissions(activity)){
                // 没有权限时进行申请
                ActivityCompat.requestPermissions(activity, PlatformDiff.I.platformPermission(), RequestCode.QUICK);
            } else {
                I.register(PlatformDiff.I.platformProductCode(), PlatformDiff.I.platformProductKey());
                I.init(activity);
            }
        } catch (Exception e) {
            // Any exception here counts as a failed init, as the InitNotifier's onFailed does:
            // login asks for a restart and Unity is told 101.
            sdkInitState = SdkInitState.FAILED;
            LogUtil.e("SdkManager", e);
            LogUtil.i("SdkManager", "requestPermissions 初始化SDK失败");
            UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitFail);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults, String[] permissions) {
        switch (requestCode) {
            // Init runs whether or not the permissions were granted, since grantResults is never
            // read. Other request codes are ignored.
            case RequestCode.QUICK: {
                LogUtil.i("SdkManager", "onRequestPermissionsResult 不管是否申请成功都初始化");
                I.register(PlatformDiff.I.platformProductCode(), PlatformDiff.I.platformProductKey());
                I.init(activity);
                return;
            }
        }
    }

    public void onActivityResult(Activity activity,int requestCode) {
        if (requestCode == REQUEST_RECORD_PERMISSION_SETTING){
            LogUtil.i("unity-sdk", "onActivityResult");
            // Reruns the whole check, so permissions granted in settings lead straight to init,
            // and missing ones prompt again.
            this.requestPermissions(activity);
        }
    }
    public void init(Activity activity) {
        // Set before the SDK call so a login attempt during init shows the wait toast. The init
        // notifier installed by register later replaces this state.
        this.sdkInitState = SdkInitState.LOADING;
        Sdk.getInstance().init(activity, this.productCode, this.productKey);
    }
    
    public void login() {
        // Only SUCCEED opens the login UI. FAILED and UNKNOWN never retry init, and they show the
        // restart toast only when all permissions are granted, so with permissions missing the
        // call does nothing.
        switch (this.sdkInitState) {
            case FAILED:
            case UNKNOWN:
                if (GameActivityProxy.I.activity == null) {
                    return;
                }
                if (this.hasPermissions(GameActivityProxy.I.activity)){
                    showToast("异常请重启游戏");
                }
                break;
            case SUCCEED:
                // Login is posted to the UI thread of the current game activity. Its outcome
                // arrives through the LoginNotifier set in register.
                GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        User.getInstance().login(GameActivityProxy.I.activity);
                    }
                });
                break;
            case LOADING:
                showToast("正在初始化中，请稍等！");
                break;
        }
    }

    public void loginOut(){
        if (GameActivityProxy.I.activity == null) {
            return;
        }
        // The outcome returns through the LogoutNotifier, and only success is passed on to Unity.
        GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(GameActivityProxy.I.activity);
            }
        });
    }

    /**
     * 上传用户信息
     *
     * @param roleInfo   用户信息
     * @param createRole 是否为创建角色时调用
     */
    public void setGameRoleInfo(final GameRoleInfo roleInfo, final boolean createRole) {
        if (GameActivityProxy.I.activity == null) {
            return;
        }
        // With no activity the report is dropped without any callback. Otherwise it runs on the UI
        // thread.
        GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().setGameRoleInfo(GameActivityProxy.I.activity, roleInfo, createRole);
            }
        });
    }

    public void pay(final OrderInfo orderInfo, final GameRoleInfo roleInfo) {
        if (GameActivityProxy.I.activity == null) {
            return;
        }
        // The outcome returns through the PayNotifier installed in register.
        GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Payment.getInstance().pay(GameActivityProxy.I.activity, orderInfo, roleInfo);
            }
        });
    }

    /**
     * Runs on the caller's thread, which is the login-success callback. It does nothing when the
     * extension is not supported.
     */
    public void verifyRealName() {
        if (GameActivityProxy.I.activity == null) {
            return;
        }
        // 105：实名认证扩展功能
        if (Extend.getInstance().isFunctionSupported(105)) {
            Extend.getInstance().callFunctionWithParamsCallBack(GameActivityProxy.I.activity, 105, new BaseCallBack() {
                @Override
                public void onSuccess(Object... obj) {
                    // 成功回调
                    if (obj != null && obj.length > 0) {
                        // Only the first callback argument is read, and the cast requires it to be
                        // a JSONObject.
                        JSONObject jsonObject = (JSONObject) obj[0];
                        try {
                            jsonObject.getString("uid");
                            jsonObject.getInt("age");
                            jsonObject.getBoolean("realName");
                            jsonObject.getBoolean("resumeGame");
                            jsonObject.getString("other");
                        } catch (JSONException e) {
                        }
                    }

                }

                @Override
                public void onFailed(Object... obj) {
                    // 失败回调
                }
            });

        }
    }

    /**
     * 初始化
     *
     * @param productCode 游戏ID
     * @param productKey  游戏KEY
     */
    public void register(String productCode, String productKey){
        // Stored before the notifiers are set, so a later init call reads these values.
        this.productCode = productCode;
        this.productKey = productKey;
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {

            // Moves state from LOADING to SUCCEED, which is what lets login proceed.
            @Override
            public void onSuccess() {
                // 初始化成功回调
                sdkInitState = SdkInitState.SUCCEED;
                LogUtil.debug("SdkManager", "初始化成功");
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitOk);
            }

            // After FAILED, login only shows the restart toast, because nothing here retries init.
            @Override
            public void onFailed(String message, String trace) {
                // 初始化失败回调
                sdkInitState = SdkInitState.FAILED;
                LogUtil.e("SdkManager", "初始化失败 msg：" + message);
                LogUtil.e("SdkManager", "初始化失败 trace：" + trace);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitFail);
            }
        });
        /**
         * ************************************************************************ *
         *
         * 登入相关回调 * *
         * ************************************************************************
         */
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(final UserInfo userInfo) {
                // 登录成功回调
                LogUtil.e("SdkManager", "登录成功");
                try {
                    // args is shared and cleared first, so the message carries only the "info"
                    // object. For example, UID 12345 with no channel extra and channel type 9
                    // gives account "12345@9".
                    args.clear();
                    JSONObject info = new JSONObject();

                    channelID = Extend.getInstance().getExtrasConfig("channel");
                    // A missing or empty "channel" extra falls back to the numeric channel type,
                    // turned into text by concatenation.
                    if (channelID == null || channelID.isEmpty()){
                        channelID = Extend.getInstance().getChannelType() + "";
                    }
                    final String account = userInfo.getUID() + "@" + channelID;
                    info.put("account", account);
                    info.put("userName", userInfo.getUID());
                    info.put("token", userInfo.getToken());

                    args.put("info", info);
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginOk, args);

                } catch (JSONException e) {
                    // On a JSON error Unity gets no login-ok message, yet the LoginSuccess hook
                    // and the real-name check below still run because they sit outside the try.
                    e.printStackTrace();
                    LogUtil.e("SdkManager 登录成功", e);
                }
                PlatformDiff.I.LoginSuccess();
                verifyRealName();
            }

            @Override
            public void onCancel() {
                // 登录取消回调
                LogUtil.e("SdkManager", "登录失败：");
                // Cancel and failure send the same code, so Unity cannot tell them apart.
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);
            }

            @Override
            public void onFailed(String message, String trace) {
                // 登录失败回调
                LogUtil.e("SdkManager", "登录失败：");
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);
            }
        });

        /**
         * ************************************************************************ *
         *
         * 注销相关回调 * *
         * ************************************************************************
         */
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // 注销成功回调
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLogoutOk);
            }

            @Override
            public void onFailed(String message, String trace) {
                // 注销失败回调
            }
        });

      /**
       * ************************************************************************ *
       *
       * 切换账号相关回调 * *
       * ************************************************************************
       */
      QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
        @Override
        public void onSuccess(UserInfo userInfo) {
          // 切换账号成功回调
          LogUtil.e("SdkManager", "切换账号成功");
          try {
            args.clear();
            JSONObject info = new JSONObject();

              // Local variable, so the channelID field keeps its value from login.
              String cid = Extend.getInstance().getExtrasConfig("channel");
              if (cid == null || cid.isEmpty()){
                  cid = Extend.getInstance().getChannelType() + "";
              }
              final String account = userInfo.getUID() + "@" + cid;
            info.put("account", account);
            info.put("userName", userInfo.getUID());
            info.put("token", userInfo.getToken());

            args.put("info", info);
            // Same payload shape as login success, sent with code 107; the account suffix comes
            // from the "channel" extras key, else the channel type, as at login.
            UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformSwitchAccountOk, args);

          } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.e("SdkManager 登录成功", e);
          }
        }

        // Unlike login, a cancelled or failed switch sends nothing to Unity, and success runs
        // neither LoginSuccess nor the real-name check.
        @Override
        public void onCancel() {
          // 切换账号取消回调
        }

        @Override
        public void onFailed(String message, String trace) {
          // 切换账号失败回调
        }
      });

      /**
       * ************************************************************************ *
       *
       * 支付相关回调 * *
       * ************************************************************************
       */
      QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
          @Override
          public void onSuccess(String sdkOrderID, String cpOrder, String extrasParams) {
              // The order IDs and extras are not forwarded; Unity receives only the bare code.
              UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayOk);
          }

          @Override
          public void onCancel(String cpOrder) {
              UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayCancel);
          }

          @Override
          public void onFailed(String cpOrder, String message, String trace) {
              // 支付失败回调
              UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayFail);
          }
      });

        /**
         * ************************************************************************ *
         *
         * 退出相关回调 * *
         * ************************************************************************
         */
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                // 退出成功回调
                if (GameActivityProxy.I.activity == null) {
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.ExitGame);
                    return;
                }
                LogUtil.i("SdkManager", "activity退出");
                GameActivityProxy.I.activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }

            // A failed exit is ignored and the game keeps running.
            @Override
            public void onFailed(String message, String trace) {
                // 退出失败回调
            }
        });
    }
}
