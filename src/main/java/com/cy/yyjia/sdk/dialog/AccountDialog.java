/*
 * Builds one text block from the account facts SdkCenter holds and shows it in a simple alert
 * whose OK button only closes it. Labels come from string resources and fall back to their names
 * when missing.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.helper.ResUtil;

/**
 * The float ball's personal centre: the logged-in account and what is bound to it (phone, email,
 * ID card), as SdkCenter offers them.
 */
public class AccountDialog {
    public void show(Activity activity) {
        SdkCenter center = SdkCenter.getInstance();
        String none = ResUtil.getString(activity, "yyj_sdk_not_bound");
        // The phone line is chosen by the bound flag, while email and ID card are each judged by
        // their own text through orNone.
        String message = ResUtil.getString(activity, "yyj_sdk_account_name") + center.getAccount()
                + "\n" + ResUtil.getString(activity, "yyj_sdk_bind_phone") + (center.isAccountBound() ? center.getBindPhone() : none)
                + "\n" + ResUtil.getString(activity, "yyj_sdk_bind_email") + orNone(center.getBindEmail(), none)
                + "\n" + ResUtil.getString(activity, "yyj_sdk_bind_identity") + orNone(center.getBindIdentity(), none);
        new AlertDialog.Builder(activity)
                .setTitle(ResUtil.getString(activity, "yyj_sdk_personal_center"))
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Null or empty becomes the placeholder: orNone("", "-") gives "-", and orNone("x", "-") gives
     * "x".
     */
    private static String orNone(String value, String none) {
        return value == null || value.isEmpty() ? none : value;
    }
}
