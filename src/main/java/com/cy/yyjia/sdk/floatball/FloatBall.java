/*
 * Shows a draggable floating ball as a panel window over the host activity, with a collapsible
 * horizontal menu beside it. One instance is kept in a static field through getInstance, and
 * building it reads the screen size and adds the view to the WindowManager in a hidden state.
 * Touches on the ball move the window; on release the window snaps to the left or right edge, the
 * menu is rebuilt for that side, and a Timer posts hide messages that the main-thread handler
 * turns into a half-tucked icon. windowParams, iconView and the menu views are shared by the
 * touch, timer and handler paths.
 */
package com.cy.yyjia.sdk.floatball;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cy.yyjia.sdk.listener.FloatMenuListener;
import com.cy.yyjia.sdk.helper.Logger;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.SdkUtils;

import java.util.Timer;
import java.util.TimerTask;

public class FloatBall extends LinearLayout implements View.OnTouchListener {
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;
    private FloatBallMenu floatBarView;
    public final int ICON_SIZE_DP = 45;
    /**
     * Holds the process-wide ball created from the first activity passed in; rebuild clears it to
     * create a new one.
     */
    private static FloatBall instance;
    private FrameLayout floatBallView;
    private ImageView iconView;
    private LinearLayout floatViewLayoutBar;
    private HorizontalScrollView scrollView;
    private int screenWidth;
    private int screenHeight;
    private float downX;
    private float downY;
    private  View rootView;
    /**
     * Set false on each touch down and true once a move passes the drag threshold.
     */
    private boolean isFree = true;
    private final int MSG_HIDE = 100;
    private final int MSG_SHOW = 101;
    private Timer timer;
    /**
     * Set on release; picks which margin the hide step makes negative and which gravity
     * updateLayoutSide applies.
     */
    private boolean isRight;//是否上右半边
    /**
     * Reset on every ACTION_DOWN and read by the click listener, so a drag that ends over the ball
     * does not toggle the menu.
     */
    private boolean mDraging;//是否touch事件中拖动
    /**
     * Set by scheduleHide and cleared by the first MSG_HIDE handled, so later timer ticks leave
     * the icon margin alone until the next release.
     */
    private boolean fadePending;
    private boolean isHidden=true;
    private TimerTask timerTask;
    private int counter=0;
    private boolean isAdded = false;

    /**
     * Later calls return the existing instance and ignore the activity argument.
     */
    public static FloatBall getInstance(Activity activity) {
        if(instance == null) {
            synchronized (FloatBall.class) {
                if (instance == null) {
                    instance = new FloatBall(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Created without an explicit Looper, so it runs on the thread that built FloatBall; timer
     * ticks post here so that view and window updates do not run on the Timer thread.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDE:
                    // Only the first MSG_HIDE after scheduleHide tucks the icon. Example: a 120 px
                    // wide icon on the right side gets rightMargin -60, so half of it sits past
                    // the edge of its container.
                    if (fadePending) {
                        fadePending = false;
                        //隐藏悬浮球的一半
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconView.getLayoutParams();
                        if(isRight) {
                            params.rightMargin = -iconView.getWidth() / 2;
                        } else {
                            params.leftMargin = -iconView.getWidth() / 2;
                        }
                        iconView.setLayoutParams(params);
                        windowParams.alpha = 1.0f;
                        windowManager.updateViewLayout(FloatBall.this, windowParams);
                    }else if(msg.what ==MSG_SHOW)
                    {
                        isHidden = false;
                    }
                    // The menu collapses on every MSG_HIDE, whether or not the icon was tucked.
                    floatViewLayoutBar.setVisibility(GONE);
                    break;
                // A message with what 200 adds the window view again through addFloatView.
                case 200:
                    addFloatView();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Keeps the activity as context and caches the screen size in pixels, which onTouch uses to
     * choose the side to snap to.
     */
    private void initWindow(Activity activity) {
        context = activity;
        windowManager = (WindowManager) context.getSystemService(Service.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels ;
        screenHeight = outMetrics.heightPixels;

        // isAdded is false on a new instance, so construction always adds the window here.
        if(!isAdded){
            addFloatView();
        }
    }
    /**
     * Builds the window params: a panel window that takes no focus, so key input stays with the
     * activity, and keeps the screen on. LEFT|TOP gravity makes x and y offsets from the top-left
     * corner; with a height of 1920 px the ball starts at x 0, y 960.
     */
    public void addFloatView(){
        windowParams = new WindowManager.LayoutParams();
        windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        windowParams.format = PixelFormat.RGBA_8888;
        windowParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;

        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;
        windowParams.x = 0;
        windowParams.y = screenHeight / 2;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        View vg = inflateView(context);
        // Detaching first avoids adding a view that still has a parent, which Android rejects with
        // an IllegalStateException.
        this.removeFromParent(vg);
        addView(vg);
        this.removeFromParent(this);
        windowManager.addView(this, windowParams);
        isAdded=true;
        // Fresh Timer that scheduleHide schedules on; the final hide leaves the window attached
        // but GONE until show is called.
        timer = new Timer();
        hide();
    }

    /**
     * Makes the ball GONE, queues MSG_HIDE to collapse the menu, and drops any pending timer task.
     */
    public void hide() {
        setVisibility(View.GONE);
        Message msg = handler.obtainMessage();
        msg.what = MSG_HIDE;
        handler.sendMessage(msg);
        this.cancelHideTimer();
    }

    /**
     * Does nothing while the ball is already visible.
     */
    public void show() {
        if (getVisibility() != View.VISIBLE) {
            setVisibility(VISIBLE);
            // isHidden starts true and is cleared here, so the alpha reset and scheduling run only
            // on the first show.
            if (isHidden) {
                windowParams.alpha = 1.0f;
                windowManager.updateViewLayout(this, windowParams);
                scheduleHide();
                isHidden=false;
                Message msg = handler.obtainMessage();
                msg.what = MSG_HIDE;
                handler.sendMessage(msg);
            }
            this.cancelHideTimer();
        }
    }


    /**
     * Detaches the window and stops the Timer; the static instance is left set, and rebuild is
     * what produces a new ball.
     */
    public void destroy(){
        this.hide();
        this.removeFromWindow();
        this.cancelHideTimer();
        if (timer != null){
            timer.cancel();
            timer = null;
        }
        try {
            // Drops a queued hide (hide above sends one), so it does not update the removed window.
            handler.removeMessages(MSG_HIDE);

        }
        catch (Exception e) {
            Logger.error("destory"+ e.toString());
        }
        floatBallView = null;
    }

    private void cancelHideTimer(){
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
    /**
     * Failures such as removing a view that is not attached are printed rather than thrown.
     */
    public void removeFromWindow() {
        try {
            windowManager.removeView(this);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any pending task with one that first runs after 3000 ms and then every 10000 ms on
     * the Timer thread, each run posting MSG_HIDE to the handler.
     */
    private void scheduleHide(){
        fadePending =true;
        if (timerTask!=null)
        {
            try {
                timerTask.cancel();
                timerTask = null;
            }
            catch (Exception e){

            }
        }
        timerTask=new TimerTask() {
            @Override
            public void run() {
                Message msg=handler.obtainMessage();
                msg.what=MSG_HIDE;
                handler.sendMessage(msg);
            }
        };
        if(fadePending) {
            timer.schedule(timerTask, 3000, 10000);
        }
    }


    /**
     * Inflates the layout by resource name through ResUtil, fixes the icon at 45 dp square, wires
     * the click toggle and touch listener on the ball container, and returns the root that
     * addFloatView adds to this layout.
     */
    private View inflateView(Context context) {
        rootView = LayoutInflater.from(context).inflate(ResUtil.getLayout(context, "yyj_sdk_floatball"), null);
        floatViewLayoutBar = rootView.findViewById(ResUtil.getId(context, "ll_menu"));
        scrollView = rootView.findViewById(ResUtil.getId(context,"scrollView"));
        floatBallView = rootView.findViewById(ResUtil.getId(context, "fl_float_view"));
        iconView = rootView.findViewById(ResUtil.getId(context, "iv_floatball_view"));
        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(SdkUtils.dpToPx(this.context, ICON_SIZE_DP), SdkUtils.dpToPx(this.context, ICON_SIZE_DP));
        iconView.setLayoutParams(iconParams);
        floatBallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("ivFloatBall  onClick mDraging  " + mDraging);
                if (!mDraging) {
                    if (floatViewLayoutBar.getVisibility() == GONE) {
                        floatViewLayoutBar.setVisibility(View.VISIBLE);
                    } else {
                        floatViewLayoutBar.setVisibility(View.GONE);
                    }
                }
            }
        });
        // The listener is empty; each menu item handles its own click inside FloatBallMenu.
        floatBarView = new FloatBallMenu(this.context, new FloatMenuListener() {});
        floatViewLayoutBar.addView(floatBarView);
        // onTouch always returns false, so the click listener above still sees taps.
        floatBallView.setOnTouchListener(this);
        return rootView;
    }

    private FloatBall (Activity activity) {
        super(activity);
        initWindow(activity);
    }

    /**
     * Constructor for XML inflation; it skips initWindow, so the window fields stay null.
     */
    public FloatBall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch cancels a pending hide so the ball stays fully shown while handled.
        this.cancelHideTimer();

        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDraging = false;
                isFree = false;
                Logger.debug ("ACTION_DOWN");

                downX = event.getRawX();
                downY = event.getRawY();

                // Replacing the icon params restores full size and drops the negative margin and
                // side gravity until the next release.
                setIconSize(SdkUtils.dpToPx(context, ICON_SIZE_DP), SdkUtils.dpToPx(context, ICON_SIZE_DP));

                windowManager.updateViewLayout(this, windowParams);
                break;
            case MotionEvent.ACTION_MOVE:
                Logger.debug ("ACTION_MOVE");
                float moveX = event.getRawX();
                float moveY = event.getRawY();
                // A move counts as a drag only past 50 px horizontally or 20 px vertically; a
                // finger moving 30 px right and 10 px down stays a tap.
                if (Math.abs(downX - moveX) > 50 || Math.abs(downY - moveY) > 20) {
                    Logger.debug("ACTION_MOVE2");
                    mDraging = true;
                    // Centres the window on the finger: a raw x of 500 with a 120 px icon gives x
                    // 440.
                    windowParams.x = (int) moveX - iconView.getMeasuredWidth() / 2;
                    windowParams.y = (int) moveY - iconView.getMeasuredHeight() / 2;
                    windowManager.updateViewLayout(this, windowParams); // 刷新
                    floatViewLayoutBar.setVisibility(GONE);
                    isFree = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Logger.debug ("ACTION_CANCEL");

                // Snaps using the last dragged window x, not the finger. With a 1080 px screen, x
                // 600 snaps right to 1080 and x 300 snaps left to 0.
                if (windowParams.x >= screenWidth / 2) {
                    windowParams.x = screenWidth;
                    isRight = true;
                } else if (windowParams.x < screenWidth / 2) {
                    isRight = false;
                    windowParams.x = 0;
                }
                updateLayoutSide(isRight);
                scheduleHide();
                windowManager.updateViewLayout(this, windowParams);
                downX = 0;
                downY = 0;
                break;
        }
        return false;
    }

    /**
     * Swaps in a fresh FloatBallMenu, which also brings back a menu that an item tap set to GONE,
     * then aligns the icon and ball to the chosen side and offsets the menu bar by the icon width
     * so it sits beside the ball.
     */
    private void updateLayoutSide(boolean isRight) {
        floatViewLayoutBar.removeView(floatBarView);
        floatBarView.removeAllViews();
        floatBarView=  new FloatBallMenu(context, new FloatMenuListener() {});
        floatViewLayoutBar.addView(floatBarView);
        floatViewLayoutBar.setGravity(Gravity.CENTER);
        if(isRight) {
            FrameLayout.LayoutParams iconLayoutParams = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            iconLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            iconView.setLayoutParams(iconLayoutParams);
            FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) floatBallView.getLayoutParams();
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            floatBallView.setLayoutParams(params);

            // The cast holds because floatBarView was just added to a LinearLayout.
            LinearLayout.LayoutParams barLayoutParams = (LinearLayout.LayoutParams)floatBarView.getLayoutParams();
            barLayoutParams.rightMargin = SdkUtils.dpToPx(context, ICON_SIZE_DP);
            floatBarView.setLayoutParams(barLayoutParams);
            FrameLayout.LayoutParams menuParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SdkUtils.dpToPx(context, ICON_SIZE_DP));
            floatViewLayoutBar.setLayoutParams(menuParams);
        } else {
            FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) iconView.getLayoutParams();
            // Clearing the margins undoes a leftMargin set by the hide step.
            params.setMargins(0,0,0,0);
            params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            iconView.setLayoutParams(params);
            FrameLayout.LayoutParams ballParams =(FrameLayout.LayoutParams) floatBallView.getLayoutParams();
            ballParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
            floatBallView.setLayoutParams(ballParams);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)floatBarView.getLayoutParams();
            layoutParams.leftMargin = SdkUtils.dpToPx(context, ICON_SIZE_DP);
            floatBarView.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams menuParams =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SdkUtils.dpToPx(context, ICON_SIZE_DP));
            floatViewLayoutBar.setLayoutParams(menuParams);
        }
    }

    private void setIconSize(int w, int h) {
        if (iconView != null) {
            iconView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        }
    }

    /**
     * Detaches v from its parent if it has one.
     */
    public void removeFromParent(View v) {
        if (v.getParent() != null)
            ((ViewGroup) v.getParent()).removeView(v);
    }

    /**
     * Does not remove the previous ball's window; destroy is what removes it.
     */
    public FloatBall rebuild(Activity activity) {
        instance = null;
        instance = getInstance(activity);
        return instance;
    }
}
