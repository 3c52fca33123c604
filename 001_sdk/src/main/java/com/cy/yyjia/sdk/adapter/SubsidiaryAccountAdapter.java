package com.cy.yyjia.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cy.yyjia.sdk.bean.SubsidiaryInfo;
import com.cy.yyjia.sdk.listener.SubsidiaryListener;

import java.util.List;

/**
 * The user's sub-accounts, by name (the id when unnamed). The dialog that lists them handles the
 * taps; it passes itself as the listener.
 */
public class SubsidiaryAccountAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<SubsidiaryInfo> accounts;

    public SubsidiaryAccountAdapter(Activity activity, List<SubsidiaryInfo> accounts, SubsidiaryListener listener) {
        this.activity = activity;
        this.accounts = accounts;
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
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        SubsidiaryInfo account = accounts.get(position);
        view.setText(account.getName() == null ? account.getAccountId() : account.getName());
        return view;
    }
}
