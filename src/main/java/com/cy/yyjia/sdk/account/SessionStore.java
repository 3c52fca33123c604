/*
 * Keeps the SDK's login session, remembered accounts and per-user account flags in one key-value
 * store that SpHelper opens under the name "yyj_sdk_sp", always through the application context.
 * Most methods are single put, get or remove calls on fixed keys. Per-user flags append the user
 * name to a key prefix, so each account has separate entries. The remembered-account list is
 * stored as a JSON array string, and passwords there and under "password" are Base64-encoded
 * through SdkUtils. setLogin(false) reads the stored userName, so the order of logout calls
 * matters.
 */
package com.cy.yyjia.sdk.account;

import android.content.Context;
import android.text.TextUtils;

import com.cy.yyjia.sdk.helper.Logger;
import com.cy.yyjia.sdk.helper.SdkUtils;
import com.cy.yyjia.sdk.helper.SpHelper;
import com.cy.yyjia.sdk.helper.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionStore {

    /**
     * On logout, the cur_reg_type entry of the currently stored userName is blanked before the
     * flag is written. If clearUserName ran first, getUserName would return "" and the entry
     * blanked would be for the empty name instead.
     */
    public static void setLogin(Context context, boolean isLogin) {
        if (!isLogin) clearCurRegType(context, getUserName(context));
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("isLogin", isLogin);
    }

    public static boolean isLogin(Context context) {
        return SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").getBoolean("isLogin", false);
    }


    public static void setCookies(Context context, String cookies) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("cookies", cookies);
    }

    /**
     * Reads through SpHelper.get with no default, unlike the getString(..., "") getters, so its
     * result for a missing key is whatever get returns.
     */
    public static String getCookies(Context context) {
        return SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").get("cookies");
    }

    public static void setSessionId(Context context, String sessionId) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("sessionId", sessionId);
    }

    public static String getSessionId(Context context) {
        return SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").getString("sessionId", "");
    }

    public static void setUid(Context context, String uid) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("uid", uid);
    }

    public static String getUid(Context context) {
        return SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").getString("uid", "");
    }

    public static void setAccountId(Context context, String accountId) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("account_id", accountId);
    }

    public static String getAccountId(Context context) {
        return SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").getString("account_id", "");
    }


    /**
     * Removes only the JSON list. The "username_" index keys written by getLoginUserList stay in
     * place.
     */
    public static void clearLoginUserList(Context context) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").remove("loginUserList");
    }

    public static void removeKey(Context context, String key) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").remove(key);
    }

    public static void putString(Context context, String key, String value) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put(key, value);
    }

    public static void clearUserName(Context context) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").remove("userName");
    }

    public static void setUserName(Context context, String userName) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("userName", userName);
    }

    public static String getUserName(Context context) {
        return SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").getString("userName", "");
    }

    public static void setEmail(Context context, String email) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("email", email);
    }

    public static String getEmail(Context context) {
        return SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").getString("email", "");
    }

    public static void clearPassword(Context context) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").remove("password");
    }

    /**
     * The password is Base64-encoded on write and decoded in getPassword, so callers always see
     * the plain value.
     */
    public static void setPassword(Context context, String password) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("password", SdkUtils.encodeBase64(password));
    }

    public static String getPassword(Context context) {
        return SdkUtils.decodeBase64(SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").getString("password", ""));
    }

    public static void setAutoLogin(Context context, boolean autoLogin) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("isAutoLogin", autoLogin);
    }

    /**
     * Defaults to true, so auto login stays on until setAutoLogin(false) has been stored.
     */
    public static boolean isAutoLogin(Context context) {
        return SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").getBoolean("isAutoLogin", true);
    }


    /**
     * Reloads the list, puts the user, then rewrites the whole array in reverse map order.
     * LinkedHashMap keeps a re-put key in its original slot, so for an existing user only the
     * password changes. A new user is last in the map and so first in the string. For example,
     * stored [B, A] loads as B, A; saving C gives B, A, C, which is written as [C, A, B].
     */
    public static void saveLoginUser(Context context, String userName, String password) {
        LinkedHashMap<String, String> users = getLoginUserList(context);
        users.put(userName, password);

        // 按倒序写入，最近登录的账号在前
        String userStr = "[";
        List<Map.Entry<String, String>> entryList = new ArrayList<>(users.entrySet());
        // Starting the iterator at size puts it after the last entry, so previous() walks the list
        // from last-inserted to first.
        ListIterator<Map.Entry<String, String>> li = entryList.listIterator(users.size());
        while (li.hasPrevious()) {
            Map.Entry<String, String> entry = li.previous();
            // The name goes through JSONObject.quote, so quotes or backslashes in it still give
            // valid JSON. The Base64 password is wrapped in plain quotes without quote().
            userStr += "{\"userName\":" + JSONObject.quote(entry.getKey()) + ",\"password\":\"" + SdkUtils.encodeBase64(entry.getValue()) + "\"},";
        }
        // Strips the comma after the last object. The map always holds at least the user just put,
        // so a comma is always there to strip.
        userStr = userStr.substring(0, userStr.length() - 1);
        userStr += "]";
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("loginUserList", userStr);
    }

    /**
     * Parses the stored array in order into an insertion-ordered map and decodes each password.
     * Names of length 0, or 25 and above, are skipped. A repeated name keeps its first position
     * but takes the later password. A JSONException stops the loop and returns the users read so
     * far. With nothing stored, the result is an empty map.
     */
    public static LinkedHashMap<String, String> getLoginUserList(Context context) {
        String loginUserList = SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").getString("loginUserList", "");
        LinkedHashMap<String, String> users = new LinkedHashMap<>();

        if (!TextUtils.isEmpty(loginUserList)) {
            try {
                JSONArray arr = new JSONArray(loginUserList);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject user = arr.getJSONObject(i);
                    String userName = user.getString("userName");
                    // Every name read, including skipped ones, is also written under "username_"
                    // plus its array index, so the second entry goes under "username_1".
                    SessionStore.putString(context, "username_" + i, userName);
                    String password = SdkUtils.decodeBase64(user.getString("password"));
                    if (userName.length() < 25 && userName.length() > 0) users.put(userName, password);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return users;
    }

    public static void setThirdLogin(Context context, boolean isThirdLogin) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("isThirdLogin", isThirdLogin);
    }

    /**
     * Defaults to true when never set, while isLogin defaults to false.
     */
    public static boolean isThirdLogin(Context context) {
        return SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").getBoolean("isThirdLogin", true);
    }

    /**
     * The user name is appended to the prefix with no separator. For example, user "user1" gives
     * the key "real_name_authenticationuser1". An empty name gives the bare prefix.
     */
    public static void setRealNameAuthentication(Context context, boolean isAuth, String userName) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("real_name_authentication" + userName, isAuth);
    }

    public static boolean isRealNameAuthentication(Context context, String userName) {
        return SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").getBoolean("real_name_authentication" + userName, false);
    }


    public static void setAuthenticationIdCard(Context context, String idCard, String userName) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("authentication_id_card" + userName, idCard);
    }

    /**
     * Like getCookies, this reads through get without a default, unlike the boolean and getString
     * getters.
     */
    public static String getAuthenticationIdCard(Context context, String userName) {
        return SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").get("authentication_id_card" + userName);
    }

    public static void setAuthenticationRealName(Context context, String realName, String userName) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("authentication_real_name" + userName, realName);
    }

    public static String getAuthenticationRealName(Context context, String userName) {
        return SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").get("authentication_real_name" + userName);
    }

    public static void setAuthenticationAge(Context context, String age, String userName) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("authentication_age" + userName, age);
    }

    public static String getAuthenticationAge(Context context, String userName) {
        return SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").get("authentication_age" + userName);
    }

    /**
     * The isBindingPhone flag and the bind_phone number are stored under separate keys, so writing
     * one does not change the other.
     */
    public static void setBindingPhone(Context context, boolean isBinding, String userName) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("binding_phone" + userName, isBinding);
    }

    public static boolean isBindingPhone(Context context, String userName) {
        return SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").getBoolean("binding_phone" + userName, false);
    }

    public static void setBindPhone(Context context, String phone, String userName) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("bind_phone" + userName, phone);
    }

    public static String getBindPhone(Context context, String userName) {
        return SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").get("bind_phone" + userName);
    }

    /**
     * Returns "" both when the key is missing and after clearCurRegType, because clearing writes
     * "" instead of removing the key.
     */
    public static String getCurRegType(Context context, String userName) {
        return SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").getString("cur_reg_type" + userName, "");
    }

    public static void clearCurRegType(Context context, String userName) {
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("cur_reg_type" + userName, "");
    }

    /**
     * Returns without writing when StringUtils.isEmpty accepts regType, so a blank value never
     * overwrites a stored type. Blanking it has to go through clearCurRegType.
     */
    public static void setCurRegType(Context context, String userName, String regType) {
        if (StringUtils.isEmpty(regType)) {
            return;
        }

        Logger.debug("set Regtype: " + regType);
        SpHelper.getInstance(context.getApplicationContext(), "yyj_sdk_sp").put("cur_reg_type" + userName, regType);
    }
}
