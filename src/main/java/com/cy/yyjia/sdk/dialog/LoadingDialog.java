/*
 * Keeps at most one spinner in a static field; show replaces any current one, and dismiss closes
 * it and clears the field.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one "please wait" spinner shown while a request runs.
 */
public class LoadingDialog {
    private static ProgressDialog dialog;

    public static void show(Activity activity) {
        dismiss();
        dialog = new ProgressDialog(activity);
        // Not cancelable, so only dismiss closes it, and each show needs a matching dismiss.
        dialog.setCancelable(false);
        dialog.setMessage("...");
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
