/*
 * Builds a horizontal row of menu items from the feature switches in the SDK config, and acts on a
 * tapped item. Each switch set exactly to "yes" adds one item whose tag names its action; onClick
 * dispatches on that tag to open a web page, show the account dialog or log out, then hides the
 * whole row. Web pages open as an activity in portrait and as a dialog otherwise. The context
 * passed in is cast to Activity and used to start activities and show dialogs.
 */
package com.cy.yyjia.sdk.floatball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.config.ConfigInfo;
import com.cy.yyjia.sdk.dialog.AccountDialog;
import com.cy.yyjia.sdk.dialog.WebDialog;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.listener.FloatMenuListener;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.SdkUtils;

import java.util.ArrayList;
import java.util.List;

public class FloatBallMenu extends LinearLayout implements View.OnClickListener{
    private Context context;
    private FloatMenuListener listener;
    private Activity activity;
    /**
     * Collects the label of each added item; it is only filled here.
     */
    private List<String> tags;
    private ConfigInfo configInfo;

    public FloatBallMenu(Context context, FloatMenuListener listener) {
        super(context);
        this.listener = listener;
        tags = new ArrayList<>();
        // Throws ClassCastException unless the context is an Activity; FloatBall passes the
        // activity it was built with.
        activity = (Activity) context;
        init();
    }

    private void init() {
        context = getContext();
        // Config is read once per menu, so FloatBall's rebuild on each release picks up any
        // change.
        configInfo = SdkManager.getInstance().getConfigInfo();
        setOrientation(HORIZONTAL);
        addItems();
    }

    private void addItems() {
        // With no menu info no items are added, but the background and 20 dp side padding still
        // apply, leaving an empty bar.
        if (configInfo.getFloatMenuInfo() != null) {
            // Each switch is compared to "yes" case-sensitively after a null check; the order of
            // these checks fixes the left-to-right order of the items.
            if (configInfo.getFloatMenuInfo().getPersonalCenterSwitch() != null && configInfo.getFloatMenuInfo().getPersonalCenterSwitch().equals("yes")) {
                addItem(ResUtil.getDrawable(context, "yyj_sdk_float_view_personal_center"),
                        ResUtil.getString(context, "yyj_sdk_personal_center"), "float_personal_center");
                tags.add(ResUtil.getString(context, "yyj_sdk_personal_center"));
            }
            if (configInfo.getFloatMenuInfo().getGiftSwitch() != null && configInfo.getFloatMenuInfo().getGiftSwitch().equals("yes")) {
                addItem(ResUtil.getDrawable(context, "yyj_sdk_float_view_gift"), ResUtil.getString(context, "yyj_sdk_gift"), "float_game_gift");
                tags.add(ResUtil.getString(context, "yyj_sdk_gift"));
            }
            if (configInfo.getFloatMenuInfo().getRechargeSwitch() != null && configInfo.getFloatMenuInfo().getRechargeSwitch().equals("yes")) {
                addItem(ResUtil.getDrawable(context, "yyj_sdk_float_view_recharge"), ResUtil.getString(context, "yyj_sdk_recharge"), "float_pay_log");
                tags.add(ResUtil.getString(context, "yyj_sdk_recharge"));
            }
            if (configInfo.getFloatMenuInfo().getNewsSwitch() != null && configInfo.getFloatMenuInfo().getNewsSwitch().equals("yes")) {
                addItem(ResUtil.getDrawable(context, "yyj_sdk_float_view_news"), ResUtil.getString(context, "yyj_sdk_news"), "float_personal_news");
                tags.add(ResUtil.getString(context, "yyj_sdk_news"));
            }
            if (configInfo.getFloatMenuInfo().getServiceSwitch() != null && configInfo.getFloatMenuInfo().getServiceSwitch().equals("yes")) {
                addItem(ResUtil.getDrawable(context, "yyj_sdk_float_view_customer_service"),
                        ResUtil.getString(context, "yyj_sdk_customer_service"), "float_customer_service");
                tags.add(ResUtil.getString(context, "yyj_sdk_customer_service"));
            }
            if (configInfo.getFloatMenuInfo().getFbFollowerSwitch() != null && configInfo.getFloatMenuInfo().getFbFollowerSwitch().equals("yes")) {
                addItem(ResUtil.getDrawable(context, "yyj_sdk_float_view_fb"), ResUtil.getString(context, "yyj_sdk_fb_follower"), "float_fbfollower");
                tags.add(ResUtil.getString(context, "yyj_sdk_fb_follower"));
            }
            if (configInfo.getFloatMenuInfo().getLogoutSwitch() != null && configInfo.getFloatMenuInfo().getLogoutSwitch().equals("yes")) {
                addItem(ResUtil.getDrawable(context, "yyj_sdk_float_view_logout"), ResUtil.getString(context, "yyj_sdk_logout"), "float_logout");
                tags.add(ResUtil.getString(context, "yyj_sdk_logout"));
            }
        }
        this.setBackgroundResource(ResUtil.getDrawable(context, "yyj_sdk_shape_bg_float_view_bar"));
        this.setPadding(SdkUtils.dpToPx(context, 20),0
                , SdkUtils.dpToPx(context, 20),0);
    }

    /**
     * Inflates one item view, sets its icon and label, tags it with the action string that onClick
     * matches, and registers this menu as its click listener.
     */
    private void addItem(int iconRes, String viewText, String tag) {
        View itemView = LayoutInflater.from(context).inflate(ResUtil.getLayout(context, "yyj_sdk_item_float_view_bar"), null);
        ImageView ivIcon = itemView.findViewById(ResUtil.getId(context, "iv_icon"));
        TextView textView = itemView.findViewById(ResUtil.getId(context, "tv_name"));
        ivIcon.setImageResource(iconRes);
        textView.setText(viewText);
        itemView.setTag(tag);
        itemView.setOnClickListener(this);
        addView(itemView);
    }
   @Override
    public void onClick(View v) {
       // Tags come only from addItem and are all distinct, so at most one branch below runs.
       String tag = (String) v.getTag();
       // Orientation is read at tap time, so a rotation after the menu is built still picks the
       // right way to open the page.
       Configuration con = activity.getResources().getConfiguration();
        if (tag.equals("float_game_gift")) {//游戏礼包

                openPage(con, configInfo.getFloatMenuInfo().getGiftUrl(), ResUtil.getString(context, "yyj_sdk_gift"));
        }
        if (tag.equals("float_customer_service")) {// 客户服务
            openPage(con, configInfo.getFloatMenuInfo().getServiceUrl(), ResUtil.getString(context, "yyj_sdk_customer_service"));
        }
        // The personal center and logout entries do not use a URL from the config.
        if (tag.equals("float_personal_center")) {
            AccountDialog dialog =new AccountDialog();
            dialog.show(activity);
        }
        if (tag.equals("float_personal_news"))
        {
            openPage(con, configInfo.getFloatMenuInfo().getNewsUrl(), ResUtil.getString(context, "yyj_sdk_news"));
        }
        if (tag.equals("float_pay_log")) {//充值记录
            openPage(con, configInfo.getFloatMenuInfo().getPayLogUrl(), ResUtil.getString(context, "yyj_sdk_recharge"));
        }
        if (tag.equals("float_logout")) {
           SdkManager.getInstance().logout();
        }
        if(tag.equals("float_fbfollower")){
            openPage(con, configInfo.getFloatMenuInfo().getFbFollowerUrl(), ResUtil.getString(context, "yyj_sdk_fb_follower"));
        }
        // Every tap hides the row; the next release of the ball builds a new, visible menu.
        setVisibility(GONE);
    }

    /**
     * Portrait starts WebViewActivity with "title" and "url" extras; any other orientation shows a
     * WebDialog inside the activity.
     */
    private void openPage(Configuration con,String url,String title) {
        if (con.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Intent i = new Intent(activity, WebViewActivity.class);
            i.putExtra("title", title);
            i.putExtra("url", url);
            activity.startActivity(i);
        } else {
            WebDialog dialog = new WebDialog(activity, url, title);
            dialog.showIn(activity);
        }
    }
}
