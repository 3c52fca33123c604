/*
 * Drives the channel SDK's login flow and relays its callbacks to Unity. setListener runs once at
 * application start and installs listeners for init, login, payment, logout, exit, password, share
 * and rating events. init runs from the activity; it marks the state LOADING and starts SDK
 * initialization, and the init listener later sets SUCCEED or FAILED. login checks that state: it
 * shows a wait toast while loading, logs in once ready, and retries init after a failure or when
 * init never started. Login and register results reuse the inherited args map, while share and
 * rating callbacks build fresh maps that carry a CallBackState.
 */
package com.miletra.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.MarketListener;
import com.cy.yyjia.sdk.listener.PayListener;
import com.cy.yyjia.sdk.listener.ShareListener;
import com.miletra.sdk.utils.CallBackState;
import com.miletra.sdk.utils.CodeA2U;
import com.miletra.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MySdkMgr extends PlatformSdkMgr {
    /**
     * Shared instance. GTGameApp and GTGameMain both go through it, so the init state they read
     * and write is the same.
     */
    public static MySdkMgr I = new MySdkMgr();

    public void init(Activity activity) {
        // LOADING is set before calling the SDK, so a login tapped meanwhile only shows the wait
        // toast instead of starting a second init.
        sdkInitState = SdkInitState.LOADING;
        SdkManager.getInstance().init(activity);
    }

    public void login() {
        switch (sdkInitState) {
            case LOADING:
                Toast.makeText(GameApp.I, "正在初始化中，请稍等", Toast.LENGTH_LONG).show();
                break;
            case SUCCEED:
                SdkManager.getInstance().login();
                break;
            // A failed or never-started init is retried only when an activity is available. In
            // both cases the user sees the wait toast, and login has to be called again after the
            // init listener reports success.
            case FAILED:
            case UNKNOWN:
                if (GTGameMain.I.activity != null) {
                    init(GTGameMain.I.activity);
                }
                Toast.makeText(GameApp.I, "正在初始化中，请稍等", Toast.LENGTH_LONG).show();
        }
    }

    public void setListener() {
        // A fresh map is created each time the listeners are installed. The login callbacks below
        // clear and refill it rather than allocating their own.
        args = new HashMap<>();

        //初始化监听
        SdkManager.getInstance().setInitListener(new InitListener() {
            @Override
            public void onSuccess() {
                // Setting SUCCEED here is what lets a later login call reach SdkManager.login.
                sdkInitState = SdkInitState.SUCCEED;
                LogUtil.debug(SdkManager.class.getSimpleName(), "初始化成功");
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitOk);
            }

            @Override
            public void onError(String msg) {
                sdkInitState = SdkInitState.FAILED;
                LogUtil.e(SdkManager.class.getSimpleName(), "初始化失败：" + msg);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitFail);
            }
        });
        //登录
        SdkManager.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onSuccess() {
                LogUtil.e(SdkManager.class.getSimpleName(), "登录成功");
                try {
                    // Clearing is needed because sendMessageToUnity adds a "code" entry to this
                    // same map, and a register callback may have left "reg_type" in it.
                    args.clear();
                    JSONObject info = new JSONObject();
                    // The payload nests the account, game id and session id from the SDK under
                    // "info". If a put throws JSONException, nothing is sent to Unity and the
                    // error is only logged.
                    info.put("account", SdkManager.getInstance().getUid());
                    info.put("game_id", SdkManager.getInstance().getGameId());
                    info.put("session_id", SdkManager.getInstance().getSessionId());
                    args.put("info", info);
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginOk, args);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e(SdkManager.class.getSimpleName() + " 登录成功", e);
                }
            }

            @Override
            public void onSuccess(Boolean isNewReg, String reg_type) {
                LogUtil.e(SdkManager.class.getSimpleName(), "注册成功 isNewReg：" + isNewReg + "  type：" + reg_type);
                // Register success sends only the registration type; isNewReg is logged but not
                // forwarded.
                args.clear();
                args.put("reg_type", reg_type);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformRegisterOk, args);
            }

            @Override
            public void onError(String s) {
                LogUtil.e(SdkManager.class.getSimpleName(), "登录失败：" + s);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);
            }

            // A cancelled login is reported to Unity with the same code as a failure, so Unity
            // receives no distinction between the two.
            @Override
            public void onCancel() {
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);
            }
        });

        //支付监听
        SdkManager.getInstance().setPayListener(new PayListener() {
            // Payment outcomes are only logged; no message reaches Unity from this listener.
            @Override
            public void onSuccess(String status, String orderId) {
                LogUtil.debug(SdkManager.class.getSimpleName(), "onSuccess status:" + status + ",orderId:" + orderId);
            }

            @Override
            public void onError() {
                LogUtil.e(SdkManager.class.getSimpleName(), "onError");
            }

            @Override
            public void onCancel() {
                LogUtil.debug(SdkManager.class.getSimpleName(), "onCancel");
            }
        });

        //注销监听
        SdkManager.getInstance().setLogoutListener(new LogoutListener() {
            // Only logout success is forwarded to Unity; the error and cancel callbacks do
            // nothing.
            @Override
            public void onSuccess() {
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLogoutOk);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {
            }
        });

        //游戏退出监听
        SdkManager.getInstance().setExitGameListener(new ExitGameListener() {
            @Override
            public void onCancel() {
                LogUtil.debug("游戏退出监听", "onCancel");
            }

            @Override
            public void onSuccess() {
                LogUtil.debug("游戏退出监听", "onSuccess");
            }
        });

        //修改密码监听
        SdkManager.getInstance().setChangePasswordListener(new ChangePasswordListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess() {
            }
        });

        //分享监听
        SdkManager.getInstance().setShareListener(new ShareListener() {
            @Override
            public void onSuccess(String type) {
                // Share and rating callbacks each send a new map holding just a state value, so
                // they leave the shared args map used by login untouched.
                Map<String, Object> args = new HashMap<String, Object>();
                args.put("state", CallBackState.Success);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.ShareState, args);
                LogUtil.debug("分享回调", "onSuccess：" + type);
            }

            @Override
            public void onError(String type, String msg) {
                Map<String, Object> args = new HashMap<String, Object>();
                args.put("state", CallBackState.Error);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.ShareState, args);
                LogUtil.debug("分享回调", "type：" + type + ";msg：" + msg);
            }

            @Override
            public void onCancel(String type) {
                Map<String, Object> args = new HashMap<String, Object>();
                args.put("state", CallBackState.Cancel);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.ShareState, args);
                LogUtil.debug("分享回调", type + "：onCancel");
            }
        });

        //应用评分监听
        SdkManager.getInstance().setMarketListener(new MarketListener() {
            @Override
            public void onSuccess() {
                Map<String, Object> args = new HashMap<String, Object>();
                args.put("state", CallBackState.Success);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.ReviewState, args);
                LogUtil.debug("评分回调", "成功");
            }

            @Override
            public void onError(String s) {
                Map<String, Object> args = new HashMap<String, Object>();
                args.put("state", CallBackState.Error);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.ReviewState, args);
                LogUtil.debug("评分回调", "失败：" + s);
            }

            @Override
            public void onCancel() {
                Map<String, Object> args = new HashMap<String, Object>();
                args.put("state", CallBackState.Cancel);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.ReviewState, args);
                LogUtil.debug("评分回调", "取消");
            }
        });
        // SDK debug output is switched off after every listener has been attached.
        SdkManager.getInstance().setDebug(false);
    }
}
