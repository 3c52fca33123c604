/*
 * Checks and requests single runtime permissions and reports each answer through UnityMsgHandler.
 * requestPermissions asks for one permission under RequestCode.UNITY. onRequestPermissionsResult
 * turns the answer into the permission name plus a state of 1, 0 or 2.
 */
package com.miletra.sdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import com.miletra.sdk.utils.CodeA2U;
import com.miletra.sdk.utils.RequestCode;

import java.util.HashMap;
import java.util.Map;

public class PermissionManager
{
    /// <summary>
    /// 权限管理，负责管理平台接入需要的权限申请
    /// </summary>

    // 实例
    public static PermissionManager I = new PermissionManager( );

    public          boolean hasPermission(String permission)
    {
        // Both ContextCompat and PermissionChecker must report granted; GameAppProxy.app is read,
        // so GameAppProxy.create must have run.
        return ContextCompat.checkSelfPermission( GameAppProxy.app, permission ) == PackageManager.PERMISSION_GRANTED &&
                PermissionChecker.checkSelfPermission( GameAppProxy.app, permission ) == PermissionChecker.PERMISSION_GRANTED;
    }
    public          void requestPermissions(String permission)
    {
        // Without an activity nothing is asked, so no result callback follows.
        if (null == GameActivityProxy.I || null == GameActivityProxy.I.activity) return;
        ActivityCompat.requestPermissions( GameActivityProxy.I.activity, new String[] { permission }, RequestCode.UNITY );
    }

    // 申请权限的结果回调
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (null == activity || permissions.length == 0)
            return;

        switch (requestCode)
        {
            // 申请权限的1000通道，将结果通知Unity
            case RequestCode.UNITY:
                Map<String, Object> map = new HashMap<>();
                // Only permissions[0] is read, matching the one-permission requests made above.
                map.put( "permission", permissions[0] );
                // State 1 means granted. State 0 means refused with a rationale to show, so asking
                // again is reasonable. State 2 means refused with no rationale, as after the user
                // chose not to be asked again.
                if (hasPermission( permissions[0] ))
                    map.put( "state", 1 );
                else if (ActivityCompat.shouldShowRequestPermissionRationale( activity, permissions[0] ))
                    map.put( "state", 0 );
                else
                    map.put( "state", 2 );

                UnityMsgHandler.sendMessageToUnity( CodeA2U.PermissionCallBack, map );
                break;
        }
    }
}
