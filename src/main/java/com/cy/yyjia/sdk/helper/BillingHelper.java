/*
 * One instance owns one billing client for its activity and listener. The constructor starts the
 * connection, and once it is ready the owned in-app purchases are reported first and the sku
 * details second, as a map keyed by sku id. launchPurchaseFlow takes details from that map, so it
 * follows onSkuListResponse. Its outcome arrives later through onPurchasesUpdated, while a refusal
 * to start is reported at once.
 */
package com.cy.yyjia.sdk.helper;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.HashMap;
import java.util.List;

/**
 * Google Play purchases for the pay screen: on creation it connects to Google Play billing, reports
 * the purchases owned and looks up the skus; then it buys one sku when asked. Play answers later, on
 * the main thread; each answer goes to the listener.
 */
public class BillingHelper {
    public interface BillingListener {
        void onSkuListResponse(HashMap<String, SkuDetails> skuDetails);

        void onPurchasehistoryResponse(List<Purchase> purchases);

        void onPurchaseCompleted(Purchase purchase);

        void onIAPFailed(String message);
    }

    private final Activity activity;
    private final BillingListener listener;
    private final BillingClient client;

    public BillingHelper(Activity activity, final BillingListener listener, final List<String> skus) {
        this.activity = activity;
        this.listener = listener;
        // Pending purchases must be enabled before build; onPurchasesUpdated receives every
        // purchase result for this client.
        client = BillingClient.newBuilder(activity).setListener(this::onPurchasesUpdated).enablePendingPurchases().build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // On a failed setup nothing is queried and the listener only gets the debug
                // message.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    listener.onIAPFailed(result.getDebugMessage());
                    return;
                }
                // queryPurchases answers from the local cache at once, so owned purchases reach
                // the listener before the sku details.
                listener.onPurchasehistoryResponse(client.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList());
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(BillingClient.SkuType.INAPP).build();
                client.querySkuDetailsAsync(params, (skuResult, list) -> {
                    HashMap<String, SkuDetails> details = new HashMap<>();
                    // A failed query can hand over a null list; the listener then still gets an
                    // empty map, and a missing sku shows up as a null lookup.
                    if (list != null) {
                        for (SkuDetails sku : list) {
                            details.put(sku.getSku(), sku);
                        }
                    }
                    listener.onSkuListResponse(details);
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No reconnect is tried; the listener hears of the loss as a failure.
                listener.onIAPFailed("billing service disconnected");
            }
        });
    }

    public void launchPurchaseFlow(SkuDetails sku) {
        // A sku missing from the map arrives as null and is reported as a failure.
        if (sku == null) {
            listener.onIAPFailed("item unavailable");
            return;
        }
        BillingResult result = client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(sku).build());
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            listener.onIAPFailed(result.getDebugMessage());
        }
    }

    private void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                listener.onPurchaseCompleted(purchase);
            }
        } else {
            // This branch also covers a cancelled purchase and an OK result without purchases,
            // each reported with the debug message.
            listener.onIAPFailed(result.getDebugMessage());
        }
    }
}
