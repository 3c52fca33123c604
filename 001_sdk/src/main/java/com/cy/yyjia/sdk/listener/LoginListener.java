package com.cy.yyjia.sdk.listener;

public interface LoginListener {
	void onSuccess();
	void onSuccess(Boolean flag, String accountDoC);
	void onError(String msg);
	void onCancel();
}
