package com.miletra.sdk;

import android.app.Application;

import com.miletra.sdk.example.UnityHost;
import com.miletra.sdk.utils.BatteryUtil;
import com.miletra.sdk.utils.SPUtils;
import com.quicksdk.QuickSDK;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Starts the manifest's (or @Config's) Application and GameActivity as a device does, talks to the
 * bridge as Unity does, and clears the process-wide state that a device would lose with its process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected final UnityHost unity = new UnityHost();
    protected ActivityController<GameActivity> game;

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected GameActivity startGame() {
        UnityHost.deviceMemory(app(), 4096);
        game = Robolectric.buildActivity(GameActivity.class).setup();
        UnityHost.settle();
        return game.get();
    }

    /** The replies with this code among the given ones. */
    protected static JSONObject reply(List<JSONObject> replies, int code) {
        for (JSONObject r : replies) {
            if (r.optInt("code", -1) == code) {
                return r;
            }
        }
        return null;
    }

    @After
    public void endProcess() throws Exception {
        ((List<?>) field(GameActivity.class, "proxyClasses").get(null)).clear();
        field(SPUtils.class, "data").set(null, null);
        field(BatteryUtil.class, "s_Instance").set(null, null);
        GameActivityProxy.I = null;
        UnityPlayer.currentActivity = null;
        QuickSDK.reset();
        QuickSdkMgr.I = new QuickSdkMgr();
    }

    protected static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
