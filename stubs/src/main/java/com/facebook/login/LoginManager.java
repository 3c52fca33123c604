// Stand-in for the Facebook SDK's LoginManager. There is no Facebook here: a sign-in reports cancel,
// unless a test has set signedInUser, whose token it then reports.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    /** The account a sign-in reports; null reports cancel. */
    public static AccessToken signedInUser;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (callback == null) {
            return;
        }
        // Reports at once, inside this call, unlike the real sign-in, which answers later.
        if (signedInUser == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(new LoginResult(signedInUser));
        }
    }
}
