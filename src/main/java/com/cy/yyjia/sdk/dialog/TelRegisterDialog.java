/*
 * Registers an account by phone number. The user picks a country code from the configured area
 * list, requests a verification code, then submits phone, code and password once the registration
 * agreement is ticked. The area list, agreement flag and selected index are fields shared by the
 * click handlers, and the country code is read back from the displayed label when a code is
 * requested. A successful registration saves the phone and password in SessionStore and builds a
 * LoginDialog. Other controls switch to the common register dialog, go back to login or open the
 * agreement page, and a 60-second countdown locks the send button after each request until
 * onDestroy cancels it.
 */
package com.cy.yyjia.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.account.RequestBuilder;
import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.activity.WebViewActivity;
import com.cy.yyjia.sdk.adapter.MobileAreaAdapter;
import com.cy.yyjia.sdk.bean.MobileArea;
import com.cy.yyjia.sdk.http.ResponseCallback;
import com.cy.yyjia.sdk.center.SdkManager;
import com.cy.yyjia.sdk.config.AppConfig;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.SdkUtils;
import com.cy.yyjia.sdk.helper.ToastUtils;

import java.util.List;

public class TelRegisterDialog extends BaseDialog {

    private ImageView backIcon;
    private ImageView dismissIcon;
    private TextView titleText;
    private EditText telInput;
    private EditText identifyingCodeInput;
    private EditText passwordInput;
    private Button sendCodeButton;
    private Button registerButton;
    private ListView areaListView;
    private TextView areaCodeText;
    private ImageView areaArrowIcon;
    private List<MobileArea> mobileAreas;
    private ImageView agreementCheckIcon;
    private TextView agreementText;
    private TextView switchToCommonText;
    /**
     * Starts false, so registration is refused until the check icon is tapped; each tap flips it
     * and swaps the icon.
     */
    private boolean agreementChecked;
    /**
     * Index of the area shown in the label: 0, the first configured area, until a list item is
     * picked.
     */
    private int selectedAreaIndex = 0;

    @Override
    protected void initViews(View v) {
        backIcon = v.findViewById(ResUtil.getId(activity, "iv_back"));
        dismissIcon = v.findViewById(ResUtil.getId(activity, "iv_dismiss"));
        titleText = v.findViewById(ResUtil.getId(activity, "tv_title"));
        telInput = v.findViewById(ResUtil.getId(activity, "et_tel"));
        identifyingCodeInput = v.findViewById(ResUtil.getId(activity, "et_identifying_code"));
        passwordInput = v.findViewById(ResUtil.getId(activity, "et_password"));
        sendCodeButton = v.findViewById(ResUtil.getId(activity, "btn_send_code"));
        registerButton = v.findViewById(ResUtil.getId(activity, "btn_register"));
        areaListView = v.findViewById(ResUtil.getId(activity, "lv_area_list"));
        areaArrowIcon = v.findViewById(ResUtil.getId(activity, "iv_area"));
        areaCodeText = v.findViewById(ResUtil.getId(activity, "tv_area"));
        agreementCheckIcon = v.findViewById(ResUtil.getId(activity, "iv_read_agreement"));
        agreementText = v.findViewById(ResUtil.getId(activity, "tv_agreement"));
        switchToCommonText = v.findViewById(ResUtil.getId(activity, "tv_change_common_register"));
        // Area codes come from the SDK config; when there are none, the label falls back to a
        // string resource and the list gets no adapter or item listener.
        mobileAreas = SdkManager.getInstance().getConfigInfo().getMobileAreas();
        if (mobileAreas != null && mobileAreas.size() > 0) {
            // The label always carries a leading plus, e.g. code 86 shows "+86"; picking a row
            // updates the label and hides the list.
            areaCodeText.setText("+" + mobileAreas.get(selectedAreaIndex).getCode());
            areaListView.setAdapter(new MobileAreaAdapter(activity, mobileAreas));
            areaListView.setOnItemClickListener((parent, view, position, id) -> {
                areaCodeText.setText("+" + mobileAreas.get(position).getCode());
                selectedAreaIndex = position;
                areaListView.setVisibility(View.GONE);
            });
        } else {
            areaCodeText.setText("+" + ResUtil.getString(activity, "yyj_sdk_phone_code_86"));
        }
        // The arrow toggles the list between visible and gone.
        areaArrowIcon.setOnClickListener(view -> {
            if (areaListView.getVisibility() == View.VISIBLE) {
                areaListView.setVisibility(View.GONE);
            } else {
                areaListView.setVisibility(View.VISIBLE);
            }
        });
        backIcon.setOnClickListener(view -> {
            dismiss();
            // Going back only constructs a LoginDialog; no show call follows here.
            new LoginDialog(activity);
        });
        agreementCheckIcon.setOnClickListener(view -> {
            if (agreementChecked) {
                agreementCheckIcon.setImageResource(ResUtil.getDrawable(activity, "yyj_sdk_ic_uncheck"));
                agreementChecked = false;
            } else {
                agreementCheckIcon.setImageResource(ResUtil.getDrawable(activity, "yyj_sdk_ic_check"));
                agreementChecked = true;
            }
        });
        agreementText.setOnClickListener(view -> {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("title", ResUtil.getString(activity, "yyj_sdk_registration_agreement"));
            // The agreement URL is read from the config on each tap.
            intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreementUrl());
            activity.startActivity(intent);
        });
        switchToCommonText.setOnClickListener(view -> {
            dismiss();
            // This dialog is dismissed before the common register dialog is shown.
            new CommonRegisterDialog().showIn(activity);
        });
        sendCodeButton.setOnClickListener(view -> {
            // Only an empty phone is rejected before sending; no format check is done here.
            if (TextUtils.isEmpty(telInput.getText().toString())) {
                ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_phone_is_empty"));
                return;
            }
            LoadingDialog.show(activity);
            // The countdown starts before the response arrives, so the button stays locked for 60
            // seconds even when the send fails.
            countDownTimer.start();
            // The plus is stripped from the label, e.g. "+86" becomes "86". The account argument
            // is empty and the purpose is "reg", and on success the returned data string itself is
            // toasted.
            RequestBuilder.sendVerifyCode(activity, areaCodeText.getText().toString().replace("+", ""), "", telInput.getText().toString(), "reg", new ResponseCallback() {
                @Override
                public void onSuccess(String data) {
                    ToastUtils.showShortToast(activity, data);
                    LoadingDialog.dismiss();
                }

                @Override
                public void onFailure(int code, String msg, Exception e) {

                    ToastUtils.showShortToast(activity, msg);
                    LoadingDialog.dismiss();
                }
            });
        });
        registerButton.setOnClickListener(view -> {
            // Checks run phone, code, password, agreement, and stop at the first failure, each
            // with its own toast.
            if (TextUtils.isEmpty(telInput.getText().toString())) {
                ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_phone_is_empty"));
                return;
            }

            if (TextUtils.isEmpty(identifyingCodeInput.getText().toString())) {
                ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_identifying_code_is_empty"));
                return;
            }

            if (!SdkUtils.isValidPassword(passwordInput.getText().toString())) {
                ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_password_input_tip"));
                return;
            }

            if (!agreementChecked) {
                ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_please_consent_to_registration_agreement"));
                return;
            }

            LoadingDialog.show(activity);
            // Sends phone, password, code and AppConfig.PHONE_REGISTER_TYPE, with the last two
            // arguments empty.
            RequestBuilder.sendRegister(activity, telInput.getText().toString(), passwordInput.getText().toString(), identifyingCodeInput.getText().toString(), AppConfig.PHONE_REGISTER_TYPE, "", "", new ResponseCallback() {
                @Override
                public void onSuccess(String data) {
                    // Phone and password are read from the fields when the response arrives, so
                    // any edits made while loading are what gets saved, before the LoginDialog is
                    // built.
                    SessionStore.setUserName(activity, telInput.getText().toString());
                    SessionStore.setPassword(activity, passwordInput.getText().toString());
                    new LoginDialog(activity);
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_register_success"));
                    dismiss();
                    LoadingDialog.dismiss();
                }

                @Override
                public void onFailure(int code, String msg, Exception e) {
                    ToastUtils.showShortToast(activity, msg);
                    LoadingDialog.dismiss();
                }
            });
        });
        // Enter key released on the phone field toggles the soft keyboard.
        telInput.setOnKeyListener((view, keyCode, event) -> {
            // One Enter press sends both down and up events; acting only on ACTION_UP toggles the
            // keyboard once, and returning true consumes the key.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
            return false;
        });
    }

    // Shows the remaining seconds on the send-code button until a new code may be requested.
    private CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 45,700 ms left shows "45s"; the button stays
            // disabled on every tick.
            sendCodeButton.setText(millisUntilFinished / 1000 + "s");
            sendCodeButton.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Runs once the 60 seconds end, whatever the request's outcome.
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

    @Override
    protected String getLayoutName() {
        // Layout that must contain every id looked up in initViews.
        return "yyj_sdk_dialog_tel_register";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
