package com.cy.yyjia.sdk.bean;

/**
 * A telephone area the phone registration offers: its calling code and name.
 */
public class MobileArea {
    /**
     * MobileAreaAdapter puts the plus sign in front of code when it shows an area.
     */
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
