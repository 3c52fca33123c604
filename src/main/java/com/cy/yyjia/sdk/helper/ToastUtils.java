/*
 * Shows short or long toasts from any thread by posting the work to the activity's UI thread,
 * since toasts must be created there.
 */
package com.cy.yyjia.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * context must be an Activity. Any other Context throws ClassCastException at the cast, before
     * anything is posted.
     */
    public static void showShortToast(final Context context, final String message) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
                toast.setText(message);
                toast.show();
            }
        });
    }

    public static void showLongToast(final Context context, final String message) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
                toast.setText(message);

                toast.show();
            }
        });
    }


}
