/*
 * Subclasses PlatformDiff to give fixed platform values: the name "hygame", the literal product
 * code and key strings, and a permission list. Every event and lifecycle hook overridden here has
 * an empty body, so role creation, payment, creation, permission and login callbacks do nothing on
 * this platform.
 */
package com.miletra.sdk;

import android.Manifest;
import android.content.Context;

/**
 *
 * 如果没有单独平台需求，请不要修改 或 重写父类 函数逻辑
 */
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
    public void CreateRoleEvent(String roleID) {
    }

    @Override
    public void PayEvent(String Params, String goodsId, double money) {
    }

    @Override
    public void PrePayEvent(String Params, String goodsId, double money) {
    }

    @Override
    public void OnCreate(Context context) {
    }

    // 请求权限
    @Override
    public String[] platformPermission() {
        // The array holds a single entry, external storage write access.
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    // 已经获得权限
    @Override
    public void StartRequestPermission() {
        // 已有存储权限，开始游戏启动操作  TODO
    }

    // 已经登录成功
    @Override
    public void LoginSuccess() {
    }

}
