package com.miletra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.activity.LoginActivity;
import com.cy.yyjia.sdk.config.ApiAction;
import com.cy.yyjia.sdk.dialog.CommonRegisterDialog;
import com.cy.yyjia.sdk.dialog.LoadingDialog;
import com.cy.yyjia.sdk.dialog.LoginDialog;
import com.cy.yyjia.sdk.dialog.ModifySubsidiaryDialog;
import com.cy.yyjia.sdk.dialog.NoticeDialog;
import com.cy.yyjia.sdk.dialog.OneKeyRegisterDialog;
import com.cy.yyjia.sdk.dialog.RealNameDialog;
import com.cy.yyjia.sdk.dialog.ResetPasswordByEmailDialog;
import com.cy.yyjia.sdk.dialog.SubsidiaryAccountDialog;
import com.cy.yyjia.sdk.dialog.TelRegisterDialog;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.miletra.sdk.example.UnityHost;
import com.miletra.stub.yyjia.AccountServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** The account SDK's login, registration and sub-account screens, driven as a player does, from code 101. */
@Config(application = GTGameApp.class)
public class LoginScreensTest extends GameTestBase {
    private AccountServer server;
    private GameActivity gameActivity;

    private void start() throws Exception {
        server = new AccountServer(0);
        System.setProperty(ApiAction.BASE_URL_SETTING, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Unity's code 101, then the login screen it starts. */
    private LoginActivity openLogin() {
        if (gameActivity == null) {
            gameActivity = startGame();
        }
        unity.send("{\"code\":101}");
        Intent started = shadowOf(gameActivity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        settle();
        return login;
    }

    /** The screen of this type shown last over the activity. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        T found = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                found = (T) f;
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V view(Fragment screen, String id) {
        return (V) screen.getView().findViewById(ResUtil.getId(screen.getActivity(), id));
    }

    private static void type(Fragment screen, String id, String text) {
        ((EditText) view(screen, id)).setText(text);
    }

    private static void tap(Fragment screen, String id) {
        View v = view(screen, id);
        assertEquals(id + " shown", View.VISIBLE, v.getVisibility());
        v.performClick();
        settle();
    }

    /** Lets the screens settle, and waits while a request's "please wait" spinner shows. */
    private static void settle() {
        for (int i = 0; i < 25; i++) {
            UnityHost.settle();
            try {
                if (field(LoadingDialog.class, "dialog").get(null) == null) {
                    return;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static String text(String name) {
        return ResUtil.getString(GameAppProxy.app, name);
    }

    private static List<String> rows(ListView list) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) (row instanceof ViewGroup ? ((ViewGroup) row).getChildAt(0) : row)).getText().toString());
        }
        return out;
    }

    /** Logs in with account and password on the login screen; returns the sub-account screen. */
    private SubsidiaryAccountDialog logIn(String account, String password) {
        LoginDialog form = shown(openLogin(), LoginDialog.class);
        type(form, "et_account", account);
        type(form, "et_password", password);
        tap(form, "btn_login");
        return shown(gameActivity, SubsidiaryAccountDialog.class);
    }

    @Test
    public void accountLoginEntersTheGameWithASubAccount() throws Exception {
        start();
        server.addUser("player1", "abc123");
        LoginActivity login = openLogin();
        LoginDialog form = shown(login, LoginDialog.class);
        type(form, "et_account", "player1");
        type(form, "et_password", "abc123");
        tap(form, "iv_show_password");
        assertEquals(144, ((EditText) view(form, "et_password")).getInputType());
        tap(form, "btn_login");
        assertTrue(login.isFinishing());
        SubsidiaryAccountDialog centre = shown(gameActivity, SubsidiaryAccountDialog.class);
        assertEquals(List.of("player1"), rows(view(centre, "listView")));
        tap(centre, "tv_intogame");
        List<JSONObject> replies = unity.replies();
        assertEquals("", reply(replies, 111).getString("reg_type"));
        JSONObject info = reply(replies, 102).getJSONObject("info");
        JSONObject user = server.requests(ApiAction.USER_INFO).get(0).getJSONObject("userInfo");
        assertEquals("player1", user.getString("userName"));
        assertEquals(SessionStore.getUid(login), info.getString("account"));
        assertEquals(1001, info.getInt("game_id"));
        assertFalse(info.getString("session_id").isEmpty());
        assertTrue(SessionStore.getLoginUserList(login).containsKey("player1"));
        assertNull(shown(gameActivity, SubsidiaryAccountDialog.class));
        // Next time the screen logs the saved account in by itself (auto login is on by default).
        assertTrue(openLogin().isFinishing());
        assertEquals(2, server.requests(ApiAction.USER_INFO).size());
        assertNotNull(shown(gameActivity, SubsidiaryAccountDialog.class));
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndEmptyAccountSendsNothing() throws Exception {
        start();
        LoginDialog form = shown(openLogin(), LoginDialog.class);
        tap(form, "btn_login");
        assertEquals(text("yyj_sdk_user_name_is_empty"), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests(ApiAction.USER_INFO).isEmpty());
        type(form, "et_account", "nobody1");
        type(form, "et_password", "abc123");
        tap(form, "btn_login");
        assertEquals("wrong user name or password", ShadowToast.getTextOfLatestToast());
        List<JSONObject> replies = unity.replies();
        assertNotNull(reply(replies, 103));
        assertNull(reply(replies, 102));
        assertFalse(SessionStore.isLogin(gameActivity));
    }

    @Test
    public void savedAccountsCanBeDeletedAndCleared() throws Exception {
        start();
        gameActivity = startGame();
        SessionStore.saveLoginUser(gameActivity, "player1", "abc123");
        SessionStore.saveLoginUser(gameActivity, "player2", "abc456");
        LoginDialog form = shown(openLogin(), LoginDialog.class);
        tap(form, "iv_account_list");
        ListView list = view(form, "lv_account_list");
        assertEquals(List.of("player2", "player1", text("yyj_sdk_clear_record")), rows(list));
        ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1).performClick();
        assertEquals(List.of("player1", text("yyj_sdk_clear_record")), rows(list));
        tap(form, "iv_account_list");
        list.performItemClick(null, 1, 1);
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(SessionStore.getLoginUserList(gameActivity).isEmpty());
    }

    @Test
    public void registerByAccountLogsTheNewAccountIn() throws Exception {
        start();
        LoginActivity login = openLogin();
        tap(shown(login, LoginDialog.class), "tv_register_now");
        CommonRegisterDialog register = shown(login, CommonRegisterDialog.class);
        type(register, "et_account", "newbie1");
        type(register, "et_password", "abc123");
        tap(register, "btn_enter_game");
        assertEquals(text("yyj_sdk_please_consent_to_registration_agreement"), ShadowToast.getTextOfLatestToast());
        tap(register, "iv_read_agreement");
        tap(register, "btn_enter_game");
        tap(shown(gameActivity, SubsidiaryAccountDialog.class), "tv_intogame");
        List<JSONObject> replies = unity.replies();
        assertEquals("account", reply(replies, 111).getString("reg_type"));
        assertNotNull(reply(replies, 102));
        assertEquals("newbie1", server.requests(ApiAction.REGISTER).get(0).getJSONObject("userInfo").getString("userName"));
    }

    @Test
    public void registerByPhoneSendsTheCodeFirst() throws Exception {
        start();
        server.loginTypes = new String[]{"account", "phone"};
        LoginActivity login = openLogin();
        tap(shown(login, LoginDialog.class), "tv_register_now");
        TelRegisterDialog register = shown(login, TelRegisterDialog.class);
        assertEquals("+86", ((TextView) view(register, "tv_area")).getText().toString());
        type(register, "et_tel", "13800138000");
        tap(register, "btn_send_code");
        type(register, "et_identifying_code", server.sentCode("13800138000"));
        type(register, "et_password", "abc123");
        tap(register, "iv_read_agreement");
        tap(register, "btn_register");
        assertEquals(text("yyj_sdk_register_success"), ShadowToast.getTextOfLatestToast());
        LoginDialog form = shown(login, LoginDialog.class);
        type(form, "et_account", "13800138000");
        type(form, "et_password", "abc123");
        tap(form, "btn_login");
        tap(shown(gameActivity, SubsidiaryAccountDialog.class), "tv_intogame");
        assertNotNull(reply(unity.replies(), 102));
    }

    @Test
    public void touristLoginRegistersOneKeyAccountAndSavesItsPicture() throws Exception {
        start();
        LoginActivity login = openLogin();
        tap(shown(login, LoginDialog.class), "ll_tourist_login");
        OneKeyRegisterDialog register = shown(login, OneKeyRegisterDialog.class);
        String account = ((EditText) view(register, "et_user_name")).getText().toString();
        assertTrue(account, account.startsWith("yy1001"));
        tap(register, "btn_save_screen");
        assertEquals(text("yyj_sdk_extstorage_permission"), ShadowToast.getTextOfLatestToast());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        shadowOf(app().getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(app().getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture);
        tap(register, "btn_save_screen");
        assertEquals(text("yyj_sdk_save_screen_success"), ShadowToast.getTextOfLatestToast());
        ContentValues saved = shadowOf(app().getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("DCIM/Screen", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        byte[] jpeg = picture.toByteArray();
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        tap(register, "iv_read_agreement");
        tap(register, "btn_register");
        tap(shown(gameActivity, SubsidiaryAccountDialog.class), "tv_intogame");
        List<JSONObject> replies = unity.replies();
        assertEquals("account", reply(replies, 111).getString("reg_type"));
        assertNotNull(reply(replies, 102));
        assertEquals(account, SessionStore.getUserName(login));
    }

    @Test
    public void touristLoginHiddenWhenTheServerDisallowsIt() throws Exception {
        start();
        server.guestLogin = "no";
        assertEquals(View.GONE, view(shown(openLogin(), LoginDialog.class), "ll_tourist_login").getVisibility());
    }

    @Test
    public void resetPasswordByEmailSendsCodeThenResets() throws Exception {
        start();
        server.addUser("player1", "abc123");
        LoginActivity login = openLogin();
        tap(shown(login, LoginDialog.class), "tv_forget_password");
        ResetPasswordByEmailDialog reset = shown(login, ResetPasswordByEmailDialog.class);
        type(reset, "et_account", "player1");
        type(reset, "et_email", "p1@example.com");
        tap(reset, "btn_send_code");
        assertEquals(text("yyj_sdk_send_identifying_code_success"), ShadowToast.getTextOfLatestToast());
        type(reset, "et_identifying_code", server.sentCode("p1@example.com"));
        type(reset, "et_password", "xyz789");
        tap(reset, "btn_save");
        assertEquals(text("yyj_sdk_reset_password_success"), ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertNotNull(logIn("player1", "xyz789"));
    }

    @Test
    public void subAccountsAddRenameAndSwitchAccount() throws Exception {
        start();
        server.addUser("player1", "abc123");
        SubsidiaryAccountDialog centre = logIn("player1", "abc123");
        tap(centre, "tv_add_account");
        ModifySubsidiaryDialog modify = shown(gameActivity, ModifySubsidiaryDialog.class);
        assertEquals(text("yyj_sdk_add_subsidiary"), ((TextView) view(modify, "tv_title")).getText().toString());
        type(modify, "et_nickname", "alt");
        tap(modify, "btn_ok");
        ListView list = view(centre, "listView");
        assertEquals(List.of("player1", "alt"), rows(list));
        ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(1).performClick();
        settle();
        modify = shown(gameActivity, ModifySubsidiaryDialog.class);
        assertEquals("alt", ((EditText) view(modify, "et_nickname")).getText().toString());
        type(modify, "et_nickname", "alt2");
        tap(modify, "btn_ok");
        assertEquals(List.of("player1", "alt2"), rows(list));
        List<JSONObject> ops = server.requests(ApiAction.CONTACT_OP);
        assertEquals("edit", ops.get(ops.size() - 1).getJSONObject("info").getString("op"));
        tap(centre, "iv_explain");
        assertEquals(text("yyj_sdk_subsidiary_explain"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tap(centre, "tv_switch_account");
        assertNotNull(reply(unity.replies(), 105));
        assertFalse(SessionStore.isLogin(gameActivity));
        Intent started = shadowOf(gameActivity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void realNameAndNoticeFollowLoginWhenTheConfigAsks() throws Exception {
        start();
        server.realNameSwitch = "yes";
        server.noticeUrl = server.url() + "notice";
        server.addUser("player1", "abc123");
        tap(logIn("player1", "abc123"), "tv_intogame");
        assertNotNull(reply(unity.replies(), 102));
        NoticeDialog notice = shown(gameActivity, NoticeDialog.class);
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) view(notice, "web_view")).getChildAt(0);
        assertEquals(server.url() + "notice", shadowOf(page).getLastLoadedUrl());
        RealNameDialog realName = shown(gameActivity, RealNameDialog.class);
        tap(realName, "btn_submit");
        assertEquals(text("yyj_sdk_input_name"), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests(ApiAction.REAL_NAME_AUTH).isEmpty());
        type(realName, "et_user_name", "Ada");
        type(realName, "et_id_num", "110101199001011234");
        tap(realName, "btn_submit");
        assertEquals(text("yyj_sdk_verify_successful"), ShadowToast.getTextOfLatestToast());
        assertTrue(SessionStore.isRealNameAuthentication(gameActivity, "player1"));
        assertEquals("110101199001011234", SessionStore.getAuthenticationIdCard(gameActivity, "player1"));
    }

    @Test
    public void facebookAndGoogleCancelByDefault() throws Exception {
        start();
        LoginActivity login = openLogin();
        LoginDialog form = shown(login, LoginDialog.class);
        tap(form, "ll_fb_login");
        assertEquals(text("yyj_sdk_cancel_login"), ShadowToast.getTextOfLatestToast());
        tap(form, "ll_gg_login");
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals(text("yyj_sdk_login_fail") + " code:" + GoogleSignIn.SIGN_IN_CANCELLED, ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests(ApiAction.USER_INFO).isEmpty());
    }

    @Test
    public void facebookUserSignsInThroughTheThirdPartyLogin() throws Exception {
        start();
        LoginManager.signedInUser = new AccessToken("fb-token", "4242");
        tap(shown(openLogin(), LoginDialog.class), "ll_fb_login");
        tap(shown(gameActivity, SubsidiaryAccountDialog.class), "tv_intogame");
        List<JSONObject> replies = unity.replies();
        assertEquals("facebook", reply(replies, 111).getString("reg_type"));
        assertNotNull(reply(replies, 102));
        assertEquals("fb_4242", server.requests(ApiAction.USER_INFO).get(0).getJSONObject("userInfo").getString("userName"));
    }

    @Test
    public void googleUserSignsInWithTheirPicture() throws Exception {
        start();
        GoogleSignIn.signedInUser = new GoogleSignInAccount("g77", "Ada", Uri.parse("https://example.com/ada.png"), "id-token");
        tap(shown(openLogin(), LoginDialog.class), "ll_gg_login");
        tap(shown(gameActivity, SubsidiaryAccountDialog.class), "tv_intogame");
        assertNotNull(reply(unity.replies(), 102));
        JSONObject user = server.requests(ApiAction.USER_INFO).get(0).getJSONObject("userInfo");
        assertEquals("gg_g77", user.getString("userName"));
        assertEquals("https://example.com/ada.png", user.getString("avatar"));
    }
}
