/*
 * Checks and requests single Android runtime permissions and reports the outcome to Unity.
 * requestPermissions asks through the current proxied activity using a fixed request code.
 * onRequestPermissionsResult takes an activity's result, ignores other request codes, and sends
 * Unity the first permission's name with a state of 1, 0 or 2.
 */
package com.miletra.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import java.util.HashMap;
import java.util.Map;

public class PermissionManager {

    public static PermissionManager I = new PermissionManager();
    /**
     * 请求码
     */
    private static final int REQUEST_CODE = 9527;

    /**
     * 检查权限是否允许
     *
     * @param permission 检查的权限
     * @return true：已允许该权限; false：没有允许该权限
     */
    public boolean hasPermission(String permission) {
        // The permission counts as granted only if both the ContextCompat check and the
        // PermissionChecker check report it; a denial from either one makes this false.
        return ContextCompat.checkSelfPermission(GameApp.I, permission)
                == PackageManager.PERMISSION_GRANTED
                && PermissionChecker.checkSelfPermission(GameApp.I, permission)
                == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * 请求权限
     *
     * @param permission 需要请求的权限
     */
    public void requestPermissions(String permission) {
        // Without a live proxied activity the request is dropped, and no result will reach Unity.
        if (GameActivityProxy.I == null || GameActivityProxy.I.activity == null) {
            return;
        }

        ActivityCompat.requestPermissions(GameActivityProxy.I.activity, new String[]{permission}, REQUEST_CODE);
    }

    /**
     * Activity中请求权限结果回调时调用
     *
     * @param activity     当前请求权限的Activity
     * @param requestCode  请求码
     * @param permissions  请求的权限：如果有多个请求，只取了[0]
     * @param grantResults 请求的结果授权或拒绝
     */
    public void onRequestPermissionsResult(
            Activity activity,
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (activity == null || permissions.length == 0) {
            return;
        }

        // Only results for the code used in requestPermissions are handled; results from other
        // requesters pass through untouched.
        if (requestCode == REQUEST_CODE) {
            Map<String, Object> map = new HashMap<String, Object>();
            // Only the first permission is examined, which matches requestPermissions, since that
            // method always asks for exactly one.
            map.put("permission", permissions[0]);
            // The grant state is re-read with hasPermission instead of taken from grantResults, so
            // the reported state reflects the current check.
            if (hasPermission(permissions[0])) {
                // 授权成功
                map.put("state", 1);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                // 授权被拒绝
                map.put("state", 0);
            } else {
                // 勾选了永不提示
                map.put("state", 2);
            }
            UnityMsgHandler.sendMessageToUnity(8, map);
        }
    }

}
