/*
 * Lists sub-accounts one per row. Each row's rename mark opens a new ModifySubsidiaryDialog seeded
 * with that account's name and id. The dialog gets the same listener this adapter was given, so
 * rename results go to that listener and not back through the adapter.
 */
package com.cy.yyjia.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.dialog.ModifySubsidiaryDialog;
import com.cy.yyjia.sdk.listener.SubsidiaryListener;

import java.util.List;

/**
 * The user's sub-accounts, by name (the id when unnamed), each with a rename mark that opens
 * ModifySubsidiaryDialog; the listener (the dialog that lists them) gets the renamed list.
 */
public class SubsidiaryAccountAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<SubsidiaryInfo> accounts;
    private final SubsidiaryListener listener;

    public SubsidiaryAccountAdapter(Activity activity, List<SubsidiaryInfo> accounts, SubsidiaryListener listener) {
        this.activity = activity;
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click lambda below renames this row's account.
        final SubsidiaryInfo account = accounts.get(position);
        // convertView is ignored; every call builds a new row.
        LinearLayout row = new LinearLayout(activity);
        TextView name = new TextView(activity);
        // Falls back to the account id when the name is null.
        name.setText(account.getName() == null ? account.getAccountId() : account.getName());
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView rename = new TextView(activity);
        rename.setText("\u270e");
        rename.setOnClickListener(v -> {
            // Passes the raw name, which may be null, together with the id.
            ModifySubsidiaryDialog dialog = new ModifySubsidiaryDialog(account.getName(), account.getAccountId());
            dialog.setListener(listener);
            dialog.showIn(activity);
        });
        row.addView(rename);
        return row;
    }
}
