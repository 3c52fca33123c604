/*
 * Fixed channel name, product code and key; QuickSdkMgr reads the code and key through
 * PlatformDiff.I.
 */
package com.miletra.sdk;

/**
 * 管理渠道平台的差异
 **/
public class BtGamePlatform extends PlatformDiff {

    @Override public String platformName() { return "quick"; }
    @Override public String platformProductCode() { return "YOUR_PRODUCT_CODE"; }
    @Override public String platformProductKey() { return "YOUR_PRODUCT_KEY"; }
}
