/*
 * Runs third-party sign-in through Facebook or Google and turns each provider's result into one
 * Intent shape, which handleLoginResult exchanges with the backend for an account session.
 * onCreate builds the Google client and registers a Facebook callback on a CallbackManager.
 * goFbLogin and goGoogleLogin start the two flows, and onActivityResult passes every result to the
 * CallbackManager so that the Facebook callback can fire. Each success path fills the extras
 * action, uid, openid, unionid, iconurl, name and loginWay. handleLoginResult reads these to pick
 * a login type and a username prefix, calls RequestBuilder.sendUserInfo, and stores the cookies,
 * user data and login flags in SessionStore before it opens the user center and finishes.
 */
package com.cy.yyjia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.cy.yyjia.sdk.account.RequestBuilder;
import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.bean.CookiesInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.config.AppConfig;
import com.cy.yyjia.sdk.dialog.LoadingDialog;
import com.cy.yyjia.sdk.dialog.LoginDialog;
import com.cy.yyjia.sdk.helper.JsonUtils;
import com.cy.yyjia.sdk.helper.Logger;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.ToastUtils;
import com.cy.yyjia.sdk.http.ResponseCallback;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    /**
     * Self-reference used inside the anonymous callbacks, where this would mean the callback
     * object rather than the activity.
     */
    private LoginActivity activity;
    /**
     * Dialog shown again from onActivityResult when a request-code 1000 result carries an action
     * other than onComplete.
     */
    private LoginDialog loginHelper;
    /**
     * Receives the results passed in by onActivityResult; without that call the Facebook callback
     * registered in onCreate is never invoked.
     */
    private CallbackManager callbackManager;
    /**
     * Built in onCreate; when no cached Google account exists, its sign-in Intent is started with
     * request code 878890.
     */
    private GoogleSignInClient googleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.activity = this;
        // 去标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Requests default sign-in plus email only; no ID token is requested here, so the
        // getIdToken value read in onActivityResult is only logged and never sent.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
        loginHelper = new LoginDialog(activity);
        // fb callback
        callbackManager = CallbackManager.Factory.create();
        // Registered once per activity instance; the callback runs only after onActivityResult
        // passes the Facebook result to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult loginResult) {
                onFacebookLoginSuccess(loginResult);
            }

            // Accepts the result when either the user id or the token is non-empty. The openid is
            // the uppercased user id with FBUSERID appended, so user id abc12 gives ABC12FBUSERID,
            // and that value also fills unionid.
            public void onFacebookLoginSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();

                String userId = accessToken.getUserId();
                String token = accessToken.getToken();

                if (accessToken != null && (!userId.isEmpty() || !token.isEmpty())) {
                    //success
                    String openId = userId.toUpperCase() + "FBUSERID";
                    Log.v("Login", "fb login success id:" + userId);
                    Intent data = new Intent();
                    data.putExtra("action", "onComplete");
                    data.putExtra("uid", userId);
                    data.putExtra("openid", openId);
                    data.putExtra("unionid", openId);
                    data.putExtra("iconurl", "");
                    data.putExtra("name", "");
                    data.putExtra("loginWay", "facebook");
                    // Request code 1 is passed but handleLoginResult never reads it; only
                    // RESULT_OK and the extras matter.
                    activity.handleLoginResult(1, Activity.RESULT_OK, data);

                } else {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_login_fail") + " get facebook user id failed.");
                }
            }

            public void onCancel() {
                ToastUtils.showShortToast(activity, ResUtil.getString(activity,"yyj_sdk_cancel_login"));
            }

            public void onError(FacebookException exception) {
                ToastUtils.showShortToast(activity, ResUtil.getString(activity,"yyj_sdk_login_fail") + " code: " + exception.getMessage());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data ) {
        // Called first and for every request code, so the Facebook callback sees its result
        // whatever code the result carries.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode,resultCode,data);
        //google
        if (requestCode == 878890) {
            Task<GoogleSignInAccount> signInResult = GoogleSignIn.getSignedInAccountFromIntent(data);
            GoogleSignInAccount result = null;

            // getResult throws ApiException when sign-in fails or is cancelled; result then stays
            // null, a toast shows the status code, and no login request is sent.
            try {
                result = signInResult.getResult(ApiException.class);
                Log.d("GG", "id--------"+ result.getId()+"----name----"+result.getDisplayName()+"---photo--"+result.getPhotoUrl());
                String unionid = result.getIdToken();
                Log.d("GG", "Token-----" + (unionid != null ? "[redacted]" : null) + "-----");
            } catch (ApiException e) {
                Log.w("GG", "signInResult:failed code=" + e.getStatusCode());
                Log.d("GG","错误信息为" + e.toString());
                ToastUtils.showShortToast(activity, ResUtil.getString(activity,"yyj_sdk_login_fail") + " code:" + e.getStatusCode());
            }
            // Dismissed on success and on failure, before any request is made.
            LoadingDialog.dismiss();
            if (result != null) {
                // The Google account id fills uid, openid and unionid alike; the photo Uri is
                // stored as a Parcelable extra, and handleLoginResult turns it back into a string.
                Intent data2 = new Intent();
                data2.putExtra("action", "onComplete");
                data2.putExtra("uid", ""+result.getId());
                data2.putExtra("openid", ""+result.getId());
                data2.putExtra("unionid", ""+result.getId());
                data2.putExtra("iconurl", result.getPhotoUrl());
                data2.putExtra("name", result.getDisplayName());
                data2.putExtra("loginWay", "google");
                // Called directly instead of through setResult; the code 1000 passed here is not
                // read by handleLoginResult.
                handleLoginResult(1000, Activity.RESULT_OK, data2);
            }
        } //google login end
        // Result of an activity started with code 1000: an onComplete action goes on to
        // handleLoginResult, and any other action reopens the login dialog.
        if (requestCode == 1000) {
            String action = data.getStringExtra("action");
            LoadingDialog.dismiss();
            if (action.equals("onComplete")) {

                handleLoginResult(requestCode,resultCode,data);
            } else {
                loginHelper.showIn(activity);
            }
        }
    }

    /**
     * Asks only for public_profile; the outcome arrives through the callback registered in
     * onCreate.
     */
    public void goFbLogin() {
        ToastUtils.showShortToast(this, ResUtil.getString(activity,"yyj_sdk_fb_logining"));
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    /**
     * A cached account from getLastSignedInAccount is used at once, with the same extras as a
     * fresh sign-in; otherwise the interactive flow starts and ends in onActivityResult.
     */
    public void goGoogleLogin() {
        ToastUtils.showShortToast(this, ResUtil.getString(activity,"yyj_sdk_gg_logining"));
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            Log.e("GG", "login cache account !! " + account.getId());
            Intent data2 = new Intent();
            data2.putExtra("action", "onComplete");
            data2.putExtra("uid", ""+account.getId());
            data2.putExtra("openid", ""+account.getId());
            data2.putExtra("unionid", ""+account.getId());
            data2.putExtra("iconurl", account.getPhotoUrl());
            data2.putExtra("name", account.getDisplayName());
            data2.putExtra("loginWay", "google");
            handleLoginResult(1000, Activity.RESULT_OK, data2);
        } else {
            Intent signInIntent = googleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, 878890);
        }
    }

    /**
     * Does nothing unless resultCode is RESULT_OK; requestCode is never read.
     */
    private void handleLoginResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {

            String action = data.getStringExtra("action");
            String uid = data.getStringExtra("uid");
            String openid = data.getStringExtra("openid");
            String unionid = data.getStringExtra("unionid");
            // iconurl holds a String on the Facebook path and a Uri on the Google path, so it is
            // read as an Object and converted with toString, and null stays null.
            String iconUrl = data.getExtras().get("iconurl") == null ? null : data.getExtras().get("iconurl").toString();
            String name = data.getStringExtra("name");
            String loginWay = data.getStringExtra("loginWay");

            // Starts from the wx type and prefix; any loginWay other than facebook or google keeps
            // them.
            String loginType = AppConfig.wxLoginType;
            String pre = "wx_";
            if (loginWay.equals("facebook")) {
                loginType = AppConfig.fbLoginType;
                pre = "fb_";
            } else if (loginWay.equals("google")) {
                loginType = AppConfig.googleLoginType;
                pre = "gg_";
            }
            try {
                // The stored password and the username both come from the URL-encoded uid; for
                // example, Google uid 1234 gives username gg_1234 and password 1234.
                final String passWord = URLEncoder.encode(uid, "UTF-8");
                final String userName = pre + URLEncoder.encode(uid, "UTF-8");
                Log.d("LOGIN", "type:" + loginType + " pre: " + pre);

                // If the uid is empty or the action is not onComplete, the activity finishes
                // without sending a request.
                if ("onComplete".equals(action) && !TextUtils.isEmpty(uid)) {

                    if (action.equals("onComplete")) {

                        // The arguments are the prefixed username, the encoded uid, the login
                        // type, then the raw uid, openid, unionid, name and icon URL.
                        RequestBuilder.sendUserInfo(activity, userName, URLEncoder.encode(uid, "UTF-8"), loginType, uid, openid, unionid, name, iconUrl, new ResponseCallback() {
                            @Override
                            public void onSuccess(String response) {

                                try {
                                    JSONObject jObject = new JSONObject(response);
                                    // Each cookie is appended as name=value;&, so cookies a=1 and
                                    // b=2 give a=1;&b=2;&. Any cookie whose name contains auth
                                    // also becomes the session id, and when several such cookies
                                    // exist the last one wins.
                                    List<CookiesInfo> cookies = JsonUtils.parseList(jObject.getString("cookies"), CookiesInfo.class);
                                    String cookiesStr = "";
                                    //保存cookies
                                    for (CookiesInfo cookie:cookies){
                                        if(cookie.getName().contains("auth")){
                                            SessionStore.setSessionId(activity,cookie.getValue());
                                        }
                                        cookiesStr += cookie.getName()+"="+cookie.getValue()+";&";
                                    }
                                    SessionStore.setCookies(activity, cookiesStr);

                                    // userInfo arrives as a JSON string inside the response, hence
                                    // the second parse. getString throws JSONException if any
                                    // field read here is missing, which jumps to the catch below.
                                    String userInfoStr = jObject.getString("userInfo");
                                    JSONObject userInfo = new JSONObject(userInfoStr);
                                    String uid = userInfo.getString("uid");
                                    String realName = userInfo.getString("realName");
                                    String IDCard = userInfo.getString("idCard");
                                    String age = userInfo.getString("age");
                                    String phone = userInfo.getString("telphone");
                                    //保存到本地
                                    SessionStore.setUid(activity,uid);
                                    SessionStore.setUserName(activity,userInfo.getString("userName"));
                                    // The per-user settings are keyed by the userName stored on
                                    // the line above, so setUserName must run before these calls.
                                    SessionStore.setBindPhone(activity, phone, SessionStore.getUserName(activity));
                                    SessionStore.setPassword(activity,passWord);
                                    //登录成功，保存状态
                                    SessionStore.setLogin(activity,true);
                                    //保存第三方登录成功状态
                                    SessionStore.setThirdLogin(activity,true);
                                    SessionStore.setCurRegType(activity,SessionStore.getUserName(activity), userInfo.getString("isreg"));
                                    //绑定手机状态
                                    if(TextUtils.isEmpty(phone)){
                                        SessionStore.setBindingPhone(activity,false,SessionStore.getUserName(activity));
                                    }else{
                                        SessionStore.setBindingPhone(activity,true,SessionStore.getUserName(activity));
                                    }
                                    //保存实名状态
                                    if(TextUtils.isEmpty(IDCard)){
                                        SessionStore.setRealNameAuthentication(activity,false,SessionStore.getUserName(activity));
                                    }else{
                                        SessionStore.setRealNameAuthentication(activity,true, SessionStore.getUserName(activity));
                                    }
                                    //保存实名数据
                                    SessionStore.setAuthenticationRealName(activity, realName, SessionStore.getUserName(activity));
                                    SessionStore.setAuthenticationIdCard(activity, IDCard, SessionStore.getUserName(activity));
                                    SessionStore.setAuthenticationAge(activity, age, SessionStore.getUserName(activity));
                                    // The success path opens the user center and sets sdkReady;
                                    // within this method the login listener is called only on
                                    // failure.
                                    SdkCenter.getInstance().openUserCenter();
                                    SdkCenter.getInstance().sdkReady = true;
                                    ToastUtils.showShortToast(activity, ResUtil.getString(activity,"yyj_sdk_login_success"));
                                    activity.finish();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    activity.finish();
                                    SdkCenter.getInstance().getLoginListener().onError(e.toString());
                                }
                                // Runs after both the success path and the parse-failure path.
                                LoadingDialog.dismiss();
                            }

                            @Override
                            public void onFailure(int code, String message, Exception e) {
                                SdkCenter.getInstance().getLoginListener().onError(message);
                                ToastUtils.showShortToast(activity, message);
                                LoadingDialog.dismiss();
                                activity.finish();
                            }
                        });
                    }
                } else {
                    LoadingDialog.dismiss();
                    activity.finish();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Logged for every RESULT_OK call, including calls that send no request.
            Logger.log("thirdPartyLogin onComplete");
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
            }

        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The empty body turns the back button off, so the user cannot leave the login screen with it.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
