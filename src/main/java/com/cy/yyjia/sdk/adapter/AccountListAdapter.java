/*
 * Builds one row per account name, and every row except the last gets a "×" mark. Clicking the
 * mark reports the row's position to the delete listener and then redraws the list. The adapter
 * keeps the caller's list reference, so whatever the listener changes in that list shows up in the
 * redrawn rows.
 */
package com.cy.yyjia.sdk.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The saved accounts under the login form; each row but the last ("clear record") has a delete mark.
 */
public class AccountListAdapter extends BaseAdapter {
    /**
     * notifyDataSetChanged runs after this returns, so a removal made here is drawn right away.
     */
    public interface AccountDeleteListener {
        void onAccountDelete(View view, int position);
    }

    private final Activity activity;
    private final List<String> accounts;
    /**
     * May stay null; a click then only redraws.
     */
    private AccountDeleteListener accountDeleteListener;

    public AccountListAdapter(Activity activity, List<String> accounts) {
        this.activity = activity;
        this.accounts = accounts;
    }

    public void setAccountDeleteListener(AccountDeleteListener listener) {
        this.accountDeleteListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so each call builds a fresh row.
        LinearLayout row = new LinearLayout(activity);
        TextView name = new TextView(activity);
        name.setText(accounts.get(position));
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // For example, with three entries, positions 0 and 1 get the mark and position 2 does not;
        // a one-entry list has no marks at all.
        if (position < accounts.size() - 1) {
            TextView delete = new TextView(activity);
            delete.setText("\u00d7");
            delete.setGravity(Gravity.CENTER);
            // The position is captured when the row is built; the redraw rebuilds the rows, so
            // marks then carry the new positions.
            delete.setOnClickListener(v -> {
                if (accountDeleteListener != null) {
                    accountDeleteListener.onAccountDelete(v, position);
                }
                notifyDataSetChanged();
            });
            row.addView(delete);
        }
        return row;
    }
}
