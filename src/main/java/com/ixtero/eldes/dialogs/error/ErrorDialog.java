/*
 * Shows a full-screen error dialog with either one OK button or a cancel/retry pair, and reports
 * the user's choice to the hosting activity. A caller fills the state with setData before show.
 * onCreateView inflates and binds the views, onViewCreated restores any saved state and writes it
 * into them, and onStart closes the dialog with a general error toast when the data is incomplete.
 * onAttach takes the activity as the client. Each button, or a cancel, calls one client method,
 * passing mRequestCode where the method takes it.
 */
package com.ixtero.eldes.dialogs.error;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import icepick.Icepick;
import icepick.State;

public class ErrorDialog extends DialogFragment {

    @BindView(R.id.d_e_tv_title)
    TextView tvTitle;
    @BindView(R.id.d_e_tv_message)
    TextView tvMessage;

    @BindView(R.id.d_e_ll_two_buttons)
    LinearLayout llTwoButtons;
    @BindView(R.id.d_e_tv_b_cancel)
    TextView tvTBCancel;
    @BindView(R.id.d_e_b_retry)
    TextView tvBRetry;

    @BindView(R.id.d_e_b_ok)
    Button bOk;

    /**
     * Null, or any value other than 1 or 2, changes no visibility in invalidateUI and calls
     * nothing in onCancel; onStart dismisses the dialog when it is null.
     */
    @State
    Integer mDialogType;   // 1:OK; 2:CANCEL + RETRY
    @State
    String mTitle;
    @State
    String mMessage;
    /**
     * Passed back with cancel and retry so the client can tell which request failed; stays 0 if
     * setData is never called.
     */
    @State
    int mRequestCode;

    /**
     * Set only in onAttach and cleared by each button handler, so after one button the others
     * report nothing until the next attach.
     */
    private IErrorDialogClient client = null;


    private void invalidateUI() {
        logDebug("invalidateUI()");

        // The null check is required because a switch on a null Integer unboxes it and throws a
        // NullPointerException.
        if (mDialogType != null) {
            switch (mDialogType) {
                case 1:
                    llTwoButtons.setVisibility(View.GONE);
                    bOk.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    bOk.setVisibility(View.GONE);
                    llTwoButtons.setVisibility(View.VISIBLE);
                    break;
            }
        }

        tvTitle.setText(mTitle);
        tvMessage.setText(mMessage);
    }

    private void logDebug(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e("ErrorDialog", message);
        }
    }


    /**
     * Only stores the values, so it must run before the dialog is shown; onViewCreated copies them
     * into the views. After recreation the fields come from the saved Bundle instead.
     */
    public void setData(Integer dialogType, String title, String message, int requestCode) {
        logDebug("setData() dialogType=" + dialogType + "; title=" + title +
                "; message=" + message + "; requestCode=" + requestCode);

        mDialogType = dialogType;
        mTitle = title;
        mMessage = message;
        mRequestCode = requestCode;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the activity does not implement
        // IErrorDialogClient; it is logged and client stays null, so the dialog still shows but
        // reports nothing. Contexts that are not an AppCompatActivity never become the client.
        try {
            if (context instanceof AppCompatActivity) {
                client = (IErrorDialogClient) context;
            }
        } catch (Exception ex) {
            ExceptionsPrinter.getInstance().logException(ex);
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        // A cancel by back key or outside touch is reported as the shown layout's negative choice:
        // type 1 calls onOk, and type 2 calls onCancelRequest with the request code.
        if (client != null && mDialogType != null) {
            switch (mDialogType) {
                case 1:
                    client.onOk();
                    break;
                case 2:
                    client.onCancelRequest(mRequestCode);
                    break;
            }
        }
    }

    @OnClick(R.id.d_e_tv_b_cancel)
    public void onClickCancel() {
        logDebug("onClickCancel()");

        if (client != null) {
            client.onCancelRequest(mRequestCode);
        }

        // Cleared so a repeated click that reaches a handler before the dialog is gone reports
        // nothing.
        client = null;

        // Allowing state loss lets the dismissal go through even after the activity has saved its
        // state, where a plain dismiss throws.
        this.dismissAllowingStateLoss();
    }

    @OnClick(R.id.d_e_b_retry)
    public void onClickRetry() {
        logDebug("onClickRetry()");

        if (client != null) {
            client.onRetry(mRequestCode);
        }

        client = null;

        this.dismissAllowingStateLoss();
    }

    @OnClick(R.id.d_e_b_ok)
    public void onClickOk() {
        logDebug("onClickOk()");

        if (client != null) {
            client.onOk();
        }

        client = null;

        this.dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logDebug("onCreateView()");

        // A window feature must be requested before content is added, which is why this runs here
        // before inflation.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        View view = inflater.inflate(R.layout.dialog_error, container);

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
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.dialog_background)));
            dialog.getWindow().setDimAmount(0f);
            // The window fills the screen and dimming is off, so the dialog_background color set
            // on the window is what surrounds the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCanceledOnTouchOutside(true);
        }

        // onStart runs after onViewCreated, so restored values are already in place. A null type,
        // title or message, or an empty message, shows the general error toast and closes the
        // dialog; an empty title is still accepted.
        if (mDialogType == null || mTitle == null || mMessage == null || mMessage.length() == 0) {
            Toast.makeText(getContext(), getString(R.string.error_general), Toast.LENGTH_SHORT).show();
            this.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        logDebug("onViewCreated()");

        super.onViewCreated(view, savedInstanceState);

        // Restoring before invalidateUI means a recreated dialog shows its saved texts and
        // buttons. On a first show the Bundle is null, so the setData values stay.
        Icepick.restoreInstanceState(this, savedInstanceState);

        invalidateUI();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Adds the fragment with commitAllowingStateLoss instead of the base show, so showing
        // after the activity saved its state does not throw. The commit still runs asynchronously.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
