/*
 * Builds a small form in code, with a phone field, a code field and a send button, inside an
 * alert. The send button asks the server for a code under the purpose "bind" with the current user
 * name; OK then sends the number, the code and the user id to bind it. Only after the bind
 * succeeds are the binding flag and the number stored in SessionStore under the current user name.
 */
package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cy.yyjia.sdk.account.RequestBuilder;
import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.ToastUtils;
import com.cy.yyjia.sdk.http.ResponseCallback;

/**
 * Binds a phone number to the logged-in account: sends a code to the number, then binds it with
 * that code.
 */
public class BindPhoneDialog {
    /**
     * Both requests send this same fixed area, so the code is issued and checked for the same full
     * number.
     */
    private static final String TEL_AREA = "86";

    public void show(final Activity activity) {
        final EditText telInput = new EditText(activity);
        telInput.setInputType(InputType.TYPE_CLASS_PHONE);
        telInput.setHint(ResUtil.getString(activity, "yyj_sdk_phone_is_empty"));
        final EditText codeInput = new EditText(activity);
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setHint(ResUtil.getString(activity, "yyj_sdk_identifying_code_is_empty"));
        Button sendCode = new Button(activity);
        sendCode.setText(ResUtil.getString(activity, "yyj_sdk_get_code"));
        // Reads and trims the field on each click; nothing is checked locally, so an empty number
        // goes to the server and its failure message is toasted.
        sendCode.setOnClickListener(v -> RequestBuilder.sendVerifyCode(activity, TEL_AREA, SessionStore.getUserName(activity),
                telInput.getText().toString().trim(), "bind", toasting(activity, null)));
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(telInput);
        form.addView(codeInput);
        form.addView(sendCode);
        new AlertDialog.Builder(activity)
                .setView(form)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // Captured here so the success callback stores exactly the number that was
                    // sent.
                    final String tel = telInput.getText().toString().trim();
                    RequestBuilder.sendPhoneChange(activity, SessionStore.getUid(activity), tel, TEL_AREA,
                            codeInput.getText().toString().trim(), "no", toasting(activity, () -> {
                                // The flag is set before the number, and both are keyed by the
                                // user name read at success time.
                                SessionStore.setBindingPhone(activity, true, SessionStore.getUserName(activity));
                                SessionStore.setBindPhone(activity, tel, SessionStore.getUserName(activity));
                            }));
                })
                .show();
    }

    /** A callback that toasts the server's answer and runs onDone after a success. */
    private static ResponseCallback toasting(final Activity activity, final Runnable onDone) {
        return new ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_done_success"));
                if (onDone != null) {
                    onDone.run();
                }
            }

            @Override
            public void onFailure(int code, String message, Exception e) {
                ToastUtils.showShortToast(activity, message);
            }
        };
    }
}
