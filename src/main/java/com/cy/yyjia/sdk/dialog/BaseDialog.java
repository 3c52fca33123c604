package com.cy.yyjia.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cy.yyjia.sdk.helper.ResUtil;

/**
 * An SDK screen shown as a dialog over an activity: inflates the layout named by getLayoutName()
 * and lets the subclass bind its views in initViews.
 */
public abstract class BaseDialog extends DialogFragment {
    protected Activity activity;

    protected abstract String getLayoutName();

    protected abstract void initViews(View view);

    /** Called each time the dialog comes to the front. */
    public void refresh() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // showIn sets activity before the view is built. If the fragment is recreated by the
        // system, getActivity is used instead.
        if (activity == null) {
            activity = getActivity();
        }
        if (getDialog() != null) {
            // A window feature must be requested before content is set, which is why this sits
            // here, before the inflate.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(ResUtil.getLayout(activity, getLayoutName()), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on the first resume, so refresh sees the views that initViews bound.
        refresh();
    }

    public void showIn(Activity activity) {
        this.activity = activity;
        // The tag is this instance's toString, so two dialogs of one class can be shown together.
        // A commit after the state has been saved is still allowed, but the dialog is not restored
        // if the activity is rebuilt.
        activity.getFragmentManager().beginTransaction().add(this, this.toString()).commitAllowingStateLoss();
    }
}
