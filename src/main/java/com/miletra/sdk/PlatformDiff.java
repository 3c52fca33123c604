package com.miletra.sdk;

import android.content.Context;

public abstract class PlatformDiff {

    /**
     * Null until GameAppProxy.create runs, so any use before startup fails.
     */
    public static PlatformDiff I;

    public void OnCreate(Context _app) {
    }

    public abstract String platformName();

    public String platformProductKey() {
        return null;
    }

    public String platformProductCode() {
        return null;
    }

    public void CreateRoleEvent(String role_Id) {
    }

    public void PayEvent(String role_id,String order_id,double coin) {
    }

    public void PrePayEvent(String role_id,String order_id,double coin) {
    }

    public String[] platformPermission() {
        return new String[0];
    }

    public void LoginSuccess() {
    }

    public void StartRequestPermission() {
    }
}
