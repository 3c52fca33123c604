/*
 * Checks and requests single runtime permissions for Unity and reports each result back to it.
 * requestPermissions asks through the current game activity with RequestCode.UNITY. When a result
 * with that code reaches onRequestPermissionsResult, the first permission is checked again against
 * the app context. Unity then gets a PermissionCallBack message with the permission name and a
 * state of 1 if granted or 0 if not.
 */
package com.miletra.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.miletra.sdk.utils.CodeA2U;
import com.miletra.sdk.utils.RequestCode;

import java.util.HashMap;
import java.util.Map;

public class PermissionManager {
    public static PermissionManager I = new PermissionManager();

    public PermissionManager() {
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(GameAppProxy.app, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(String permission) {
        // With no live game activity the request is dropped without notice, and Unity never gets a
        // callback.
        if (GameActivityProxy.I == null || GameActivityProxy.I.activity == null) {
            return;
        }
        // Request code 1000 brings the result back to onRequestPermissionsResult, which tells Unity.
        ActivityCompat.requestPermissions(GameActivityProxy.I.activity, new String[]{permission}, RequestCode.UNITY);
    }


    //权限请求结果回调方法
    public void onRequestPermissionsResult(final Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Empty arrays are ignored, so permissions[0] below always exists.
        if (activity == null || permissions.length == 0) {
            return;
        }

        if (requestCode == RequestCode.UNITY) {

            Map<String, Object> _msgStruct = new HashMap<>();

            _msgStruct.put("permission", permissions[0]);

            // The state comes from a fresh check rather than from grantResults, and only the first
            // entry is reported, because requestPermissions asks for one permission at a time.
            if (hasPermission(permissions[0])) {
                _msgStruct.put("state", 1);
            } else {
                _msgStruct.put("state", 0);
            }
            UnityMsgHandler.sendMessageToUnity(CodeA2U.PermissionCallBack, _msgStruct);
        }
    }

}
