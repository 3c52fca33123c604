/*
 * Gives game code one entry point to the SDK: every public method forwards to the SdkCenter
 * singleton and keeps no state of its own. The only change it makes is in pay, which reorders its
 * arguments for SdkCenter.startPay. The lifecycle methods onCreate, onResume, onPause and
 * onDestroy pass the host Activity's callbacks through to SdkCenter. The setters hand the game's
 * listeners to SdkCenter, and the getters read the logged-in user's values back from it.
 */
package com.cy.yyjia.sdk.center;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.cy.yyjia.sdk.config.ConfigInfo;
import com.cy.yyjia.sdk.listener.ChangePasswordListener;
import com.cy.yyjia.sdk.listener.ExitGameListener;
import com.cy.yyjia.sdk.listener.ExtraListener;
import com.cy.yyjia.sdk.listener.InitListener;
import com.cy.yyjia.sdk.listener.LoginListener;
import com.cy.yyjia.sdk.listener.LogoutListener;
import com.cy.yyjia.sdk.listener.MarketListener;
import com.cy.yyjia.sdk.listener.PayListener;
import com.cy.yyjia.sdk.listener.ShareListener;
import com.tencent.smtt.sdk.WebView;

public class SdkManager {

    /**
     * Returns the one shared instance. The holder class is loaded, and the instance built, only on
     * the first call.
     */
    public static SdkManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Holder idiom: the JVM runs class initialization once and synchronizes it, so even concurrent
     * first calls see a single instance.
     */
    private static final class SingletonHolder {
        private static final SdkManager instance = new SdkManager();
    }

    /**
     * 初始化
     */
    public void init(Context activity) {
        SdkCenter.getInstance().init(activity);
    }

    /**
     * 登陆
     */
    public void login() {
        SdkCenter.getInstance().openLogin();
    }

    public void logout() {
        SdkCenter.getInstance().logout();
    }

    /**
     * Despite its name, this opens the gift center in SdkCenter; it runs no checks.
     */
    public void test() {
        SdkCenter.getInstance().openGiftCenter();
    }

    public void exitGame(Activity activity) {
        SdkCenter.getInstance().exitGame(activity);
    }

    public void exitDialog() {
        SdkCenter.getInstance().showExitDialog();
    }

    /**
     * The level is passed on as a string, exactly as received.
     */
    public void uploadRole(String roleId, String roleName, String level, String serverId) {
        SdkCenter.getInstance().uploadRole(roleId, roleName, level, serverId);
    }

    /**
     * startPay takes its arguments in a different order from this method: serverId, roleId and
     * extra move to the end, after the product, amount and order values.
     */
    public void pay(String serverId, String roleId, String cpInfo, String productId, String amount, String orderId, String extra) {
        SdkCenter.getInstance().startPay(productId, productId, amount, amount, orderId, "", serverId, roleId, extra);
    }

    /**
     * This opens the account info screen through SdkCenter; no verification happens here.
     */
    public void realNameAuthentication() {
        SdkCenter.getInstance().openAccountInfo();
    }

    public void showFloatView(Activity activity) {
        SdkCenter.getInstance().showFloatView(activity);
    }

    public void hideFloatView(Activity activity) {
        SdkCenter.getInstance().hideFloatView(activity);
    }

    /**
     * These four forward the host Activity's lifecycle callbacks. Each passes the same Activity
     * through unchanged.
     */
    public void onCreate(Activity activity) {
        SdkCenter.getInstance().onActivityCreate(activity);
    }

    public void onResume(Activity activity) {
        SdkCenter.getInstance().onActivityResume(activity);
    }

    public void onPause(Activity activity) {
        SdkCenter.getInstance().onActivityPause(activity);
    }

    public void onDestroy(Activity activity) {
        SdkCenter.getInstance().onActivityDestroy(activity);
    }

    public String getUid() {
        return SdkCenter.getInstance().getUid();
    }

    public String getUserName() {
        // The user name is SdkCenter's account value.
        return SdkCenter.getInstance().getAccount();
    }

    public String getSessionId() {
        // The session id is SdkCenter's token.
        return SdkCenter.getInstance().getToken();
    }

    public int getGameId() {
        return SdkCenter.getInstance().getGameId();
    }

    public void setInitListener(InitListener initListener) {
        SdkCenter.getInstance().setInitListener(initListener);
    }

    public void setLoginListener(LoginListener loginListener) {
        SdkCenter.getInstance().setLoginListener(loginListener);
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        SdkCenter.getInstance().setLogoutListener(logoutListener);
    }

    public void setExtraListener(ExtraListener extraListener) {
        SdkCenter.getInstance().setExtraListener(extraListener);
    }

    public void setExitGameListener(ExitGameListener exitGameListener) {
        SdkCenter.getInstance().setExitGameListener(exitGameListener);
    }

    public void setPayListener(PayListener payListener) {
        SdkCenter.getInstance().setPayListener(payListener);
    }

    public void setChangePasswordListener(ChangePasswordListener changePasswordListener) {
        SdkCenter.getInstance().setChangePasswordListener(changePasswordListener);
    }

    public void addJavaScript(WebView webView) {
        // Adds the SDK's JavaScript interface to a Tencent X5 WebView that the game owns.
        SdkCenter.getInstance().addJsInterface(webView);
    }

    public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
        // Takes the values Activity.onRequestPermissionsResult received and forwards them
        // unchanged.
        SdkCenter.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public ConfigInfo getConfigInfo() {
        // Returns SdkCenter's info store as the ConfigInfo.
        return SdkCenter.getInstance().getInfoStore();
    }

    public void shareToFacebook(String url, Bitmap bitmap) {
        SdkCenter.getInstance().shareToFacebook(url, bitmap);
    }

    public void setShareListener(ShareListener shareListener) {
        SdkCenter.getInstance().setShareListener(shareListener);
    }

    public void goMarket() {
        // goMarket is carried out by SdkCenter.shareScore.
        SdkCenter.getInstance().shareScore();
    }

    public void setMarketListener(MarketListener marketListener) {
        SdkCenter.getInstance().setMarketListener(marketListener);
    }

    public void setDebug(boolean isDebug) {
        SdkCenter.getInstance().setDebugEnabled(isDebug);
    }

    public boolean isAuthentication() {
        return SdkCenter.getInstance().isAuthentication();
    }

    public String getRealName() {
        return SdkCenter.getInstance().getRealName();
    }

    public String getIDCard() {
        // The ID card value is SdkCenter's bound identity.
        return SdkCenter.getInstance().getBindIdentity();
    }

    public String getAge() {
        // The age is returned as a string.
        return SdkCenter.getInstance().getAge();
    }
}
