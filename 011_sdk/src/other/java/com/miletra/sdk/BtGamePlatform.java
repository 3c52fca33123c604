/*
 * Supplies a PlatformDiff subclass that returns fixed product code, key and the name "hygame", and
 * asks for no permissions. Its payment, role, creation, permission and login hooks have empty
 * bodies, so calls to them return at once with no effect.
 */
package com.miletra.sdk;

import android.content.Context;

public class BtGamePlatform extends PlatformDiff {
    @Override
    public String platformProductCode() {
        return "YOUR_PRODUCT_CODE";
    }

    @Override
    public String platformProductKey() {
        return "YOUR_PRODUCT_KEY";
    }

    @Override
    public String platformName() {
        return "hygame";
    }

    @Override
    public String[] platformPermission() {
        // Returns a zero-length array rather than null, so callers can loop over it directly.
        return new String[0];
    }

    @Override
    public void PrePayEvent(String orderID, String productId, double price){

    }
    @Override
    public void PayEvent(String orderID, String productId, double price){

    }

    @Override
    public void CreateRoleEvent(String roleID){

    }

    @Override
    public void OnCreate(Context _context){

    }

    @Override
    public void StartRequestPermission(){

    }

    @Override
    public void LoginSuccess(){

    }
}
