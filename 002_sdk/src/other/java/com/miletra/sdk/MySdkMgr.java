/*
 * Bridges the game's Unity side to the Soha SDK: it initializes the SDK, runs login, fetches the
 * product list and starts payments, reporting each outcome to Unity through UnityMsgHandler with
 * numeric codes and the shared args map. A single shared instance is held in I. OnCreate is meant
 * to run before login, so the SDK is initialized and a logout callback is registered. login checks
 * sdkInitState and, if initialization has not succeeded, retries init and shows a toast instead of
 * logging in.
 */
package com.miletra.sdk;

import android.app.Activity;
import android.widget.Toast;

import com.miletra.sdk.utils.CodeA2U;
import com.miletra.sdk.utils.LogUtil;
import com.soha.sdk.LoginCallback;
import com.soha.sdk.LogoutCallback;
import com.soha.sdk.OnPayListener;
import com.soha.sdk.PaymentNewCallBack;
import com.soha.sdk.SohaSDK;
import com.soha.sdk.login.model.SohaLoginResult;
import com.soha.sdk.payment.model.IapItem;
import com.soha.sdk.payment.model.ListIap;
import com.soha.sdk.utils.SohaPopup;

import org.json.JSONException;
import org.json.JSONObject;

public class MySdkMgr extends PlatformSdkMgr {
    private static final String TAG = MySdkMgr.class.getSimpleName();
    public  static MySdkMgr I = new MySdkMgr();
    /**
     * Set only in OnCreate, so init reuses the callback OnCreate registered, or passes null if
     * OnCreate has not run yet.
     */
    private LogoutCallback logoutCallback;

    /**
     * Used by login to retry initialization; the state moves from LOADING to SUCCEED within this
     * call unless SohaSDK.init throws, in which case it stays LOADING.
     */
    public void init(Activity activity) {
        // SohaSDK.init answers no callback: the SDK is ready once it returns.
        sdkInitState = SdkInitState.LOADING;
        SohaSDK.getInstance().setLanguage(activity, "vi");
        SohaSDK.getInstance().init(activity, logoutCallback);
        sdkInitState = SdkInitState.SUCCEED;
    }

    /**
     * Same sequence as init, but it first creates the logout callback so the SDK receives it.
     */
    public void OnCreate(Activity activity) {
        sdkInitState = SdkInitState.LOADING;
        SohaSDK.getInstance().setLanguage(activity, "vi");
        // after a logout the SDK login is shown again
        logoutCallback = new LogoutCallback() {
            public void onLogout() {
                login();
            }
        };
        SohaSDK.getInstance().init(activity, logoutCallback);
        sdkInitState = SdkInitState.SUCCEED;
    }

    public void setListener() {

    }

    public void login() {
        // runOnUiThread runs the clear at once when already on the UI thread and otherwise queues
        // it, so the login below does not wait for it.
        GameActivityProxy.I.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SohaPopup.getInstance().clearAllPopup();
            }
        });
        switch (sdkInitState) {
            case SUCCEED:
                SohaSDK.getInstance().login(GTGameMain.I.activity, new LoginCallback() {
                    @Override
                    public void onSuccess(SohaLoginResult loginResult) {
                        LogUtil.i(TAG, "登录成功");
                        try {
                            // args is shared state from the parent class; clearing it drops keys
                            // left over from earlier messages.
                            args.clear();
                            JSONObject info = new JSONObject();
                            info.put("account", loginResult.getUserId());
                            info.put("game_id", "7");
                            info.put("session_id", loginResult.getAccessToken());

                            args.put("info", info);
                            UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginOk, args);
                        }catch (JSONException e){
                            e.printStackTrace();
                            LogUtil.e(TAG, "解析失败 但是登录成功 "+e.toString());
                        }
                    }

                    // Errors and cancellations both report PlatformLoginFail, so Unity cannot tell
                    // them apart.
                    public void onError() {
                        LogUtil.e(TAG, "登录失败");
                        UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);

                    }

                    public void onCancel() {
                        LogUtil.e(TAG, "取消登录");
                        UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformLoginFail);
                    }
                });
                break;
            case FAILED:
            case UNKNOWN:
                if (GTGameMain.I.activity != null) {
                    // Retrying init does not start login itself; login has to be triggered again
                    // after the toast.
                    init(GTGameMain.I.activity);
                }
                Toast.makeText(GameAppProxy.app, "Initializing", Toast.LENGTH_LONG).show();
                break;
            case LOADING:
                Toast.makeText(GameAppProxy.app, "Initializing", Toast.LENGTH_LONG).show();
                break;
        }
    }

    public void getListProduct() {
        SohaSDK.getInstance().getListProduct(new PaymentNewCallBack() {
            public void onSuccess(ListIap listiap) {
                // order infos joined with "|"
                String orderStr = "";
                int i = 0;
                // Example: items with order infos A, B, C give A|B|C; an empty list sends an empty
                // string.
                for (IapItem item : listiap.getData()) {
                    if(i==0){
                        orderStr = item.getOrder_info();
                    } else {
                        orderStr += "|" + item.getOrder_info();
                    }
                    i++;
                }
                args.clear();
                args.put("orderInfos", orderStr);
                UnityMsgHandler.sendMessageToUnity(114, args);
            }

            // On failure nothing is sent to Unity, only a log line.
            public void onFailure() {
                LogUtil.e(TAG, "请求不到充值列表");
            }
        });
    }

    public void pay(String orderInfo) {
        SohaSDK.getInstance().payProduct(GTGameMain.I.activity,orderInfo, new OnPayListener() {
            public void onSuccessPaymentCoin(String s) {
                UnityMsgHandler.sendMessageToUnity(CodeA2U.PlatformPayOk);
            }

            // Maintenance and failure both send code 106, so Unity receives the same message for
            // either.
            public void onMaintenancePayment() {
                UnityMsgHandler.sendMessageToUnity(106);
            }

            public void onFail() {
                UnityMsgHandler.sendMessageToUnity(106);
            }
        });
    }
}
