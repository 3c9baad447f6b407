/*
 * Full-screen dialog for requesting a password reset by email. In onViewCreated it builds a
 * ForgotPasswordPresenter, attaches itself as the view, and afterwards hands Reset clicks to that
 * presenter. Results come back through the view methods: some show an inline error, others close
 * the dialog and pass the outcome to the host activity through IForgotPasswordDialogClient.
 * mPasswordResetInProgress survives state saving, so onResume can resend a request that onPause
 * cancelled.
 */
package com.ixtero.eldes.login.forgotpassword;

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
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import icepick.Icepick;
import icepick.State;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ForgotPasswordDialog extends DialogFragment implements ForgotPasswordContract$View {

    /**
     * Set by a Reset click and cleared by the email errors, success and reset error; while it is
     * true, onResume sends the request again.
     */
    @State
    boolean mPasswordResetInProgress = false;

    @BindView(R.id.d_fp_ll_root)
    LinearLayout llRoot;
    @BindView(R.id.d_fp_tv_error)
    TextView tvError;
    @BindView(R.id.d_fp_et_email)
    EditText etEmail;
    @BindView(R.id.d_fp_tv_cancel)
    TextView tvCancel;
    @BindView(R.id.d_fp_b_reset)
    Button bReset;
    @BindView(R.id.d_fp_mpb_reset)
    MaterialProgressBar mpbReset;

    /**
     * Created in onViewCreated, so every method that uses it needs the view to exist.
     */
    private ForgotPasswordContract$Presenter presenter;
    /**
     * The host activity when it implements IForgotPasswordDialogClient, otherwise null; result
     * callbacks then only close the dialog.
     */
    private IForgotPasswordDialogClient client;
    /**
     * Set by setEmail before the view exists, then copied into the field once in onViewCreated.
     */
    private String pendingEmail;

    @Override
    public Context getViewContext() {
        return getContext();
    }

    /**
     * Clears the in-progress flag so onResume will not retry, shows the message and puts the error
     * icon at the start of the field.
     */
    @Override
    public void showEmailEmptyError() {
        log("onEmailEmpty()");
        mPasswordResetInProgress = false;
        tvError.setText(getString(R.string.error_email_empty));
        etEmail.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(getContext(), R.drawable.ic_va_input_error),
                null, null, null);
    }

    @Override
    public void showEmailInvalidError() {
        log("onEmailNotValid()");
        mPasswordResetInProgress = false;
        tvError.setText(getString(R.string.error_email_not_valid));
        etEmail.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(getContext(), R.drawable.ic_va_input_error),
                null, null, null);
    }

    @Override
    public void showResetSuccess() {
        log("onResetSuccess()");
        mPasswordResetInProgress = false;
        etEmail.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(getContext(), R.drawable.ic_va_input_ok),
                null, null, null);
        // The host gets the trimmed email text from the field.
        dismissAllowingStateLoss();
        if (client != null)
            client.onResetSuccess(etEmail.getText().toString().trim());
    }

    @Override
    public void showResetError(String status) {
        log("onResetError() status=" + status);
        mPasswordResetInProgress = false;
        // A null or empty status falls back to the general error text. The code
        // USER_DOES_NOT_EXIST maps to its own text, and any other status is shown exactly as
        // received.
        if (status == null || status.equals("")) {
            status = getString(R.string.error_general);
        }
        switch (status) {
            case "USER_DOES_NOT_EXIST":
                status = getString(R.string.error_user_does_not_exist);
                break;
        }
        tvError.setText(status);
    }

    @Override
    public void showResetLoading() {
        log("showResetLoading()");
        // While loading, back and outside touches cannot close the dialog; hideResetLoading turns
        // both back on.
        setDialogCancelable(false);
        // Focus moves to the root layout, so no field keeps focus while inputs are disabled.
        Utils.hideKeyboardDelayed(getView());
        llRoot.requestFocus();
        tvError.setText(null);
        etEmail.setEnabled(false);
        tvCancel.setEnabled(false);
        bReset.setEnabled(false);
        bReset.setVisibility(View.INVISIBLE);
        mpbReset.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideResetLoading() {
        log("hideResetLoading()");
        setDialogCancelable(true);
        etEmail.setEnabled(true);
        tvCancel.setEnabled(true);
        bReset.setEnabled(true);
        mpbReset.setVisibility(View.GONE);
        bReset.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike the inline errors, this and showUserNotFoundError close the dialog and leave the
     * message to the host.
     */
    @Override
    public void showNoInternetError(String email) {
        log("onNoInternetConnection() email=" + email);
        dismissAllowingStateLoss();
        if (client != null)
            client.onResetNoInternetConnection(email);
    }

    @Override
    public void showUserNotFoundError(String message) {
        log("onUserNotFound(), message=" + message);
        dismissAllowingStateLoss();
        if (client != null)
            client.onResetFailed(message);
    }

    /**
     * A host that is an AppCompatActivity but does not implement the client interface throws
     * ClassCastException, which is logged and leaves client null.
     */
    @Override
    public void onAttach(Context context) {

        log("onAttach()");

        super.onAttach(context);

        try {
            if (context instanceof AppCompatActivity) {
                client = (IForgotPasswordDialogClient) context;
            }
        } catch (Exception e) {
            ExceptionsPrinter.getInstance().logException(e);
        }
    }

    @OnClick(R.id.d_fp_tv_cancel)
    void onClickCancel() {
        log("onClickCancel()");
        dismissAllowingStateLoss();
    }

    /**
     * The flag is set before calling the presenter so that a request cut short by a pause is sent
     * again; clicks pass false for snack errors, resumes pass true.
     */
    @OnClick(R.id.d_fp_b_reset)
    void onClickReset() {
        log("onClickReset()");
        mPasswordResetInProgress = true;
        presenter.resetPassword(etEmail.getText().toString(), false);
    }

    /**
     * The no-title feature has to be requested before the dialog gets its content, so it is done
     * here before inflating.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        log("onCreateView()");

        if (getDialog() != null && getDialog().getWindow() != null)
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = inflater.inflate(R.layout.dialog_forgot_password, container);

        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Detaching first keeps presenter callbacks from touching views that are being torn down.
     */
    @Override
    public void onDestroyView() {
        log("onDestroyView()");
        presenter.detachView();
        super.onDestroyView();
    }

    /**
     * Any pending reset is cancelled here, while mPasswordResetInProgress keeps it marked for
     * onResume.
     */
    @Override
    public void onPause() {
        log("onPause()");
        super.onPause();
        presenter.unsubscribe();
    }

    @Override
    public void onResume() {
        log("onResume()");
        super.onResume();
        // Resends using whatever the email field holds now.
        if (mPasswordResetInProgress) {
            presenter.resetPassword(etEmail.getText().toString(), true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        log("onSaveInstanceState()");
        super.onSaveInstanceState(outState);
        // Writes mPasswordResetInProgress into the saved state; onViewCreated reads it back.
        Icepick.saveInstanceState(this, outState);
    }

    /**
     * Window settings need the dialog to exist, so they are applied here: its own background
     * colour, no dimming behind it, and full-screen size.
     */
    @Override
    public void onStart() {
        log("onStart()");
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.dialog_background)));
            dialog.getWindow().setDimAmount(0);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Any edit clears the error text and icon left by an earlier attempt.
     */
    @OnTextChanged(R.id.d_fp_et_email)
    void onTextChangedEmail() {
        log("onTextChangedEmail()");
        etEmail.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvError.setText(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        log("onViewCreated()");

        super.onViewCreated(view, savedInstanceState);

        // Restoring before the presenter exists lets onResume, which runs later, see a saved
        // in-progress flag.
        Icepick.restoreInstanceState(this, savedInstanceState);

        // A new presenter is made for each created view; its network manager comes from the
        // application object.
        presenter = new ForgotPasswordPresenter(((EldesApp) getActivity().getApplication()).getNetworkManager(true));
        presenter.attachView(this);

        // pendingEmail is applied once and then dropped.
        if (pendingEmail != null && pendingEmail.length() > 0) {
            etEmail.setText(pendingEmail);
            pendingEmail = null;
        }
    }

    /**
     * setCancelable covers the back button, while touches outside are set on the Dialog itself,
     * which may still be null.
     */
    private void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(cancelable);
        }
    }

    /**
     * Only stores the email, so it can be called before the dialog is shown; a call after the view
     * exists shows up only when a new view is created.
     */
    public void setEmail(String email) {
        log("setEmail() email=" + email);
        pendingEmail = email;
    }

    private void log(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e("ForgotPasswordDialog", message);
        }
    }
}
