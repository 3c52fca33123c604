/*
 * Shows each MobileArea as one text row made of its code after a plus sign, followed by its name.
 */
package com.cy.yyjia.sdk.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cy.yyjia.sdk.bean.MobileArea;

import java.util.List;

/**
 * The telephone areas to choose from: "+code name".
 */
public class MobileAreaAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<MobileArea> areas;

    public MobileAreaAdapter(Activity activity, List<MobileArea> areas) {
        this.activity = activity;
        this.areas = areas;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view when it is a TextView, so only the text changes from row to
        // row.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        MobileArea area = areas.get(position);
        // A null name becomes empty text, so a code of 44 with no name shows "+44 " with a
        // trailing space.
        view.setText("+" + area.getCode() + " " + (area.getName() == null ? "" : area.getName()));
        return view;
    }
}
