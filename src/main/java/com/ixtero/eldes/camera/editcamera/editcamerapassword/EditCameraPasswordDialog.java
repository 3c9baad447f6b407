/*
 * Dialog fragment that collects the old, new and retyped camera password and hands them to a
 * presenter, which it builds in onViewCreated from the cameraId and token. The presenter reports
 * back through the View callbacks, which show field errors, switch the loading state, or close the
 * dialog and tell the hosting activity (the client). mCameraPasswordChangeInProgress is set when
 * Change is clicked and cleared by every outcome callback except onNoInternetConnection. While it
 * is set, onResume and retryChange resend the fields with useCache true. onPause cancels network
 * work and onDestroyView detaches the view from the presenter.
 */
package com.ixtero.eldes.camera.editcamera.editcamerapassword;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import icepick.Icepick;
import icepick.State;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class EditCameraPasswordDialog extends DialogFragment implements EditCameraPasswordContract$View {

    @BindView(R.id.d_ccup_ll_root)
    LinearLayout llRoot;
    @BindView(R.id.d_ccup_tv_error)
    TextView tvError;
    @BindView(R.id.d_ccup_et_old_password)
    EditText etOldPassword;
    @BindView(R.id.d_ccup_et_password)
    EditText etPassword;
    @BindView(R.id.d_ccup_et_retype_password)
    EditText etRetypePassword;
    @BindView(R.id.d_ccup_tv_cancel)
    TextView tvCancel;
    @BindView(R.id.d_ccup_b_change)
    Button bChange;
    @BindView(R.id.d_ccup_mpb_change)
    MaterialProgressBar mpbChange;

    /**
     * Survives recreation through Icepick. It is true from the Change click until the presenter
     * reports success, a validation failure or an error. A missing connection leaves it true, so a
     * later resume or retryChange resends the request.
     */
    @State
    boolean mCameraPasswordChangeInProgress = false;

    /**
     * A new presenter is created each time the view is created, and it is detached in
     * onDestroyView. Callbacks arriving after that find no view.
     */
    private EditCameraPasswordContract$Presenter presenter;
    /**
     * Stays null unless the host context is an AppCompatActivity that implements the client
     * interface.
     */
    private IEditCameraPasswordDialogClient client;
    /**
     * cameraId and token are passed to the presenter and are written to the saved state in
     * onSaveInstanceState.
     */
    private String cameraId;
    private String token;

    /**
     * Tells the client first and then dismisses. Allowing state loss lets this run even after the
     * activity has saved its state.
     */
    private void cancelDialog() {
        client.onDialogCancelled();
        dismissAllowingStateLoss();
    }

    /**
     * Shows the hidden dialog again in every case, but resends only when a change is still
     * pending. It passes useCache true, as onResume does.
     */
    public void retryChange() {
        log("retryCameraPasswordChange");

        // the dialog was hidden when there was no internet connection
        getDialog().show();

        if (mCameraPasswordChangeInProgress) {
            presenter.changePassword(etOldPassword.getText().toString(), etPassword.getText().toString(), etRetypePassword.getText().toString(), true);
        }
    }

    /**
     * Hides the dialog rather than dismissing it, so the fragment, the typed text and the pending
     * flag stay in place for retryChange.
     */
    @Override
    public void onNoInternetConnection() {
        log("onNoInternetConnection()");

        // hide dialog
        getDialog().hide();

        // inform client
        if (client != null) {
            client.onNoInternet();
        }
    }

    /**
     * Must be called before onViewCreated, because that is where the presenter takes the value.
     */
    public void setCameraId(String cameraId) {
        log("setCameraId() cameraId=" + cameraId);
        this.cameraId = cameraId;
    }

    public void setToken(String token) {
        log("setToken()");
        this.token = token;
    }


    /**
     * Each validation callback clears the pending flag so that a resume does not resend rejected
     * input. It puts the error icon in the left drawable slot of the field at fault.
     */
    @Override
    public void onOldPasswordEmpty() {
        mCameraPasswordChangeInProgress = false;

        tvError.setText(getString(R.string.error_password_empty));
        etOldPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_va_input_error), null, null, null);
    }

    /**
     * The presenter calls this when the server call fails with
     * CameraManager.IncorrectParameterException.
     */
    @Override
    public void onOldPasswordIncorrect() {
        mCameraPasswordChangeInProgress = false;

        tvError.setText(getString(R.string.error_old_password_incorrect));
        etOldPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_va_input_error), null, null, null);
    }

    @Override
    public void onNewPasswordEmpty() {
        log("onNewPasswordEmpty()");
        mCameraPasswordChangeInProgress = false;

        tvError.setText(getString(R.string.error_password_empty));
        etPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_va_input_error), null, null, null);
    }


    /**
     * The cast sits in a try block: if the activity does not implement
     * IEditCameraPasswordDialogClient, the ClassCastException is logged and client stays null.
     */
    @Override
    public void onAttach(Context context) {
        log("onAttach()");
        super.onAttach(context);

        try {
            if (context instanceof AppCompatActivity) {
                client = (IEditCameraPasswordDialogClient) context;
            }
        } catch (Exception e) {
            ExceptionsPrinter.getInstance().logException(e);
        }
    }

    @OnClick(R.id.d_ccup_tv_cancel)
    void onClickCancel() {
        log("onClickCancel()");
        cancelDialog();
    }

    /**
     * The flag is set before the presenter runs. That way, if the presenter finds no connection
     * and the dialog is hidden, the request is still marked as pending for a resend.
     */
    @OnClick(R.id.d_ccup_b_change)
    void onClickChange() {
        log("changeWifi()");
        mCameraPasswordChangeInProgress = true;
        presenter.changePassword(etOldPassword.getText().toString(), etPassword.getText().toString(), etRetypePassword.getText().toString(), false);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overrides Back so that it goes through cancelDialog, which notifies the client. It
        // honours isCancelable, which showChangeLoading turns off while a request runs.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (EditCameraPasswordDialog.this.isCancelable()) {
                    cancelDialog();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle dialogBundle) {
        log("onCreateView()");
        // requestFeature has to run before the content view is set, which is why it sits here
        // ahead of inflation.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        View v = inflater.inflate(R.layout.dialog_change_camera_password, container);
        // Binding wires the text watchers and click listeners to the annotated methods below.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        log("onDestroyView()");
        // Detaches before super so that late presenter callbacks find no view instead of views
        // that are already unbound.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        log("onPause()");
        super.onPause();
        // Cancels any in-flight request. The pending flag is not touched, so onResume starts the
        // request again.
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        log("onResume()");
        super.onResume();
        // Resends a request that was interrupted by a pause or by recreation, using the restored
        // field text.
        if (mCameraPasswordChangeInProgress) {
            presenter.changePassword(etOldPassword.getText().toString(), etPassword.getText().toString(), etRetypePassword.getText().toString(), true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState()");
        super.onSaveInstanceState(outState);

        // Icepick stores the pending flag. cameraId and token go under plain keys that
        // onViewCreated reads back.
        Icepick.saveInstanceState(this, outState);
        outState.putString("cameraId", cameraId);
        outState.putString("token", token);
    }

    @Override
    public void onStart() {
        log("onStart()");
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Fills the screen with the dialog background colour and turns off the window dim
            // behind the dialog.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getContext(), R.color.dialog_background)));
            dialog.getWindow().setDimAmount(0);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * The three text handlers are identical: any edit in any field clears every error icon and the
     * error text, so an old validation message disappears as soon as the user types.
     */
    @OnTextChanged(R.id.d_ccup_et_old_password)
    void onTextChangedOldPassword() {
        log("onTextChangedPassword()");
        etOldPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        etRetypePassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvError.setText(null);
    }

    @OnTextChanged(R.id.d_ccup_et_password)
    void onTextChangedPassword() {
        log("onTextChangedPassword()");
        etOldPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        etRetypePassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvError.setText(null);
    }

    @OnTextChanged(R.id.d_ccup_et_retype_password)
    void onTextChangedRetypePassword() {
        log("onTextChangedRetypePassword()");
        etOldPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        etRetypePassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvError.setText(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        log("onViewCreated()");

        super.onViewCreated(view, savedInstanceState);

        // State is restored before the presenter is built, so a recreated dialog hands it the
        // saved cameraId and token.
        Icepick.restoreInstanceState(this, savedInstanceState);
        if (savedInstanceState != null) {
            // Passing the current field as the default keeps a value set through a setter when the
            // key is missing.
            cameraId = savedInstanceState.getString("cameraId", cameraId);
            token = savedInstanceState.getString("token", token);
        }

        // cameraId and token must be set through the setters before the view is first created; a
        // recreated dialog takes them from its saved state.
        presenter = new EditCameraPasswordPresenter(((EldesApp) getActivity().getApplication()).getNetworkManager(true), AppUser.getInstance(getActivity().getApplicationContext()), cameraId, token);
        presenter.attachView(this);
    }

    /*
     *  EditCameraPasswordContract$View implementation
     */
    @Override
    public void onChangeSuccess() {
        // Clears the flag so nothing resends after success. The client receives the raw text of
        // the new-password field, while the presenter sent a trimmed copy.
        log("onChangeSuccess()");

        mCameraPasswordChangeInProgress = false;

        // close dialog
        dismissAllowingStateLoss();

        // inform client
        if (client != null) {
            client.onPasswordChanged(etPassword.getText().toString());
        }
    }

    @Override
    public void hideChangeLoading() {
        log("hideChangeLoading()");

        // runOnUiThread runs the block at once when called on the main thread, which is where the
        // presenter delivers its results. Otherwise the block is posted to the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // allow cancelling the dialog
                setDialogCancelable(true);

                // enable components
                etOldPassword.setEnabled(true);
                etPassword.setEnabled(true);
                etRetypePassword.setEnabled(true);
                tvCancel.setEnabled(true);
                bChange.setEnabled(true);

                // hide spinner
                mpbChange.setVisibility(View.GONE);
                // Puts the button back in place of the spinner, reversing showChangeLoading.
                bChange.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showChangeLoading() {
        log("showChangeLoading()");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // prevent cancelling the dialog
                setDialogCancelable(false);

                // disable components
                Utils.hideKeyboardDelayed(getView());
                llRoot.requestFocus();
                tvError.setText(null);
                etOldPassword.setEnabled(false);
                etPassword.setEnabled(false);
                etRetypePassword.setEnabled(false);
                tvCancel.setEnabled(false);
                bChange.setEnabled(false);

                // display spinner
                bChange.setVisibility(View.INVISIBLE);
                mpbChange.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onPasswordsDontMatch() {
        log("onPasswordsDontMatch()");
        mCameraPasswordChangeInProgress = false;

        tvError.setText(getString(R.string.error_passwords_dont_match));
        etPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_va_input_error), null, null, null);
        etRetypePassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), R.drawable.ic_va_input_error), null, null, null);
    }

    @Override
    public void onChangeError(final String status) {
        log("onChangeError() status=" + status);

        // The flag is cleared at once; only the UI update is posted.
        mCameraPasswordChangeInProgress = false;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // inform user about error
                String errorStatus = status;

                // A null or empty status falls back to the general error text. The presenter
                // always passes null, so for example onChangeError(null) shows error_general.
                if (errorStatus == null || errorStatus.equals("")) {
                    errorStatus = getString(R.string.error_general);
                }

                tvError.setText(errorStatus);
            }
        });
    }

    /** Conditional logging. */
    private void log(String message) {
        // Logs only in debug builds, at error level under a fixed tag.
        if (BuildConfig.DEBUG && message != null) {
            Log.e("EditCameraUPDialog", message);
        }
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    /**
     * Used by the loading toggles. Turning it off also blocks the custom onBackPressed, because
     * that checks isCancelable.
     */
    private void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);

        // also apply to touches outside the dialog
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelable);
        }
    }
}
