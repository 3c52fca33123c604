/*
 * Supplies fixed settings to the PlatformDiff base (a platform name, one requested permission, a
 * product code and key) and leaves its startup, permission, login, payment and role hooks empty.
 */
package com.miletra.sdk;

import android.Manifest;
import android.content.Context;

public class BtGamePlatform extends PlatformDiff{

    @Override
    public String platformName(){
        return "hygame2";
    }

    public void OnCreate(Context context){

    }

    @Override
    public String[] platformPermission(){
        // A new one-element array is built on each call, so callers may change it without
        // affecting later calls.
        return new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }

    @Override
    public void StartRequestPermission(){
    }

    @Override
    public String platformProductCode(){
        return "YOUR_PRODUCT_CODE";
    }

    @Override
    public String platformProductKey(){
        return "YOUR_PRODUCT_KEY";
    }


    @Override
    public void LoginSuccess(){

    }

    /**
     * Both payment hooks accept order number, product id and price but ignore them.
     */
    @Override
    public void PayEvent(String orderNo, String productId, double price){

    }

    @Override
    public void PrePayEvent(String orderNo, String productId, double price){

    }

    @Override
    public void CreateRoleEvent(String roleName){

    }

}
