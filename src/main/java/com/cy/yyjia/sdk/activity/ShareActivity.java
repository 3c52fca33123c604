/*
 * Chooses from the intent's "type" extra: "score" sends the player to the store page, and any
 * other value, null included, takes the Facebook share path. Both paths report through listeners
 * held by SdkCenter and finish the activity after reporting. The score path does all its work
 * inside onCreate. The share path keeps callbackManager so that the dialog's result, which comes
 * back through onActivityResult, reaches the callback registered here.
 */
package com.cy.yyjia.sdk.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.cy.yyjia.sdk.center.SdkCenter;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

/**
 * A share (extra "type" "facebook": the "image" if given, else the "url", through Facebook's share
 * dialog, its outcome to the share listener) or a rating ("score": the game's page in the store,
 * opened or not to the market listener). Closes when done.
 */
public class ShareActivity extends BaseActivity {
    /**
     * Created only on the share path, before the dialog is shown, so that results forwarded by
     * onActivityResult reach the registered callback.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String type = getIntent().getStringExtra("type");
        if ("score".equals(type)) {
            try {
                // onSuccess means only that the store intent started, not that a rating was given;
                // if startActivity throws ActivityNotFoundException, onSuccess is skipped and
                // onError gets the message.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                SdkCenter.getInstance().getMarketListener().onSuccess();
            } catch (ActivityNotFoundException e) {
                SdkCenter.getInstance().getMarketListener().onError(e.getMessage());
            }
            // Runs after either listener call, so the score path never shows anything of its own.
            finish();
            return;
        }
        callbackManager = CallbackManager.Factory.create();
        ShareDialog shareDialog = new ShareDialog(this);
        // Each of the three outcomes reports with the same type string and then finishes, so the
        // activity closes whatever the dialog returns.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                SdkCenter.getInstance().getShareListener().onSuccess(type);
                finish();
            }

            @Override
            public void onCancel() {
                SdkCenter.getInstance().getShareListener().onCancel(type);
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                SdkCenter.getInstance().getShareListener().onError(type, error.getMessage());
                finish();
            }
        });
        // The image takes precedence and the url is read only when there is no image; a missing
        // url yields link content with a null address instead of a parse error.
        Bitmap image = getIntent().getParcelableExtra("image");
        String url = getIntent().getStringExtra("url");
        if (image != null) {
            shareDialog.show(new SharePhotoContent.Builder().addPhoto(new SharePhoto.Builder().setBitmap(image).build()).build());
        } else {
            shareDialog.show(new ShareLinkContent.Builder().setContentUrl(url == null ? null : Uri.parse(url)).build());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the share dialog's result to callbackManager, which calls the callback registered
        // in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
