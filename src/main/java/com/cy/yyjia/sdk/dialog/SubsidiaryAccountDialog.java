/*
 * Shows the signed-in user's sub-accounts in a list fetched from the server with a "list" contact
 * operation. From this list the user can enter the game, add an account, switch login or open an
 * explanation. The dialog passes itself as SubsidiaryListener to both the ModifySubsidiaryDialog
 * and the list adapter, so they hold a reference through which they can push a new list into
 * showSubsidiaryList or call checkNextDialog. The list and adapter fields are shared between the
 * first load and showSubsidiaryList: whichever runs first creates them, and later calls refill the
 * same list. Entering the game stores the chosen account id, reports success to the login
 * listener, opens any required follow-up dialogs and then closes this one.
 */
package com.cy.yyjia.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cy.yyjia.sdk.account.RequestBuilder;
import com.cy.yyjia.sdk.account.SessionStore;
import com.cy.yyjia.sdk.adapter.SubsidiaryAccountAdapter;
import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.http.ResponseCallback;
import com.cy.yyjia.sdk.center.SdkCenter;
import com.cy.yyjia.sdk.helper.JsonUtils;
import com.cy.yyjia.sdk.helper.ResUtil;
import com.cy.yyjia.sdk.helper.StringUtils;
import com.cy.yyjia.sdk.helper.ToastUtils;
import com.cy.yyjia.sdk.listener.SubsidiaryListener;

import java.util.ArrayList;
import java.util.List;

public class SubsidiaryAccountDialog extends BaseDialog implements SubsidiaryListener {

    private ImageView closeIcon;
    private TextView switchAccountText;
    private TextView addAccountText;
    private ImageView explainIcon;
    private ImageView addIcon;
    private ListView accountListView;
    private TextView welcomeText;
    private TextView accountNameText;
    private TextView enterGameText;
    private SubsidiaryAccountAdapter subsidiaryAdapter;
    private List<SubsidiaryInfo> subsidiaryList;
    private ModifySubsidiaryDialog modifySubsidiaryDialog;

    @Override
    protected void initViews(View v) {
        closeIcon = v.findViewById(ResUtil.getId(activity, "iv_dismiss"));
        switchAccountText = v.findViewById(ResUtil.getId(activity, "tv_switch_account"));
        explainIcon = v.findViewById(ResUtil.getId(activity, "iv_explain"));
        addAccountText = v.findViewById(ResUtil.getId(activity, "tv_add_account"));
        addIcon = v.findViewById(ResUtil.getId(activity, "iv_add"));
        accountListView = v.findViewById(ResUtil.getId(activity, "listView"));
        enterGameText = v.findViewById(ResUtil.getId(activity, "tv_intogame"));
        accountNameText = v.findViewById(ResUtil.getId(activity, "tv_account_name"));
        welcomeText = v.findViewById(ResUtil.getId(activity, "tv_welcome_account"));
        // One ModifySubsidiaryDialog is made per view setup, and both add controls reuse it by
        // calling showIn again.
        modifySubsidiaryDialog = new ModifySubsidiaryDialog();
        modifySubsidiaryDialog.setListener(this);
        String accountName = ResUtil.getString(activity, "yyj_sdk_account_name");
        String welcomeBack = ResUtil.getString(activity, "yyj_sdk_welcome_back");
        // The localized prefix and the stored user name are joined with no separator in between.
        accountNameText.setText(accountName + SessionStore.getUserName(activity));
        welcomeText.setText(welcomeBack);
        closeIcon.setOnClickListener(view -> dismiss());
        // Logging out before openLogin means the new login does not start on the old session.
        switchAccountText.setOnClickListener(view -> {
            dismiss();
            SdkCenter.getInstance().logout();
            SdkCenter.getInstance().openLogin();
        });
        explainIcon.setOnClickListener(view -> new ExplainDialog().show(activity));
        addAccountText.setOnClickListener(view -> modifySubsidiaryDialog.showIn(activity));
        addIcon.setOnClickListener(view -> modifySubsidiaryDialog.showIn(activity));
        enterGameText.setOnClickListener(view -> {
            // Only the first entry is considered, and only when its login state is exactly "no".
            // Any other state, or a list that is empty or not yet loaded, makes the tap do
            // nothing.
            if (null != subsidiaryList && !subsidiaryList.isEmpty()) {
                if (subsidiaryList.get(0).getLoginState().equals("no")) {
                    String uid = subsidiaryList.get(0).getAccountId();
                    // The sub-account id is stored before the login listener is notified, so a
                    // listener that reads SessionStore sees the chosen account.
                    SessionStore.setAccountId(activity, uid);
                    String regtype = SessionStore.getCurRegType(activity, SessionStore.getUserName(activity));
                    // The flag is true when a registration type is stored for the current user
                    // name, e.g. a stored type gives onSuccess(true, type); both onSuccess
                    // overloads are then called, in this order.
                    SdkCenter.getInstance().getLoginListener().onSuccess(!StringUtils.isEmpty(regtype), regtype);
                    SdkCenter.getInstance().getLoginListener().onSuccess();
                    checkNextDialog();
                }
            }
        });
        // The load starts after every listener is set, so taps made during loading find
        // subsidiaryList still null and are ignored.
        loadSubsidiaryList();
    }

    private void loadSubsidiaryList() {
        LoadingDialog.show(activity);
        // Requests the "list" operation for the stored uid, with the remaining arguments empty.
        RequestBuilder.sendContactOp(activity, "list", "", SessionStore.getUid(activity), "", new ResponseCallback() {
            @Override
            public void onSuccess(String data) {
                LoadingDialog.dismiss();
                // The parsed list replaces the field and gets a new adapter, so later
                // showSubsidiaryList calls change this same list instance.
                subsidiaryList = JsonUtils.parseList(data, SubsidiaryInfo.class);
                subsidiaryAdapter = new SubsidiaryAccountAdapter(activity, subsidiaryList, SubsidiaryAccountDialog.this);
                accountListView.setAdapter(subsidiaryAdapter);
            }

            @Override
            public void onFailure(int code, String msg, Exception e) {
                LoadingDialog.dismiss();
                // On failure no adapter is set; the first showSubsidiaryList call will then build
                // one.
                ToastUtils.showShortToast(activity, msg);
            }
        });
    }

    @Override
    protected String getLayoutName() {
        return "yyj_sdk_dialog_subsidiary_account";
    }


    @Override
    public void showSubsidiaryList(List<SubsidiaryInfo> list) {
        // The list is made here when its first load failed.
        if (subsidiaryAdapter == null) {
            subsidiaryList = new ArrayList<>();
            subsidiaryAdapter = new SubsidiaryAccountAdapter(activity, subsidiaryList, this);
            accountListView.setAdapter(subsidiaryAdapter);
        }
        // Clear followed by addAll keeps the adapter's list reference, so notifyDataSetChanged
        // redraws the new contents; if the argument is that same list object, clear empties it
        // before addAll.
        subsidiaryList.clear();
        subsidiaryList.addAll(list);
        subsidiaryAdapter.notifyDataSetChanged();
    }

    // Opens the follow-up dialogs (phone binding, real-name check, notice) required after entering the game.
    @Override
    public void checkNextDialog() {
        // The three checks are independent, so one call can open the bind-phone, real-name and
        // notice dialogs together; a setting of "no" switches off each of the first two.
        if (!SessionStore.isBindingPhone(activity,SessionStore.getUserName(activity))){
            if (!SdkCenter.getInstance().getInfoStore().getBindPhoneSetting().equals("no")) {
                new BindPhoneDialog().show(activity);
            }
        }

        if (!SessionStore.isRealNameAuthentication(activity, SessionStore.getUserName(activity))) {
            if (!SdkCenter.getInstance().getInfoStore().getRealNameSwitch().equals("no")) {
                new RealNameDialog().showIn(activity);
            }
        }

        // The notice opens only when its setting is exactly "yes" and a notice URL is present; the
        // setting is tested for null first, so equals is never called on null.
        if (SdkCenter.getInstance().getInfoStore().getNoticeSetting() != null && !TextUtils.isEmpty(SdkCenter.getInstance().getInfoStore().getNoticeUrl())) {
            if (SdkCenter.getInstance().getInfoStore().getNoticeSetting().equals("yes")) {
                new NoticeDialog().showIn(activity);
            }
        }
        // This dialog closes last, after the follow-up dialogs have been opened.
        dismiss();
    }
}
