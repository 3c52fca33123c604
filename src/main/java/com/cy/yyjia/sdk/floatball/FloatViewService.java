package com.cy.yyjia.sdk.floatball;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Keeps the float ball for the game's activity while SdkCenter is bound to it.
 */
public class FloatViewService extends Service {
    /**
     * A single binder is handed to every client. getService returns this very instance, which only
     * works for clients in the same process.
     */
    private final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public FloatViewService getService() {
            return FloatViewService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Builds the ball (hidden) in the activity's window; a ball left over another activity is built anew. */
    public void setActivity(Activity activity) {
        FloatBall ball = FloatBall.getInstance(activity);
        // This is an identity check: only the same Activity object keeps the existing ball.
        if (ball.getContext() != activity) {
            ball.rebuild(activity);
        }
    }

    public void showFloatView(Activity activity) {
        FloatBall.getInstance(activity).show();
    }

    public void hideFloatView(Activity activity) {
        FloatBall.getInstance(activity).hide();
    }

    public void removeFloatView(Activity activity) {
        FloatBall.getInstance(activity).destroy();
    }
}
