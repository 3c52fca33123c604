package com.cy.yyjia.sdk.config;

/**
 * The server's endpoints, relative to its base address. The base address is a setting: the system
 * property yyjia.api.url (for example http://127.0.0.1:8090/).
 */
public class ApiAction {
    public static final String BASE_URL_SETTING = "yyjia.api.url";

    public static final String INIT = "sdk/init";
    public static final String USER_INFO = "sdk/user/info";
    public static final String VERIFY_CODE = "sdk/user/code";
    public static final String REGISTER = "sdk/user/register";
    public static final String RESET_PASSWORD = "sdk/user/password/reset";
    public static final String CONTACT_OP = "sdk/user/contact";
    public static final String ROLE_INFO = "sdk/role/info";
    public static final String REAL_NAME_AUTH = "sdk/user/realname";
    public static final String ACCOUNT_CHANGE = "sdk/user/change";
    public static final String GOOGLE_PAY = "sdk/pay/google";
    public static final String GOOGLE_RECEIPT = "sdk/pay/google/receipt";
    public static final String PAY_REPORT = "sdk/pay/report";
    public static final String PAY = "sdk/pay/page";

    /** Full address of the pay page; set when the request manager starts. */
    public static String payUrl;

    /** The base address from the setting, ending with "/", or "" when it is not set. */
    public static String baseUrl() {
        // The property is read on every call, so a change applies to the next request built.
        String base = System.getProperty(BASE_URL_SETTING, "");
        return base.isEmpty() || base.endsWith("/") ? base : base + "/";
    }
}
