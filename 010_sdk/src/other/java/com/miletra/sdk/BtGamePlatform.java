/*
 * Answers the PlatformDiff queries for platform name, product code and product key with fixed
 * strings.
 */
package com.miletra.sdk;

public class BtGamePlatform extends PlatformDiff {
    @Override
    public String platformName() {
        return "quick";
    }

    @Override
    public String platformProductCode() {
        return "YOUR_PRODUCT_CODE";
    }

    @Override
    public String platformProductKey() {
        return "YOUR_PRODUCT_KEY";
    }
}
