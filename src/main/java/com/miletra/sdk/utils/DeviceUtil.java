/*
 * Reads device and app facts: version code and name, total RAM, Android ID, and two identifiers
 * kept in SPUtils. getLocalMac and getUniqueID cache their results, so once a non-empty value is
 * stored they stop querying the device. getUniqueID builds on getAndroidId and getLocalMac. The
 * version lookups fall back to 0 or "" when the package is not found.
 */
package com.miletra.sdk.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.miletra.sdk.GameAppProxy;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtil
{
    public static final String FAKE_MAC  = "02:00:00:00:00:00";

    public static long getVersionCode()
    {
        long _appVersionCode = 0;
        try
        {
            PackageInfo packageInfo = GameAppProxy.app.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(GameAppProxy.app.getPackageName(),0);

            // getLongVersionCode exists from API 28 and includes the major version bits, while
            // older systems only have the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                _appVersionCode = packageInfo.getLongVersionCode();
            else
                _appVersionCode = packageInfo.versionCode;

        }
        catch (PackageManager.NameNotFoundException e)
        {
            LogUtil.e("getAppVersionCode", e);
        }
        return _appVersionCode;
    }

    public static String getVersionName()
    {
        String _appVersionName = "";
        try
        {
            PackageInfo packageInfo = GameAppProxy.app.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(GameAppProxy.app.getPackageName(),0);
            _appVersionName = packageInfo.versionName;

        }
        catch (PackageManager.NameNotFoundException e)
        {
            LogUtil.e("getAppVersionName", e);
        }
        return _appVersionName;
    }

	public static long getTotalRAMSize()
    {
		ActivityManager activityManager = (ActivityManager)GameAppProxy.app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
        // The result is in bytes, not megabytes; CmdInit does the conversion.
        return info.totalMem;
	}

	@SuppressLint("HardwareIds")
	public static String getAndroidId()
	{
		String _androidId =  Settings.System.getString(GameAppProxy.app.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null ID and this one fixed value are both reported as "".
		if(_androidId == null || _androidId.equals("9774d56d682e549c"))
			_androidId = "";
		return _androidId;
	}

	public static String getUniqueID()
	{
		// Once stored, the ID stays the same even if the Android ID or MAC later changes.
		String _uniqueId = SPUtils.get().getString(SPUtils.UNIQUE_ID, "");
		if (!_uniqueId.trim().isEmpty())
			return _uniqueId;

		// 使用mac和androidId生成md5,若还获取不到，使用随机uuid
		String _uuid = getAndroidId() + getLocalMac();
		// A random UUID is used only when both parts are empty, and because the result is stored,
		// it is generated only once.
		if (_uuid.trim().isEmpty())
			_uuid = UUID.randomUUID().toString();

		_uuid = Util.md5(_uuid).toUpperCase();
		SPUtils.get().edit().putString(SPUtils.UNIQUE_ID, _uuid.trim()).apply();
		return _uuid;
	}

	public static String getLocalMac()
    {

        String _mac = SPUtils.get().getString(SPUtils.MAC, "");
        // Only a non-empty stored MAC short-circuits. An empty result is stored too, but the
        // device is queried again on the next call.
        if (!_mac.trim().isEmpty())
            return _mac;

		try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                String interfaceName = "wlan0";
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                NetworkInterface intf = null;

                while (interfaces.hasMoreElements()) {
                    intf = interfaces.nextElement();
                    if (!intf.getName().equalsIgnoreCase(interfaceName))
                        continue;

                    // Only the first interface named wlan0 is used, and the loop stops there even
                    // when that interface has no hardware address.
                    byte[] addres = intf.getHardwareAddress();
                    if (addres != null)
                    {
                        StringBuilder buf = new StringBuilder();
                        for (byte aMac : addres) {
                            // %02X prints a byte's unsigned value, so the bytes 0x1A and -1 become
                            // "1A:FF:", and the trailing colon is removed below.
                            buf.append(String.format("%02X:", aMac));
                        }

                        if (buf.length() > 0) {
                            buf.deleteCharAt(buf.length() - 1);
                        }

                        _mac = buf.toString();
                    }
                    break;
                }
            }
            else
            {
                WifiManager wifi = (WifiManager) GameAppProxy.app.getSystemService(Context.WIFI_SERVICE);
                if (wifi != null)
                {
                    WifiInfo info = wifi.getConnectionInfo();
                    if (info != null)
                    {
                        _mac = info.getMacAddress();
                    }
                }
            }

        }
        catch (Throwable tx)
        {
            tx.printStackTrace();
        }

		// WifiInfo gives a null address on a device without one.
		if (_mac == null)
		    _mac = "";
		// 转换成大写，判断是否为伪Mac地址
		_mac = _mac.toUpperCase(Locale.ENGLISH);
		if (_mac.equals(FAKE_MAC))
		    _mac = "";

        // The value is stored trimmed but returned as it is.
        SPUtils.get().edit().putString(SPUtils.MAC, _mac.trim()).apply();
        return _mac;
	}
}
