/*
 * Drives the account SDK's pay, share and rating screens end to end. Each test sets the server's
 * onlineOrder answer, starts the game, sends a Unity JSON message, opens the screen that message
 * starts, and checks the coded reply Unity receives. Pay goes through Google billing when
 * onlineOrder is "yes" and through the web pay page when it is "no". Billing results come from
 * BillingClient.nextPurchase, and web results come from calling the page's SDK bridge directly.
 * The server records each API request, so the tests also check what the order and the receipt
 * carried.
 */
package com.miletra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.activity.SdkPayActivity;
import com.cy.yyjia.sdk.activity.ShareActivity;
import com.cy.yyjia.sdk.config.ApiAction;
import com.cy.yyjia.sdk.js.SdkJs;
import com.facebook.share.widget.ShareDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** The account SDK's pay, share and rating screens under GTGameApp: codes 104, 112, 113. */
@Config(application = GTGameApp.class)
public class PayShareTest extends GameTestBase {
    /**
     * Each field has a distinct value so the tests can tell where it lands: sid goes to the
     * order's server, roleID to role, title to goodsId, mount to money and orderId to cpOrderId,
     * while cpInfo and orderId also travel inside the Base64 ext as cpinfo and cporderid.
     */
    private static final String PAY = "{\"code\":104,\"sid\":\"s7\",\"roleID\":\"r1\",\"cpInfo\":\"gem\","
            + "\"title\":\"t.game.money10\",\"mount\":\"6.00\",\"orderId\":\"cp-42\"}";
    /**
     * Kept from start so tests can store session cookies on it, read its package name and reach
     * its application.
     */
    private GameActivity gameActivity;

    private void start(String onlineOrder) throws Exception {
        // startServer runs first so onlineOrder is already set when the game starts; "yes" sends
        // pay into Google billing and a GOOGLE_PAY order, "no" to the web pay page.
        startServer().onlineOrder = onlineOrder;
        gameActivity = startGame();
    }

    @Test
    public void onlinePayUnpaidRepliesFailedAfterAnOrderCarryingEachValueByName() throws Exception {
        start("yes");
        unity.send(PAY);
        SdkPayActivity pay = open(SdkPayActivity.class);
        // No nextPurchase is set, so the stub billing flow ends USER_CANCELED; it answers later on
        // the main looper, which is why 109 is awaited rather than read from the replies so far.
        assertNotNull(reply(unity.await(109), 109));
        assertTrue(pay.isFinishing());
        JSONObject order = server.requests(ApiAction.GOOGLE_PAY).get(0).getJSONObject("info");
        assertEquals("s7", order.getString("server"));
        assertEquals("r1", order.getString("role"));
        assertEquals("t.game.money10", order.getString("goodsId"));
        assertEquals("6.00", order.getString("money"));
        assertEquals("cp-42", order.getString("cpOrderId"));
        // ext holds Base64 (flag 0, Base64.DEFAULT) of a UTF-8 JSON object.
        JSONObject ext = new JSONObject(new String(Base64.decode(order.getString("ext"), 0), "UTF-8"));
        assertEquals("gem", ext.getString("cpinfo"));
        assertEquals("cp-42", ext.getString("cporderid"));
        // Nothing was bought, so no receipt may be sent.
        assertEquals(0, server.requests(ApiAction.GOOGLE_RECEIPT).size());
    }

    @Test
    public void onlinePayWithAPurchaseSendsTheReceiptOfTheOrderAndRepliesPaid() throws Exception {
        start("yes");
        String receipt = "{\"orderId\":\"GPA.1\",\"productId\":\"t.game.money10\",\"purchaseToken\":\"tok\"}";
        // The second argument is the purchase signature; the next billing flow completes with this
        // purchase once and clears nextPurchase.
        BillingClient.nextPurchase = new Purchase(receipt, "c2ln+bmVk");
        unity.send(PAY);
        open(SdkPayActivity.class);
        assertNotNull(reply(unity.await(108), 108));
        JSONObject sent = server.requests(ApiAction.GOOGLE_RECEIPT).get(0).getJSONObject("info");
        // The expected orderID "GP1" differs from the Play orderId "GPA.1", while the receipt
        // itself is sent unchanged.
        assertEquals("GP1", sent.getString("orderID"));
        assertEquals(receipt, sent.getString("receipt"));
        // transactionID is the signature with "+" turned into "_": "c2ln+bmVk" gives "c2ln_bmVk".
        assertEquals("c2ln_bmVk", sent.getString("transactionID"));
    }

    @Test
    public void webPayPostsThePageWithTheSessionCookiesAndItsSuccessRepliesPaid() throws Exception {
        start("no");
        // Cookies are stored before the pay request so the pay page opens with the session.
        SessionStore.setCookies(gameActivity, "yyj_auth=abc");
        unity.send(PAY);
        SdkPayActivity pay = open(SdkPayActivity.class);
        // The session cookie must already be in the WebView CookieManager under payUrl once the
        // page is open.
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(ApiAction.payUrl).contains("yyj_auth=abc"));
        ViewGroup x5 = view(pay, "web_view");
        // The web_view container holds the WebView as its first child, and the page's JavaScript
        // bridge is registered on it under the name SDK as an SdkJs.
        SdkJs page = (SdkJs) shadowOf((android.webkit.WebView) x5.getChildAt(0)).getJavascriptInterface("SDK");
        // Calling payCompletion directly does what the page's script would do on a successful
        // payment of order cp-42.
        page.payCompletion("success", "cp-42", "");
        // Unlike the billing reply, this one is read at once without awaiting.
        assertNotNull(reply(unity.replies(), 108));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void backOnThePayPageRepliesCancelled() throws Exception {
        start("no");
        unity.send(PAY);
        SdkPayActivity pay = open(SdkPayActivity.class);
        // Only the key-down event is sent; that alone must cancel with 110 and close the page.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNotNull(reply(unity.replies(), 110));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void shareToFacebookRepliesTheShareState() throws Exception {
        start("no");
        unity.send("{\"code\":112,\"url\":\"https://game.example/event\"}");
        open(ShareActivity.class);
        // With no sharedPostId set, the first share reports state 0.
        assertEquals(0, reply(unity.replies(), 112).getInt("state"));
        // A post id on the dialog makes the next share report state 1 and its screen finish.
        ShareDialog.sharedPostId = "post-1";
        unity.send("{\"code\":112,\"url\":\"https://game.example/event\"}");
        assertTrue(open(ShareActivity.class).isFinishing());
        assertEquals(1, reply(unity.replies(), 112).getInt("state"));
    }

    @Test
    public void goToReviewOpensTheStorePageAndRepliesRated() throws Exception {
        start("no");
        unity.send("{\"code\":113}");
        ShareActivity rating = open(ShareActivity.class);
        Intent store = shadowOf(rating).getNextStartedActivity();
        assertEquals("market://details?id=" + gameActivity.getPackageName(), store.getDataString());
        assertEquals(1, reply(unity.replies(), 113).getInt("state"));
    }

    @Test
    public void goToReviewWithoutAStoreRepliesFailed() throws Exception {
        start("no");
        // With checkActivities on, Robolectric throws ActivityNotFoundException for an intent that
        // nothing resolves, as on a device without a store app.
        shadowOf(gameActivity.getApplication()).checkActivities(true);
        unity.send("{\"code\":113}");
        open(ShareActivity.class);
        List<JSONObject> replies = unity.replies();
        // The failure shows as state 2, and no activity is left started.
        assertEquals(2, reply(replies, 113).getInt("state"));
        assertNull(shadowOf(gameActivity).getNextStartedActivity());
    }
}
