// Stand-in for the Facebook SDK's ShareDialog. There is no Facebook here: a share reports cancel,
// unless a test has set sharedPostId, the post the share then reports as made.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    /** The post a share reports as made; null reports cancel. */
    public static String sharedPostId;

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        if (callback == null) {
            return;
        }
        if (sharedPostId == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(new Sharer.Result(sharedPostId));
        }
    }
}
