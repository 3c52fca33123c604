/*
 * Wraps the AppsFlyer SDK for the app. init registers a conversion listener whose callbacks only
 * log attribution data or errors under the "AppsFlyerMgr" tag, then starts tracking against the
 * application instance. trackEvent forwards named events with their values. Both read GameApp.I,
 * so the application object must already exist when they run.
 */
package com.miletra.sdk;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.miletra.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerUtil {
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    public static void init() {
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    LogUtil.debug("AppsFlyerMgr", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                LogUtil.debug("AppsFlyerMgr", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    LogUtil.debug("AppsFlyerMgr", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                LogUtil.debug("AppsFlyerMgr", "error onAttributionFailure : " + errorMessage);
            }
        };

        // init is called before startTracking, so the key and listener are registered by the time
        // tracking begins.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, GameApp.I);
        AppsFlyerLib.getInstance().startTracking(GameApp.I);
    }

    public static void trackEvent(String eventName, Map<String, Object> eventValues) {
        // A null map becomes an empty one, so the SDK always receives a value map; trackEvent("x",
        // null) sends "x" with no values.
        if (eventValues == null)
            eventValues = new HashMap<String, Object>();

        AppsFlyerLib.getInstance().trackEvent(GameApp.I, eventName, eventValues);
    }
}
