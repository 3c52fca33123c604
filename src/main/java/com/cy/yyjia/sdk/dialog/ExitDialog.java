/*
 * Asks the player to confirm leaving the game and forwards the choice to the exit listener that
 * SdkCenter holds, read at click time.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.helper.ResUtil;

/**
 * The SDK's exit question: confirming reports success to the exit listener, cancelling reports
 * cancel.
 */
public class ExitDialog {
    public void show(Activity activity) {
        // Not cancelable, so the back key or a touch outside cannot close it; only the two buttons
        // end it, and each reports once.
        new AlertDialog.Builder(activity)
                .setMessage(ResUtil.getString(activity, "yyj_sdk_exit_game"))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, w) -> SdkCenter.getInstance().getExitGameListener().onSuccess())
                .setNegativeButton(android.R.string.cancel, (d, w) -> SdkCenter.getInstance().getExitGameListener().onCancel())
                .show();
    }
}
