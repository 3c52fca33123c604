package com.miletra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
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
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.config.ApiAction;
import com.cy.yyjia.sdk.dialog.CommonRegisterDialog;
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

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.List;

/** The account SDK's login, registration and sub-account screens, driven as a player does, from code 101. */
@Config(application = GTGameApp.class)
public class LoginScreensTest extends GameTestBase {
    /**
     * Looks up a string resource of the SDK by name, so toasts are compared with the text the SDK
     * itself shows, whatever the locale.
     */
    private static String text(String name) {
        return ResUtil.getString(GameAppProxy.app, name);
    }

    /**
     * Returns the text of each row of a list, in adapter order.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row afresh with no view to reuse, so the rows need not be laid out on
            // screen.
            View row = list.getAdapter().getView(i, null, list);
            // A row that is a group takes the text of its first child; a list's later children are
            // buttons such as delete or edit.
            out.add(((TextView) (row instanceof ViewGroup ? ((ViewGroup) row).getChildAt(0) : row)).getText().toString());
        }
        return out;
    }

    @Test
    public void accountLoginEntersTheGameWithASubAccount() throws Exception {
        startServer();
        server.addUser("player1", "abc123");
        LoginActivity login = openLogin();
        LoginDialog form = shown(login, LoginDialog.class);
        type(form, "et_account", "player1");
        type(form, "et_password", "abc123");
        tap(form, "iv_show_password");
        // The show-password toggle must switch the field's input type to 144.
        assertEquals(144, ((EditText) view(form, "et_password")).getInputType());
        tap(form, "btn_login");
        // A successful login finishes the login activity and shows the sub-account screen over the
        // game.
        assertTrue(login.isFinishing());
        SubsidiaryAccountDialog centre = shown(game.get(), SubsidiaryAccountDialog.class);
        assertEquals(List.of("player1"), rows(view(centre, "listView")));
        tap(centre, "tv_intogame");
        List<JSONObject> replies = unity.replies();
        // A plain account login reports an empty registration type in the code-111 reply.
        assertEquals("", reply(replies, 111).getString("reg_type"));
        JSONObject info = reply(replies, 102).getJSONObject("info");
        // The login's request must carry the typed name, and the reply's account must be the uid
        // stored for the session.
        JSONObject user = server.requests(ApiAction.USER_INFO).get(0).getJSONObject("userInfo");
        assertEquals("player1", user.getString("userName"));
        assertEquals(SessionStore.getUid(login), info.getString("account"));
        assertEquals(1001, info.getInt("game_id"));
        assertFalse(info.getString("session_id").isEmpty());
        // The account is saved for the next login and the sub-account screen closes once the game
        // is entered.
        assertTrue(SessionStore.getLoginUserList(login).containsKey("player1"));
        assertNull(shown(game.get(), SubsidiaryAccountDialog.class));
        // Next time the screen logs the saved account in by itself (auto login is on by default).
        assertTrue(openLogin().isFinishing());
        // The second openLogin() logs in without a form, so the server sees a second user-info
        // request and the sub-account screen opens again.
        assertEquals(2, server.requests(ApiAction.USER_INFO).size());
        assertNotNull(shown(game.get(), SubsidiaryAccountDialog.class));
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndEmptyAccountSendsNothing() throws Exception {
        startServer();
        LoginDialog form = shown(openLogin(), LoginDialog.class);
        // An empty account is refused on the device, with no request made.
        tap(form, "btn_login");
        assertEquals(text("yyj_sdk_user_name_is_empty"), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests(ApiAction.USER_INFO).isEmpty());
        type(form, "et_account", "nobody1");
        type(form, "et_password", "abc123");
        tap(form, "btn_login");
        // A refused login shows the server's own message as the toast.
        assertEquals("wrong user name or password", ShadowToast.getTextOfLatestToast());
        List<JSONObject> replies = unity.replies();
        // A failed login sends a code-103 reply and no code-102 one, and leaves no session.
        assertNotNull(reply(replies, 103));
        assertNull(reply(replies, 102));
        assertFalse(SessionStore.isLogin(game.get()));
    }

    @Test
    public void savedAccountsCanBeDeletedAndCleared() throws Exception {
        startServer();
        GameActivity gameActivity = startGame();
        // Saves two accounts directly in the store before the login screen opens, so the list
        // shows them.
        SessionStore.saveLoginUser(gameActivity, "player1", "abc123");
        SessionStore.saveLoginUser(gameActivity, "player2", "abc456");
        LoginDialog form = shown(openLogin(), LoginDialog.class);
        tap(form, "iv_account_list");
        ListView list = view(form, "lv_account_list");
        // The newest saved account comes first and the clear-record entry is always last.
        assertEquals(List.of("player2", "player1", text("yyj_sdk_clear_record")), rows(list));
        ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1).performClick();
        // The second child of the first row is its delete button, so player2 alone is removed.
        assertEquals(List.of("player1", text("yyj_sdk_clear_record")), rows(list));
        tap(form, "iv_account_list");
        // Position 1 is now the clear-record entry (player1 is at 0), so clicking it empties the
        // store and hides the list.
        list.performItemClick(null, 1, 1);
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(SessionStore.getLoginUserList(gameActivity).isEmpty());
    }

    @Test
    public void registerByAccountLogsTheNewAccountIn() throws Exception {
        startServer();
        LoginActivity login = openLogin();
        tap(shown(login, LoginDialog.class), "tv_register_now");
        CommonRegisterDialog register = shown(login, CommonRegisterDialog.class);
        // The register screen starts in mail mode, so this switches it to a plain account name.
        tap(register, "tv_change_mail_register");
        type(register, "et_account", "newbie1");
        type(register, "et_password", "abc123");
        tap(register, "btn_enter_game");
        // Without the agreement ticked the registration is refused with a toast.
        assertEquals(text("yyj_sdk_please_consent_to_registration_agreement"), ShadowToast.getTextOfLatestToast());
        tap(register, "iv_read_agreement");
        tap(register, "btn_enter_game");
        tap(shown(game.get(), SubsidiaryAccountDialog.class), "tv_intogame");
        List<JSONObject> replies = unity.replies();
        // A registered account reports "account" as its registration type in the code-111 reply.
        assertEquals("account", reply(replies, 111).getString("reg_type"));
        assertNotNull(reply(replies, 102));
        assertEquals("newbie1", server.requests(ApiAction.REGISTER).get(0).getJSONObject("userInfo").getString("userName"));
    }

    @Test
    public void registerByMailTakesAnAddressAndSendsItAsMail() throws Exception {
        startServer();
        LoginActivity login = openLogin();
        tap(shown(login, LoginDialog.class), "tv_register_now");
        CommonRegisterDialog register = shown(login, CommonRegisterDialog.class);
        // Starts in mail mode, where a name that isn't a mail address is refused before any
        // request.
        type(register, "et_account", "newbie1");
        type(register, "et_password", "abc123");
        tap(register, "iv_read_agreement");
        tap(register, "btn_enter_game");
        assertEquals(text("yyj_sdk_email_unvalid"), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests(ApiAction.REGISTER).isEmpty());
        type(register, "et_account", "ada@example.com");
        tap(register, "btn_enter_game");
        JSONObject user = server.requests(ApiAction.REGISTER).get(0).getJSONObject("userInfo");
        assertEquals("ada@example.com", user.getString("userName"));
        // A mail registration sends the address as the user name with regType "email".
        assertEquals("email", user.getString("regType"));
        assertNotNull(shown(game.get(), SubsidiaryAccountDialog.class));
    }

    @Test
    public void registerByPhoneSendsTheCodeFirst() throws Exception {
        startServer();
        // With phone among the login types, the register link opens the phone register screen
        // instead.
        server.loginTypes = new String[]{"account", "phone"};
        LoginActivity login = openLogin();
        tap(shown(login, LoginDialog.class), "tv_register_now");
        TelRegisterDialog register = shown(login, TelRegisterDialog.class);
        // The area code defaults to +86.
        assertEquals("+86", ((TextView) view(register, "tv_area")).getText().toString());
        type(register, "et_tel", "13800138000");
        tap(register, "btn_send_code");
        type(register, "et_identifying_code", server.sentCode("13800138000"));
        type(register, "et_password", "abc123");
        tap(register, "iv_read_agreement");
        tap(register, "btn_register");
        // Registration by phone does not log in; it returns to the login form, where the number is
        // used as the account.
        assertEquals(text("yyj_sdk_register_success"), ShadowToast.getTextOfLatestToast());
        LoginDialog form = shown(login, LoginDialog.class);
        type(form, "et_account", "13800138000");
        type(form, "et_password", "abc123");
        tap(form, "btn_login");
        tap(shown(game.get(), SubsidiaryAccountDialog.class), "tv_intogame");
        assertNotNull(reply(unity.replies(), 102));
    }

    @Test
    public void touristLoginRegistersOneKeyAccountAndSavesItsPicture() throws Exception {
        startServer();
        LoginActivity login = openLogin();
        tap(shown(login, LoginDialog.class), "ll_tourist_login");
        OneKeyRegisterDialog register = shown(login, OneKeyRegisterDialog.class);
        // The tourist screen fills in a generated account name beginning with "yy1001".
        String account = ((EditText) view(register, "et_user_name")).getText().toString();
        assertTrue(account, account.startsWith("yy1001"));
        tap(register, "btn_save_screen");
        // Saving the account picture without the storage permission only toasts.
        assertEquals(text("yyj_sdk_extstorage_permission"), ShadowToast.getTextOfLatestToast());
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        // Makes the next insert get id 1, so the picture is written to the stream registered on
        // the next line.
        shadowOf(app().getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(app().getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), picture);
        tap(register, "btn_save_screen");
        assertEquals(text("yyj_sdk_save_screen_success"), ShadowToast.getTextOfLatestToast());
        ContentValues saved = shadowOf(app().getContentResolver()).getInsertStatements().get(0).getContentValues();
        // The picture is inserted under the DCIM/Screen relative path.
        assertEquals("DCIM/Screen", saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        byte[] jpeg = picture.toByteArray();
        // The saved bytes start with the JPEG start-of-image marker, so the picture is written as
        // a JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        tap(register, "iv_read_agreement");
        tap(register, "btn_register");
        tap(shown(game.get(), SubsidiaryAccountDialog.class), "tv_intogame");
        List<JSONObject> replies = unity.replies();
        assertEquals("account", reply(replies, 111).getString("reg_type"));
        assertNotNull(reply(replies, 102));
        // The generated account becomes the session's user name after registration.
        assertEquals(account, SessionStore.getUserName(login));
    }

    @Test
    public void touristLoginHiddenWhenTheServerDisallowsIt() throws Exception {
        startServer();
        // With guest login refused in the server's config, the tourist entry is hidden with GONE.
        server.guestLogin = "no";
        assertEquals(View.GONE, view(shown(openLogin(), LoginDialog.class), "ll_tourist_login").getVisibility());
    }

    @Test
    public void resetPasswordByEmailSendsCodeThenResets() throws Exception {
        startServer();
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
        // A reset finishes the login activity; logging in with the new password then succeeds.
        assertTrue(login.isFinishing());
        assertNotNull(logIn("player1", "xyz789"));
    }

    @Test
    public void subAccountsAddRenameAndSwitchAccount() throws Exception {
        startServer();
        server.addUser("player1", "abc123");
        SubsidiaryAccountDialog centre = logIn("player1", "abc123");
        // The add button opens the modify screen with the add title.
        tap(centre, "tv_add_account");
        ModifySubsidiaryDialog modify = shown(game.get(), ModifySubsidiaryDialog.class);
        assertEquals(text("yyj_sdk_add_subsidiary"), ((TextView) view(modify, "tv_title")).getText().toString());
        type(modify, "et_nickname", "alt");
        tap(modify, "btn_ok");
        ListView list = view(centre, "listView");
        assertEquals(List.of("player1", "alt"), rows(list));
        ((ViewGroup) list.getAdapter().getView(1, null, list)).getChildAt(1).performClick();
        // The edit button is clicked directly, not through tap(), so the screens are settled here.
        settle();
        modify = shown(game.get(), ModifySubsidiaryDialog.class);
        assertEquals("alt", ((EditText) view(modify, "et_nickname")).getText().toString());
        type(modify, "et_nickname", "alt2");
        tap(modify, "btn_ok");
        assertEquals(List.of("player1", "alt2"), rows(list));
        List<JSONObject> ops = server.requests(ApiAction.CONTACT_OP);
        // The rename is sent as the last contact operation, with op "edit".
        assertEquals("edit", ops.get(ops.size() - 1).getJSONObject("info").getString("op"));
        tap(centre, "iv_explain");
        assertEquals(text("yyj_sdk_subsidiary_explain"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Switching account logs out, sends a code-105 reply to Unity and starts the login screen
        // again.
        tap(centre, "tv_switch_account");
        assertNotNull(reply(unity.replies(), 105));
        assertFalse(SessionStore.isLogin(game.get()));
        Intent started = shadowOf(game.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void subAccountAddedAfterTheListFailedToLoadIsListed() throws Exception {
        startServer();
        server.addUser("player1", "abc123");
        // The sub-account screen is dismissed first, so the one found below is the one opened from
        // the user centre.
        tap(logIn("player1", "abc123"), "iv_dismiss");
        // Port 1 is expected to refuse connections, so the user centre's sub-account list fails to
        // load.
        System.setProperty(ApiAction.BASE_URL_SETTING, "http://127.0.0.1:1/"); // the server out of reach
        SdkCenter.getInstance().openUserCenter();
        settle();
        SubsidiaryAccountDialog centre = shown(game.get(), SubsidiaryAccountDialog.class);
        // The server is reachable again before the add, so only the list load failed.
        System.setProperty(ApiAction.BASE_URL_SETTING, server.url());
        tap(centre, "tv_add_account");
        ModifySubsidiaryDialog modify = shown(game.get(), ModifySubsidiaryDialog.class);
        type(modify, "et_nickname", "alt");
        tap(modify, "btn_ok");
        // The new sub-account is listed alongside the main account even though the first load
        // failed.
        assertEquals(List.of("player1", "alt"), rows(view(centre, "listView")));
    }

    @Test
    public void realNameAndNoticeFollowLoginWhenTheConfigAsks() throws Exception {
        startServer();
        server.realNameSwitch = "yes";
        // The notice page's address is set in the server's config, so the notice dialog loads it
        // after login.
        server.noticeUrl = server.url() + "notice";
        server.addUser("player1", "abc123");
        tap(logIn("player1", "abc123"), "tv_intogame");
        assertNotNull(reply(unity.replies(), 102));
        NoticeDialog notice = shown(game.get(), NoticeDialog.class);
        // The notice dialog's Tencent WebView holds the system WebView whose last load is checked.
        android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) view(notice, "web_view")).getChildAt(0);
        assertEquals(server.url() + "notice", shadowOf(page).getLastLoadedUrl());
        RealNameDialog realName = shown(game.get(), RealNameDialog.class);
        // An empty name is refused on the device with no request to the server.
        tap(realName, "btn_submit");
        assertEquals(text("yyj_sdk_input_name"), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests(ApiAction.REAL_NAME_AUTH).isEmpty());
        type(realName, "et_user_name", "Ada");
        type(realName, "et_id_num", "110101199001011234");
        tap(realName, "btn_submit");
        assertEquals(text("yyj_sdk_verify_successful"), ShadowToast.getTextOfLatestToast());
        // A successful check is stored for player1 together with the ID number.
        assertTrue(SessionStore.isRealNameAuthentication(game.get(), "player1"));
        assertEquals("110101199001011234", SessionStore.getAuthenticationIdCard(game.get(), "player1"));
    }

    @Test
    public void weixinLoginShowsAndItsHelperInstallIsReadOnlyForTheInstaller() throws Exception {
        startServer();
        // With weixin among the login types, its login entry shows and starts a package install.
        server.loginTypes = new String[]{"account", "weixin"};
        LoginActivity login = openLogin();
        tap(shown(login, LoginDialog.class), "ll_wx_login");
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries only the read-Uri grant, so the installer can read the
        // package file but not write it.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, install.getFlags());
    }

    @Test
    public void facebookAndGoogleCancelByDefault() throws Exception {
        startServer();
        LoginActivity login = openLogin();
        LoginDialog form = shown(login, LoginDialog.class);
        tap(form, "ll_fb_login");
        assertEquals(text("yyj_sdk_cancel_login"), ShadowToast.getTextOfLatestToast());
        tap(form, "ll_gg_login");
        // Google sign-in is started for a result; returning RESULT_CANCELED shows the fail toast
        // with the cancel code.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        assertEquals(text("yyj_sdk_login_fail") + " code:" + GoogleSignIn.SIGN_IN_CANCELLED, ShadowToast.getTextOfLatestToast());
        // Neither cancelled sign-in reaches the account server.
        assertTrue(server.requests(ApiAction.USER_INFO).isEmpty());
    }

    @Test
    public void facebookUserSignsInThroughTheThirdPartyLogin() throws Exception {
        startServer();
        // A signed-in Facebook user with id 4242 makes the Facebook login succeed.
        LoginManager.signedInUser = new AccessToken("fb-token", "4242");
        tap(shown(openLogin(), LoginDialog.class), "ll_fb_login");
        tap(shown(game.get(), SubsidiaryAccountDialog.class), "tv_intogame");
        List<JSONObject> replies = unity.replies();
        assertEquals("facebook", reply(replies, 111).getString("reg_type"));
        assertNotNull(reply(replies, 102));
        // The account server receives the Facebook id with an "fb_" prefix as the user name.
        assertEquals("fb_4242", server.requests(ApiAction.USER_INFO).get(0).getJSONObject("userInfo").getString("userName"));
    }

    @Test
    public void googleUserSignsInWithTheirPicture() throws Exception {
        startServer();
        // A signed-in Google user with id g77 and a picture makes the Google login succeed.
        GoogleSignIn.signedInUser = new GoogleSignInAccount("g77", "Ada", Uri.parse("https://example.com/ada.png"), "id-token");
        tap(shown(openLogin(), LoginDialog.class), "ll_gg_login");
        tap(shown(game.get(), SubsidiaryAccountDialog.class), "tv_intogame");
        assertNotNull(reply(unity.replies(), 102));
        JSONObject user = server.requests(ApiAction.USER_INFO).get(0).getJSONObject("userInfo");
        // The account server receives the Google id with a "gg_" prefix, and the picture's address
        // as the avatar.
        assertEquals("gg_g77", user.getString("userName"));
        assertEquals("https://example.com/ada.png", user.getString("avatar"));
    }
}
