/*
 * White splash screen that, once the SDK splash ends, opens GameActivity and finishes itself so
 * Back cannot return to it.
 */
package com.miletra.sdk;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

/**
 * 扩展SplashActivity代码
 **/

public class SplashActivity extends QuickSdkSplashActivity
{
    @Override
    public int getBackgroundColor() {
        //设置背景色
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
        finish();
    }
}
