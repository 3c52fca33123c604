/*
 * Bridges the QuickGame SDK to the Unity side of the game. Activity lifecycle events are forwarded
 * to one shared static QuickGameManager, and SDK callbacks for init, login, logout and payment
 * become CodeA2U messages sent through UnityMsgHandler. OnCreate must run first, because it
 * fetches the manager and starts init, and every other method dereferences sdkInstance.
 * sdkInitState tracks init progress and decides whether login proceeds; login and payment results
 * come back asynchronously through the two inner callback classes.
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
    public static QuickGameManager sdkInstance;
    /**
     * Eagerly created shared instance, so callers reach this manager through I.
     */
    public static MySdkMgr I = new MySdkMgr();
    /**
     * Set from the SDK user on each successful login; it keeps the last logged-in uid.
     */
    public static String uid;
    public static int viplevel;
    /**
     * Both flags must be true for init to count as finished: opSdkInitOk is set by the SDK
     * callback, and gameInitOk is only read here.
     */
    public static boolean opSdkInitOk = false;
    public static boolean gameInitOk = false;

   
    public void init(Activity act)
    {
        // Marked LOADING before the SDK call, so a login attempted while init is pending shows a
        // toast instead of calling the SDK.
        sdkInitState = SdkInitState.LOADING;
        QuickGameManager.SDKCallback listener = new SampleSDKCallback();
        sdkInstance.init(act, "YOUR_PRODUCT_CODE", listener);

    }

    public void OnCreate(Activity act)
    {
       // The instance must be assigned before init and onCreate, since both dereference
       // sdkInstance.
       sdkInstance = QuickGameManager.getInstance();
       init(act);
       sdkInstance.onCreate(act);
    }

   public void onStart(){
       sdkInstance.onStart(GTGameMain.I.activity);
   }

    public void login() {
        // Only SUCCEED reaches the SDK. FAILED, or any other state, silently does nothing, so a
        // failed init leaves login inert.
        switch(sdkInitState) {
            case SUCCEED:
                sdkInstance.login(GTGameMain.I.activity);
                break;
            case LOADING:
                Toast.makeText(GameAppProxy.app, "Initializing", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    /**
     * The SDK calls these methods asynchronously after init, login and logout; each result is
     * relayed to Unity as a CodeA2U code.
     */
    private class SampleSDKCallback implements QuickGameManager.SDKCallback {
        @Override
        public void onLoginFinished(QGUserData qgUserData, QGUserHolder qgUserHolder) {
            // A state code of 1 is the only case treated as success; any other value sends
            // PlatformLoginFail.
            if (qgUserHolder.getStateCode() == 1) {
                sdkInstance.showFloatView(GameActivityProxy.I.activity);
                try {
                    // args is reused across messages, so clearing it keeps keys from an earlier
                    // message out of this payload.
                    args.clear();
                    JSONObject info = new JSONObject();
                    String channelId = "9997";
                    uid = qgUserData.getUid();
                    // The account joins uid and channel with "@", so uid "123" gives "123@9997".
                    String  account = qgUserData.getUid() + "@" + channelId;
                    info.put("account", account);
                    info.put("userName", qgUserData.getUid());
                    info.put("token", qgUserData.getToken());
                    args.put("info", info);
                    // login succeeded
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginOk, args);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("SdkManager 登录成功 但信息处理失败", e);
                }
                // Logged even when JSON building failed, in which case Unity received no login
                // message.
                LogUtil.i(TAG,"login success,uid:"+qgUserData.getUid()+" displayUid>:"+qgUserData.getdisplayUid());
            } else {
                Toast.makeText(GameAppProxy.app, "login fail", Toast.LENGTH_LONG).show();
                LogUtil.e("SdkManager", "登录失败：");
                // login failed
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);
            }
        }


        @Override
        public void onInitFinished(boolean success, String msg) {
            if (success) {
                // opSdkInitOk is recorded whatever gameInitOk is. If gameInitOk is still false
                // here, the state stays LOADING and no PlatformInitOk is sent from this callback.
                opSdkInitOk =true;
                if(gameInitOk) {
                    LogUtil.i(TAG,"channelId:"+sdkInstance.getChannelId() + "init success->");
                    sdkInitState = SdkInitState.SUCCEED;
                    LogUtil.debug("SdkManager", "初始化成功");
                    // init succeeded
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformInitOk);
                }
            } else {
                Toast.makeText(GameAppProxy.app, "init fail " + msg, Toast.LENGTH_LONG).show();
                // FAILED is terminal for login(), which then ignores requests.
                sdkInitState = SdkInitState.FAILED;
                LogUtil.e("SdkManager", "初始化失败 msg：" + msg);
            }
        }

        @Override
        public void onLogout() {
            // The Unity message is posted to the activity's UI thread rather than sent from the
            // SDK's calling thread.
            GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // logged out
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLogoutOk);
                }
            });

        }

        @Override
        public void onGooglePlaySub(String productId, String orderId, boolean isAutoRenewing, boolean isAcknowledged) {
            // Subscription events are only logged; nothing is sent to Unity.
            LogUtil.i(TAG,"goodsId="+productId+"&&sdkOrder="+orderId);
        }
    }

    /**
     * Copies the role fields unchanged into a QGRoleInfo and submits it. vipLevel stays a string,
     * separate from the static int viplevel.
     */
    @Override
    public void SetRoleDate( String roleId, String roleName, String roleLevel, String serverId, String serverName,String vipLevel )
    {
        QGRoleInfo roleInfo = new QGRoleInfo();
        roleInfo.setRoleId(roleId);
        roleInfo.setRoleName(roleName);
        roleInfo.setRoleLevel(roleLevel);
        roleInfo.setServerId(serverId);
        roleInfo.setServerName(serverName);
        roleInfo.setVipLevel(vipLevel);
        sdkInstance.submitRoleInfo(roleInfo);
    }

    @Override
    public void LogOutInitialize()
    {
        sdkInstance.logout(GameActivityProxy.I.activity);
    }

    /**
     * roleId and serverId appear only in the log line; the order takes role data from the roleInfo
     * argument.
     */
    public void pay(String roleId, String money, String serverId, String productId, String productName, String cpOrderId,String Extra,QGRoleInfo roleInfo) {
        LogUtil.i(TAG,"调起充值:roleID-"+roleId+" money-"+ money +" serverID-"+serverId+" productID-"+productId+" productName-"+productName+" Extra-"+Extra);

        QuickGameManager.QGPaymentCallback listener = new SamplePaymentCallback();
        QGOrderInfo orderInfo = new QGOrderInfo();
        orderInfo.setOrderSubject(productName);
        orderInfo.setProductOrderId(cpOrderId);
        // money must be a decimal string, such as "4.99" giving 4.99. A null or non-numeric value
        // makes parseDouble throw before the SDK pay call.
        orderInfo.setAmount(Double.parseDouble(money));
        // The currency is always USD, whatever the caller passes.
        orderInfo.setSuggestCurrency("USD");
        orderInfo.setGoodsId(productId);
        orderInfo.setExtrasParams(Extra);
        sdkInstance.pay(GTGameMain.I.activity, orderInfo,roleInfo, listener);

    }

    /**
     * Each outcome maps to one Unity code. Order ids and error messages go only to the log or are
     * dropped.
     */
    private class SamplePaymentCallback implements QuickGameManager.QGPaymentCallback {
        @Override
        public void onPaySuccess(String orderId, String orderNo, String goodsId, String extraParams) {
            LogUtil.i(TAG,"pay success");
            // payment succeeded
            UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayOk);
        }

        @Override
        public void onPayFailed(String orderId, String orderNo, String errorMessage) {
            LogUtil.i(TAG,"pay fail:" +errorMessage);
            // payment failed
            UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayFail);
        }

        @Override
        public void onPayCancel(String orderId, String orderNo, String errorMessage) {
            LogUtil.i(TAG,"pay cancel");
            // payment cancelled
            UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayCancel);
        }
    }



    /**
     * The lifecycle forwards below all pass GTGameMain's activity, so it must be set by the time
     * they run.
     */
    @Override
    public void onResume()
    {
        sdkInstance.onResume(GTGameMain.I.activity);
    }

    @Override
    public void onPause()
    {
        sdkInstance.onPause(GTGameMain.I.activity);
    }

    @Override
    public void onStop()
    {
        sdkInstance.onStop(GTGameMain.I.activity);
    }

    @Override
    public void onDestroy()
    {
        sdkInstance.onDestroy(GTGameMain.I.activity);
    }

    /**
     * Forwarded untouched so the SDK can handle results of activities it started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        sdkInstance.onActivityResult(requestCode,resultCode,data);
    }


    /**
     * Forwarded untouched so the SDK sees permission results for requests it made.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        sdkInstance.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
}
