/*
 * Shows the SDK login dialog and runs account-and-password login against the server, saving the
 * returned cookies, session id and profile in SessionStore before closing the host activity. The
 * constructor may log in at once from saved credentials. initViews wires every control to onClick
 * and shows third-party entries from the server's login-type list. onActivityCreated fills the
 * inputs and the saved-account dropdown. Results reach the game through SdkCenter's login listener
 * and its sdkReady flag, and login-type choices reach the register dialogs through static
 * AppConfig fields.
 */
package com.cy.yyjia.sdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.adapter.AccountListAdapter;
import com.cy.yyjia.sdk.account.RequestBuilder;
import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.config.AppConfig;
import com.cy.yyjia.sdk.config.KeyConfig;
import com.cy.yyjia.sdk.bean.CookiesInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.http.ResponseCallback;
import com.cy.yyjia.sdk.helper.JsonUtils;
import com.cy.yyjia.sdk.helper.Logger;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.SdkUtils;
import com.cy.yyjia.sdk.helper.SignUtil;
import com.cy.yyjia.sdk.helper.ToastUtils;
import com.facebook.login.widget.LoginButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles every control by comparing view ids that are resolved from resource
 * names, so a control only responds if its id name matches one of the names tested there.
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener {

    private EditText accountInput;
    private EditText passwordInput;
    private ImageView showPasswordIcon;
    private TextView forgetPasswordView;
    private ImageView autoLoginIcon;
    private ImageView accountListIcon;
    /**
     * Holds the saved account names in the map's order, then one extra entry, the clear-record
     * label. Item clicks recognise that label by its being in the last position.
     */
    private List<String> accountList;
    private ListView accountListView;
    private LinearLayout touristLayout;
    private LinearLayout wxLayout;
    private LinearLayout qqLayout;
    private LinearLayout sinaLayout;

    /**
     * Facebook登录
     */
    private LoginButton fbLoginButton;
    private LinearLayout fbLayout;
    /**
     * Google 登录
     */
    private LinearLayout googleLayout;

    /**
     * Time in milliseconds that refresh records. It starts at zero, so the first refresh always
     * stores the current time.
     */
    private long lastClickTime = 0;

    /**
     * Leaves activity unset and neither logs in nor shows the dialog; only the Activity
     * constructor does those.
     */
    public LoginDialog() {
    }

    @SuppressLint("ValidFragment")
    public LoginDialog(Activity activity) {
        this.activity = activity;
        // Auto-login runs only for a saved account-and-password session with auto-login on. In
        // every other case the user is marked logged out. loginWithAccount needs only activity
        // here, not the views, which initViews creates later.
        if (SessionStore.isLogin(activity) && SessionStore.isAutoLogin(activity)
                && !SessionStore.isThirdLogin(activity)) {
            //自动登陆
            loginWithAccount(SessionStore.getUserName(this.activity), SessionStore.getPassword(this.activity));
        } else {
            Logger.info("loginDialog init loginStatus:" + SessionStore.isLogin(activity) + " auto:" + SessionStore.isAutoLogin(activity) + " itThird:" + SessionStore.isThirdLogin(activity));
            SessionStore.setLogin(this.activity, false);
        }
        // The dialog is shown even while an auto-login request is running; a successful response
        // dismisses it and finishes the activity.
        showIn(activity);
    }

    @Override
    protected void initViews(View view) {

        // Each id is resolved from its name through ResUtil, so renaming a view in
        // yyj_sdk_dialog_login means changing the string here and in onClick.
        ImageView ivDismiss = view.findViewById(ResUtil.getId(activity, "iv_dismiss"));
        accountInput = view.findViewById(ResUtil.getId(activity, "et_account"));
        accountListIcon = view.findViewById(ResUtil.getId(activity, "iv_account_list"));
        passwordInput = view.findViewById(ResUtil.getId(activity, "et_password"));
        showPasswordIcon = view.findViewById(ResUtil.getId(activity, "iv_show_password"));
        Button loginBtn = view.findViewById(ResUtil.getId(activity, "btn_login"));
        forgetPasswordView = view.findViewById(ResUtil.getId(activity, "tv_forget_password"));
        Button registerBtn = view.findViewById(ResUtil.getId(activity, "tv_register_now"));
        autoLoginIcon = view.findViewById(ResUtil.getId(activity, "iv_auto_login"));
        touristLayout = view.findViewById(ResUtil.getId(activity, "ll_tourist_login"));
        wxLayout = view.findViewById(ResUtil.getId(activity, "ll_wx_login"));
        qqLayout = view.findViewById(ResUtil.getId(activity, "ll_qq_login"));
        sinaLayout = view.findViewById(ResUtil.getId(activity, "ll_sina_login"));
        accountListView = view.findViewById(ResUtil.getId(activity, "lv_account_list"));
        fbLayout = view.findViewById(ResUtil.getId(activity, "ll_fb_login"));
        googleLayout = view.findViewById(ResUtil.getId(activity, "ll_gg_login"));
        fbLoginButton = view.findViewById(ResUtil.getId(activity, "fb_login_button"));


        // fbLoginButton gets no listener; the Facebook entry point is fbLayout, which hands over
        // to the host activity.
        ivDismiss.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);
        touristLayout.setOnClickListener(this);
        wxLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        accountListIcon.setOnClickListener(this);
        autoLoginIcon.setOnClickListener(this);

        fbLayout.setOnClickListener(this);
        googleLayout.setOnClickListener(this);

        //初始化登录方式
        if (SdkManager.getInstance().getConfigInfo().getLoginTypes() != null) {
            //先为false
            AppConfig.phoneEnabled = false;
            // Type names match case-insensitively, but each AppConfig field keeps the server's
            // spelling. For example, "WeiXin" makes weixinType "WeiXin", which loginWithThirdParty
            // sends as the way extra. Only weixin, facebook and google change visibility; phone,
            // account, try and qq only set AppConfig fields.
            for (int i = 0; i < SdkManager.getInstance().getConfigInfo().getLoginTypes().size(); i++) {
                if (SdkManager.getInstance().getConfigInfo().getLoginTypes().get(i).getType().equalsIgnoreCase("phone")) {
                    AppConfig.phoneType = SdkManager.getInstance().getConfigInfo().getLoginTypes().get(i).getType();
                    AppConfig.phoneEnabled = true;
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypes().get(i).getType().equalsIgnoreCase("account")) {
                    AppConfig.accountType = SdkManager.getInstance().getConfigInfo().getLoginTypes().get(i).getType();
                    AppConfig.accountEnabled = true;
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypes().get(i).getType().equalsIgnoreCase("try")) {
                    AppConfig.touristType = SdkManager.getInstance().getConfigInfo().getLoginTypes().get(i).getType();
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypes().get(i).getType().equalsIgnoreCase("weixin")) {
                    AppConfig.weixinType = SdkManager.getInstance().getConfigInfo().getLoginTypes().get(i).getType();
                    wxLayout.setVisibility(View.VISIBLE);
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypes().get(i).getType().equalsIgnoreCase("facebook")) {
                    AppConfig.facebookType = SdkManager.getInstance().getConfigInfo().getLoginTypes().get(i).getType();
                    fbLayout.setVisibility(View.VISIBLE);
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypes().get(i).getType().equalsIgnoreCase("google")) {
                    AppConfig.googleType = SdkManager.getInstance().getConfigInfo().getLoginTypes().get(i).getType();
                    googleLayout.setVisibility(View.VISIBLE);
                }
                if (SdkManager.getInstance().getConfigInfo().getLoginTypes().get(i).getType().equalsIgnoreCase("qq")) {
                    AppConfig.qqType = SdkManager.getInstance().getConfigInfo().getLoginTypes().get(i).getType();
                }
            }
        }
        //试玩
        if (SdkManager.getInstance().getConfigInfo() != null && SdkManager.getInstance().getConfigInfo().getTouristFlag() != null) {
            if (SdkManager.getInstance().getConfigInfo().getTouristFlag().equals("yes")) {
                touristLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_login";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The inputs are prefilled only after an account-and-password session; after a third-party
        // login they stay empty.
        if (!TextUtils.isEmpty(SessionStore.getUserName(activity)) && !SessionStore.isThirdLogin(activity)) {
            accountInput.setText(SessionStore.getUserName(activity));
        }
        if (!TextUtils.isEmpty(SessionStore.getPassword(activity)) && !SessionStore.isThirdLogin(activity)) {
            passwordInput.setText(SessionStore.getPassword(activity));
        }

        accountList = new ArrayList<>();
        // For a map {alice=p1, bob=p2}, accountList becomes [alice, bob, clear label], size 3.
        LinkedHashMap<String, String> userList = SessionStore.getLoginUserList(activity);
        for (Map.Entry<String, String> entry : userList.entrySet()) {
            accountList.add(entry.getKey());
        }
        accountList.add(ResUtil.getString(activity, "yyj_sdk_clear_record"));
        AccountListAdapter adapter = new AccountListAdapter(activity, accountList);
        accountListView.setAdapter(adapter);
        adapter.setAccountDeleteListener(new AccountListAdapter.AccountDeleteListener() {
            @Override
            public void onAccountDelete(View view, int position) {
                // The stored key is built from the row position, so deleting row 1 removes
                // "username_1". If that row's name equals the account input, both inputs and the
                // saved username and password are also cleared.
                SessionStore.removeKey(activity, "username_" + position);
                if (accountList.get(position).equals(accountInput.getText().toString())) {
                    accountInput.setText("");
                    passwordInput.setText("");
                    SessionStore.clearUserName(activity);
                    SessionStore.clearPassword(activity);
                }
                // The entry leaves accountList, which the last-position test below measures, and
                // the dropdown closes.
                accountList.remove(position);
                accountListView.setVisibility(View.GONE);
            }
        });
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the size-3 example, position 2 is the clear label. It wipes the stored
                // account list, username and password, empties both inputs and clears accountList.
                if (position == accountList.size() - 1) {
                    accountListView.setVisibility(View.GONE);
                    SessionStore.clearLoginUserList(activity);
                    SessionStore.clearUserName(activity);
                    SessionStore.clearPassword(activity);

                    accountInput.setText("");
                    passwordInput.setText("");
                    accountList.clear();
                    accountListView.setVisibility(View.GONE);
                } else {
                    // Positions before the label log in with the password that userList, read when
                    // the dropdown was built, holds for that name.
                    loginWithAccount(accountList.get(position), userList.get(accountList.get(position)));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Names are resolved again on each click and tested in turn; an id matching none of them
        // does nothing.
        final int id = v.getId();

        if (id == ResUtil.getId(activity, "iv_dismiss")) {
            // Closing reports a cancel to the SDK login listener and finishes the host activity.
            dismiss();
            SdkCenter.getInstance().getLoginListener().onCancel();
            activity.finish();
        } else if (id == ResUtil.getId(activity, "btn_login")) {
            loginWithAccount(accountInput.getText().toString(), passwordInput.getText().toString());
        } else if (id == ResUtil.getId(activity, "tv_forget_password")) {
            // Each navigation shows the next dialog first and then dismisses this one.
            new ResetPasswordByEmailDialog().showIn(activity);
            dismiss();
        } else if (id == ResUtil.getId(activity, "tv_register_now")) {
            // The phone register dialog opens when both phone and account login are enabled, or
            // when account login is off. The plain account dialog opens only when account login is
            // on and phone login is off.
            if (AppConfig.phoneEnabled && AppConfig.accountEnabled) {
                new TelRegisterDialog().showIn(activity);
                dismiss();
            } else if (AppConfig.accountEnabled) {
                new CommonRegisterDialog().showIn(activity);
                dismiss();
            } else {
                new TelRegisterDialog().showIn(activity);
                dismiss();
            }
        } else if (id == ResUtil.getId(activity, "iv_auto_login")) {
            // The icon is set from the flag before it flips, so it shows the new state: a stored
            // true shows the unchecked icon and stores false.
            boolean autoLogin = SessionStore.isAutoLogin(activity);
            if (autoLogin) {
                autoLoginIcon.setImageResource(ResUtil.getDrawable(activity, "yyj_sdk_ic_uncheck"));
            } else {
                autoLoginIcon.setImageResource(ResUtil.getDrawable(activity, "yyj_sdk_ic_check"));
            }
            SessionStore.setAutoLogin(activity, !autoLogin);
        } else if (id == ResUtil.getId(activity, "iv_show_password")) {
            // Only the 129 input type counts as hidden; it switches to 144 with the show icon. Any
            // other type, including a layout default that differs, switches to 129 with the hide
            // icon.
            if (passwordInput.getInputType() == 129) {
                passwordInput.setInputType(144);
                showPasswordIcon.setImageResource(ResUtil.getDrawable(activity, "yyj_sdk_ic_show_password"));
            } else {
                passwordInput.setInputType(129);
                showPasswordIcon.setImageResource(ResUtil.getDrawable(activity, "yyj_sdk_ic_hide_password"));
            }
        } else if (id == ResUtil.getId(activity, "ll_tourist_login")) {
            new OneKeyRegisterDialog().showIn(activity);
            dismiss();
        } else if (id == ResUtil.getId(activity, "ll_wx_login")) {
            // Sends the weixin type as initViews stored it; if the server listed no weixin type,
            // AppConfig.weixinType keeps whatever it held before.
            loginWithThirdParty(AppConfig.weixinType);
        } else if (id == ResUtil.getId(activity, "ll_qq_login")) {

        } else if (id == ResUtil.getId(activity, "ll_sina_login")) {

        } else if (id == ResUtil.getId(activity, "iv_account_list")) {
            if (accountListView.getVisibility() == View.VISIBLE) {
                accountListView.setVisibility(View.GONE);
            } else {
                accountListView.setVisibility(View.VISIBLE);
            }
        } else if (id == ResUtil.getId(activity, "ll_fb_login")) { //facebook 登录
            // The host must be a LoginActivity; for any other activity the cast throws
            // ClassCastException.
            Log.v("Login", "fb login click");
            ((LoginActivity) activity).goFbLogin();
        } else if (id == ResUtil.getId(activity, "ll_gg_login")) { //google 登录
            Log.v("Login", "google login click");
            ((LoginActivity) activity).goGoogleLogin();
        }


    }

    /**
     * 用户名密码登录
     */
    private void loginWithAccount(final String userName, final String password) {
        // A non-empty result from getUserNameError is shown as the toast and stops the login
        // before any request is sent.
        if (!TextUtils.isEmpty(SdkUtils.getUserNameError(activity, userName))) {
            ToastUtils.showShortToast(activity, SdkUtils.getUserNameError(activity, userName));
            return;
        }
        if (!SdkUtils.isValidPassword(password)) {
            ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_password_input_tip"));
            return;
        }
        // The loading dialog shown here is dismissed by both onSuccess and onFailure.
        LoadingDialog.show(activity);
        // "account" selects password login; the five remaining arguments are passed empty.
        RequestBuilder.sendUserInfo(activity, userName, password, "account", "", "", "", "", "", new ResponseCallback() {
            @Override
            public void onSuccess(String responseData) {
                LoadingDialog.dismiss();

                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    // getString throws JSONException when a key is missing, which sends control to
                    // the catch below.
                    String cookies = jsonObject.getString("cookies");
                    List<CookiesInfo> cookiesInfoList = JsonUtils.parseList(cookies, CookiesInfo.class);
                    String cookiesString = "";
                    // Each cookie whose name contains "auth" overwrites the session id, so the
                    // last such cookie wins. All cookies are joined as name=value followed by
                    // ";&". For example, a=1 and auth_t=2 give "a=1;&auth_t=2;&" and session id
                    // "2".
                    for (CookiesInfo info : cookiesInfoList) {
                        if (info.getName().contains("auth")) {
                            SessionStore.setSessionId(activity, info.getValue());
                        }
                        cookiesString = cookiesString + info.getName() + "=" + info.getValue() + ";&";
                    }
                    SessionStore.setCookies(activity, cookiesString);
                    String userInfo = jsonObject.getString("userInfo");
                    JSONObject userJsonObject = new JSONObject(userInfo);

                    // Every field is required, since a missing one throws. org.json's getString
                    // turns non-string values into text, so a numeric uid 42 becomes "42".
                    String uid = userJsonObject.getString("uid");
                    String realName = userJsonObject.getString("realName");
                    String idCard = userJsonObject.getString("idCard");
                    String age = userJsonObject.getString("age");
                    String tel = userJsonObject.getString("telphone");
                    String email = userJsonObject.getString("email");

                    SessionStore.setUid(activity, uid);
                    // setUserName must run before the binding and authentication setters below,
                    // because they key their values by SessionStore.getUserName read back
                    // afterwards.
                    SessionStore.setUserName(activity, userName);
                    SessionStore.setEmail(activity, email);
                    SessionStore.setBindPhone(activity, tel, userName);
                    SessionStore.setPassword(activity, password);
                    SessionStore.setLogin(activity, true);
                    SessionStore.setThirdLogin(activity, false);
                    SessionStore.saveLoginUser(activity, userName, password);

                    // An empty telephone stores the account as not phone-bound, and an empty id
                    // card stores it as not real-name verified, each under the current username.
                    if (TextUtils.isEmpty(tel)) {
                        SessionStore.setBindingPhone(activity, false, SessionStore.getUserName(activity));
                    } else {
                        SessionStore.setBindingPhone(activity, true, SessionStore.getUserName(activity));
                    }

                    if (TextUtils.isEmpty(idCard)) {
                        SessionStore.setRealNameAuthentication(activity, false, SessionStore.getUserName(activity));
                    } else {
                        SessionStore.setRealNameAuthentication(activity, true, SessionStore.getUserName(activity));
                    }

                    SessionStore.setAuthenticationRealName(activity, realName, SessionStore.getUserName(activity));
                    SessionStore.setAuthenticationIdCard(activity, idCard, SessionStore.getUserName(activity));
                    SessionStore.setAuthenticationAge(activity, age, SessionStore.getUserName(activity));
                    // The user center opens and sdkReady is set only after all session data is
                    // stored; then the dialog and the host activity close.
                    SdkCenter.getInstance().openUserCenter();
                    SdkCenter.getInstance().sdkReady = true;
                    dismiss();
                    activity.finish();
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_login_success"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response also closes the dialog and activity and passes the
                    // exception text to onError. Values stored before the failing key are left as
                    // they are.
                    dismiss();
                    activity.finish();

                    SdkCenter.getInstance().getLoginListener().onError(e.toString());
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, Exception exception) {
                // On failure the dialog stays open for another try. Session state is reset:
                // cookies, login flag, floating view, session id and sdkReady.
                SdkCenter.getInstance().getLoginListener().onError(errMsg);
                ToastUtils.showShortToast(activity, errMsg);
                LoadingDialog.dismiss();
                SdkUtils.clearCookies(activity);
                SessionStore.setLogin(activity, false);
                SdkManager.getInstance().hideFloatView(activity);
                SessionStore.setCookies(activity, "");
                SessionStore.setSessionId(activity, "");
                SdkCenter.getInstance().sdkReady = false;
            }
        });
    }

    /**
     * 第三方登录
     */
    private void loginWithThirdParty(String way) {
        // Closes any loading dialog left from an earlier attempt before deciding the route.
        LoadingDialog.dismiss();
        // When the mediator app is installed, its MainActivity is launched explicitly with the
        // signed token and the requested way. The result returns to the host activity with request
        // code 1000, and the loading dialog stays up while this dialog closes.
        if (SdkUtils.isPackageInstalled(activity, KeyConfig.mediatorPackage)) {
            String className = KeyConfig.mediatorPackage + ".MainActivity";
            ComponentName com = new ComponentName(KeyConfig.mediatorPackage, className);
            Intent intent = new Intent();
            intent.setComponent(com);
            intent.putExtra("sign", SignUtil.sign("yyjiasdk"));
            intent.putExtra("way", way);
            LoadingDialog.show(activity);
            activity.startActivityForResult(intent, 1000);
            dismiss();
        } else {
            try {
                // Otherwise the bundled APK is copied from the classpath into the app's files
                // directory in 1024-byte chunks. From Android 7.0 the file stays private, since
                // MODE_WORLD_READABLE throws a SecurityException there and installApk shares a
                // content URI instead.
                InputStream is = activity.getClass().getResourceAsStream("/assets/MediatorSDK.apk");
                FileOutputStream fos = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fos = activity.openFileOutput("MediatorSDK.apk", Context.MODE_PRIVATE);
                } else {
                    fos = activity.openFileOutput("MediatorSDK.apk", Context.MODE_WORLD_READABLE);
                }
                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.flush();
                is.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This rebuilds the path of the file openFileOutput wrote: the files directory plus
            // the same name.
            String filesDir = activity.getFilesDir().getPath() + "/";
            File file = new File(filesDir + "MediatorSDK.apk");
            installApk(file, activity.getPackageName());
        }
    }

    //安装第三方登录模块
    private void installApk(File file, String packageName) {
        try {
            // Opens the package installer for the APK MIME type. From Android 7.0 the URI comes
            // from a FileProvider with the authority packageName + ".fileprovider", plus a read
            // grant; earlier versions pass a plain file URI. Errors such as no matching activity
            // are only printed.
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri data = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                data = FileProvider.getUriForFile(activity, packageName + ".fileprovider", file);
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                data = Uri.fromFile(file);
            }
            i.setDataAndType(data, "application/vnd.android.package-archive");
            activity.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // lastClickTime moves only when more than 100 ms have passed since it was set. For
        // example, refreshes at 1000 and 1050 leave it at 1000, and one at 1150 moves it to 1150.
        if ((System.currentTimeMillis() - lastClickTime) > 100) {
            lastClickTime = System.currentTimeMillis();
        }
    }
}
