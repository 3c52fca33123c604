/*
 * Overrides PlatformDiff with fixed strings for the platform name, product code and product key;
 * QuickSdkMgr reads the code and key through PlatformDiff.I.
 */
package com.miletra.sdk;

public class BtGamePlatform extends PlatformDiff {

    //平台sdk名
    @Override
    public String platformName() {
        return "quick";
    }

    //平台产品编号
    @Override
    public String platformProductCode() {
        return "YOUR_PRODUCT_CODE";
    }

    //平台产品密钥
    @Override
    public String platformProductKey() {
        return "YOUR_PRODUCT_KEY";
    }
}
