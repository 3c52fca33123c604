/*
 * Opens the private SharedPreferences file "data" on first use, caches it in a static field, and
 * names the keys that FileUtil and DeviceUtil keep there.
 */
package com.miletra.sdk.utils;

import android.app.Activity;
import android.content.SharedPreferences;

import com.miletra.sdk.GameApp;

public class SPUtils
{
	private static SharedPreferences data;

	public static final String ASSET_IS_COPIED         = "asset_is_copied";
    public static final String LAST_COPY_VERSION       = "last_copy_version";
    public static final String UNIQUE_ID               = "uniqueID";
    public static final String MAC                     = "mac";

	public static SharedPreferences get()
	{
		if(data == null)
			data = GameApp.I.getSharedPreferences("data", Activity.MODE_PRIVATE);
		return data;
	}
}
