/*
 * Callbacks for a share's outcome, each carrying a message, with error adding details.
 */
package com.cy.yyjia.sdk.listener;

public interface ShareListener {
	void onSuccess(String msg);
	void onError(String msg, String errorMsg);
	void onCancel(String msg);
}
