/*
 * Handles the AFTrackEvent command by passing "eventName" to AppsFlyerUtil.trackEvent, together
 * with the "eventValues" object converted to a map when that key is present.
 */
package com.miletra.sdk.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.miletra.sdk.AppsFlyerUtil;
import com.miletra.sdk.utils.CodeU2A;

import java.util.Map;

import org.json.JSONObject;

public class CmdAFTrackEvent implements ICommand
{
    @Override
    public int getCode() {
        return CodeU2A.AFTrackEvent;
    }

    @Override
    public void process(JSONObject data) throws Exception
    {
        String _eventName = data.getString("eventName");
        if(data.has("eventValues"))
        {
            JSONObject _eventValues = data.getJSONObject("eventValues");
            Gson _gson = new GsonBuilder().create();
            // Gson turns JSON numbers into Double when the target type is Object, so {"count":3}
            // arrives as 3.0.
            Map<String,Object> map = _gson.fromJson(_eventValues.toString(), new TypeToken<Map<String, Object>>() {}.getType());
            AppsFlyerUtil.trackEvent(_eventName, map);
        }
        else {
            // With no eventValues key, the event is tracked with a null map.
            AppsFlyerUtil.trackEvent(_eventName, null);
        }
    }
}
