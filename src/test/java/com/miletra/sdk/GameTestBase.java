package com.miletra.sdk;

import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.config.ApiAction;
import com.cy.yyjia.sdk.config.AppConfig;
import com.cy.yyjia.sdk.config.AppConfig2;
import com.cy.yyjia.sdk.config.KeyConfig;
import com.cy.yyjia.sdk.dialog.LoadingDialog;
import com.cy.yyjia.sdk.floatball.FloatBall;
import com.cy.yyjia.sdk.helper.Logger;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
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
import java.lang.reflect.Modifier;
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
        UnityHost.bindServices(app());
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
        // The account SDK's process-wide state (001_sdk) and its stand-ins' settings.
        clearFields(SdkCenter.getInstance());
        field(SdkCenter.class, "infoStore").set(null, null);
        field(FloatBall.class, "instance").set(null, null);
        field(LoadingDialog.class, "dialog").set(null, null);
        MySdkMgr.I = new MySdkMgr();
        Logger.logcatEnabled = Logger.debugEnabled = false;
        AppConfig2.gameId = 0;
        AppConfig.phoneEnabled = false;
        AppConfig.accountEnabled = true;
        AppConfig2.channelId = AppConfig2.gameVersion = KeyConfig.mediatorPackage = ApiAction.payUrl = null;
        System.clearProperty(ApiAction.BASE_URL_SETTING);
        LoginManager.signedInUser = null;
        GoogleSignIn.signedInUser = null;
        BillingClient.nextPurchase = null;
        ShareDialog.sharedPostId = null;
    }

    /** Puts an object's instance fields back to their defaults, as a fresh instance has them. */
    private static void clearFields(Object o) throws Exception {
        for (Field f : o.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                f.set(o, f.getType() == boolean.class ? (Object) false : f.getType() == int.class ? (Object) 0 : null);
            }
        }
    }

    protected static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
