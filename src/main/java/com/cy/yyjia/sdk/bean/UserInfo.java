package com.cy.yyjia.sdk.bean;

/**
 * The real-name data the server holds for a user.
 */
public class UserInfo {
    private String realName;
    private String idCard;
    /**
     * Kept as the string the server sends, not as a number.
     */
    private String age;

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getAge() {
        return age;
    }
}
