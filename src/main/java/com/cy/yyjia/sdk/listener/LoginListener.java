/*
 * Callbacks for login results: plain success, success with new-registration details, error with
 * message, and cancel.
 */
package com.cy.yyjia.sdk.listener;

public interface LoginListener {
	void onSuccess();
	void onSuccess(Boolean isNewReg, String regType);
	void onError(String msg);
	void onCancel();
}
