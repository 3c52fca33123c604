/*
 * Shows the sub-account explanation string in an alert whose OK button only closes it; no other
 * state is touched.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.cy.yyjia.sdk.helper.ResUtil;

/**
 * Explains what sub-accounts are.
 */
public class ExplainDialog {
    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(ResUtil.getString(activity, "yyj_sdk_subsidiary_explain"))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
