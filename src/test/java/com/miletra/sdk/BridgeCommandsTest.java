/*
 * Checks each bridge command by sending JSON with a numeric code through unity.send, or straight
 * to UnityMsgHandler, and inspecting what follows. Unity replies are picked out by code.
 * Robolectric shadows expose started activities, dialogs, toasts, the clipboard and logs, and
 * files are read from disk. Where a branch depends on device state, the test sets it first:
 * memory, the Wi-Fi MAC or the SDK level.
 */
package com.miletra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.view.View;

import com.appsflyer.AppsFlyerLib;
import com.miletra.sdk.example.UnityHost;
import com.miletra.sdk.utils.DeviceUtil;
import com.miletra.sdk.utils.FileUtil;
import com.miletra.sdk.utils.SPUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The bridge's own commands under TestApp, sent as Unity sends them. */
public class BridgeCommandsTest extends GameTestBase {

    @Test
    public void initRepliesDeviceInfoThenPlatform() {
        GameActivity activity = startGame();
        // The first proxy already holds this activity after startGame.
        assertSame(activity, GameActivityProxy.I.activity);
        List<JSONObject> replies = unity.send("{\"code\":9,\"appID\":\"app-1\"}");
        // Command 9 answers twice: first code 4 with device info (a 32-character unique_id,
        // memoryTotal 4096, android_id and mac keys), then code 3; its appID is kept in
        // GameAppProxy.appId.
        assertEquals(4, replies.get(0).optInt("code"));
        assertEquals(32, replies.get(0).optString("unique_id").length());
        assertEquals(4096, replies.get(0).optLong("memoryTotal"));
        assertTrue(replies.get(0).has("android_id") && replies.get(0).has("mac"));
        assertEquals(3, replies.get(1).optInt("code"));
        assertEquals("app-1", GameAppProxy.appId);
    }

    @Test
    public void deviceBeforeAndroid6WithoutMacGivesEmptyMac() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress(null);
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 22 so the pre-Android 6 MAC path runs with a null Wi-Fi MAC;
        // finally restores it for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            assertEquals("", DeviceUtil.getLocalMac());
            // The unique id stays 32 characters even with an empty MAC.
            assertEquals(32, DeviceUtil.getUniqueID().length());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void initUnderOneGigabyteWarnsAndExits() {
        GameActivity activity = startGame();
        // With device memory set to 512, command 9 sends no reply and shows a 警告 (warning) dialog
        // instead; confirming it finishes the activity once settled.
        UnityHost.deviceMemory(app(), 512);
        assertTrue(unity.send("{\"code\":9,\"appID\":\"a\"}").isEmpty());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("警告", shadowOf(dialog).getTitle());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        UnityHost.settle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void copyAssetsOncePerVersionAndConfigsAlone() throws Exception {
        startGame();
        File root = app().getExternalFilesDir("");
        // Sent straight to UnityMsgHandler, so the code 0 reply is awaited; by then copyType 0 has
        // copied the assets under the external files dir.
        UnityMsgHandler.onUnityMessage("{\"code\":0,\"copyType\":0}");
        assertNotNull(reply(unity.await(0), 0));
        assertEquals("level 1", Files.readString(new File(root, "data/level.txt").toPath()).trim());
        assertTrue(new File(root, "config/game.json").exists());
        // With version.txt deleted, a second copyType 0 still replies 0 but does not recreate it,
        // because the copy is skipped for a version already copied.
        assertTrue(new File(root, "version.txt").delete());
        UnityMsgHandler.onUnityMessage("{\"code\":0,\"copyType\":0}");
        assertNotNull(reply(unity.await(0), 0));
        assertFalse(new File(root, "version.txt").exists());

        assertTrue(new File(root, "config/game.json").delete());
        // copyType 1 restores config/game.json on its own.
        UnityMsgHandler.onUnityMessage("{\"code\":0,\"copyType\":1}");
        assertNotNull(reply(unity.await(0), 0));
        assertTrue(new File(root, "config/game.json").exists());

        // Command 12 naming data/level.txt leaves that file in place.
        unity.send("{\"code\":12,\"fileName\":\"data/level.txt\"}");
        assertTrue(new File(root, "data/level.txt").exists());
    }

    @Test
    public void failedAssetCopyIsNotRecordedSoTheNextStartCopiesAgain() throws Exception {
        File root = app().getExternalFilesDir("");
        // A plain file named data blocks the data directory, so the copy fails and
        // LAST_COPY_VERSION stays at 0.
        assertTrue(new File(root, "data").createNewFile());
        FileUtil.copyAssets();
        assertEquals(0, SPUtils.get().getLong(SPUtils.LAST_COPY_VERSION, 0));
        assertTrue(new File(root, "data").delete());
        // Once the blocker is gone, the next copy runs again and writes level.txt.
        FileUtil.copyAssets();
        assertEquals("level 1", Files.readString(new File(root, "data/level.txt").toPath()).trim());
    }

    @Test
    public void batteryChangesReachUnityUntilStopped() {
        startGame();
        // Command 1 starts listening for battery broadcasts. A broadcast with level 57 and
        // BATTERY_STATUS_CHARGING yields reply 1 with level 57 and reply 2 with status 2.
        unity.send("{\"code\":1}");
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57)
                .putExtra("status", BatteryManager.BATTERY_STATUS_CHARGING));
        UnityHost.settle();
        List<JSONObject> replies = unity.replies();
        assertEquals(57, reply(replies, 1).optInt("level"));
        assertEquals(2, reply(replies, 2).optInt("status"));
        // After command 2, a further broadcast gives no replies.
        unity.send("{\"code\":2}");
        app().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40));
        UnityHost.settle();
        assertTrue(unity.replies().isEmpty());
    }

    @Test
    public void permissionRequestAnswersWithItsState() {
        GameActivity activity = startGame();
        String camera = Manifest.permission.CAMERA;
        // Command 5 asks for the permission with request code 1000; each result answers with reply
        // 8.
        unity.send("{\"code\":5,\"permission\":\"" + camera + "\"}");
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(camera, true);
        activity.onRequestPermissionsResult(1000, new String[]{camera}, new int[]{-1});
        // Denied while a rationale would be shown reads as state 0.
        assertEquals(0, reply(unity.replies(), 8).optInt("state"));

        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(camera, false);
        activity.onRequestPermissionsResult(1000, new String[]{camera}, new int[]{-1});
        // Denied with no rationale reads as state 2.
        assertEquals(2, reply(unity.replies(), 8).optInt("state"));

        shadowOf(app()).grantPermissions(camera);
        // Granted reads as state 1 and echoes the permission.
        activity.onRequestPermissionsResult(1000, new String[]{camera}, new int[]{0});
        JSONObject granted = reply(unity.replies(), 8);
        assertEquals(camera, granted.optString("permission"));
        assertEquals(1, granted.optInt("state"));
    }

    @Test
    public void restartRelaunchesTheGame() {
        GameActivity activity = startGame();
        unity.send("{\"code\":6}");
        // Advancing the main looper by one second lets the restart run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        Intent relaunch = shadowOf(app()).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), relaunch.getComponent().getClassName());
        // The relaunch targets GameActivity with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void copyContentFillsTheClipboard() {
        startGame();
        // Command 7 puts content into the clipboard's primary clip.
        unity.send("{\"code\":7,\"content\":\"player-42\"}");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("player-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void webViewShowsThePageAndCloses() {
        GameActivity activity = startGame();
        // container is the close button, found from the root view; webContainer is the web view's
        // parent.
        View container = activity.findViewById(R.id.webView).getRootView().findViewById(R.id.btnWebClose);
        View webContainer = (View) activity.findViewById(R.id.webView).getParent();
        assertEquals(View.GONE, webContainer.getVisibility());
        // Command 8 with delay false shows the container and loads the url right away; the close
        // button hides it again.
        unity.send("{\"code\":8,\"url\":\"https://example.com/notice\",\"delay\":false}");
        assertEquals(View.VISIBLE, webContainer.getVisibility());
        assertEquals("https://example.com/notice",
                shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        container.performClick();
        assertEquals(View.GONE, webContainer.getVisibility());
    }

    @Test
    public void installApkOpensTheInstallerOrToastsWhenMissing() throws Exception {
        startGame();
        File apk = new File(app().getFilesDir(), "update.apk");
        Files.write(apk.toPath(), new byte[]{1});
        // Command 10 with an existing file starts an installer intent carrying the APK MIME type
        // and a file Uri.
        unity.send("{\"code\":10,\"path\":\"" + apk.getAbsolutePath() + "\"}");
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());

        // A missing path toasts 找不安装文件 and starts nothing.
        unity.send("{\"code\":10,\"path\":\"/nowhere/update.apk\"}");
        assertEquals("找不安装文件", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void appStoreOpensTheMarketOrFallsBackToTheUrl() {
        GameActivity activity = startGame();
        unity.send("{\"code\":13,\"url\":\"https://example.com/game\",\"marketPkg\":\"com.android.vending\"}");
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.miletra.sdk", market.getDataString());
        assertEquals("com.android.vending", market.getPackage());

        // checkActivities(true) makes intents that nothing resolves fail, so the browser entry is
        // what lets the url open when marketPkg is absent.
        shadowOf(app()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/game"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(web, browser);
        unity.send("{\"code\":13,\"url\":\"https://example.com/game\"}");
        assertEquals("https://example.com/game", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void payFinishedAndTrackEventReachTheirHooks() {
        startGame();
        final String[] paid = new String[1];
        // PlatformDiff.I is replaced so that PayEvent's arguments can be captured.
        PlatformDiff.I = new TestPlatform() {
            @Override
            public void PayEvent(String roleId, String orderId, double coin) {
                paid[0] = roleId + "/" + orderId + "/" + coin;
            }
        };
        unity.send("{\"code\":105,\"money\":6.9}");
        // Command 105 with money 6.9 reaches PayEvent as roleId title6.9, orderId goodsID6.9 and
        // coin 6.9.
        assertEquals("title6.9/goodsID6.9/6.9", paid[0]);

        // Command 1000 records the event by name; the JSON integer 5 in eventValues is recorded as
        // 5.0.
        unity.send("{\"code\":1000,\"eventName\":\"level_up\",\"eventValues\":{\"level\":5}}");
        AppsFlyerLib af = AppsFlyerLib.getInstance();
        assertEquals("level_up", af.eventNames.get(af.eventNames.size() - 1));
        assertEquals(5.0, af.eventValues.get(af.eventValues.size() - 1).get("level"));
    }

    @Test
    public void acceptedCodesRunQuietlyAndUnknownOnesAreOnlyLogged() {
        startGame();
        // These codes are accepted: they send no reply and log no 未知命令 (unknown command) line.
        for (int code : new int[]{3, 4, 100, 115, 116, 118}) {
            assertTrue(unity.send("{\"code\":" + code + "}").isEmpty());
        }
        assertTrue(ShadowLog.getLogsForTag("Unity-SDK-onUnityMessage").stream().noneMatch(l -> l.msg.startsWith("未知命令")));
        // An unknown code logs 未知命令999, and a message without code logs a JSONException; neither
        // gets a reply.
        assertTrue(unity.send("{\"code\":999}").isEmpty());
        assertTrue(unity.send("{\"nocode\":1}").isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity-SDK-onUnityMessage");
        assertTrue(logs.stream().anyMatch(l -> l.msg.equals("未知命令999")));
        assertTrue(logs.stream().anyMatch(l -> l.msg.contains("JSONException")));
    }
}
