/*
 * Supplies fixed values for the PlatformDiff hooks: a platform name, and the product code and key
 * that QuickSdkMgr passes to register before SDK init. The remaining event hooks do nothing.
 */
package com.miletra.sdk;

import android.content.Context;

public class BtGamePlatform extends PlatformDiff {

    @Override
    public String platformName() {
        return "hygame";
    }

    @Override
    public String platformProductCode() {
        return "YOUR_PRODUCT_CODE";
    }

    @Override
    public String platformProductKey() {
        return "YOUR_PRODUCT_KEY";
    }

    @Override
    public String[] platformPermission() {
        // An empty array makes QuickSdkMgr.hasPermissions return true at once, so the permission
        // prompt is skipped and init follows directly.
        return new String[0];
    }

    @Override
    public void OnCreate(Context context) {

    }

    @Override
    public void LoginSuccess() {

    }

    @Override
    public void PrePayEvent(String title, String goodsID, double mount) {

    }

    @Override
    public void PayEvent(String title, String goodsID, double mount) {

    }

    @Override
    public void CreateRoleEvent(String roleID) {

    }

    @Override
    public void StartRequestPermission() {

    }

}
