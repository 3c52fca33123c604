package com.cy.yyjia.sdk.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cy.yyjia.sdk.center.SdkCenter;

/**
 * Hands a share (extra "type" "facebook": the "url" to Facebook's share page) or a rating ("score":
 * the game's store page) to the system, reports the outcome to the share or market listener, and
 * closes.
 */
public class ShareActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("type");
        if ("score".equals(type)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                SdkCenter.getInstance().getMarketListener().onSuccess();
            } catch (ActivityNotFoundException e) {
                SdkCenter.getInstance().getMarketListener().onError(e.getMessage());
            }
        } else {
            String url = getIntent().getStringExtra("url");
            if (url == null) {
                SdkCenter.getInstance().getShareListener().onCancel(type);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(url))));
                    SdkCenter.getInstance().getShareListener().onSuccess(type);
                } catch (ActivityNotFoundException e) {
                    SdkCenter.getInstance().getShareListener().onError(type, e.getMessage());
                }
            }
        }
        finish();
    }
}
