package com.cy.yyjia.sdk.center;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.cy.yyjia.sdk.bean.ConfigInfo;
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

    public static SdkManager getInstance() {
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        private static final SdkManager instance = new SdkManager();
    }

    /**
     * 初始化
     */
    public void init(Context activity) {
        SdkCore.getInstance().init(activity);
    }

    /**
     * 登陆
     */
    public void login() {
        SdkCore.getInstance().login();
    }

    public void logout() {
        SdkCore.getInstance().logout();
    }

    public void test() {
        SdkCore.getInstance().test();
    }

    public void exitGame(Activity activity) {
        SdkCore.getInstance().exitGame(activity);
    }

    public void exitDialog() {
        SdkCore.getInstance().exitDialog();
    }

    public void uploadRole(String serverId, String serverName, String level, String roleId) {
        SdkCore.getInstance().uploadRole(serverId, serverName, level, roleId);
    }

    public void pay(String out_trade_no, String moneyYuan, String money, String appUserId, String imei, String serverId, String productId) {
        SdkCore.getInstance().pay(out_trade_no, moneyYuan, money, appUserId, imei, serverId, productId);
    }

    public void realNameAuthentication() {
        SdkCore.getInstance().realNameAuthentication();
    }

    public void showFloatView(Activity activity) {
        SdkCore.getInstance().showFloatView(activity);
    }

    public void hideFloatView(Activity activity) {
        SdkCore.getInstance().hideFloatView(activity);
    }

    public void onCreate(Activity activity) {
        SdkCore.getInstance().onCreate(activity);
    }

    public void onResume(Activity activity) {
        SdkCore.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        SdkCore.getInstance().onPause(activity);
    }

    public void onDestroy(Activity activity) {
        SdkCore.getInstance().onDestroy(activity);
    }

    public String getUid() {
        return SdkCore.getInstance().getUid();
    }

    public String getUserName() {
        return SdkCore.getInstance().getUserName();
    }

    public String getSessionId() {
        return SdkCore.getInstance().getSessionId();
    }

    public int getGameId() {
        return SdkCore.getInstance().getGameId();
    }

    public void setInitListener(InitListener initListener) {
        SdkCore.getInstance().setInitListener(initListener);
    }

    public void setLoginListener(LoginListener loginListener) {
        SdkCore.getInstance().setLoginListener(loginListener);
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        SdkCore.getInstance().setLogoutListener(logoutListener);
    }

    public void setExtraListener(ExtraListener extraListener) {
        SdkCore.getInstance().setExtraListener(extraListener);
    }

    public void setExitGameListener(ExitGameListener exitGameListener) {
        SdkCore.getInstance().setExitGameListener(exitGameListener);
    }

    public void setPayListener(PayListener payListener) {
        SdkCore.getInstance().setPayListener(payListener);
    }

    public void setChangePasswordListener(ChangePasswordListener changePasswordListener) {
        SdkCore.getInstance().setChangePasswordListener(changePasswordListener);
    }

    public void addJavaScript(WebView webView) {
        SdkCore.getInstance().addJavaScript(webView);
    }

    public void requestPermission(int requestCode, String[] permissions, int[] grantResults) {
        SdkCore.getInstance().requestPermission(requestCode, permissions, grantResults);
    }

    public ConfigInfo getConfigInfo() {
        return SdkCore.getInstance().getConfigInfo();
    }

    public void shareToFacebook(String quoteText, Bitmap bitmap) {
        SdkCore.getInstance().shareToFacebook(quoteText, bitmap);
    }

    public void setShareListener(ShareListener shareListener) {
        SdkCore.getInstance().setShareListener(shareListener);
    }

    public void goMarket() {
        SdkCore.getInstance().goMarket();
    }

    public void setMarketListener(MarketListener marketListener) {
        SdkCore.getInstance().setMarketListener(marketListener);
    }

    public void setDebug(boolean isDebug) {
        SdkCore.getInstance().setDebug(isDebug);
    }

    public boolean isAuthentication() {
        return SdkCore.getInstance().isAuthentication();
    }

    public String getRealName() {
        return SdkCore.getInstance().getRealName();
    }

    public String getIDCard() {
        return SdkCore.getInstance().getIDCard();
    }

    public String getAge() {
        return SdkCore.getInstance().getAge();
    }
}
