/*
 * Gives shared access to one private SharedPreferences file named "data", opened on first use and
 * then reused. The key constants name entries that other utilities read and write, such as
 * DeviceUtil's unique id and FileUtil's copy version.
 */
package com.miletra.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.miletra.sdk.GameAppProxy;

/**
 * 简单实现录播到sdk的data存储对象工具类
 */

public class SPUtils {
    private static SharedPreferences data;

    //-------Key--store in data------
    public static final String UNIQUE_ID = "uniqueID";
    public static final String MAC = "mac";
    public static final String LAST_COPY_VERSION = "last_copy_version";
    public static final String ASSET_IS_COPIED = "asset_is_copied";

    /**
     * GameAppProxy.app must already be set when this is first called, because the file is opened
     * from it.
     */
    public static SharedPreferences get() {
        if (data == null) {
            data = GameAppProxy.app.getSharedPreferences("data", Context.MODE_PRIVATE);
        }
        return data;
    }
}
