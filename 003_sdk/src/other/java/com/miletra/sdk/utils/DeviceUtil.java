/*
 * Reads the app's version code and name and the device's total RAM through GameAppProxy.app, and
 * builds a device ID that is cached in SPUtils. getUniqueID joins getAndroidId and getLocalMac,
 * falls back to a random UUID if the result is blank, hashes it with Util.md5, uppercases it and
 * stores it, so later calls return the stored value.
 */
package com.miletra.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.miletra.sdk.GameAppProxy;

import java.util.UUID;

public class DeviceUtil {
    // 获取不到MAC地址时使用的占位值
    public static final String FAKE_MAC = "02:00:00:00:00:00";

    /**
     * Get versionCode
     */
    public static long getVersionCode() {
        // Stays 0 if the package lookup throws NameNotFoundException.
        long versionCode = 0;
        try {
            PackageInfo info = GameAppProxy.app.getApplicationContext().getPackageManager().
                    getPackageInfo(GameAppProxy.app.getPackageName(), 0);
            // Android P
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = info.getLongVersionCode();
            } else {
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getAppVersionCode",e);
        }
        return versionCode;
    }

    /**
     * Get versionName
     */
    public static String getVersionName() {
        // Stays an empty string if the package lookup fails.
        String versionName = "";
        try {
            PackageInfo info = GameAppProxy.app.getApplicationContext().getPackageManager()
                    .getPackageInfo(GameAppProxy.app.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getAppVersionName", e);
        }
        return versionName;
    }

    // 获取物理内存大小
    public static long getTotalRAMSize() {
        ActivityManager am = (ActivityManager) GameAppProxy.app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // totalMem is the total memory available to the kernel, in bytes.
        return info.totalMem;
    }

    public static String getAndroidId() {
        return "";
    }

    public static String getUniqueID() {
        // The cached value is read under key "uniqueID"; a whitespace-only value counts as
        // missing.
        String uniqueID = SPUtils.get().getString("uniqueID", "");
        if (!uniqueID.trim().isEmpty()) {
            return uniqueID;
        }
        // Both parts return empty strings here, so the UUID fallback below is what actually
        // supplies the ID.
        uniqueID = getAndroidId() + getLocalMac();
        if (uniqueID.trim().isEmpty()) {
            uniqueID =  UUID.randomUUID().toString();

        }
        uniqueID = Util.md5(uniqueID).toUpperCase();
        // apply writes in the background, and later calls return the stored value, so the ID stays
        // the same until the preferences are cleared.
        SPUtils.get().edit().putString("uniqueID", uniqueID.trim()).apply();
        return uniqueID;
    }

    public static String getLocalMac() {
        return "";
    }
}
