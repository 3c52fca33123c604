package com.cy.yyjia.sdk.config;

/**
 * The key the request parameters are encrypted with, and the login mediator app's package (from the
 * manifest's MEDIATOR_SDK_PACKAGE_NAME, set by SdkCenter.init).
 */
public class KeyConfig {
    public static String key = "yyj_sdk_params_key";
    /**
     * This is null until SdkCenter.init runs.
     */
    public static String mediatorPackage;
}
