package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.helper.ResUtil;

/**
 * The float ball's personal centre: the logged-in account, with password change and real-name
 * check.
 */
public class AccountDialog {
    public void show(final Activity activity) {
        String[] items = {ResUtil.getString(activity, "yyj_sdk_change_password"), ResUtil.getString(activity, "yyj_sdk_real_name")};
        new AlertDialog.Builder(activity)
                .setTitle(ResUtil.getString(activity, "yyj_sdk_account_name") + SessionStore.getUserName(activity))
                .setItems(items, (d, which) -> {
                    if (which == 0) {
                        new ChangePasswordDialog().showIn(activity);
                    } else {
                        new RealNameDialog().showIn(activity);
                    }
                })
                .show();
    }
}
