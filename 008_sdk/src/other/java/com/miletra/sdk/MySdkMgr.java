/*
 * Connects the QuickGame SDK to the Unity side. OnCreate fetches the SDK singleton and starts its
 * init; lifecycle, permission and activity-result calls are forwarded to it; and its callbacks
 * become CodeA2U messages sent through UnityMsgHandler. Platform init completes only when both
 * opSdkInitOk (set by the SDK callback) and gameInitOk (set by CmdInit) are true, and whichever
 * side arrives second sets sdkInitState to SUCCEED and sends PlatformInitOk. Login, role
 * submission, logout and payment all go through the static sdkInstance, so OnCreate must run
 * before any of them.
 */
package com.miletra.sdk;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.quickgame.android.sdk.QuickGameManager;
import com.quickgame.android.sdk.bean.QGOrderInfo;
import com.quickgame.android.sdk.bean.QGRoleInfo;
import com.quickgame.android.sdk.bean.QGUserData;
import com.quickgame.android.sdk.model.QGUserHolder;
import com.miletra.sdk.utils.CodeA2U;
import com.miletra.sdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MySdkMgr extends PlatformSdkMgr {

    private static final String TAG = MySdkMgr.class.getSimpleName();
    /**
     * Shared instance through which commands such as CmdInit and CmdPlatformPay reach this
     * manager.
     */
    public static MySdkMgr I = new MySdkMgr();
    /**
     * Null until OnCreate assigns it, and the other methods call through it.
     */
    public static QuickGameManager sdkInstance;

    public void init(Activity activity)
    {
        // LOADING is set first, so login() shows the initializing toast instead of calling the SDK
        // until a callback or CmdInit decides the outcome.
        sdkInitState = SdkInitState.LOADING;

        SampleSDKCallback sdkCallback = new SampleSDKCallback();
        sdkInstance.init(activity, "YOUR_PRODUCT_CODE", sdkCallback);
    }

    public void OnCreate(Activity activity) {
        // The instance is assigned before init(), which uses it, and the SDK's own onCreate runs
        // only after init has been requested.
        sdkInstance = QuickGameManager.getInstance();
        init(activity);
        sdkInstance.onCreate(activity);
    }

    public void onStart() {
        sdkInstance.onStart(GTGameMain.I.activity);
    }

    public void login()
    {
        // Only SUCCEED opens the SDK login; LOADING tells the user to wait, and FAILED or any
        // other state does nothing.
        switch (sdkInitState)
        {
            case SUCCEED:
                sdkInstance.login(GTGameMain.I.activity);
                break;
            case LOADING:
                Toast.makeText(GameAppProxy.app, "Initializing",Toast.LENGTH_LONG).show();
                break;
        }
    }

    private class SampleSDKCallback implements QuickGameManager.SDKCallback {

        @Override
        public void onInitFinished(boolean isSuccess) {
            if (isSuccess) {
                opSdkInitOk = true;

                if(gameInitOk){
                    LogUtil.i(TAG, "channelId:" + sdkInstance.getChannelId()+"init success->");

                    sdkInitState = SdkInitState.SUCCEED;
                    LogUtil.debug("SdkManager", "初始化成功");
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitOk);
                }
            } else {
                Toast.makeText(GameAppProxy.app, "init fail", Toast.LENGTH_LONG).show();
                sdkInitState = SdkInitState.FAILED;
                LogUtil.e("SdkManager", "初始化失败");
            }
        }

        @Override
        public void onLoginFinished(QGUserData userInfo, QGUserHolder loginState) {
            // A state code of 1 is treated as a successful login, and any other code shows a toast
            // and sends PlatformLoginFail.
            if (loginState.getStateCode() == 1) {
                sdkInstance.showFloatView(GameActivityProxy.I.activity);
                try {
                    // args is reused across messages, so it is cleared first to avoid resending
                    // earlier keys.
                    args.clear();
                    JSONObject info = new JSONObject();
                    String channelID = "9995";
                    uid = userInfo.getUid();

                    // The account joins the uid and the fixed channel id; for example, uid 12345
                    // gives 12345@9995, while userName carries the bare uid.
                    String account = userInfo.getUid() + "@" + channelID;

                    info.put("account", account);
                    info.put("userName", userInfo.getUid());
                    info.put("token", userInfo.getToken());
                    args.put("info", info);
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginOk,args);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("SdkManager 登录成功 但信息处理失败" ,e);
                }
                LogUtil.i(TAG, "login success"
                        + ",uid:" + userInfo.getUid()
                        + " displayUid>:" + userInfo.getdisplayUid());
            } else {
                Toast.makeText(GameAppProxy.app,"login fail",Toast.LENGTH_LONG).show();
                LogUtil.e("SdkManager","登录失败：");
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);
            }
        }

        @Override
        public void onLogout() {
            // The logout message is posted to the game activity's UI thread rather than sent from
            // the callback's thread.
            GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLogoutOk);
                }
            });
        }

        public void onSubs(String productId, String sdkOrder, boolean isAutoRenewing, boolean isAcknowledged)
        {

        }
    }

    /**
     * Copies the role fields into a QGRoleInfo and submits it, with every value passed as a
     * string, including level and vipLevel.
     */
    public void SetRoleDate(String roleID,String roleName,String level,String serverID,String serverName,String vipLevel)
    {
        QGRoleInfo roleInfo =  new QGRoleInfo();
        roleInfo.setRoleId(roleID);
        roleInfo.setRoleName(roleName);
        roleInfo.setRoleLevel(level);
        roleInfo.setServerId(serverID);
        roleInfo.setServerName(serverName);
        roleInfo.setVipLevel(vipLevel);
        sdkInstance.submitRoleInfo(roleInfo);
    }

    public void LogOutInitialize() {
        sdkInstance.logout(GameActivityProxy.I.activity);
    }

    /**
     * roleInfo goes straight to the SDK, while roleID and serverID only appear in the log line.
     */
    public void pay(String roleID,String money,String serverID,String productID,String productName,String cpOrderID,String Extra,QGRoleInfo roleInfo)
    {
            LogUtil.i(TAG, "调起充值:roleID-" + roleID + " money-" + money + " serverID-" + serverID + " productID-" + productID + " productName-" + productName + " Extra-" + Extra);

            QuickGameManager.QGPaymentCallback paymentCallback = new SamplePaymentCallback();

            QGOrderInfo orderInfo = new QGOrderInfo();
            orderInfo.setOrderSubject(productName);
            orderInfo.setProductOrderId(cpOrderID);
            // money must be a parseable decimal string, so "4.99" becomes 4.99; any other text
            // makes Double.parseDouble throw NumberFormatException before the SDK is called.
            orderInfo.setAmount(Double.parseDouble(money));
            orderInfo.setSuggestCurrency("USD");
            orderInfo.setGoodsId(productID);
            orderInfo.setExtrasParams(Extra);

            sdkInstance.pay(GTGameMain.I.activity, orderInfo, roleInfo, paymentCallback);
    }

    /**
     * Each outcome maps to exactly one Unity code, and the order ids and messages are only logged
     * or dropped, so Unity learns the result but not which order it was.
     */
    private class SamplePaymentCallback implements QuickGameManager.QGPaymentCallback {

        @Override
        public void onPaySuccess(String orderId, String orderNo, String goodsId, String extraParams) {
            LogUtil.i(TAG, "pay success");
            UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayOk);
        }

        @Override
        public void onPayFailed(String orderId, String orderNo, String errorMessage) {
            LogUtil.i(TAG, "pay fail:" + errorMessage);
            UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayFail);
        }

        @Override
        public void onPayCancel(String orderId, String orderNo, String errorMessage) {
            LogUtil.i(TAG, "pay cancel");
            UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayCancel);
        }
    }

    public void onResume() {
        sdkInstance.onResume(GTGameMain.I.activity);
    }

    public void onPause() {
        sdkInstance.onPause(GTGameMain.I.activity);
    }

    public void onStop() {
        sdkInstance.onStop(GTGameMain.I.activity);
    }

    public void onDestroy() {
        sdkInstance.onDestroy(GTGameMain.I.activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        sdkInstance.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        sdkInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static String uid;
    static public int viplevel;
    /**
     * Both flags are static and each init path checks the other's flag, so init completes
     * whichever side finishes first.
     */
    public static boolean opSdkInitOk = false;   //运营SDK初始化是否成功
    public static boolean gameInitOk = false;    //游戏初始化是否成功
}
