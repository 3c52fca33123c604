/*
 * Handles a logged-in user's password change. initViews binds the inputs, hides the back icon and
 * wires both icons to dismiss. The save button checks the fields on the UI thread before sending
 * the session uid, the old password and the new password through RequestBuilder. A loading dialog
 * covers the request. On success the stored password is replaced and the login flow is reopened
 * through SdkCenter.
 */
package com.cy.yyjia.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cy.yyjia.sdk.account.RequestBuilder;
import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.http.ResponseCallback;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.SdkUtils;
import com.cy.yyjia.sdk.helper.ToastUtils;

public class ChangePasswordDialog extends BaseDialog {

    private EditText identifyingCodeInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    private EditText oldPasswordInput;
    private Button saveButton;

    @Override
    protected void initViews(View view) {

        // INVISIBLE keeps the icon's layout space, and the click listener set below still applies.
        ImageView backIcon = view.findViewById(ResUtil.getId(activity, "iv_back"));
        //把返回图标隐藏
        backIcon.setVisibility(View.INVISIBLE);
        ImageView dismissIcon = view.findViewById(ResUtil.getId(activity, "iv_dismiss"));
        identifyingCodeInput = view.findViewById(ResUtil.getId(activity, "et_identifying_code"));
        newPasswordInput = view.findViewById(ResUtil.getId(activity, "et_password"));
        confirmPasswordInput = view.findViewById(ResUtil.getId(activity, "et_password2"));
        oldPasswordInput = view.findViewById(ResUtil.getId(activity, "et_odlpassword"));

        saveButton = view.findViewById(ResUtil.getId(activity, "btn_save"));

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        dismissIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in a fixed order and stop at the first failure, so only one toast
                // shows: old password empty, new empty, confirm empty, confirm fails the password
                // rule, then new and confirm differ.
                if (TextUtils.isEmpty(oldPasswordInput.getText().toString())) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_input_oldpassword"));
                    return;
                } else if (TextUtils.isEmpty(newPasswordInput.getText().toString())) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_input_new_password"));
                    return;
                } else if (TextUtils.isEmpty(confirmPasswordInput.getText().toString())) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_confirm_new_password"));
                    return;
                } else if (!SdkUtils.isValidPassword(confirmPasswordInput.getText().toString())) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_password_input_tip"));
                    return;
                } else if (!newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_password_different"));
                    return;
                }
                // Shown before the request starts; both callbacks below hide it again.
                LoadingDialog.show(activity);
                // The confirm field's text is sent as the new password. It equals the new-password
                // field here because the equality check passed.
                RequestBuilder.sendPasswordChange(activity, SessionStore.getUid(activity), oldPasswordInput.getText().toString(), confirmPasswordInput.getText().toString(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String result) {

                        LoadingDialog.dismiss();
                        dismiss();
                        // 重置登录信息
                        SessionStore.setPassword(activity,confirmPasswordInput.getText().toString());
                        SdkCenter.getInstance().openLogin();
                        ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_change_password_success"));
                    }

                    @Override
                    public void onFailure(int errorCode, String message, Exception ex) {
                        ToastUtils.showShortToast(activity, message);
                        LoadingDialog.dismiss();
                    }
                });
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_change_password";
    }
}
