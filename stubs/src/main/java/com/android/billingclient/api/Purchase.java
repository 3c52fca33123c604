// Stand-in for Google Play Billing's Purchase: a paid order and its signed receipt.
package com.android.billingclient.api;

public class Purchase {
    private final String sku;
    private final String orderId;
    private final String purchaseToken;
    private final String originalJson;
    private final String signature;

    public Purchase(String sku, String orderId, String purchaseToken, String originalJson, String signature) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
