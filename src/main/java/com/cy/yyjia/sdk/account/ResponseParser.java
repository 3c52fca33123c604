package com.cy.yyjia.sdk.account;

import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.helper.JsonUtils;
import com.cy.yyjia.sdk.helper.Logger;

/**
 * Reads the server's replies into beans.
 */
public class ResponseParser {
    /** The init reply, or null when it is not the expected JSON object. */
    public static SdkInitInfo parseInitInfo(String json) {
        try {
            SdkInitInfo info = JsonUtils.parseObject(json, SdkInitInfo.class);
            // Also null when baseInfo or its floatBallInfo is missing, so a non-null result has
            // both.
            return info != null && info.getBaseInfo() != null && info.getBaseInfo().getFloatBallInfo() != null ? info : null;
        } catch (RuntimeException e) {
            // Parse failures are logged and turned into null, not rethrown.
            Logger.error("init reply: " + e);
            return null;
        }
    }
}
