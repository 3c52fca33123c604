/*
 * Shows a read-only dump of the stored session for debugging. The text is built once in initViews
 * from SessionStore getters and the app version code. The close icon dismisses the dialog.
 */
package com.cy.yyjia.sdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.SdkUtils;

/**
 * 调试信息弹窗
 */
public class DebugInfoDialog extends BaseDialog {

    private ImageView closeButton;
    private TextView contentView;
    private int dialogWidth = 350;
    private int dialogHeight = 270;

    @Override
    protected void initViews(View rootView) {

        closeButton = rootView.findViewById(ResUtil.getId(activity, "iv_dismiss"));
        contentView = rootView.findViewById(ResUtil.getId(activity, "tv_content"));
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        // Each line is a label followed by its value. Real-name, ID card, age, verification and
        // phone-binding values are looked up per user, keyed by the stored user name.
        StringBuilder builder = new StringBuilder();

        builder.append("用户名：" + SessionStore.getUserName(activity)).append("\n")
                .append("登录状态：" + SessionStore.isLogin(activity)).append("\n")
                .append("AUTH：" + SessionStore.getSessionId(activity)).append("\n")
                .append("UID：" + SessionStore.getAccountId(activity)).append("\n")
                .append("真实姓名：" + SessionStore.getAuthenticationRealName(activity,SessionStore.getUserName(activity))).append("\n")
                .append("身份证号：" + SessionStore.getAuthenticationIdCard(activity,SessionStore.getUserName(activity))).append("\n")
                .append("年龄：" + SessionStore.getAuthenticationAge(activity,SessionStore.getUserName(activity))).append("\n")
                .append("是否实名：" + SessionStore.isRealNameAuthentication(activity,SessionStore.getUserName(activity))).append("\n")
                .append("是否绑定手机号：" + SessionStore.isBindingPhone(activity,SessionStore.getUserName(activity))).append("\n")
                .append("build id：" + SdkUtils.getVersionCode(activity));


        // Set only once during view setup. onResume just delegates, so session changes made while
        // the dialog is open are not reflected.
        contentView.setText(builder.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_debug";
    }
}
