/*
 * Exercises the QuickSDK platform through the app's activity proxy. Tests swap PlatformDiff.I for
 * BtGamePlatform variants that set the dangerous permissions and the product key, start
 * GameActivity, and send the code-14 init request. They then drive login, logout, pay and the back
 * key through QuickSdkMgr.I. The com.quicksdk singletons record what they were called with (calls,
 * calledFunctions, roleInfo) and take set answers (signInAs, setChannelType, setResult).
 * UnityHost.settle runs work posted to the main looper before the replies, JSON objects keyed by
 * code, are read.
 */
package com.miletra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.miletra.sdk.example.UnityHost;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

/** The QuickSDK platform under BtGameApp: BtGameMain, QuickSdkMgr, code 14 and SplashActivity. */
@Config(application = BtGameApp.class)
public class QuickSdkPlatformTest extends GameTestBase {
    /**
     * A dangerous permission that Robolectric reports as denied until a test grants it, so listing
     * it makes init ask first.
     */
    private static final String CAMERA = Manifest.permission.CAMERA;

    /** The platform with one dangerous permission and the product key given (or not). */
    private static BtGamePlatform platform(String[] permissions, String key) {
        // Only these two methods are overridden; everything else comes from BtGamePlatform.
        return new BtGamePlatform() {
            @Override
            public String[] platformPermission() {
                // Returned as given, so an empty array leaves nothing to ask for.
                return permissions;
            }

            @Override
            public String platformProductKey() {
                return key;
            }
        };
    }

    private List<JSONObject> initSdk() {
        startGame();
        // Returns what unity.send gives back for the init message, which the tests read as its
        // replies.
        return unity.send("{\"code\":14}");
    }

    private List<JSONObject> login() {
        // login can post work, so settle runs that work before the replies are collected.
        QuickSdkMgr.I.login();
        UnityHost.settle();
        return unity.replies();
    }

    @Test
    public void startRegistersBtGameMainOnceAndLifecycleReachesSdk() throws Exception {
        // A one-slot array lets the anonymous platform hand back the context it was created with.
        Context[] created = new Context[1];
        PlatformDiff.I = new BtGamePlatform() {
            @Override
            public void OnCreate(Context context) {
                created[0] = context;
            }
        };
        startGame();
        // The static proxyClasses list must hold BtGameMain exactly once.
        assertEquals(Arrays.asList(BtGameMain.class), field(GameActivity.class, "proxyClasses").get(null));
        assertTrue(GameActivityProxy.I instanceof BtGameMain);
        // The platform is created with the application object itself, not the activity.
        assertSame(app(), created[0]);

        // The remaining lifecycle steps are driven by hand so Sdk records them in order;
        // onActivityResult is recorded with its request code 5.
        game.newIntent(new Intent("again"));
        game.get().onActivityResult(5, Activity.RESULT_OK, null);
        game.pause().stop().destroy();
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onNewIntent", "onActivityResult 5",
                "onPause", "onStop", "onDestroy"), Sdk.getInstance().calls);
    }

    @Test
    public void requestPermissionStartInitsTheSdk() {
        // Without a platform set by the test, init gives a single reply, 100, and leaves
        // QuickSdkMgr in SUCCEED.
        List<JSONObject> replies = initSdk();
        assertEquals(1, replies.size());
        assertEquals(100, replies.get(0).optInt("code"));
        assertEquals(PlatformSdkMgr.SdkInitState.SUCCEED, QuickSdkMgr.I.sdkInitState);
    }

    @Test
    public void initWithoutProductKeyReplies101() {
        // With no permissions and a null product key, init replies 101, and a later login shows
        // the toast asking for a restart.
        PlatformDiff.I = platform(new String[0], null);
        assertEquals(101, initSdk().get(0).optInt("code"));
        login();
        assertEquals("异常请重启游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingPermissionPromptsAndItsResultInitsAnyway() {
        PlatformDiff.I = platform(new String[]{CAMERA}, "key");
        // A missing permission holds the init reply back and asks for it with request code 1001.
        assertTrue(initSdk().isEmpty());
        assertEquals(1001, shadowOf(game.get()).getLastRequestedPermission().requestCode);
        // Even a denied result goes on to init, which then replies 100.
        game.get().onRequestPermissionsResult(1001, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        UnityHost.settle();
        assertEquals(100, unity.replies().get(0).optInt("code"));
    }

    @Test
    public void returnFromSettingsAsksAgain() {
        PlatformDiff.I = platform(new String[]{CAMERA}, "key");
        initSdk();
        Object prompt = shadowOf(game.get()).getLastRequestedPermission();
        // Request code 110 in onActivityResult is the return from the settings screen; while the
        // permission is still missing, it asks again with a new 1001 request.
        game.get().onActivityResult(110, Activity.RESULT_CANCELED, null);
        assertNotSame(prompt, shadowOf(game.get()).getLastRequestedPermission());
        assertEquals(1001, shadowOf(game.get()).getLastRequestedPermission().requestCode);
        // Once the permission is granted, the same return skips the prompt and inits.
        shadowOf(app()).grantPermissions(CAMERA);
        game.get().onActivityResult(110, Activity.RESULT_CANCELED, null);
        UnityHost.settle();
        assertEquals(100, unity.replies().get(0).optInt("code"));
    }

    @Test
    public void loginWhileInitRunsShowsTheWaitToast() throws Exception {
        startGame();
        // The handler is called directly so that init is still in progress when login runs.
        UnityMsgHandler.onUnityMessage("{\"code\":14}");
        Thread engine = new Thread(QuickSdkMgr.I::login); // Unity's own thread, without a looper
        engine.start();
        // Joining makes sure login has run before settle lets init finish.
        engine.join();
        UnityHost.settle();
        assertEquals("正在初始化中，请稍等！", ShadowToast.getTextOfLatestToast());
        // The refused login does not stop init: the first reply is still 100.
        assertEquals(100, unity.replies().get(0).optInt("code"));
    }

    @Test
    public void loginReplies102WithChannelAccountAndChecksRealName() throws Exception {
        initSdk();
        // With a channel extra set, the account is the user id, "@" and that extra.
        Extend.getInstance().setExtrasConfig("channel", "huawei");
        // Function 105 is marked supported, so after login it must be called exactly once.
        Extend.getInstance().setFunctionSupported(105);
        User.getInstance().signInAs("42", "tok");
        JSONObject info = reply(login(), 102).getJSONObject("info");
        assertEquals("42@huawei", info.getString("account"));
        assertEquals("42", info.getString("userName"));
        assertEquals("tok", info.getString("token"));
        assertEquals(Arrays.asList(105), Extend.getInstance().calledFunctions);
    }

    @Test
    public void loginWithoutChannelExtraUsesChannelType() throws Exception {
        initSdk();
        // With no channel extra, the channel type number is used instead, giving "42@7"; no
        // function is called because none was marked supported.
        Extend.getInstance().setChannelType(7);
        User.getInstance().signInAs("42", "tok");
        assertEquals("42@7", reply(login(), 102).getJSONObject("info").getString("account"));
        assertTrue(Extend.getInstance().calledFunctions.isEmpty());
    }

    @Test
    public void loginCancelledReplies103() {
        initSdk();
        // Nobody is signed in, so the login is cancelled and replies 103.
        assertEquals(103, login().get(0).optInt("code"));
    }

    @Test
    public void logoutSwitchAccountAndRoleInfo() throws Exception {
        initSdk();
        // Logout replies 105.
        QuickSdkMgr.I.loginOut();
        assertEquals(105, unity.replies().get(0).optInt("code"));

        Extend.getInstance().setExtrasConfig("channel", "77");
        User.getInstance().signInAs("43", "t2");
        // Switching account replies 107 with the same uid@channel account as login, here "43@77".
        User.getInstance().switchAccount(game.get());
        assertEquals("43@77", reply(unity.replies(), 107).getJSONObject("info").getString("account"));

        GameRoleInfo role = new GameRoleInfo();
        // The role object and the create flag reach User as passed: the same object and true.
        QuickSdkMgr.I.setGameRoleInfo(role, true);
        assertSame(role, User.getInstance().roleInfo);
        assertTrue(User.getInstance().createRole);
    }

    @Test
    public void payRepliesAsTheChannelAnswers() {
        initSdk();
        // Each pay replies at once. The first uses Payment's default result, expected as 110, then
        // FAILED gives 109 and PAID gives 108, so three replies arrive in call order.
        QuickSdkMgr.I.pay(new OrderInfo(), new GameRoleInfo());
        Payment.getInstance().setResult(Payment.Result.FAILED);
        QuickSdkMgr.I.pay(new OrderInfo(), new GameRoleInfo());
        Payment.getInstance().setResult(Payment.Result.PAID);
        QuickSdkMgr.I.pay(new OrderInfo(), new GameRoleInfo());
        List<JSONObject> replies = unity.replies();
        assertEquals(3, replies.size());
        assertEquals(110, replies.get(0).optInt("code"));
        assertEquals(109, replies.get(1).optInt("code"));
        assertEquals(108, replies.get(2).optInt("code"));
    }

    @Test
    public void backKeyAsksFirstThenExitFinishesTheGame() {
        initSdk();
        // The back key is consumed and only opens a confirmation dialog; the game keeps running
        // until the positive button is pressed.
        assertTrue(game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        assertFalse(game.get().isFinishing());
        // Pressing the button exits with status 0, finishes the game and kills the process, so the
        // click runs under exitStatus to keep this JVM alive.
        int status = exitStatus(() -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            UnityHost.settle();
        });
        assertEquals(0, status);
        assertTrue(game.get().isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void backKeyWithChannelExitDialogExitsAtOnce() {
        initSdk();
        // When the channel shows its own exit dialog, no app dialog appears and the first reply is
        // code 7.
        QuickSDK.getInstance().setIsShowExitDialog(true);
        GameActivityProxy.I.activity = null;
        game.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertEquals(7, unity.replies().get(0).optInt("code"));
    }

    @Test
    public void splashOpensGameActivityAndFinishes() {
        // The settle calls run the work the splash posted before its started intent is read.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        UnityHost.settle();
        UnityHost.settle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** Runs what ends the process on a device, keeping this JVM: the status System.exit got, or -1. */
    @SuppressWarnings("removal")
    private static int exitStatus(Runnable run) {
        // Stays -1 only if System.exit was never reached.
        int[] status = {-1};
        // Saved so the manager in place before the test is put back afterwards.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other check passes, including the one for setting the manager back in finally.
            @Override
            public void checkPermission(Permission perm) {
            }

            // Records the status and throws, so System.exit ends in this exception for the caller
            // and the JVM keeps running.
            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("System.exit(" + code + ")");
            }
        });
        try {
            run.run();
        } catch (RuntimeException e) {
            if (status[0] == -1) {
                throw e;
            }
        } finally {
            System.setSecurityManager(before);
        }
        return status[0];
    }
}
