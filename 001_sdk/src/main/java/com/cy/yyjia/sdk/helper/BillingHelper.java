package com.cy.yyjia.sdk.helper;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.List;

/**
 * Google Play purchases for the pay screen: on creation it looks up the skus and the purchase
 * history, then buys one sku when asked, reporting each step to the listener.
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
    private final BillingClient client = new BillingClient();

    public BillingHelper(Activity activity, BillingListener listener, List<String> skus) {
        this.activity = activity;
        this.listener = listener;
        listener.onPurchasehistoryResponse(client.queryPurchaseHistory());
        HashMap<String, SkuDetails> details = new HashMap<>();
        for (SkuDetails sku : client.querySkuDetails(skus)) {
            details.put(sku.getSku(), sku);
        }
        listener.onSkuListResponse(details);
    }

    public void launchPurchaseFlow(SkuDetails sku) {
        if (sku == null) {
            listener.onIAPFailed("item unavailable");
            return;
        }
        Purchase purchase = client.launchBillingFlow(activity, sku);
        if (purchase == null) {
            listener.onIAPFailed("purchase not completed");
        } else {
            listener.onPurchaseCompleted(purchase);
        }
    }
}
