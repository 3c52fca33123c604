/*
 * Holds the init reply's login-screen switches as plain strings and exposes getters only.
 * ResponseParser.parseInitInfo returns null whenever floatBallInfo is missing.
 */
package com.cy.yyjia.sdk.bean;

/**
 * The init reply's switches ("yes"/"no") for the login screen and the float ball.
 */
public class BaseInfo {
    /**
     * Because of that check, any BaseInfo reached through a parsed SdkInitInfo has this field set.
     */
    private FloatBallInfo floatBallInfo;
    private String showFacebook;
    private String cacheLogin;
    private String closeAfterLogin;
    private String guestLogin;
    private String quickRegister;
    private String realNameSwitch;

    public FloatBallInfo getFloatBallInfo() {
        return floatBallInfo;
    }

    public String getShowFacebook() {
        return showFacebook;
    }

    public String getCacheLogin() {
        return cacheLogin;
    }

    public String getCloseAfterLogin() {
        return closeAfterLogin;
    }

    public String getGuestLogin() {
        return guestLogin;
    }

    public String getQuickRegister() {
        return quickRegister;
    }

    public String getRealNameSwitch() {
        return realNameSwitch;
    }
}
