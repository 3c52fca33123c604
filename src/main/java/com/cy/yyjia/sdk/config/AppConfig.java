/*
 * Global mutable settings: the type names are the text the server uses for each login or
 * registration way, and the three switches say which ways the screens may offer. Everything is
 * static and non-final, so any code can change a value for the whole process.
 */
package com.cy.yyjia.sdk.config;

/**
 * Login and registration types: the server's names for them, and which the init config enables.
 */
public class AppConfig {
    public static String phoneType = "phone";
    public static String accountType = "account";
    public static String touristType = "try";
    public static String weixinType = "weixin";
    public static String facebookType = "facebook";
    public static String googleType = "google";
    public static String qqType = "qq";
    public static String registerChannel = "account";
    public static String defaultRegType = "try";
    public static String PHONE_REGISTER_TYPE = "phone";
    public static String MAIL_REGISTER_TYPE = "email";
    public static String wxLoginType = "weixin";
    public static String fbLoginType = "facebook";
    public static String googleLoginType = "google";

    /**
     * Defaults before anything changes them: account login on, phone login and phone registration
     * off.
     */
    public static boolean phoneEnabled = false;
    public static boolean accountEnabled = true;
    public static boolean phoneRegisterEnabled = false;
}
