// QuickSDK stand-in (channel sign-in and payment service): sign-in, switch of account and logout.
// The channel's sign-in screen is played by signInAs: the account the person picks there, or none
// (they close the screen: cancel). Role reports are recorded.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

public class User {
    static User instance = new User();

    private UserInfo picked;
    public UserInfo signedIn;
    public GameRoleInfo roleInfo;
    public boolean createRole;

    public static User getInstance() {
        return instance;
    }

    /** The account the person picks at the channel's sign-in screen (null: they close it). */
    public void signInAs(String uid, String token) {
        picked = uid == null ? null : new UserInfo(uid, token);
    }

    public void login(Activity activity) {
        LoginNotifier notifier = QuickSDK.instance.loginNotifier;
        if (!Sdk.instance.initialised) {
            notifier.onFailed("not initialised", "User.login");
        } else if (picked == null) {
            notifier.onCancel();
        } else {
            signedIn = picked;
            notifier.onSuccess(signedIn);
        }
    }

    /** The channel's "switch account" menu. */
    public void switchAccount(Activity activity) {
        SwitchAccountNotifier notifier = QuickSDK.instance.switchAccountNotifier;
        if (!Sdk.instance.initialised) {
            notifier.onFailed("not initialised", "User.switchAccount");
        } else if (picked == null) {
            notifier.onCancel();
        } else {
            signedIn = picked;
            notifier.onSuccess(signedIn);
        }
    }

    public void logout(Activity activity) {
        signedIn = null;
        QuickSDK.instance.logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
        this.roleInfo = roleInfo;
        this.createRole = createRole;
    }
}
