package com.miletra.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.config.ApiAction;
import com.cy.yyjia.sdk.config.AppConfig;
import com.cy.yyjia.sdk.config.GameConfig;
import com.cy.yyjia.sdk.config.KeyConfig;
import com.cy.yyjia.sdk.dialog.LoadingDialog;
import com.cy.yyjia.sdk.dialog.LoginDialog;
import com.cy.yyjia.sdk.dialog.SubsidiaryAccountDialog;
import com.cy.yyjia.sdk.floatball.FloatBall;
import com.cy.yyjia.sdk.helper.Logger;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.miletra.sdk.example.UnityHost;
import com.miletra.sdk.utils.BatteryUtil;
import com.miletra.sdk.utils.SPUtils;
import com.miletra.stub.yyjia.AccountServer;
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
import java.util.stream.Stream;

/**
 * Starts the manifest's (or @Config's) Application and GameActivity as a device does, talks to the
 * bridge as Unity does, and clears the process-wide state that a device would lose with its process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * JUnit makes a new instance for each test, so each test has its own host and replies() holds
     * only that test's replies.
     */
    protected final UnityHost unity = new UnityHost();
    /**
     * This stays null until startGame(). openLogin() checks it, and open() reads the next activity
     * that this game started.
     */
    protected ActivityController<GameActivity> game;
    /** The account server stand-in of startServer(), stopped after the test. */
    protected AccountServer server;

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The memory size and bound services are in place before the activity is built, so its create,
     * start and resume steps see them. settle() then lets the work those steps posted finish.
     */
    protected GameActivity startGame() {
        UnityHost.deviceMemory(app(), 4096);
        UnityHost.bindServices(app());
        game = Robolectric.buildActivity(GameActivity.class).setup();
        UnityHost.settle();
        return game.get();
    }

    /** Starts the account server stand-in on a free port and points the SDK at it. */
    protected AccountServer startServer() throws Exception {
        // Port 0 lets the system choose a free port, so parallel runs never clash. url() carries
        // the port that was chosen.
        server = new AccountServer(0);
        // This is a system property, so it would outlive the test. endProcess() clears it.
        System.setProperty(ApiAction.BASE_URL_SETTING, server.url());
        return server;
    }

    /** The first reply with this code among the given ones, or null. */
    protected static JSONObject reply(List<JSONObject> replies, int code) {
        // This returns null when nothing matches, so a caller that chains getString() on the
        // result gets a NullPointerException rather than an assertion message.
        return withCode(replies, code).findFirst().orElse(null);
    }

    /** How many of the given replies have this code. */
    protected static int count(List<JSONObject> replies, int code) {
        return (int) withCode(replies, code).count();
    }

    private static Stream<JSONObject> withCode(List<JSONObject> replies, int code) {
        // A reply with no "code", or a code that is not an int, counts as -1 and so matches only a
        // request for -1.
        return replies.stream().filter(r -> r.optInt("code", -1) == code);
    }

    /** Shows the screen the game started last, as the device would; it must be of this type. */
    protected <T extends Activity> T open(Class<T> screen) {
        // Each call takes the next started intent and consumes it, so a second open() needs a
        // second start. With nothing started, the intent is null and getComponent() throws.
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the started intent so it sees that intent's extras. setup()
        // runs it through to resumed.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Unity's code 101 (starting the game first if needed), then the login screen it starts. */
    protected LoginActivity openLogin() {
        // A test may call this on its own or after startGame() without a second game being
        // started.
        if (game == null) {
            startGame();
        }
        unity.send("{\"code\":101}");
        return open(LoginActivity.class);
    }

    /** Logs in with account and password on the login screen, as a player does; returns the sub-account screen. */
    protected SubsidiaryAccountDialog logIn(String account, String password) {
        LoginDialog form = shown(openLogin(), LoginDialog.class);
        type(form, "et_account", account);
        type(form, "et_password", password);
        tap(form, "btn_login");
        // After a login succeeds, the login screen finishes and the sub-account screen shows over
        // the game. If the login fails, this returns null.
        return shown(game.get(), SubsidiaryAccountDialog.class);
    }

    /** The screen of this type shown last over the activity. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        T found = null;
        // Later fragments overwrite earlier ones, so the last one added wins. Fragments that are
        // no longer added are skipped, and null means none was found.
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                found = (T) f;
            }
        }
        return found;
    }

    /** The view with this id name in a screen: a fragment, dialog, activity or view. */
    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(Object screen, String id) {
        // A fragment's view is null before onCreateView. Any other object is cast to View, so a
        // wrong type throws ClassCastException.
        View root = screen instanceof Fragment ? ((Fragment) screen).getView()
                : screen instanceof Dialog ? ((Dialog) screen).getWindow().getDecorView()
                : screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
        // Ids are looked up by resource name at run time. The result is null when the tree has no
        // such id.
        return (V) root.findViewById(ResUtil.getId(root.getContext(), id));
    }

    protected static void type(Object screen, String id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    /** Taps a shown view of the screen, then lets it settle. */
    protected static void tap(Object screen, String id) {
        View v = view(screen, id);
        // performClick() runs the listener even on a hidden view, so visibility is checked first
        // to catch a button the player could not tap.
        assertEquals(id + " shown", View.VISIBLE, v.getVisibility());
        v.performClick();
        settle();
    }

    /** Lets the screens settle, and waits while a request's "please wait" spinner shows. */
    protected static void settle() {
        // A request counts as finished once LoadingDialog's static "dialog" field is back to null.
        UnityHost.settleUntil(() -> {
            try {
                return field(LoadingDialog.class, "dialog").get(null) == null;
            } catch (ReflectiveOperationException e) {
                // This fires only if the field is renamed. The exception is wrapped because the
                // lambda cannot throw a checked exception.
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * All of this is static or singleton state that survives between tests in one JVM. Without
     * this reset, one test's login, preferences or server URL would leak into the next test.
     */
    @After
    public void endProcess() throws Exception {
        // server is null when the test never called startServer().
        if (server != null) {
            server.stop();
        }
        ((List<?>) field(GameActivity.class, "proxyClasses").get(null)).clear();
        field(SPUtils.class, "data").set(null, null);
        field(BatteryUtil.class, "s_Instance").set(null, null);
        GameActivityProxy.I = null;
        UnityPlayer.currentActivity = null;
        QuickSDK.reset();
        // These get fresh instances rather than null, so the next test finds one ready.
        QuickSdkMgr.I = new QuickSdkMgr();
        // The account SDK's process-wide state (001_sdk) and its stand-ins' settings.
        clearFields(SdkCenter.getInstance());
        // clearFields() skips static fields, so the SdkCenter statics are reset one by one.
        field(SdkCenter.class, "infoStore").set(null, null);
        field(FloatBall.class, "instance").set(null, null);
        field(LoadingDialog.class, "dialog").set(null, null);
        MySdkMgr.I = new MySdkMgr();
        // These are static settings a test may change. They go back to the values that every test
        // assumes at the start.
        Logger.logcatEnabled = Logger.debugEnabled = false;
        GameConfig.gameId = 0;
        AppConfig.phoneEnabled = false;
        AppConfig.accountEnabled = true;
        GameConfig.channelId = GameConfig.gameVersion = KeyConfig.mediatorPackage = ApiAction.payUrl = null;
        System.clearProperty(ApiAction.BASE_URL_SETTING);
        // The sign-in, billing and share classes read these statics. Null gives the cancelled,
        // unpaid or unshared result that some tests rely on.
        LoginManager.signedInUser = null;
        GoogleSignIn.signedInUser = null;
        BillingClient.nextPurchase = null;
        ShareDialog.sharedPostId = null;
    }

    /** Puts an object's instance fields back to their defaults, as a fresh instance has them. */
    private static void clearFields(Object o) throws Exception {
        for (Field f : o.getClass().getDeclaredFields()) {
            // Static fields belong to the class, and final fields cannot be reset, so both are
            // skipped. Only fields declared by this class are seen, not inherited ones.
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                f.setAccessible(true);
                // Only boolean and int get their primitive defaults. Any other primitive field
                // makes set() throw IllegalArgumentException when given null.
                f.set(o, f.getType() == boolean.class ? (Object) false : f.getType() == int.class ? (Object) 0 : null);
            }
        }
    }

    protected static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        // This finds only fields declared by the owner itself, and throws NoSuchFieldException if
        // the name changes.
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
