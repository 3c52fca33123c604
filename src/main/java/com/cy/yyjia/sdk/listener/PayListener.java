/*
 * Payment outcome: success with status and order id, error, or cancellation.
 */
package com.cy.yyjia.sdk.listener;

public interface PayListener {
    void onSuccess(String status, String orderId);

    void onError();

    void onCancel();
}
