/*
 * Provides the account or email registration form. A mail/common mode flag drives the title, link
 * text and account hint through updateModeTexts. The same flag picks the register type sent to the
 * server. Back, close and show-password clicks go through the class's own onClick; the other
 * controls use inline listeners. Registration needs the agreement to be ticked. On success the
 * credentials and login flags are written to SessionStore and a LoginDialog is created. Phone
 * registration is reached by replacing this dialog with a TelRegisterDialog.
 */
package com.cy.yyjia.sdk.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.yyjia.sdk.account.RequestBuilder;
import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.http.ResponseCallback;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.config.AppConfig;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.SdkUtils;
import com.cy.yyjia.sdk.helper.ToastUtils;

/**
 * 账号注册页
 */
public class CommonRegisterDialog extends BaseDialog implements View.OnClickListener {

    private ImageView backButton;
    private ImageView closeButton;

    private EditText accountInput;
    private EditText passwordInput;
    private EditText repeatPasswordInput;
    private Button registerButton;
    private Button saveScreenButton;
    private LinearLayout registerPanel;
    private TextView changeToTelLink;
    private TextView changeToMailLink;
    private TextView titleView;
    private ImageView agreementCheckBox;
    private TextView agreeText;
    private TextView agreementLink;
    /**
     * Starts false, so the user must tap the checkbox or its text before registration can proceed.
     */
    private boolean agreed;
    private ImageView showPasswordButton;

    // 是否处于邮箱注册模式
    private boolean isMailMode = true;

    /**
     * 初始化布件
     *
     * @param rootView 跟布局
     */
    @Override
    protected void initViews(View rootView) {

        backButton = rootView.findViewById(ResUtil.getId(activity, "iv_back"));
        closeButton = rootView.findViewById(ResUtil.getId(activity, "iv_dismiss"));

        accountInput = rootView.findViewById(ResUtil.getId(activity, "et_account"));
        passwordInput = rootView.findViewById(ResUtil.getId(activity, "et_password"));
        repeatPasswordInput = rootView.findViewById(ResUtil.getId(activity, "et_repeat_password"));
        registerButton = rootView.findViewById(ResUtil.getId(activity, "btn_enter_game"));

        saveScreenButton = rootView.findViewById(ResUtil.getId(activity, "btn_save_screen"));
        registerPanel = rootView.findViewById(ResUtil.getId(activity, "ll_register_panel"));
        changeToTelLink = rootView.findViewById(ResUtil.getId(activity, "tv_change_tel_register"));
        changeToMailLink = rootView.findViewById(ResUtil.getId(activity, "tv_change_mail_register"));
        titleView = rootView.findViewById(ResUtil.getId(activity, "tv_title"));
        // Both icons are routed to onClick(View), which tells them apart by resource id.
        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        agreementCheckBox = rootView.findViewById(ResUtil.getId(activity, "iv_read_agreement"));
        agreeText = rootView.findViewById(ResUtil.getId(activity, "tv_agree"));
        agreementLink = rootView.findViewById(ResUtil.getId(activity, "tv_agreement"));
        showPasswordButton = rootView.findViewById(ResUtil.getId(activity, "iv_show_password"));
        showPasswordButton.setOnClickListener(this);
        // Must run after titleView, changeToMailLink and accountInput are bound. It applies the
        // texts for the starting mode, which is mail mode.
        updateModeTexts();
        // 邮箱/普通注册模式切换
        changeToMailLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the flag and texts change; typed input is kept and is checked against the
                // new mode on the next submit.
                isMailMode = !isMailMode;
                updateModeTexts();
            }
        });

        changeToTelLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes this dialog first, then shows the phone registration dialog in the same
                // activity.
                dismiss();
                new TelRegisterDialog().showIn(activity);
            }
        });
        // When phone registration is disabled, the link is removed from layout entirely.
        if (false == AppConfig.phoneRegisterEnabled) {
            changeToTelLink.setVisibility(View.GONE);
        }

        //协议点击
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // One listener is shared by the checkbox image and its label. Each tap flips
                // agreed and swaps the drawable to match.
                if (agreed) {

                    agreementCheckBox.setImageResource(ResUtil.getDrawable(activity, "yyj_sdk_ic_uncheck"));
                    agreed = false;
                } else {

                    agreementCheckBox.setImageResource(ResUtil.getDrawable(activity, "yyj_sdk_ic_check"));
                    agreed = true;
                }
            }
        };
        agreementCheckBox.setOnClickListener(listener);
        agreeText.setOnClickListener(listener);
        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The page title comes from a string resource, and the URL is read from the config
                // held by SdkManager each time the link is tapped.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", ResUtil.getString(activity, "yyj_sdk_registration_agreement"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreementUrl());
                activity.startActivity(intent);
            }
        });

        // Validation stops at the first failure. In mail mode the text must match
        // Patterns.EMAIL_ADDRESS. After that, in either mode, it must pass isValidAccount, the
        // password must be non-empty and valid, and the agreement must be ticked. The
        // repeat-password field is not compared here.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //普通注册或邮箱注册

                    if (isMailMode && !Patterns.EMAIL_ADDRESS.matcher(accountInput.getText()).matches()) {
                        ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_email_unvalid"));
                        return;
                    } else if (!SdkUtils.isValidAccount(accountInput.getText().toString())) {
                        ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_common_account_input_tip"));
                        return;
                    } else if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                        ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_input_password"));
                        return;
                    } else if (!SdkUtils.isValidPassword(passwordInput.getText().toString())) {
                        ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_password_input_tip"));
                        return;
                    } else if (!agreed) {
                        ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_please_consent_to_registration_agreement"));
                        return;
                    }
                    LoadingDialog.show(activity);
                    // Mail mode sends AppConfig.MAIL_REGISTER_TYPE and common mode sends
                    // AppConfig.registerChannel. The remaining string arguments are passed empty.
                    RequestBuilder.sendRegister(activity, accountInput.getText().toString(), passwordInput.getText().toString(), "", isMailMode ? AppConfig.MAIL_REGISTER_TYPE : AppConfig.registerChannel, "", "", new ResponseCallback() {
                        @Override
                        public void onSuccess(String result) {

                            // 存储登录信息
                            SessionStore.setUserName(activity,accountInput.getText().toString());
                            SessionStore.setPassword(activity,passwordInput.getText().toString());
                            // Marks the new account for auto-login and as logged in, and clears
                            // any third-party login flag left from an earlier session.
                            SessionStore.setAutoLogin(activity, true);
                            SessionStore.setLogin(activity, true);
                            SessionStore.setThirdLogin(activity, false);
                            // Reads back the user name just stored and records "account" as the
                            // type, in both mail and common mode.
                            SessionStore.setCurRegType(activity, SessionStore.getUserName(activity), "account");

                            // 打开登录主页
                            new LoginDialog(activity);
                            ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_register_success"));
                            // The dialog is dismissed before the loading indicator is hidden.
                            dismiss();
                            LoadingDialog.dismiss();
                        }

                        @Override
                        public void onFailure(int errorCode, String message, Exception ex) {

                            // Shows the server message and keeps the form open with its input
                            // intact.
                            ToastUtils.showShortToast(activity, message);
                            LoadingDialog.dismiss();
                        }
                    });
            }
        });

        saveScreenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Captures only the register panel as a bitmap. A toast appears only when saving
                // reports success, and a failed save gives no feedback.
                if (SdkUtils.saveScreenshot(activity, SdkUtils.viewToBitmap(registerPanel))) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_save_screen_success"));
                }
            }
        });
    }


    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_common_register";
    }

    @Override
    public void onClick(View v) {

        // Resource ids are looked up again on each click and compared against the clicked view's
        // id.
        int clickId = v.getId();
        if (clickId == ResUtil.getId(activity, "iv_dismiss")) {

            dismiss();
        } else if (clickId == ResUtil.getId(activity, "iv_back")) {

            dismiss();
            // Back returns to the login dialog, while close only dismisses.
            new LoginDialog(activity);
        } else if (clickId == ResUtil.getId(activity, "iv_show_password")) {

            // 129: 文本密码，144: 可见密码
            int curInputType = passwordInput.getInputType();
            // Any input type other than 129 is switched to 129. The icon is changed together with
            // the type so it reflects the current visibility.
            if (curInputType == 129) {

                passwordInput.setInputType(144);
                showPasswordButton.setImageResource(ResUtil.getDrawable(activity, "yyj_sdk_ic_show_password"));
            } else {

                passwordInput.setInputType(129);
                showPasswordButton.setImageResource(ResUtil.getDrawable(activity, "yyj_sdk_ic_hide_password"));
            }
        }
    }

    /**
     * 切换模式更改对应的文案显示
     */
    private void updateModeTexts() {

        String mailModeTitle = ResUtil.getString(activity, "yyj_sdk_mail_register");
        String commonModeTitle = ResUtil.getString(activity, "yyj_sdk_comment_register");
        String commonModeInputTip = ResUtil.getString(activity, "yyj_sdk_common_account_input_tip");
        String mailModeInputTip = ResUtil.getString(activity, "yyj_sdk_mail_input_tip");
        if (isMailMode) {

            // The link always shows the title of the other mode, which is the mode a tap switches
            // to.
            titleView.setText(mailModeTitle);
            changeToMailLink.setText(commonModeTitle);
            accountInput.setHint(mailModeInputTip);
        } else {

            titleView.setText(commonModeTitle);
            changeToMailLink.setText(mailModeTitle);
            accountInput.setHint(commonModeInputTip);
        }
    }
}
