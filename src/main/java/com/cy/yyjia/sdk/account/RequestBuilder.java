/*
 * Builds the encrypted request bodies for the account and payment calls. Each public method starts
 * from the device-and-game JSON made by buildBaseInfo, and most add one nested object under
 * "userInfo" or "info". The whole JSON text then goes through CryptoUtils.encrypt with
 * KeyConfig.key, and the result is stored under the single form key "params". All methods except
 * buildPayParams pass that map, an ApiAction and the caller's ResponseCallback to the
 * RequestManager singleton. buildPayParams returns a "params=" string instead. The class has no
 * fields, so every call gathers device data again and takes a new timestamp.
 */
package com.cy.yyjia.sdk.account;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.cy.yyjia.sdk.config.ApiAction;
import com.cy.yyjia.sdk.config.GameConfig;
import com.cy.yyjia.sdk.config.KeyConfig;
import com.cy.yyjia.sdk.http.RequestManager;
import com.cy.yyjia.sdk.http.RequestParams;
import com.cy.yyjia.sdk.http.ResponseCallback;
import com.cy.yyjia.sdk.helper.CryptoUtils;
import com.cy.yyjia.sdk.helper.DeviceInfo;
import com.cy.yyjia.sdk.helper.SdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

    /**
     * Assembles the shared envelope: a time string, the IP, the fixed osType "android" and apiType
     * "sdk", and nested gameInfo and mobileInfo objects. Each of the three objects is filled in
     * its own try block. A JSONException keeps the keys already put into that object, and the
     * other objects are still built. The method never returns null, so callers can always add keys
     * to its result.
     */
    private static JSONObject buildBaseInfo(Context context) {
        String imei = "";
        boolean needCheckImei = false;
        // needCheckImei starts false. It only becomes true on API 23 (Android 6.0) or later, when
        // the app also targets 23 or higher and READ_PHONE_STATE is denied. Below API 23 the
        // runtime permission check is skipped entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                // targetSdk大于等于23，并且动态申请了Manifest.permission.READ_PHONE_STATE权限，才能获取imei
                needCheckImei = PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(context.getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE);
            } else {
                // targetSdk小于23，默认有要求的权限
                needCheckImei = false;
            }
        }

        // 没有权限时用androidid代替imei
        if (needCheckImei) {
            // Without the permission, the "imei" field is filled by the same call that fills
            // "androidid" below, so both fields describe the Android ID.
            imei = DeviceInfo.getAndroidId(context);
        } else {
            imei = DeviceInfo.getImei(context);
        }

        // 1 MobileInfo
        JSONObject mobileInfo = new JSONObject();
        // Every device value is read again here even when the branch above already fetched it, and
        // "ip" is fetched a second time for the outer envelope.
        try {
            mobileInfo.put("model", DeviceInfo.getModel());
            mobileInfo.put("manufacturer", DeviceInfo.getManufacturer());
            mobileInfo.put("osversion", DeviceInfo.getOsVersion());
            mobileInfo.put("androidid", DeviceInfo.getAndroidId(context));
            mobileInfo.put("ip", DeviceInfo.getIpAddress(context));
            mobileInfo.put("imei", imei);
            mobileInfo.put("imsi", DeviceInfo.getImsi(context));
            mobileInfo.put("mac", DeviceInfo.getMacAddress(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 2 GameInfo
        JSONObject gameInfo = new JSONObject();
        try {
            // Each config value is concatenated with "" so it is sent as a JSON string whatever
            // its declared type. A null reference would be sent as the text "null".
            gameInfo.put("gameId", GameConfig.gameId + "");
            gameInfo.put("channelId", GameConfig.channelId + "");
            gameInfo.put("versionCode", SdkUtils.getVersionCode(context));
            gameInfo.put("gameVersion", GameConfig.gameVersion + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // BaseInfo
        JSONObject info = new JSONObject();
        try {
            // The time is in whole seconds, truncated by integer division before it becomes a
            // string. For example, 1234567890999 ms becomes "1234567890".
            info.put("time", System.currentTimeMillis() / 1000 + "");
            info.put("ip", DeviceInfo.getIpAddress(context));
            info.put("osType", "android");
            info.put("apiType", "sdk");
            info.put("gameInfo", gameInfo);
            info.put("mobileInfo", mobileInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return info;
    }


    /**
     * Sends only the base envelope, with no nested object, to ApiAction.INIT. Every other request
     * carries the same device and game data plus its own fields.
     */
    public static void sendInit(Context context, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        // The server receives a single opaque "params" value, so any new field must be put into
        // the JSONObject before this encrypt call, not into params.
        String p = CryptoUtils.encrypt(buildBaseInfo(context).toString(), KeyConfig.key);
        params.put("params", p);
        RequestManager.getInstance().request(ApiAction.INIT, params.getParams(), callback);
    }


    /**
     * Sends the login or third-party account fields under "userInfo". Android's JSONObject.put
     * with a null value removes the key, so null arguments are left out of the body rather than
     * sent as JSON null. This holds for every method here.
     */
    public static void sendUserInfo(Context context, String userName, String password, String regType, String uid, String openId, String unionId, String nickName, String avatar, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        JSONObject info = buildBaseInfo(context);
        try {
            JSONObject userInfo = new JSONObject();
            userInfo.put("userName", userName);
            userInfo.put("password", password);
            userInfo.put("regType", regType);
            userInfo.put("uid", uid);
            userInfo.put("openId", openId);
            userInfo.put("unionId", unionId);
            userInfo.put("nickName", nickName);
            userInfo.put("avatar", avatar);
            info.put("userInfo", userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String p = CryptoUtils.encrypt(info.toString(), KeyConfig.key);
        params.put("params", p);
        //提交请求
        RequestManager.getInstance().request(ApiAction.USER_INFO, params.getParams(), callback);
    }


    public static void sendVerifyCode(Context context, String telArea, String userName, String contact, String codeType, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        JSONObject info = buildBaseInfo(context);
        try {
            JSONObject infoJson = new JSONObject();

            if (contact.contains("@")) {
                infoJson.put("type", "email");
            } else {
                infoJson.put("type", "phone");
            }
            infoJson.put("codeType", codeType);
            infoJson.put("contact", contact);
            infoJson.put("userName", userName);
            infoJson.put("telArea", telArea);
            info.put("info", infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String p = CryptoUtils.encrypt(info.toString(), KeyConfig.key);
        params.put("params", p);
        //提交请求
        RequestManager.getInstance().request(ApiAction.VERIFY_CODE, params.getParams(), callback);
    }


    /**
     * Uses the same "userInfo" key as sendUserInfo. Here it carries the verification code and
     * identity fields instead of the openId, unionId and profile fields.
     */
    public static void sendRegister(Context context, String userName, String password, String code, String regType, String idCard, String realName, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        JSONObject info = buildBaseInfo(context);
        try {
            JSONObject userInfo = new JSONObject();
            userInfo.put("userName", userName);
            userInfo.put("password", password);
            userInfo.put("code", code);
            userInfo.put("regType", regType);
            userInfo.put("idCard", idCard);
            userInfo.put("realName", realName);
            info.put("userInfo", userInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String p = CryptoUtils.encrypt(info.toString(), KeyConfig.key);
        params.put("params", p);
        //提交请求
        RequestManager.getInstance().request(ApiAction.REGISTER, params.getParams(), callback);
    }

    /**
     * Uses the same "@" test as sendVerifyCode, so the type sent here matches the type used when a
     * code was requested for the same contact. The op is always "reset", and the new password
     * travels with the code.
     */
    public static void sendResetPassword(Context context, String telArea, String userName, String contact, String password, String code, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        JSONObject info = buildBaseInfo(context);
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("op", "reset");
            if (contact.contains("@")) {
                infoJson.put("type", "email");
            } else {
                infoJson.put("type", "phone");
            }
            infoJson.put("contact", contact);
            infoJson.put("code", code);
            infoJson.put("userName", userName);
            infoJson.put("telArea", telArea);
            infoJson.put("password", password);
            info.put("info", infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String p = CryptoUtils.encrypt(info.toString(), KeyConfig.key);
        params.put("params", p);
        //提交请求
        RequestManager.getInstance().request(ApiAction.RESET_PASSWORD, params.getParams(), callback);
    }


    /**
     * op controls which optional fields are sent. "detail" adds id, "add" adds name, and "edit"
     * adds both. Any other op sends only op and uid. op must not be null, because equals is called
     * on it.
     */
    public static void sendContactOp(Context context, String op, String id, String uid, String name, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        JSONObject info = buildBaseInfo(context);
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("op", op);
            if (op.equals("detail") || op.equals("edit")) {
                infoJson.put("id", id);
            }
            infoJson.put("uid", uid);
            if (op.equals("add") || op.equals("edit")) {
                infoJson.put("name", name);
            }
            info.put("info", infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String p = CryptoUtils.encrypt(info.toString(), KeyConfig.key);
        params.put("params", p);
        //提交请求
        RequestManager.getInstance().request(ApiAction.CONTACT_OP, params.getParams(), callback);
    }


    /**
     * Reports the player's game role, keyed by both uid and accountId. roleLevel and server are
     * passed through as strings, just as the caller supplied them.
     */
    public static void sendRoleInfo(Context context, String uid, String accountId, String roleId,
                                    String roleName, String roleLevel, String server, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        JSONObject info = buildBaseInfo(context);
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("uid", uid);
            infoJson.put("accountId", accountId);
            infoJson.put("roleId", roleId);
            infoJson.put("roleName", roleName);
            infoJson.put("roleLevel", roleLevel);
            infoJson.put("server", server);
            info.put("info", infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String p = CryptoUtils.encrypt(info.toString(), KeyConfig.key);
        params.put("params", p);
        //提交请求
        RequestManager.getInstance().request(ApiAction.ROLE_INFO, params.getParams(), callback);
    }


    /**
     * Builds the same body as sendGooglePay, minus payType, but returns it instead of sending it.
     * The encrypted text is appended after "params=" exactly as CryptoUtils returns it, with no
     * URL encoding, so any escaping is the caller's job.
     */
    public static String buildPayParams(Context context, String gameId, String uid,
                                        String time, String server, String role,
                                        String goodsId, String goodsName, String money,
                                        String cpOrderId, String ext) {
        JSONObject info = buildBaseInfo(context);
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("gameId", gameId);
            infoJson.put("uid", uid);
            infoJson.put("time", time);
            infoJson.put("server", server);
            infoJson.put("role", role);
            infoJson.put("goodsId", goodsId);
            infoJson.put("goodsName", goodsName);
            infoJson.put("money", money);
            infoJson.put("cpOrderId", cpOrderId);
            infoJson.put("ext", ext);
            info.put("info", infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = CryptoUtils.encrypt(info.toString(), KeyConfig.key);
        return "params=" + param;
    }

    /**
     * Sends the real name and ID card number for uid to ApiAction.REAL_NAME_AUTH.
     */
    public static void sendRealNameAuth(Context context, String uid, String realName, String idCard, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        JSONObject info = buildBaseInfo(context);
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("uid", uid);
            infoJson.put("realName", realName);
            infoJson.put("idCard", idCard);
            info.put("info", infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = CryptoUtils.encrypt(info.toString(), KeyConfig.key);
        params.put("params", param);
        //提交请求
        RequestManager.getInstance().request(ApiAction.REAL_NAME_AUTH, params.getParams(), callback);
    }

    /**
     * sendPhoneChange, sendEmailChange and sendPasswordChange all post to
     * ApiAction.ACCOUNT_CHANGE. The server can tell them apart only by op: "phone", "email" or
     * "password". Of the three, only the phone variant sends telArea.
     */
    public static void sendPhoneChange(Context context, String uid, String to, String telArea, String code, String checkOld, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        JSONObject info = buildBaseInfo(context);
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("uid", uid);
            infoJson.put("op", "phone");
            infoJson.put("to", to);
            infoJson.put("telArea", telArea);
            infoJson.put("code", code);
            infoJson.put("checkOld", checkOld);
            info.put("info", infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = CryptoUtils.encrypt(info.toString(), KeyConfig.key);
        params.put("params", param);
        //提交请求
        RequestManager.getInstance().request(ApiAction.ACCOUNT_CHANGE, params.getParams(), callback);
    }

    /**
     * The same as sendPhoneChange with op "email" and no telArea. checkOld is forwarded unchanged.
     */
    public static void sendEmailChange(Context context, String uid, String to, String code, String checkOld, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        JSONObject info = buildBaseInfo(context);
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("uid", uid);
            infoJson.put("op", "email");
            infoJson.put("to", to);
            infoJson.put("code", code);
            infoJson.put("checkOld", checkOld);
            info.put("info", infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = CryptoUtils.encrypt(info.toString(), KeyConfig.key);
        params.put("params", param);
        //提交请求
        RequestManager.getInstance().request(ApiAction.ACCOUNT_CHANGE, params.getParams(), callback);
    }


    /**
     * Like buildPayParams, but it sends the order itself to ApiAction.GOOGLE_PAY and always sets
     * payType to "google". reportPayment, by contrast, takes payType from its caller.
     */
    public static void sendGooglePay(Context context, String gameId, String uid,
                                     String time, String server, String role,
                                     String goodsId, String goodsName, String money,
                                     String cpOrderId, String ext, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        JSONObject info = buildBaseInfo(context);
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("uid", uid);
            infoJson.put("gameId", gameId);
            infoJson.put("time", time);
            infoJson.put("server", server);
            infoJson.put("role", role);
            infoJson.put("goodsId", goodsId);
            infoJson.put("goodsName", goodsName);
            infoJson.put("money", money);
            infoJson.put("cpOrderId", cpOrderId);
            infoJson.put("ext", ext);
            infoJson.put("payType", "google");
            info.put("info", infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = CryptoUtils.encrypt(info.toString(), KeyConfig.key);
        params.put("params", param);
        //提交请求
        RequestManager.getInstance().request(ApiAction.GOOGLE_PAY, params.getParams(), callback);
    }

    /**
     * Sends the purchase proof to ApiAction.GOOGLE_RECEIPT. Note the key spelling "orderID" and
     * "transactionID" with a capital ID, unlike the camelCase keys elsewhere.
     */
    public static void sendGoogleReceipt(Context context, String orderId, String receipt,
                                         String transactionId, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        JSONObject info = buildBaseInfo(context);
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("orderID", orderId);
            infoJson.put("receipt", receipt);
            // "+" 替换为 "_"
            infoJson.put("transactionID", transactionId.replace("+", "_"));
            info.put("info", infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = CryptoUtils.encrypt(info.toString(), KeyConfig.key);
        params.put("params", param);
        //提交请求
        RequestManager.getInstance().request(ApiAction.GOOGLE_RECEIPT, params.getParams(), callback);
    }

    /**
     * Both the old and new password go inside the encrypted body, and the server tells this
     * request apart by op "password".
     */
    public static void sendPasswordChange(Context context, String uid, String oldPassword, String newPassword, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        JSONObject info = buildBaseInfo(context);
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("uid", uid);
            infoJson.put("op", "password");
            infoJson.put("oldPassword", oldPassword);
            infoJson.put("newPassword", newPassword);

            info.put("info", infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = CryptoUtils.encrypt(info.toString(), KeyConfig.key);
        params.put("params", param);
        //提交请求
        RequestManager.getInstance().request(ApiAction.ACCOUNT_CHANGE, params.getParams(), callback);
    }

    /**
     * Identifies the payer by userName rather than uid and posts to ApiAction.PAY_REPORT. amount
     * and currency are forwarded as the caller's strings, without parsing.
     */
    public static void reportPayment(Context context, String userName, String payType, String cpOrderId, String productId,
                                     String amount, String currency, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        JSONObject info = buildBaseInfo(context);
        try {
            JSONObject infoJson = new JSONObject();
            infoJson.put("userName", userName);
            infoJson.put("payType", payType);
            infoJson.put("cpOrderId", cpOrderId);
            infoJson.put("productId", productId);
            infoJson.put("amount", amount);
            infoJson.put("currency", currency);
            info.put("info", infoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String param = CryptoUtils.encrypt(info.toString(), KeyConfig.key);
        params.put("params", param);
        //提交请求
        RequestManager.getInstance().request(ApiAction.PAY_REPORT, params.getParams(), callback);
    }

}
