/*
 * Forwards battery broadcasts to Unity as BatteryLevel and BatteryCharging messages. getInstance
 * lazily creates one shared instance. start registers a fresh receiver for ACTION_BATTERY_CHANGED
 * and stop unregisters it, so messages flow only between the two calls. The receiver remembers the
 * last level and raw status it saw, and it sends a message only when one of them changes.
 */
package com.miletra.sdk.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.miletra.sdk.GameApp;
import com.miletra.sdk.UnityMsgHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BatteryUtil {
    private static BatteryUtil s_Instance = null;

    public static BatteryUtil getInstance() {
        if(s_Instance == null)
            s_Instance = new BatteryUtil();
        return s_Instance;
    }


    private BatteryUtil() {}

    /**
     * This is null until start runs and is cleared by a successful stop.
     */
    private BatteryBroadCastReceiver m_BatteryBroadCastReceiver;

    @SuppressLint("InlinedApi")
    public void start() {
        // A second start first unregisters the earlier receiver, so only one is ever registered.
        stop();
        m_BatteryBroadCastReceiver = new BatteryBroadCastReceiver();
        IntentFilter _filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current state
        // right after registering rather than waiting for a change.
        GameApp.I.registerReceiver(m_BatteryBroadCastReceiver, _filter);
    }

    public void stop() {
        if(m_BatteryBroadCastReceiver != null)
        {
            try
            {
                GameApp.I.unregisterReceiver(m_BatteryBroadCastReceiver);
                m_BatteryBroadCastReceiver = null;
            }
            catch (IllegalArgumentException e)
            {
                // A receiver that is already gone is treated as stopped and the error is
                // swallowed, and the field keeps its value; any other IllegalArgumentException is
                // rethrown.
                if(!Objects.requireNonNull(e.getMessage()).contains("Receiver not registered"))
                    throw e;
            }
        }
    }

    private static class BatteryBroadCastReceiver extends BroadcastReceiver {
        /**
         * This starts at 0, so the first broadcast reports any nonzero level.
         */
        private int m_BatteryLevel = 0;
        /**
         * This starts at 0, which matches none of the BatteryManager status constants, so the
         * first broadcast that carries a status sends one.
         */
        private int m_Status;

        public BatteryBroadCastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int _batteryLevel = intent.getIntExtra("level", 0);
                Map<String, Object> _msg = new HashMap<>();
                if (_batteryLevel != m_BatteryLevel) {
                    try {
                        _msg.put("level", _batteryLevel);
                        // battery level update message
                        UnityMsgHandler.sendMessageToUnity(CodeA2U.BatteryLevel, _msg);
                        // This is updated only after a successful send, so a failed send is tried
                        // again on the next broadcast.
                        m_BatteryLevel = _batteryLevel;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                int _status = intent.getIntExtra("status", 0);
                if (_status != m_Status) {

                    _msg.clear();
                    // Raw statuses map to 1 for not charging or discharging, 2 for charging, 3 for
                    // full, and 0 for anything else. Changes are detected on the raw status, so
                    // moving from discharging to not charging sends 1 again.
                    int _transCode = 0;
                    if (_status == BatteryManager.BATTERY_STATUS_CHARGING) {
                        _transCode = 2;
                    } else if (_status == BatteryManager.BATTERY_STATUS_NOT_CHARGING || _status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
                        _transCode = 1;
                    } else if (_status == BatteryManager.BATTERY_STATUS_FULL) {
                        _transCode = 3;
                    }
                    _msg.put("status", _transCode);
                    // battery status update message
                    UnityMsgHandler.sendMessageToUnity(CodeA2U.BatteryCharging, _msg);
                    m_Status = _status;
                }
            }
        }
    }
}
