/*
 * Reads the app's version code and total RAM and builds a per-install identifier. The identifier
 * is stored in the SharedPreferences from SPUtils under UNIQUE_ID, so only the first call builds
 * it and later calls read it back. FileUtil compares getVersionCode against a stored version to
 * decide whether bundled assets must be copied again.
 */
package com.miletra.sdk.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.miletra.sdk.GameAppProxy;

import java.util.UUID;

/**
 * 和设备相关的工具类
 */

public class DeviceUtil {
    public static final String FAKE_MAC = "02:00:00:00:00:00";

    /**
     * On API 28 and later this reads the long version code; older releases only have the int
     * versionCode. If the package lookup fails, 0 is returned.
     */
    public static long getVersionCode() {
        long appVersionCode = 0L;
        try {
            PackageInfo packageInfo = GameAppProxy.app.getApplicationContext().getPackageManager()
                    .getPackageInfo(GameAppProxy.app.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("getAppVersionCode", e);
        }
        return appVersionCode;
    }

    public static String getVersionName() {
        String appVersionName = "";
        return appVersionName;
    }

    public static long getTotalRAMSize() {
        @SuppressLint("WrongConstant")
        ActivityManager _am = (ActivityManager) GameAppProxy.app.getSystemService(
                Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo _info = new ActivityManager.MemoryInfo();
        _am.getMemoryInfo(_info);
        // totalMem is the device's total memory in bytes, as ActivityManager reports it.
        return _info.totalMem;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        return "";
    }

    public static String getUniqueID() {
        // Any non-blank stored value is returned as is, so once the id is saved it stays stable
        // until the app data is cleared.
        String uniqueID = SPUtils.get().getString(SPUtils.UNIQUE_ID, "");
        if (!uniqueID.trim().isEmpty()) {
            return uniqueID;
        }
        uniqueID = getAndroidId() + getLocalMac();
        // When the combined ids are blank, a random UUID is used, so the value differs from one
        // install to the next.
        if (uniqueID.trim().isEmpty()) {
            uniqueID = UUID.randomUUID().toString();
        }
        // The saved id is the upper-cased Util.md5 of the source string, so the raw ids are not
        // stored.
        uniqueID = Util.md5(uniqueID).toUpperCase();
        SPUtils.get().edit().putString(SPUtils.UNIQUE_ID, uniqueID.trim()).apply();
        return uniqueID;
    }

    @SuppressLint("MissingPermission")
    public static String getLocalMac() {
        String localMac = "";
        return localMac;
    }
}
