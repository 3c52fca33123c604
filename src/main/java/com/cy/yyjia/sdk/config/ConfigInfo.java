/*
 * One shared holder for the init settings: each setter stores a piece of the reply, and the
 * getters hand the pieces to the screens, some of them unpacking a field of the nested server or
 * notice config. Those unpacking getters check the nested object for null first, so asking before
 * init, or when the reply lacked that section, yields null rather than an exception. Callers still
 * have to handle that null. Getters that return a whole section, such as the customer service or
 * float ball info, return it as stored, null included.
 */
package com.cy.yyjia.sdk.config;

import com.cy.yyjia.sdk.bean.FloatBallInfo;
import com.cy.yyjia.sdk.bean.MobileArea;
import com.cy.yyjia.sdk.bean.SdkInitInfo;

import java.util.List;

/**
 * The init configuration the screens read, filled by SdkCenter from the server's init reply. Before
 * that reply every value is null.
 */
public class ConfigInfo {
    private SdkInitInfo.ServerConfig serverConfig;
    private FloatBallInfo floatBallInfo;
    private SdkInitInfo.ServiceConfig serviceConfig;
    private SdkInitInfo.NoticeConfig noticeConfig;
    private SdkInitInfo.PayConfig payConfig;
    private String showFacebook;
    private String cacheLogin;
    private String closeAfterLogin;
    private String guestLogin;
    private String quickRegister;
    private String realNameTime;
    private String realNameSwitch;
    private String slideRule;

    /**
     * Stored by reference, so later changes to that object show through every getter that reads
     * it.
     */
    public void setServerConfig(SdkInitInfo.ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }

    public void setFloatBallInfo(FloatBallInfo floatBallInfo) {
        this.floatBallInfo = floatBallInfo;
    }

    public void setServiceConfig(SdkInitInfo.ServiceConfig serviceConfig) {
        this.serviceConfig = serviceConfig;
    }

    public void setNoticeConfig(SdkInitInfo.NoticeConfig noticeConfig) {
        this.noticeConfig = noticeConfig;
    }

    public void setPayConfig(SdkInitInfo.PayConfig payConfig) {
        this.payConfig = payConfig;
    }

    public void setShowFacebook(String showFacebook) {
        this.showFacebook = showFacebook;
    }

    public void setCacheLogin(String cacheLogin) {
        this.cacheLogin = cacheLogin;
    }

    public void setCloseAfterLogin(String closeAfterLogin) {
        this.closeAfterLogin = closeAfterLogin;
    }

    public void setGuestLogin(String guestLogin) {
        this.guestLogin = guestLogin;
    }

    public void setQuickRegister(String quickRegister) {
        this.quickRegister = quickRegister;
    }

    public void setRealNameTime(String realNameTime) {
        this.realNameTime = realNameTime;
    }

    public void setRealNameSwitch(String realNameSwitch) {
        this.realNameSwitch = realNameSwitch;
    }

    public void setSlideRule(String slideRule) {
        this.slideRule = slideRule;
    }

    /** The float ball and its menu. */
    public FloatBallInfo getFloatMenuInfo() {
        return floatBallInfo;
    }

    /** Whether tourists may play: the guest login switch. */
    public String getTouristFlag() {
        return guestLogin;
    }

    /** Real-name check: "no" never asks. */
    public String getRealNameSwitch() {
        return realNameSwitch;
    }

    /**
     * Read through serverConfig at call time, so a new setServerConfig call changes every value
     * derived from it at once.
     */
    public String getRealNameMode() {
        return serverConfig == null ? null : serverConfig.getRealNameMode();
    }

    public String getBindPhoneSetting() {
        return serverConfig == null ? null : serverConfig.getBindPhone();
    }

    public List<SdkInitInfo.LoginType> getLoginTypes() {
        return serverConfig == null ? null : serverConfig.getLoginTypes();
    }

    public List<MobileArea> getMobileAreas() {
        return serverConfig == null ? null : serverConfig.getMobileAreas();
    }

    public String getAgreementUrl() {
        return serverConfig == null ? null : serverConfig.getAgreementUrl();
    }

    public String getAutoFillPassword() {
        return serverConfig == null ? null : serverConfig.getAutoFillPassword();
    }

    /**
     * Unlike the unpacking getters, this returns the section itself, which is null before init or
     * when the reply had none.
     */
    public SdkInitInfo.ServiceConfig getCustomerServiceInfo() {
        return serviceConfig;
    }

    public String getNoticeSetting() {
        return noticeConfig == null ? null : noticeConfig.getSetting();
    }

    public String getNoticeUrl() {
        return noticeConfig == null ? null : noticeConfig.getUrl();
    }

    /** True when payment runs as a server order with Google Play. */
    public boolean isOnlineOrder() {
        // Exact, case-sensitive match: "YES", null or any other value gives false, as does a
        // missing pay config.
        return payConfig != null && "yes".equals(payConfig.getOnlineOrder());
    }
}
