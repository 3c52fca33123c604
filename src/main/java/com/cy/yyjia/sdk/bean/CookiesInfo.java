package com.cy.yyjia.sdk.bean;

/**
 * One cookie of the server's login reply.
 */
public class CookiesInfo {
    /**
     * A name/value pair read from the reply; there are no setters.
     */
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
