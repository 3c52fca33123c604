/*
 * Collects an account name, email, verification code and new password, and drives a two-step
 * reset. The send-code button checks the account and email, starts a 60-second countdown and asks
 * the server to email a code. The save button checks those fields again, plus the code and
 * password, before it submits the reset. Both requests show the shared LoadingDialog and hide it
 * in either callback. On a successful reset the dialog and its host activity close and login is
 * reopened through SdkCenter, while onDestroy cancels the shared countdown.
 */
package com.cy.yyjia.sdk.dialog;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.account.RequestBuilder;
import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.http.ResponseCallback;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.SdkUtils;
import com.cy.yyjia.sdk.helper.ToastUtils;

public class ResetPasswordByEmailDialog extends BaseDialog {

    private EditText identifyingCodeInput;
    private EditText passwordInput;
    private EditText emailInput;
    private EditText accountInput;
    private TextView tvContact;
    private Button saveButton;
    private Button sendCodeButton;

    @Override
    protected void initViews(View v) {
        // Back and close icons are only used inside the listeners below, so they stay locals
        // instead of fields.
        ImageView backIcon = v.findViewById(ResUtil.getId(activity, "iv_back"));
        ImageView dismissIcon = v.findViewById(ResUtil.getId(activity, "iv_dismiss"));
        identifyingCodeInput = v.findViewById(ResUtil.getId(activity, "et_identifying_code"));
        passwordInput = v.findViewById(ResUtil.getId(activity, "et_password"));
        emailInput = v.findViewById(ResUtil.getId(activity, "et_email"));
        accountInput = v.findViewById(ResUtil.getId(activity, "et_account"));
        tvContact = v.findViewById(ResUtil.getId(activity, "tv_contact"));
        saveButton = v.findViewById(ResUtil.getId(activity, "btn_save"));
        sendCodeButton = v.findViewById(ResUtil.getId(activity, "btn_send_code"));
        // The customer-service URL is read from the SDK config at click time, not when the dialog
        // is built.
        tvContact.setOnClickListener(view -> {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("title", ResUtil.getString(activity, "yyj_sdk_customer_service"));
            intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getCustomerServiceInfo().getUrl());
            activity.startActivity(intent);
        });
        // Back dismisses this dialog and only constructs a LoginDialog; no show call follows here.
        backIcon.setOnClickListener(view -> {
            dismiss();
            new LoginDialog(activity);
        });
        // Close also finishes the host activity, ending the whole flow instead of returning to
        // login.
        dismissIcon.setOnClickListener(view -> {
            dismiss();
            activity.finish();
        });
        sendCodeButton.setOnClickListener(view -> sendResetCode());
        saveButton.setOnClickListener(view -> {
            // Checks run in the order account, email, code, password, and only the first failure
            // is toasted; e.g. an empty account with a bad email shows just the account tip.
            if (TextUtils.isEmpty(accountInput.getText().toString()) || !SdkUtils.isValidAccount(accountInput.getText().toString())) {
                ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_common_account_input_tip"));
            } else if (TextUtils.isEmpty(emailInput.getText().toString()) || !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText()).matches()) {
                ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_email_unvalid"));
                return;
            }
            else {
                if (TextUtils.isEmpty(identifyingCodeInput.getText().toString())) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_identifying_code_is_empty"));
                    return;
                }

                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_input_new_password"));
                } else if (!SdkUtils.isValidPassword(passwordInput.getText().toString())) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_password_input_tip"));
                } else {
                    LoadingDialog.show(activity);
                    // The email is trimmed for the reset but not for the send-code request; the
                    // first argument is an empty string, as in sendResetCode.
                    RequestBuilder.sendResetPassword(activity, "", accountInput.getText().toString(), emailInput.getText().toString().trim(), passwordInput.getText().toString(), identifyingCodeInput.getText().toString(), new ResponseCallback() {
                        @Override
                        public void onSuccess(String data) {
                            // The dialog and activity close before openLogin, and the loading
                            // dialog and success toast are handled after that on the finishing
                            // activity.
                            dismiss();
                            activity.finish();
                            SdkCenter.getInstance().openLogin();
                            LoadingDialog.dismiss();
                            ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_reset_password_success"));
                        }

                        @Override
                        public void onFailure(int code, String msg, Exception e) {
                            // The server message is shown unchanged and the dialog stays open, so
                            // the user can correct the input and retry.
                            ToastUtils.showShortToast(activity, msg);
                            LoadingDialog.dismiss();
                        }
                    });
                }
            }
        });

    }

    // Shows the remaining seconds on the send-code button until a new code may be requested.
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 45,700 ms left shows "45s"; disabling on every tick
            // keeps the button off for the whole minute.
            sendCodeButton.setText(millisUntilFinished / 1000 + "s");
            sendCodeButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Runs once the 60 seconds end, whether the send succeeded or failed.
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(ResUtil.getString(activity, "yyj_sdk_get_code"));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing to the button after the dialog is destroyed.
        countDownTimer.cancel();
    }

    /**
     * Uses the same account and email rules as the save button. The countdown starts before the
     * response arrives, so the button stays locked for 60 seconds even if the send fails.
     */
    private void sendResetCode() {
        if (TextUtils.isEmpty(accountInput.getText().toString()) || !SdkUtils.isValidAccount(accountInput.getText().toString())) {
            ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_common_account_input_tip"));
        } else if (TextUtils.isEmpty(emailInput.getText().toString()) || !Patterns.EMAIL_ADDRESS.matcher(emailInput.getText()).matches()) {
            ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_email_unvalid"));
            return;
        }
        else {
            LoadingDialog.show(activity);
            countDownTimer.start();
            // Passes "lostPasswd" as the code type, where the phone register dialog passes "reg";
            // the email is sent untrimmed here.
            RequestBuilder.sendVerifyCode(activity, "", accountInput.getText().toString(), emailInput.getText().toString(), "lostPasswd", new ResponseCallback() {
                @Override
                public void onSuccess(String data) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_send_identifying_code_success"));
                    LoadingDialog.dismiss();
                }

                @Override
                public void onFailure(int code, String msg, Exception e) {
                    ToastUtils.showShortToast(activity, msg);
                    LoadingDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected String getLayoutName() {
        // Layout that must contain every id looked up in initViews.
        return "yyj_sdk_dialog_reset_password_byemail";
    }
}
