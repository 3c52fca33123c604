// Stand-in for Google Play Billing's BillingClient, reduced to the calls BillingHelper makes. There is
// no Play store here: every sku is on sale, and a purchase flow ends unpaid (null) unless a test has
// set nextPurchase, which the next flow then returns once.
package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    /** The purchase the next flow completes with; null means the user did not pay. */
    public static Purchase nextPurchase;

    private final List<Purchase> history = new ArrayList<>();

    public List<SkuDetails> querySkuDetails(List<String> skus) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : skus) {
            details.add(new SkuDetails(sku));
        }
        return details;
    }

    public List<Purchase> queryPurchaseHistory() {
        return new ArrayList<>(history);
    }

    public Purchase launchBillingFlow(Activity activity, SkuDetails sku) {
        Purchase purchase = nextPurchase;
        nextPurchase = null;
        if (purchase != null) {
            history.add(purchase);
        }
        return purchase;
    }
}
