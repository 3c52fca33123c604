/*
 * Bridges the Ald game SDK to the Unity side. init registers one callback object whose handlers
 * turn SDK init, login, logout, exit and payment results into codes sent through UnityMsgHandler.
 * The init result is kept in sdkInitState, which login reads to decide whether to call the SDK, so
 * init must run before login. Lifecycle, permission and activity-result calls are forwarded to the
 * shared manager with the main game activity. The shared args map is cleared and refilled before
 * each message that carries data, and the uid stored on login is later read when building payment
 * orders.
 */
package com.miletra.sdk;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ald.common.callback.ExtendCallBack;
import com.ald.sdk.AldGameManger;
import com.ald.sdk.Extend;
import com.ald.sdk.model.AldUserData;
import com.ald.sdk.model.OrderInfo;
import com.miletra.sdk.utils.CallBackState;
import com.miletra.sdk.utils.CodeA2U;
import com.miletra.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MySdkMgr extends PlatformSdkMgr {


    private static final String TAG = MySdkMgr.class.getSimpleName();

    /**
     * Single shared instance; callers reach this manager through MySdkMgr.I.
     */
    public static MySdkMgr I = new MySdkMgr();
    /**
     * Set from the SDK user data on each successful login and read when building payment orders;
     * it stays null until the first successful login.
     */
    public static String uid;
    /**
     * Taken from the SDK singleton at class load and fetched again in init, so the lifecycle
     * forwarders have a manager even before init runs.
     */
    public static AldGameManger manger = AldGameManger.getInstance();
    
    public void init(Activity activity) {
        // Marked as loading before the SDK call, so a login request made while init is pending
        // shows a toast instead of calling the SDK.
        sdkInitState = SdkInitState.LOADING;
        manger = AldGameManger.getInstance();
        manger.init(activity, new AldGameManger.SDKCallback() {
            @Override
            public void onInitFinished(final boolean isSuccess) {
                if (isSuccess) {
                    sdkInitState = SdkInitState.SUCCEED;
                    LogUtil.debug("SdkManager", "初始化成功");
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitOk);
                } else {
                    Toast.makeText(GameAppProxy.app, "init fail ", Toast.LENGTH_LONG).show();
                    // With FAILED stored here, later login calls do nothing, since the switch in
                    // login has no FAILED case.
                    sdkInitState = SdkInitState.FAILED;
                    LogUtil.e("SdkManager", "初始化失败");
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitFail);
                }
            }

            @Override
            public void onLoginFinished(boolean status, AldUserData userData) {
                if (status) {
                    uid = userData.getUserId();
                    String sign = userData.getSign();
                    String timestamp = userData.getTimestamp();
                    int logintype = userData.getOpenType();
                    try {
                        // args is shared by every message in this class, so it is cleared first to
                        // drop keys left from an earlier message.
                        args.clear();
                        JSONObject info = new JSONObject();
                        String channelID = "1";
                        // The account is the uid joined to the fixed channel "1", e.g. uid 5821
                        // gives 5821@1.
                        String account = uid + "@" + channelID;
                        info.put("account", account);        //账号标识
                        info.put("userName", uid);
                        info.put("token", sign);             //token标识
                        info.put("token_expire", timestamp);
                        // The SDK login type is sent as a string under session_id, e.g. 2 becomes
                        // "2".
                        info.put("session_id", String.valueOf(logintype));
                        args.put("info", info);
                        UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginOk, args);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.e("SdkManager 登录成功 但信息处理失败", e);
                    }
                    LogUtil.i(TAG, "login success,uid:" + uid);
                } else {
                    Toast.makeText(GameAppProxy.app, "login fail ", Toast.LENGTH_LONG).show();
                    LogUtil.e("SdkManager", "登录失败");
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);
                }
            }

            @Override
            public void onLogout() {
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLogoutOk);
            }

            @Override
            public void onExit(boolean isSuccess) {
                // The activity is finished only when the SDK reports a successful exit; a failed
                // exit leaves the game running.
                if (isSuccess){
                    GameActivityProxy.I.activity.finish();
                }
            }

            @Override
            public void onPayFinished(boolean status, OrderInfo orderInfo) {
                if (status) {
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayOk);
                } else {
                    // Failure sends a bare numeric code rather than a CodeA2U constant, and
                    // neither branch passes order details to Unity.
                    UnityMsgHandler.sendMessageToUnity(106);
                }
            }
        });
    }

    /**
     * Only delegates to init.
     */
    public void OnCreate(Activity activity){
        init(activity);
    }


    public void onStart() {
        // Like the other lifecycle forwarders, it passes GTGameMain's activity, not the activity
        // given to init.
        manger.onStart(GTGameMain.I.activity);
    }
    
    public void login() {

        // Only SUCCEED and LOADING are handled; in any other state the call returns silently.
        switch (sdkInitState) {
            case SUCCEED: {
                // The SDK login is posted to the UI thread of the GameActivityProxy activity,
                // while the activity passed to the SDK comes from GTGameMain.
                GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        manger.login(GTGameMain.I.activity);
                    }
                });
                break;
            }
            case LOADING: {
                Toast.makeText(GameAppProxy.app, "Initializing", Toast.LENGTH_LONG).show();
                break;
            }
        }
    }

    public void LogOutInitialize() {
        // Logout completion reaches Unity through onLogout in the init callback, not from here.
        manger.logout(GTGameMain.I.activity);
    }

    public void pay(OrderInfo payInfo){
        // The result arrives later in onPayFinished.
        manger.pay(GTGameMain.I.activity, payInfo);
    }
    
    public void onResume() {
        manger.onResume(GTGameMain.I.activity);
    }

    public void onPause() {
        manger.onPause(GTGameMain.I.activity);
    }

    public void onStop() {
        manger.onStop(GTGameMain.I.activity);
    }
    
    public void onDestroy() {
        manger.onDestroy(GTGameMain.I.activity);
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK sees every activity result first; the share check below runs after it.
        manger.onActivityResult(requestCode, resultCode, data);

        // 分享返回的请求码
        if(requestCode == 8002){
            // This request code is reported to Unity as a successful share; resultCode and data
            // are not examined.
            args.clear();
            args.put("state", CallBackState.Success);
            UnityMsgHandler.sendMessageToUnity(CodeA2U.ShareState, args);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        manger.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //  分享
    public void facebookShare(int type) {
        // 分享图片
        if (Extend.getInstance().isFunctionSupported(type)) {
            // Reached only when the SDK supports the function id type; otherwise the method
            // returns with no message to Unity. Both outcomes are reported under the same
            // ShareState code and differ only in the state value.
            Extend.getInstance().callFunctionWithParamsCallBack(GTGameMain.I.activity, type, new ExtendCallBack() {
                @Override
                public void onSuccess() {
                    args.clear();
                    args.put("state", CallBackState.Success);
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.ShareState, args);
                }

                @Override
                public void onFailed() {
                    args.clear();
                    args.put("state", CallBackState.Error);
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.ShareState, args);
                }
            }, new Object[]{});
        }
    }

    //  facebook粉丝页
    public void facebookFansHome() {
        // Only success is forwarded to Unity; failure and an unsupported function id both end
        // silently.
        if (Extend.getInstance().isFunctionSupported(103)) {
            Extend.getInstance().callFunctionWithParamsCallBack(GTGameMain.I.activity, 103, new ExtendCallBack() {
                @Override
                public void onSuccess() {
                    // 只处理成功的回调
                    UnityMsgHandler.sendMessageToUnity(116);
                }

                @Override
                public void onFailed() {
                }
            }, new Object[]{});
        }
    }

    //  跳转应用商店
    public void transferToAppStore() {
        if (Extend.getInstance().isFunctionSupported(105)) {
            // Same pattern as the fans page: a silent return when unsupported, and only success is
            // sent to Unity, with its own code.
            Extend.getInstance().callFunctionWithParamsCallBack(GTGameMain.I.activity, 105, new ExtendCallBack() {
                @Override
                public void onSuccess() {
                    // 只处理成功的回调
                    UnityMsgHandler.sendMessageToUnity(115);
                }

                @Override
                public void onFailed() {
                }
            }, new Object[]{});
        }
    }
}
