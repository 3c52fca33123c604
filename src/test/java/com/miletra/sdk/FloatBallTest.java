package com.miletra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.config.ApiAction;
import com.cy.yyjia.sdk.dialog.ChangePasswordDialog;
import com.cy.yyjia.sdk.dialog.WebDialog;
import com.cy.yyjia.sdk.floatball.FloatBall;
import com.miletra.sdk.example.UnityHost;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The account SDK's float ball and its menu pages, the exit dialog and SdkManager's other calls (GTGameApp). */
@Config(application = GTGameApp.class)
public class FloatBallTest extends GameTestBase {
    /**
     * The game activity start() opens; the ball singleton and the started-activity checks are
     * taken from it.
     */
    private GameActivity activity;

    /**
     * Must run before logIn() or menuItem(), which need both the server and the activity.
     */
    private void start() throws Exception {
        startServer().addUser("player1", "abc123");
        activity = startGame();
    }

    @After
    public void stopBall() throws Exception {
        // Reads the ball's static singleton field directly, so a test that never made a ball finds
        // null rather than creating one.
        FloatBall ball = (FloatBall) field(FloatBall.class, "instance").get(null);
        // The attached check skips a ball that a test already destroyed, such as the one exitGame
        // unbinds.
        if (ball != null && ball.isAttachedToWindow()) {
            ball.destroy(); // stops its hide timer
        }
    }

    /** Logs in through the login screen and enters the game with the account's first sub-account. */
    private void logIn() {
        // Taps "tv_intogame" on the sub-account screen that the base class's logIn(account,
        // password) returns.
        tap(logIn("player1", "abc123"), "tv_intogame");
    }

    /** Taps the ball as a finger does until its menu is open; returns the menu item with this tag. */
    private View menuItem(String tag) {
        // getInstance gives the one ball shared with the SDK, so the menu opened here is the one
        // the SDK shows.
        FloatBall ball = FloatBall.getInstance(activity);
        View icon = view(ball, "fl_float_view");
        // Makes at most two down/up taps and stops once "ll_menu" is visible; if a first tap does
        // not open the menu, a second one is tried.
        for (int i = 0; i < 2 && view(ball, "ll_menu").getVisibility() != View.VISIBLE; i++) {
            // Events at (10, 10) with zero times reach the icon's own touch handling, not
            // performClick, as a finger's taps would.
            icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
            // Lets the posted menu animation and handlers run before the menu's visibility is
            // checked again.
            UnityHost.settle();
        }
        // Menu items are found by their view tag, not by id, because the tags are how the pages
        // are named.
        return ball.findViewWithTag(tag);
    }

    @Test
    @Config(qualifiers = "land")
    public void menuOpensEachEnabledPageOverTheGameThePersonalCentreAndLogsOut() throws Exception {
        start();
        logIn();
        // Runs the game through a pause and a resume after login, before the ball is used.
        game.pause().resume();
        // Each row pairs a menu item's tag with the path the page loads on the server, e.g.
        // "float_pay_log" with server.url() + "recharge".
        String[][] pages = {{"float_game_gift", "gift"}, {"float_pay_log", "recharge"}, {"float_personal_news", "news"},
                {"float_customer_service", "service"}, {"float_fbfollower", "fbFollower"}};
        // The number of dialogs shown before the loop, so get(first) below is the first page the
        // loop opened, the gift page.
        int first = ShadowDialog.getShownDialogs().size();
        for (String[] page : pages) {
            menuItem(page[0]).performClick();
            UnityHost.settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // In landscape the page is a dialog whose Tencent WebView must already point at the
            // server path of this row.
            assertEquals(server.url() + page[1], ((WebView) view(dialog, "web_view")).getUrl());
            // The back-to-game button must close the page dialog before the next item opens, or
            // the next latest dialog could be stale.
            tap(dialog, "tv_back_game");
            assertFalse(dialog.isShowing());
        }
        // Checks the gift page's title from the first dialog the loop opened; later pages replaced
        // it as the latest dialog.
        assertEquals("礼包", ((TextView) view(ShadowDialog.getShownDialogs().get(first), "tv_title")).getText().toString());
        // The login's session cookie must be set for the server's pages before they load.
        assertTrue(CookieManager.getInstance().getCookie(server.url() + "gift").contains("yyj_auth="));

        menuItem("float_personal_center").performClick();
        // The personal centre shows as an alert dialog whose message starts with the account name
        // and an unbound phone.
        String account = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(account, account.startsWith("账号：player1\n手机：未绑定"));

        // The replies so far are taken and dropped, so the count below is over the batch that
        // follows the logout.
        unity.replies();
        menuItem("float_logout").performClick();
        // Logging out from the menu must send exactly one code-105 reply, not one per listener.
        assertEquals(1, count(unity.replies(), 105));
        // After logout the ball is hidden with GONE rather than detached.
        assertEquals(View.GONE, FloatBall.getInstance(activity).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void logoutAskedByAPageRepliesLoggedOutOnce() throws Exception {
        start();
        logIn();
        game.pause().resume();
        menuItem("float_customer_service").performClick();
        UnityHost.settle();
        WebView page = view(ShadowDialog.getLatestDialog(), "web_view");
        // The Tencent WebView holds the system WebView as its first child; its shadow gives the
        // client the page uses.
        android.webkit.WebView system = (android.webkit.WebView) ((ViewGroup) page).getChildAt(0);
        unity.replies();
        // Calls the page's client directly with the logout link, as the page would when it
        // navigates there.
        shadowOf(system).getWebViewClient().shouldOverrideUrlLoading(system, server.url() + "service?op=logout");
        UnityHost.settle();
        // A page-driven logout must also reach Unity once, and the stored session must be cleared.
        assertEquals(1, count(unity.replies(), 105));
        assertFalse(SessionStore.isLogin(activity));
    }

    @Test
    @Config(qualifiers = "land")
    public void aMenuPageOpensOtherSitesInTheBrowserAndTheBackKeyGoesBackInIt() throws Exception {
        start();
        logIn();
        game.pause().resume();
        menuItem("float_customer_service").performClick();
        UnityHost.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.webkit.WebView system = (android.webkit.WebView) ((ViewGroup) view(dialog, "web_view")).getChildAt(0);
        android.webkit.WebViewClient client = shadowOf(system).getWebViewClient();
        // A link to another host is taken over (true) and handed to an outside activity with that
        // URL as its data.
        assertTrue(client.shouldOverrideUrlLoading(system, "https://example.com/"));
        assertEquals("https://example.com/", shadowOf(activity).getNextStartedActivity().getDataString());
        // A link to the account server stays in the page (false), so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(system, server.url() + "gift"));
        shadowOf(system).setCanGoBack(true); // the page went on to another of its pages
        // Back is sent as a down then an up event, as a key press is; with history the dialog goes
        // back once and stays open.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        assertEquals(1, shadowOf(system).getGoBackInvocations());
    }

    @Test
    @Config(qualifiers = "land")
    public void aMenuPageShowsAgainWhenTheGameIsRebuilt() throws Exception {
        start();
        logIn();
        game.pause().resume();
        menuItem("float_game_gift").performClick();
        // Recreating the activity destroys and rebuilds it; the open page dialog must come back on
        // the new activity.
        game.recreate();
        UnityHost.settle();
        // game.get() is the rebuilt activity here, so the page is searched for among its
        // fragments.
        WebDialog page = shown(game.get(), WebDialog.class);
        assertEquals(server.url() + "gift", ((WebView) view(page, "web_view")).getUrl());
        assertEquals("礼包", ((TextView) view(page, "tv_title")).getText().toString());
    }

    @Test
    public void inPortraitAMenuPageOpensFullScreenWithTheSessionCookies() throws Exception {
        start();
        logIn();
        game.pause().resume();
        menuItem("float_customer_service").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // Builds the started activity from its intent, as the device would, since Robolectric does
        // not launch it by itself.
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        assertEquals("客服", ((TextView) view(screen, "tv_title")).getText().toString());
        assertEquals(server.url() + "service", ((WebView) view(screen, "web_view")).getUrl());
        assertTrue(CookieManager.getInstance().getCookie(server.url() + "service").contains("yyj_auth="));
        tap(screen, "tv_back_game");
        // In this activity the back-to-game button finishes the screen rather than dismissing a
        // dialog.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitDialogConfirmAndCancelReachTheExitListenerAndExitGameUnbindsTheBall() throws Exception {
        start();
        // The first dialog is cancelled with the negative button; the second, checked by its
        // message, is confirmed.
        SdkManager.getInstance().exitDialog();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        UnityHost.settle();
        SdkManager.getInstance().exitDialog();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UnityHost.settle();
        // The exit listener logs each outcome under this tag, so the order of the entries shows
        // cancel came before confirm.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Unity-SDK-游戏退出监听");
        assertEquals("onCancel", logs.get(0).msg);
        assertEquals("onSuccess", logs.get(1).msg);

        // exitGame must unbind exactly one service connection and take the ball off the window.
        SdkManager.getInstance().exitGame(activity);
        UnityHost.settle();
        assertEquals(1, shadowOf(app()).getUnboundServiceConnections().size());
        assertFalse(FloatBall.getInstance(activity).isAttachedToWindow());
    }

    @Test
    public void realNameAuthenticationAsksToLogInFirstThenStoresTheCheckedIdentity() throws Exception {
        // The real-name switch is set before the game starts, so the SDK reads it with the rest of
        // the server config.
        startServer().realNameSwitch = "yes";
        server.addUser("player1", "abc123");
        activity = startGame();
        SdkManager.getInstance().realNameAuthentication();
        // Before login the call only toasts and opens no dialog.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        logIn();
        SdkManager.getInstance().realNameAuthentication();
        UnityHost.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, "et_user_name", "张三");
        type(dialog, "et_id_num", "110101199001011234");
        tap(dialog, "btn_submit");
        assertTrue(SdkManager.getInstance().isAuthentication());
        assertEquals("张三", SdkManager.getInstance().getRealName());
        assertEquals("110101199001011234", SdkManager.getInstance().getIDCard());
        // The expected age is the current year minus 1990, worked out at run time so the check
        // doesn't go stale.
        assertEquals(String.valueOf(java.time.Year.now().getValue() - 1990), SdkManager.getInstance().getAge());
    }

    @Test
    public void changePasswordRefusesMismatchingNewPasswordsThenChangesItAndAsksToLogInAgain() throws Exception {
        start();
        logIn();
        new ChangePasswordDialog().showIn(activity);
        UnityHost.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, "et_odlpassword", "abc123");
        type(dialog, "et_password", "newpass12");
        type(dialog, "et_password2", "newpass21");
        tap(dialog, "btn_save");
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());

        // Only the confirmation field is corrected; the old and new fields keep what was typed
        // above.
        type(dialog, "et_password2", "newpass12");
        tap(dialog, "btn_save");
        JSONObject change = server.requests(ApiAction.ACCOUNT_CHANGE).get(0).getJSONObject("info");
        assertEquals("abc123", change.getString("oldPassword"));
        assertEquals("newpass12", change.getString("newPassword"));
        // Exactly one change request reached the server, the one after the fields matched.
        assertEquals(1, server.requests(ApiAction.ACCOUNT_CHANGE).size());
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // A successful change logs the player out by starting the login screen, and the dialog
        // closes.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void debugInfoShowsTheSession() throws Exception {
        start();
        logIn();
        // test() opens the debug dialog, whose text starts with the user name, the login state and
        // the session id as AUTH.
        SdkManager.getInstance().test();
        UnityHost.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String content = ((TextView) view(dialog, "tv_content")).getText().toString();
        assertTrue(content, content.startsWith("用户名：" + SdkManager.getInstance().getUserName() + "\n登录状态：true\nAUTH："
                + SdkManager.getInstance().getSessionId()));
        tap(dialog, "iv_dismiss");
        assertFalse(dialog.isShowing());
    }
}
