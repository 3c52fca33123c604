/*
 * Drives one-key registration. On open it requests init data to pre-fill a suggested account, and
 * it pre-fills the password from the SDK config. A shared listener toggles the agreement tick and
 * its icon, and another control opens the agreement page in WebViewActivity. Registration checks
 * the account, then the password, then the agreement before sending. On success it stores the
 * credentials and login flags in SessionStore and reopens LoginDialog. The save-screen button
 * renders the credentials panel to a bitmap so the user can keep the generated account and
 * password.
 */
package com.cy.yyjia.sdk.dialog;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.yyjia.sdk.account.RequestBuilder;
import com.cy.yyjia.sdk.account.ResponseParser;
import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.config.AppConfig;
import com.cy.yyjia.sdk.bean.SdkInitInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.http.ResponseCallback;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.SdkUtils;
import com.cy.yyjia.sdk.helper.ToastUtils;

/**
 * Registration screen that pre-fills a server-suggested account name, requires agreement consent
 * and lets the user save a picture of the credentials panel.
 */
public class OneKeyRegisterDialog extends BaseDialog {
    private ImageView backView;
    private EditText accountInput;
    private EditText passwordInput;
    private Button registerButton;
    private Button saveScreenButton;
    private LinearLayout onekeyPanel;
    private TextView titleView;
    /**
     * Filled only when the init request succeeds; it stays null on failure, and the account field
     * is then left empty.
     */
    private SdkInitInfo initInfo;
    private ImageView agreementCheck;
    private TextView agreeText;
    private TextView agreementLink;
    /**
     * Starts false, so the user must tick the agreement before the register button will send
     * anything.
     */
    private boolean agreed;


    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_one_key_register";
    }

    @Override
    protected void initViews(View view) {
        backView = view.findViewById(ResUtil.getId(activity, "iv_back"));
        titleView = view.findViewById(ResUtil.getId(activity, "tv_title"));
        accountInput = view.findViewById(ResUtil.getId(activity, "et_user_name"));
        passwordInput = view.findViewById(ResUtil.getId(activity, "et_password"));
        registerButton = view.findViewById(ResUtil.getId(activity, "btn_register"));
        saveScreenButton = view.findViewById(ResUtil.getId(activity, "btn_save_screen"));
        onekeyPanel = view.findViewById(ResUtil.getId(activity, "ll_onekey_panel"));
        agreementCheck = view.findViewById(ResUtil.getId(activity, "iv_read_agreement"));
        agreeText = view.findViewById(ResUtil.getId(activity, "tv_agree"));
        agreementLink = view.findViewById(ResUtil.getId(activity, "tv_agreement"));

        // The init request runs as soon as the views are bound; the account field stays empty
        // until the response arrives.
        LoadingDialog.show(activity);
        RequestBuilder.sendInit(activity, new ResponseCallback() {
            @Override
            public void onSuccess(String msg) {
                LoadingDialog.dismiss();
                initInfo = ResponseParser.parseInitInfo(msg);

                String account = initInfo.getData().getAccount();
                accountInput.setText(account);
                // Moves the cursor to the end of the suggested account so the user can edit from
                // there.
                accountInput.setSelection(accountInput.getText().length());
            }

            @Override
            public void onFailure(int errCode, String msg, Exception e) {
                LoadingDialog.dismiss();
            }
        });

        // Only the exact string "yes" enables the fixed default password; any other value leaves
        // the field blank for the user to fill.
        if (SdkManager.getInstance().getConfigInfo().getAutoFillPassword().equals("yes")) {
            passwordInput.setText("123456");
        } else {
            passwordInput.setText("");
        }

        // Going back does not just close: it replaces this dialog with a new LoginDialog.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new LoginDialog(activity);
            }
        });


        // One listener serves both the check icon and its label, so a tap on either flips the
        // agreed flag and swaps the icon to match.
        View.OnClickListener agreementClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreed) {
                    agreementCheck.setImageResource(ResUtil.getDrawable(activity, "yyj_sdk_ic_uncheck"));
                    agreed = false;
                } else {
                    agreementCheck.setImageResource(ResUtil.getDrawable(activity, "yyj_sdk_ic_check"));
                    agreed = true;
                }
            }
        };

        agreementCheck.setOnClickListener(agreementClickListener);
        agreeText.setOnClickListener(agreementClickListener);


        agreementLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, WebViewActivity.class);
                i.putExtra("title", ResUtil.getString(activity, "yyj_sdk_registration_agreement"));
                i.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreementUrl());
                activity.startActivity(i);
            }
        });

        // Needs external-storage write permission; without it the user only gets a toast and
        // nothing is captured.
        saveScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SdkCenter.getInstance().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_extstorage_permission"));
                    return;
                }

                // Captures only the account and password panel, not the whole dialog.
                Bitmap b = SdkUtils.viewToBitmap(onekeyPanel);

                // A toast appears only when saving reports success; a failed save is silent.
                if (SdkUtils.saveScreenshot(activity, b)) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_save_screen_success"));
                }
            }
        });

        // Validation runs in a fixed order, and the first failing check shows its toast and stops:
        // empty account, then invalid password, then missing agreement.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(accountInput.getText().toString())) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_user_name_is_empty"));
                    return;
                }

                if (!SdkUtils.isValidPassword(passwordInput.getText().toString())) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_password_input_tip"));
                    return;
                }

                if (!agreed) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_please_consent_to_registration_agreement"));
                    return;
                }

                LoadingDialog.show(activity);
                // Registers with the typed credentials, the default registration type from
                // AppConfig and empty strings for the three optional arguments.
                RequestBuilder.sendRegister(activity, accountInput.getText().toString(), passwordInput.getText().toString(), "", AppConfig.defaultRegType, "", "", new ResponseCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        LoadingDialog.dismiss();
                        // The typed account and password are saved and auto-login is turned on, so
                        // LoginDialog opened below can sign in with them.
                        SessionStore.setUserName(activity, accountInput.getText().toString());
                        SessionStore.setPassword(activity, passwordInput.getText().toString());
                        SessionStore.setAutoLogin(activity, true);
                        ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_register_success"));
                        dismiss();

                        SessionStore.setThirdLogin(activity, false);
                        SessionStore.setLogin(activity, true);
                        // Records the registration type as "account", keyed by the user name just
                        // stored above.
                        SessionStore.setCurRegType(activity, SessionStore.getUserName(activity), "account");
                        new LoginDialog(activity);
                    }

                    @Override
                    public void onFailure(int errCode, String msg, Exception e) {
                        // Failure keeps this dialog open with the user's input intact so they can
                        // correct it and retry.
                        LoadingDialog.dismiss();
                        ToastUtils.showShortToast(activity, msg);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

}
