/*
 * Shows a full-screen message with a single OK button that only closes it; nothing is reported
 * back. onCreateView inflates and binds the views, and onViewCreated restores saved state and
 * writes both texts. onStart then styles the window and closes the dialog with a general error
 * toast when either text is missing or empty.
 */
package com.ixtero.eldes.dialogs.information;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;

import icepick.Icepick;
import icepick.State;

public class InformationDialog extends DialogFragment {

    @BindView(R.id.d_i_tv_title)
    TextView tvTitle;
    @BindView(R.id.d_i_tv_message)
    TextView tvMessage;

    @BindView(R.id.d_i_b_ok)
    Button bOk;

    /**
     * Both texts must be set and non-empty before showing, or onStart closes the dialog at once.
     */
    @State
    String mTitle;
    @State
    String mMessage;


    private void invalidateUI() {
        logDebug("invalidateUI()");

        tvTitle.setText(mTitle);
        tvMessage.setText(mMessage);
    }

    private void logDebug(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e("InformationDialog", message);
        }
    }


    @OnClick(R.id.d_i_b_ok)
    public void onClickOk() {
        logDebug("onClickOk()");

        // Allowing state loss lets the click close the dialog even after the activity has saved
        // its state.
        this.dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logDebug("onCreateView()");

        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        View view = inflater.inflate(R.layout.dialog_information, container);

        ButterKnife.bind(this, view);

        this.setCancelable(true);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        logDebug("onStart()");

        super.onStart();

        Dialog dialog = getDialog();
        // getDialog returns null when the fragment is not being shown as a dialog, so the window
        // styling is skipped in that case.
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.dialog_background)));
                dialog.getWindow().setDimAmount(0f);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            dialog.setCanceledOnTouchOutside(true);
        }

        // Unlike the error dialog, an empty title also fails this check: for example, title ""
        // with message "x" shows the toast and closes.
        if (mTitle == null || mTitle.length() == 0 || mMessage == null || mMessage.length() == 0) {
            Toast.makeText(getContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
            this.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        logDebug("onViewCreated()");

        super.onViewCreated(view, savedInstanceState);

        // Runs before invalidateUI so a recreated dialog shows the saved texts rather than empty
        // views.
        Icepick.restoreInstanceState(this, savedInstanceState);

        invalidateUI();
    }
}
