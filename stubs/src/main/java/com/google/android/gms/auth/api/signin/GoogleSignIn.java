// Stand-in for Google sign-in's GoogleSignIn. There is no Google account here: a sign-in result is
// a cancel (status 12501), unless a test has set signedInUser, which is then the result and the
// last signed-in account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    /** Google's status code for a sign-in the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;
    /** The account a sign-in reports; null reports cancel. */
    public static GoogleSignInAccount signedInUser;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (signedInUser == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        return new Task<>(signedInUser, null);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInUser;
    }
}
