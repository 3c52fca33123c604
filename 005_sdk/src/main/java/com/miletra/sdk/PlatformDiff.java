package com.miletra.sdk;

import android.content.Context;

public abstract class PlatformDiff {

    public static PlatformDiff I;

    public  abstract  void OnCreate(Context _app);

    public abstract String platformName();

    public abstract String platformProductKey();

    public abstract String platformProductCode();

    public  abstract  void CreateRoleEvent(String role_Id);

    public  abstract  void PayEvent(String role_id,String order_id,double coin);

    public  abstract  void PrePayEvent(String role_id,String order_id,double coin);

    public  abstract  String[] platformPermission();

    public abstract void LoginSuccess();

    public abstract void StartRequestPermission();
}
