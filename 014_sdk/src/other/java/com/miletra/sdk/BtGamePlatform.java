/*
 * Supplies a PlatformDiff variant that returns a fixed platform name, product code, key and one
 * storage permission, while its creation, role, payment, permission-request and login callbacks do
 * nothing.
 */
package com.miletra.sdk;

import android.Manifest;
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
        // Builds a new one-element array on each call, so a caller that changes it does not affect
        // later calls.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public void OnCreate(Context context) {

    }

    @Override
    public void CreateRoleEvent(String roleID) {

    }

    @Override
    public void PayEvent(String title, String goodsID, double mount) {

    }

    @Override
    public void PrePayEvent(String title, String goodsID, double mount) {

    }

    @Override
    public void StartRequestPermission() {

    }

    @Override
    public void LoginSuccess() {

    }
}
