/*
 * Watches battery broadcasts and forwards changes to Unity through UnityMsgHandler. A lazily
 * created single instance owns at most one receiver, which it registers on the application in
 * start and removes in stop. The receiver keeps the last level and status it sent and posts
 * BatteryLevel or BatteryCharging only when the matching value changes.
 */
package com.miletra.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.miletra.sdk.GameAppProxy;
import com.miletra.sdk.UnityMsgHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * 电池监听
 */

public class BatteryUtil {
    /**
     * The instance is created on first use and is never reset.
     */
    static private BatteryUtil s_Instance = null;
    static public BatteryUtil getInstance() {
        if (s_Instance == null) {
            s_Instance = new BatteryUtil();
        }
        return s_Instance;
    }
    private BatteryUtil() {

    }

    private BatteryBroadCastReceiver m_BatteryBroadCastReceiver;
    /**
     * Calling start twice first unregisters the earlier receiver, so only one is ever registered.
     */
    public void start() {
        stop();
        m_BatteryBroadCastReceiver = new BatteryBroadCastReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        GameAppProxy.app.registerReceiver(m_BatteryBroadCastReceiver, filter);
    }

    /**
     * A receiver the system no longer knows is tolerated, and the error is swallowed. Any other
     * IllegalArgumentException is rethrown.
     */
    public void stop() {
        if (m_BatteryBroadCastReceiver != null) {
            try {
                GameAppProxy.app.unregisterReceiver(m_BatteryBroadCastReceiver);
                m_BatteryBroadCastReceiver = null;
            } catch (IllegalArgumentException e) {
                if (!Objects.requireNonNull(e.getMessage()).contains("Receiver not registered")) {
                    throw e;
                }
            }
        }
    }

    private static class BatteryBroadCastReceiver extends BroadcastReceiver {
        /**
         * Both fields start at 0. Battery-changed broadcasts are sticky, so the first delivery
         * after registering usually differs from these and sends both messages at once.
         */
        private int m_BatteryLevel = 0;
        private int m_Status;
        public BatteryBroadCastReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                // The raw "level" extra is forwarded unchanged. It is not divided by the "scale"
                // extra.
                int _batteryLevel = intent.getIntExtra("level", 0);
                Map<String, Object> _msg = new HashMap<String, Object>();
                if (_batteryLevel != m_BatteryLevel) {
                    try {
                        _msg.put("level", _batteryLevel);
                        UnityMsgHandler.sendMessageToUnity(CodeA2U.BatteryLevel, _msg);
                        // The level is stored only after a successful send, so a failed send is
                        // retried on the next broadcast.
                        m_BatteryLevel = _batteryLevel;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                int _status = intent.getIntExtra("status", 0);
                if (_status != m_Status) {
                    // The same map is reused, so it is cleared to keep the "level" entry out of
                    // the status message.
                    _msg.clear();
                    int _transCode = 0;
                    // Maps the status to codes Unity understands: charging is 2, discharging or
                    // not charging is 1, full is 3, and any other status, such as unknown, is 0.
                    switch (_status) {
                        case BatteryManager.BATTERY_STATUS_CHARGING:
                            _transCode = 2;
                            break;
                        case BatteryManager.BATTERY_STATUS_DISCHARGING:
                        case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                            _transCode = 1;
                            break;
                        case BatteryManager.BATTERY_STATUS_FULL:
                            _transCode = 3;
                            break;
                    }
                    _msg.put("status", _transCode);
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.BatteryCharging, _msg);
                    m_Status = _status;
                }
            }
        }
    }
}
