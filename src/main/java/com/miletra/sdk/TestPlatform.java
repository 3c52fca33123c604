/*
 * Platform whose hooks all do nothing, for running the SDK under TestApp. Each getter returns null
 * or an empty array, so no platform key, code or extra permission is supplied.
 */
package com.miletra.sdk;

import android.content.Context;

public class TestPlatform extends PlatformDiff {
    @Override
    public String platformName() {
        // CmdInit sends this value as channelPlatform in the SdkInitComplete message.
        return null;
    }

    @Override
    public String platformProductKey() {
        return null;
    }

    @Override
    public String platformProductCode() {
        return null;
    }

    @Override
    public void CreateRoleEvent(String role_Id) {

    }

    @Override
    public void PayEvent(String role_id, String order_id, double coin) {

    }

    @Override
    public void PrePayEvent(String role_id, String order_id, double coin) {

    }

    @Override
    public void OnCreate(Context _app) {

    }

    @Override
    public String[] platformPermission() {
        return new String[0];
    }

    @Override
    public void LoginSuccess() {

    }

    @Override
    public void StartRequestPermission() {

    }
}
