/*
 * Null-safe emptiness check: a null or zero-length CharSequence counts as empty.
 */
package com.cy.yyjia.sdk.helper;

/**
 * [字符串工具类]<br/>
 */
public final class StringUtils {

    /**
     * [检测字符是否为空]<br/>
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

}
