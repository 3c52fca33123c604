/*
 * Connects the third-party SdkManager to the Unity game: init starts SDK set-up, login gates on
 * the init state, and setListener registers callbacks that turn SDK results into CodeA2U messages
 * sent through UnityMsgHandler. sdkInitState, inherited from PlatformSdkMgr, is written by init
 * and the init callbacks and read by login, so setListener must be registered before init's result
 * arrives. The login and register callbacks reuse the inherited args map, while the share and
 * review callbacks build their own maps.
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

/**
 * 通用的SDK
 *
 */
public class MySdkMgr extends PlatformSdkMgr {
    /**
     * Single shared instance. GTGameApp calls setListener on it at start-up.
     */
    public static MySdkMgr I = new MySdkMgr();

    @Override
    public void init(Activity activity) {
        // Marked LOADING before the SDK call, so a login tapped meanwhile shows the wait toast
        // instead of calling SdkManager.login.
        sdkInitState = SdkInitState.LOADING;
        SdkManager.getInstance().init(activity);
    }

    @Override
    public void login() {
        // Only SUCCEED reaches SdkManager.login. LOADING just shows a toast, while FAILED or
        // UNKNOWN retry init when GTGameMain holds an activity, which sets the state to LOADING,
        // and then show the same toast.
        switch (sdkInitState) {
            case LOADING:
                Toast.makeText(GameAppProxy.app, "正在初始化中，请稍等", Toast.LENGTH_LONG).show();
                break;
            case SUCCEED:
                SdkManager.getInstance().login();
                break;
            case FAILED:
            case UNKNOWN:
                // Without an activity no retry happens and the state stays as it was, so the next
                // login lands here again.
                if(GTGameMain.I.activity != null){
                    init(GTGameMain.I.activity);
                }
                Toast.makeText(GameAppProxy.app, "正在初始化中，请稍等", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * 监听第三方SDK回调结果
     */
    public void setListener() {
        // 初始化回调
        SdkManager.getInstance().setInitListener(new InitListener() {
            @Override
            public void onSuccess() {
                // Opens the login gate, so logins after this go straight to SdkManager.login.
                sdkInitState = SdkInitState.SUCCEED;
                LogUtil.debug("SdkManager", "初始化成功");
                // 通知游戏初始化成功
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitOk);
            }

            @Override
            public void onError(String msg) {
                // FAILED makes the next login retry init rather than call login.
                sdkInitState = SdkInitState.FAILED;

                LogUtil.e("SdkManager", "初始化失败：" + msg);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitFail);
            }
        });
        // 登录回调
        SdkManager.getInstance().setLoginListener(new LoginListener() {
            @Override
            public void onSuccess() {
                LogUtil.e("SdkManager", "登录成功");

                //登录成功后将返回的用户信息 收集反馈给游戏工程
                JSONObject info = new JSONObject();
                try {
                    // args is shared by both login-side callbacks, so it is cleared first to drop
                    // keys left by an earlier message, such as reg_type.
                    args.clear();
                    info.put("account", SdkManager.getInstance().getUid());
                    info.put("game_id", SdkManager.getInstance().getGameId());
                    info.put("session_id", SdkManager.getInstance().getSessionId());
                    // The payload sent to Unity is {info: {account, game_id, session_id}}, read
                    // from SdkManager after login.
                    args.put("info", info);
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginOk, args);
                }catch (JSONException e){
                    // On a JSONException nothing is sent to Unity, so the game gets neither a
                    // success nor a failure message.
                    e.printStackTrace();
                    LogUtil.e("SdkManager 登录成功", e);
                }
            }

            /*用户注册成功回调*/
            @Override
            public void onSuccess(Boolean isNewReg, String reg_type) {
                // isNewReg is only logged, and only reg_type reaches the game.
                LogUtil.e("SdkManager", "注册成功 isNewReg：" + isNewReg + "  type：" + reg_type);
                args.clear();
                args.put("reg_type", reg_type);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformRegisterOk, args);
            }

            @Override
            public void onError(String s) {
                LogUtil.e("SdkManager", "登录失败：" + s);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);
            }

            @Override
            public void onCancel() {
                // Cancelling is reported with the same code as a login error, so the game cannot
                // tell the two apart.
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);
            }
        });
        // 支付回调
        SdkManager.getInstance().setPayListener(new PayListener() {
            @Override
            public void onSuccess(String status,String orderId) {
                LogUtil.debug("SdkManager", "onSuccess status:"+status+",orderId:"+orderId);

                // status and orderId are logged but not forwarded, so the game receives only the
                // success code.
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayOk);

            }

            @Override
            public void onError() {
                LogUtil.e("SdkManager", "onError");

                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayFail);
            }

            @Override
            public void onCancel() {
                LogUtil.debug("SdkManager", "onCancel");

                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayCancel);
            }
        });
        // 登出回调
        SdkManager.getInstance().setLogoutListener(new LogoutListener() {
            @Override
            public void onSuccess() {
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLogoutOk);
            }

            // Logout errors and cancels send nothing to the game.
            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {
            }
        });
        // 游戏退出回调
        SdkManager.getInstance().setExitGameListener(new ExitGameListener() {
            // The exit listener only logs. It sends nothing to Unity and does not end the process.
            @Override
            public void onCancel() {
                // 取消
                LogUtil.debug("游戏退出监听", "onCancel");
            }

            @Override
            public void onSuccess() {
                // 成功
                LogUtil.debug("游戏退出监听", "onSuccess");
            }
        });
        // 修改密码回调
        SdkManager.getInstance().setChangePasswordListener(new ChangePasswordListener() {
            // Password-change results are ignored.
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess() {
            }
        });
        // 分享回调
        SdkManager.getInstance().setShareListener(new ShareListener() {
            @Override
            public void onSuccess(String type) {
                // Each share result builds its own map holding a state, instead of using the
                // shared args, and sends it under ShareState. The share type is only logged.
                Map<String, Object> args = new HashMap<>();
                args.put("state", CallBackState.Success);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.ShareState, args);

                LogUtil.debug("分享回调", "onSuccess："+type);
            }

            @Override
            public void onError(String type, String msg) {
                Map<String, Object> args = new HashMap<>();
                args.put("state", CallBackState.Error);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.ShareState, args);

                LogUtil.debug("分享回调", "type："+type +";msg：" + msg);
            }

            @Override
            public void onCancel(String type) {
                Map<String, Object> args = new HashMap<>();
                args.put("state", CallBackState.Cancel);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.ShareState, args);

                LogUtil.debug("分享回调", type +"：onCancel");
            }
        });
        // 评分回调
        SdkManager.getInstance().setMarketListener(new MarketListener() {
            @Override
            public void onSuccess() {
                // Review results follow the same pattern under ReviewState, with Success, Error or
                // Cancel as the state.
                Map<String, Object> args = new HashMap<>();
                args.put("state", CallBackState.Success);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.ReviewState, args);

                LogUtil.debug("评分回调", "成功");
            }

            @Override
            public void onError(String s) {
                Map<String, Object> args = new HashMap<>();
                args.put("state", CallBackState.Error);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.ReviewState, args);

                LogUtil.debug("评分回调", "失败："+s);
            }

            @Override
            public void onCancel() {
                Map<String, Object> args = new HashMap<>();
                args.put("state", CallBackState.Cancel);
                UnityMsgHandler.sendMessageToUnity(CodeA2U.ReviewState, args);

                LogUtil.debug("评分回调", "取消");
            }
        });

        // 配置调试模式
        SdkManager.getInstance().setDebug(BuildConfig.DEBUG);
    }
}
