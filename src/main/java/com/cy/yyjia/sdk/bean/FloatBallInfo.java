/*
 * Carries the float ball's flags and page addresses as plain strings, exposed through getters
 * only. Gift, service, news and fbFollower each have both a switch and a url. Personal center,
 * recharge and logout have only a switch, and payLogUrl has no switch of the same name.
 */
package com.cy.yyjia.sdk.bean;

/**
 * The float ball's server settings: whether it shows, which menu items it offers ("yes"), and their
 * pages.
 */
public class FloatBallInfo {
    /**
     * Separate from the menu switches below, which each govern a single item.
     */
    private String showFlag;
    private String personalCenterSwitch;
    private String giftSwitch;
    private String rechargeSwitch;
    private String newsSwitch;
    private String serviceSwitch;
    private String fbFollowerSwitch;
    private String logoutSwitch;
    /**
     * The urls are kept as strings without parsing, so empty or null values pass through
     * unchanged.
     */
    private String giftUrl;
    private String serviceUrl;
    private String newsUrl;
    private String payLogUrl;
    private String fbFollowerUrl;

    public String getShowFlag() {
        return showFlag;
    }

    public String getPersonalCenterSwitch() {
        return personalCenterSwitch;
    }

    public String getGiftSwitch() {
        return giftSwitch;
    }

    public String getRechargeSwitch() {
        return rechargeSwitch;
    }

    public String getNewsSwitch() {
        return newsSwitch;
    }

    public String getServiceSwitch() {
        return serviceSwitch;
    }

    public String getFbFollowerSwitch() {
        return fbFollowerSwitch;
    }

    public String getLogoutSwitch() {
        return logoutSwitch;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public String getNewsUrl() {
        return newsUrl;
    }

    public String getPayLogUrl() {
        return payLogUrl;
    }

    public String getFbFollowerUrl() {
        return fbFollowerUrl;
    }
}
