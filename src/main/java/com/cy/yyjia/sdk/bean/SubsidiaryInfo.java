/*
 * Read-only holder for one sub-account's id, name and login state; with no setters or constructor,
 * its fields can only be filled by reflection, as a JSON parser does.
 */
package com.cy.yyjia.sdk.bean;

/**
 * One sub-account of the logged-in user.
 */
public class SubsidiaryInfo {
    private String accountId;
    private String name;
    private String loginState;

    public String getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public String getLoginState() {
        return loginState;
    }
}
