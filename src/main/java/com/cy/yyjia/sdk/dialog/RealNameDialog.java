/*
 * Collects a real name and an ID number and submits them to the server for the logged-in uid. The
 * close button is shown only when the info store's real-name mode is "tips", so in other modes the
 * dialog offers no close button. On success the server's user record is parsed, and the verified
 * flag, name, ID card and age are stored in SessionStore under the current user name.
 */
package com.cy.yyjia.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cy.yyjia.sdk.account.RequestBuilder;
import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.bean.UserInfo;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.http.ResponseCallback;
import com.cy.yyjia.sdk.helper.JsonUtils;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.ToastUtils;

/**
 * Real-name verification form; whether the user may close it without verifying depends on the
 * configured mode.
 */
public class RealNameDialog extends BaseDialog {
    private EditText nameInput;
    private EditText idInput;
    private Button submitButton;
    private ImageView dismissView;

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_realname";
    }

    @Override
    protected void initViews(View view) {
        nameInput = view.findViewById(ResUtil.getId(activity, "et_user_name"));
        idInput = view.findViewById(ResUtil.getId(activity, "et_id_num"));
        submitButton = view.findViewById(ResUtil.getId(activity, "btn_submit"));
        dismissView = view.findViewById(ResUtil.getId(activity, "iv_dismiss"));

        // Only the exact value "tips" shows the close button; INVISIBLE hides it but keeps its
        // space in the layout.
        if (SdkCenter.getInstance().getInfoStore().getRealNameMode().equals("tips")) {
            dismissView.setVisibility(View.VISIBLE);
        } else {
            dismissView.setVisibility(View.INVISIBLE);
        }

        // The listener is attached in every mode, but an invisible view receives no taps, so it
        // only fires in "tips" mode.
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; the name is checked first, and each failure shows
                // its own toast.
                if (TextUtils.isEmpty(nameInput.getText().toString())) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_input_name"));
                    return;
                }

                if (TextUtils.isEmpty(idInput.getText().toString())) {
                    ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_id_card"));
                    return;
                }

                LoadingDialog.show(activity);
                RequestBuilder.sendRealNameAuth(activity, SessionStore.getUid(activity), nameInput.getText().toString(), idInput.getText().toString(), new ResponseCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        LoadingDialog.dismiss();
                        ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_verify_successful"));
                        // The stored name, ID card and age come from the server response, not from
                        // the form fields.
                        UserInfo userInfo = JsonUtils.parseObject(msg, UserInfo.class);
                        // Each value is keyed by the current user name, so verification state is
                        // kept per account.
                        SessionStore.setRealNameAuthentication(activity, true, SessionStore.getUserName(activity));
                        SessionStore.setAuthenticationRealName(activity, userInfo.getRealName(), SessionStore.getUserName(activity));
                        SessionStore.setAuthenticationIdCard(activity, userInfo.getIdCard(), SessionStore.getUserName(activity));
                        SessionStore.setAuthenticationAge(activity, userInfo.getAge(), SessionStore.getUserName(activity));
                        dismiss();
                    }

                    @Override
                    public void onFailure(int errCode, String msg, Exception e) {
                        LoadingDialog.dismiss();
                        ToastUtils.showShortToast(activity, msg);
                    }
                });
            }
        });

    }
}
