/*
 * Shows a single fault title and message in a full-window dialog that closes on OK, Back or a tap
 * outside. The caller passes the text through setContent before showing the dialog. The fields are
 * written into the saved-state bundle and read back in onViewCreated, so the text survives
 * recreation. initializeViews then puts the text into the views that ButterKnife bound in
 * onCreateView.
 */
package com.ixtero.eldes.dialogs.activefault;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;

import icepick.Icepick;

public class ActiveFaultDialog extends DialogFragment {

    @BindView(R.id.d_af_tv_title)
    TextView tvTitle;
    @BindView(R.id.d_af_tv_message)
    TextView tvMessage;
    @BindView(R.id.d_af_b_ok)
    TextView tvOk;

    /**
     * Set through setContent rather than fragment arguments, so after recreation these come only
     * from onSaveInstanceState.
     */
    private String title;
    private String message;

    private void logDebug(String message) {
        if (BuildConfig.DEBUG && null != message) {
            Log.e("ActiveFaultDialog", message);
        }
    }

    /**
     * Must be called before the view is created. A later call changes the fields but not the text
     * already shown.
     */
    public void setContent(String title, String message) {
        this.title = title;
        this.message = message;
    }

    @OnClick(R.id.d_af_b_ok)
    void onClickOk() {
        logDebug("onClickOk()");
        // Allowing state loss means a tap that arrives after the state is saved dismisses the
        // dialog instead of throwing.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        logDebug("onCreateView()");
        if (null != getDialog() && null != getDialog().getWindow()) {
            // requestFeature has to come before any content is added to the window, so it runs
            // before the layout is inflated.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        View dialogView = inflater.inflate(R.layout.dialog_active_fault, container);
        ButterKnife.bind(this, dialogView);
        setCancelable(true);
        return dialogView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
        outState.putString("title", title);
        outState.putString("message", message);
    }

    @Override
    public void onStart() {
        logDebug("onStart()");
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            if (null != dialog.getWindow()) {
                // Window size and background are set in onStart, after the dialog window exists. A
                // dim amount of 0 leaves only the dialog_background colour behind the content.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.dialog_background)));
                dialog.getWindow().setDimAmount(0);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // allow closing the dialog by tapping outside of it
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        logDebug("onViewCreated()");
        super.onViewCreated(view, savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        // Saved values replace those from setContent. On a first show the bundle is null, and the
        // setContent values are used.
        if (null != savedInstanceState) {
            title = savedInstanceState.getString("title");
            message = savedInstanceState.getString("message");
        }
        initializeViews();
    }

    private void initializeViews() {
        logDebug("initializeViews()");
        tvTitle.setText(title);
        tvMessage.setText(message);
    }
}
