// QuickSDK stand-in (channel sign-in and payment service): the channel's values (extras config,
// channel type) and extra functions, as set on it. A supported function's form is closed by the
// person (onFailed); calls are recorded.
package com.quicksdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Extend {
    static Extend instance = new Extend();

    private final Map<String, String> extras = new HashMap<>();
    private final Set<Integer> supported = new HashSet<>();
    private int channelType;
    public final List<Integer> calledFunctions = new ArrayList<>();

    public static Extend getInstance() {
        return instance;
    }

    public void setExtrasConfig(String key, String value) {
        extras.put(key, value);
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setFunctionSupported(int funcType) {
        supported.add(funcType);
    }

    public String getExtrasConfig(String key) {
        return extras.get(key);
    }

    public int getChannelType() {
        return channelType;
    }

    public boolean isFunctionSupported(int funcType) {
        return supported.contains(funcType);
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack callBack, Object... params) {
        calledFunctions.add(funcType);
        callBack.onFailed(isFunctionSupported(funcType) ? "closed by the user" : "not supported");
    }
}
