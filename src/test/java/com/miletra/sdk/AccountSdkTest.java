/*
 * Drives the account SDK end to end. Each test starts or stops a local server, launches
 * GameActivity with startGame and sends JSON commands the way Unity does. It then checks Unity
 * replies by their code, the requests the server recorded, toasts, SessionStore values and the
 * float ball's visibility.
 */
package com.miletra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.config.ApiAction;
import com.cy.yyjia.sdk.floatball.FloatBall;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The account SDK path under GTGameApp: init, float ball, logout, role reports, login, permissions. */
@Config(application = GTGameApp.class)
public class AccountSdkTest extends GameTestBase {
    /** Points the SDK at a server that has stopped: nothing answers there. */
    private void serverDown() throws Exception {
        // Stopped before startGame, so the game's first init request already gets no answer.
        startServer().stop();
    }

    @Test
    public void startInitsTheSdkAgainstTheServer() throws Exception {
        startServer();
        startGame();
        // GTGameApp registers exactly one proxy class, and it is GTGameMain; the static list is
        // read by reflection.
        assertTrue(GameActivityProxy.I instanceof GTGameMain);
        assertEquals(1, ((List<?>) field(GameActivity.class, "proxyClasses").get(null)).size());
        // Reply code 100 follows a successful init; with no server, reply 101 comes instead.
        assertNotNull(reply(unity.replies(), 100));
        JSONObject init = server.requests(ApiAction.INIT).get(0);
        // The INIT body carries gameInfo with gameId "1001" and channelId "google".
        assertEquals("1001", init.getJSONObject("gameInfo").getString("gameId"));
        assertEquals("google", init.getJSONObject("gameInfo").getString("channelId"));
    }

    @Test
    public void startWithTheServerDownRepliesInitFailedWithAToast() throws Exception {
        serverDown();
        startGame();
        assertNotNull(reply(unity.replies(), 101));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resumeShowsTheFloatBallOnlyWhenLoggedIn() throws Exception {
        startServer();
        GameActivity activity = startGame();
        // Before login, a resume leaves the ball hidden; after setLogin(true), a resume shows it
        // and a pause hides it again.
        game.pause().resume();
        assertEquals(View.GONE, FloatBall.getInstance(activity).getVisibility());
        SessionStore.setLogin(activity, true);
        game.pause().resume();
        assertEquals(View.VISIBLE, FloatBall.getInstance(activity).getVisibility());
        game.pause();
        assertEquals(View.GONE, FloatBall.getInstance(activity).getVisibility());
    }

    @Test
    public void platformLogoutRepliesLoggedOutAndClearsTheSession() throws Exception {
        startServer();
        GameActivity activity = startGame();
        SessionStore.setLogin(activity, true);
        SessionStore.setUserName(activity, "player1");
        SessionStore.setSessionId(activity, "s-123");
        // Command 102 answers with code 105 and resets the session to false and empty strings, not
        // null.
        assertNotNull(reply(unity.send("{\"code\":102}"), 105));
        assertEquals(false, SessionStore.isLogin(activity));
        assertEquals("", SessionStore.getSessionId(activity));
        assertEquals("", SessionStore.getUserName(activity));
    }

    @Test
    public void roleReportsReachTheServerAsTheCommandsReadThem() throws Exception {
        startServer();
        startGame();
        // Commands 106, 107 and 108 each send one ROLE_INFO request; the numeric level 1 in the
        // first arrives as the string "1".
        unity.send("{\"code\":106,\"roleID\":\"r1\",\"roleName\":\"Ada\",\"level\":1,\"sid\":\"s7\"}");
        unity.send("{\"code\":107,\"roleID\":\"r1\",\"roleName\":\"Ada\",\"level\":\"1\",\"sid\":\"s7\"}");
        unity.send("{\"code\":108,\"roleID\":\"r1\",\"roleName\":\"Ada\",\"level\":\"2\",\"sid\":\"s7\"}");
        List<JSONObject> reports = server.requests(ApiAction.ROLE_INFO);
        assertEquals(3, reports.size());
        JSONObject levelUp = reports.get(2).getJSONObject("info");
        // Fields are renamed on the way: roleID to roleId, level to roleLevel, sid to server.
        assertEquals("r1", levelUp.getString("roleId"));
        assertEquals("Ada", levelUp.getString("roleName"));
        assertEquals("2", levelUp.getString("roleLevel"));
        assertEquals("s7", levelUp.getString("server"));
        assertEquals("1", reports.get(0).getJSONObject("info").getString("roleLevel"));
    }

    @Test
    public void platformLoginBeforeInitWaitsAndRetriesInit() throws Exception {
        serverDown();
        startGame();
        assertNotNull(reply(unity.replies(), 101));
        startServer();
        List<JSONObject> replies = unity.send("{\"code\":101}");
        // A login before a successful init shows this wait toast and retries init, which now
        // answers 100; the running server records only that one INIT.
        assertEquals("正在初始化中，请稍等", ShadowToast.getTextOfLatestToast());
        assertNotNull(reply(replies, 100));
        assertEquals(1, server.requests(ApiAction.INIT).size());
    }

    @Test
    public void platformLoginAfterInitOpensTheLoginScreen() throws Exception {
        startServer();
        GameActivity activity = startGame();
        unity.send("{\"code\":101}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // After init has succeeded, command 101 opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void permissionResultsReachTheSdk() throws Exception {
        startServer();
        GameActivity activity = startGame();
        String[] phone = {Manifest.permission.READ_PHONE_STATE};
        activity.onRequestPermissionsResult(10002, phone, new int[]{PackageManager.PERMISSION_GRANTED});
        // settle lets queued work finish, so the INIT from the grant is counted: one at start plus
        // one here.
        com.miletra.sdk.example.UnityHost.settle();
        assertEquals(2, server.requests(ApiAction.INIT).size());
        activity.onRequestPermissionsResult(10002, phone, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial toasts the permission name followed by the settings hint.
        assertEquals(Manifest.permission.READ_PHONE_STATE + " 请去设置界面设置权限", ShadowToast.getTextOfLatestToast());
    }
}
