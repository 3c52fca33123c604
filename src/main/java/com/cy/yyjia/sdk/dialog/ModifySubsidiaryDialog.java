/*
 * Shows a dialog that adds a subsidiary account or renames an existing one, depending on whether a
 * nickname was passed in. initViews wires the buttons and picks the mode, and the OK button hands
 * the typed name to submitNickname. submitNickname sends the mode, account id, the stored uid and
 * the name to the server. On success it parses the returned list and passes it to the listener,
 * which must be set through setListener before that happens.
 */
package com.cy.yyjia.sdk.dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.http.ResponseCallback;
import com.cy.yyjia.sdk.listener.SubsidiaryListener;
import com.cy.yyjia.sdk.account.RequestBuilder;
import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.helper.JsonUtils;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.ToastUtils;

import java.util.List;

/**
 * Dialog used both to create a subsidiary and to edit one; the mode is fixed once, when the views
 * are built.
 */
public class ModifySubsidiaryDialog extends BaseDialog {
    private EditText nicknameInput;
    private Button cancelButton;
    private Button okButton;
    private TextView titleView; //新增 还是 编辑 的标题控制
    private ImageView backView;
    /**
     * Null means add mode; any non-null value, even an empty string, selects edit mode.
     */
    private String nickname;
    /**
     * Sent with every request; stays null when the no-argument constructor is used.
     */
    private String accountId;
    /**
     * Set in initViews to "edit" or "add" and passed unchanged as the operation to
     * RequestBuilder.sendContactOp.
     */
    private String mode; //add 或者 edit模式
    private SubsidiaryListener listener;

    /**
     * Edit-mode constructor: the nickname pre-fills the input and the id identifies which
     * subsidiary to change.
     */
    @SuppressLint("ValidFragment")
    public ModifySubsidiaryDialog(String nickname, String accountId) {
        this.nickname = nickname;
        this.accountId = accountId;
    }

    /**
     * Add-mode constructor: nickname and accountId stay null, so initViews selects "add".
     */
    public ModifySubsidiaryDialog() {}

    @Override
    protected void initViews(View view) {
        cancelButton = view.findViewById(ResUtil.getId(activity, "btn_cancel"));
        okButton = view.findViewById(ResUtil.getId(activity, "btn_ok"));
        nicknameInput = view.findViewById(ResUtil.getId(activity, "et_nickname"));
        titleView = view.findViewById(ResUtil.getId(activity, "tv_title"));
        backView = view.findViewById(ResUtil.getId(activity, "iv_back"));

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Reads the raw text at click time, so edits made after the dialog opened are what gets
        // submitted.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputName = nicknameInput.getText().toString();
                submitNickname(inputName);
            }
        });

        /**
         * 根据昵称是否为空判断编辑模式还是新增模式
         */
        if (nickname != null) {
            titleView.setText(ResUtil.getString(activity, "yyj_sdk_modify_nickname"));
            nicknameInput.setText(nickname);
            // Puts the cursor after the pre-filled name, e.g. at offset 5 for a five-character
            // nickname, so typing appends.
            nicknameInput.setSelection(nicknameInput.getText().toString().length());
            mode = "edit";
        } else {
            mode = "add";
            titleView.setText(ResUtil.getString(activity, "yyj_sdk_add_subsidiary"));
        }
    }

    /**
     * Rejects an empty name locally with a toast; a whitespace-only name passes this check and is
     * sent.
     */
    private void submitNickname(String name) {
        if(name == null || name.length() <= 0 ) {
            ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_nickname_is_empty"));
            return;
        }

        // The loading indicator is dismissed in both callbacks, so every request path hides it
        // again.
        LoadingDialog.show(activity);
        RequestBuilder.sendContactOp(activity, mode, accountId, SessionStore.getUid(activity),
                name, new ResponseCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        LoadingDialog.dismiss();
                        ToastUtils.showShortToast(activity, ResUtil.getString(activity, "yyj_sdk_done_success"));
                        // The response body is treated as a JSON array of SubsidiaryInfo, so the
                        // caller receives the refreshed full list rather than just the changed
                        // item.
                        List<SubsidiaryInfo> subsidiaryList = JsonUtils.parseList(msg, SubsidiaryInfo.class);
                        listener.showSubsidiaryList(subsidiaryList);
                        //更新列表数据
                        dismiss();
                    }

                    @Override
                    public void onFailure(int errCode, String msg, Exception e) {
                        // Failure shows the server message and also closes the dialog, so the user
                        // must reopen it to retry.
                        LoadingDialog.dismiss();
                        ToastUtils.showShortToast(activity, msg);
                        dismiss();
                    }
                });

    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_modify_subsidiary";
    }

    /**
     * Dims the activity behind the dialog to half strength each time it resumes; OR-ing the flag
     * keeps any window flags already set.
     */
    @Override
    public void onResume() {
        super.onResume();
        Window window = this.getDialog().getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        window.setAttributes(params);
    }

    public void setListener(SubsidiaryListener listener) {
        this.listener = listener;
    }
}
