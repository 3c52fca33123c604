/*
 * Wraps the AppsFlyer library: init registers a listener that only logs attribution and conversion
 * results, then starts tracking against the application stored in GameAppProxy, and trackEvent
 * forwards custom events. Both methods read GameAppProxy.app, so GameAppProxy.create must have run
 * first.
 */
package com.miletra.sdk;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.miletra.sdk.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerUtil {
    //AppsFlyerDevKey
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    public static void init() {
        // Create AppsFlyerConversionListener
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    LogUtil.debug("AppsFlyerMgr",
                            "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                LogUtil.debug("AppsFlyerMgr",
                        "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    LogUtil.debug("AppsFlyerMgr",
                            "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                LogUtil.debug("AppsFlyerMgr",
                        "error onAttributionFailure : " + errorMessage);
            }
        };

        // Registers the key and listener before tracking starts on the next call. Both calls take
        // the shared application object.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionListener, GameAppProxy.app);

        // 启动追踪服务
        AppsFlyerLib.getInstance().startTracking(GameAppProxy.app);
    }

    /**
     * 自定义事件追踪，eventValues 为 null 时使用空表
     */
    public static void trackEvent(String eventName, Map<String, Object> eventValues) {
        // A null map is replaced so the library always receives a map. For example,
        // trackEvent("x", null) sends "x" with no values.
        if (eventValues == null) eventValues = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().trackEvent(GameAppProxy.app, eventName, eventValues);
    }
}
