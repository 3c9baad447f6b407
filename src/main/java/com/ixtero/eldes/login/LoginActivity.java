/*
 * Drives the login screen: button handlers read the email, password and remember-me selection and
 * hand them to a LoginPresenter, which reports back through view callbacks that show errors,
 * toggle progress and inputs, or open the next screen. The presenter is built and attached in
 * onCreate, unsubscribed in onPause and detached in onDestroy. mLoginInProgress links these steps:
 * a click sets it, each error path clears it, and onResume resends the login while it is still
 * set. Two blurred overlays sit over the form, one offering a retry when there is no network and
 * one confirming a password reset; hiding either triggers a redraw of the form.
 */
package com.ixtero.eldes.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.data.locationsphoto.LocationsPhotoData;
import com.ixtero.eldes.data.partitionsphoto.PartitionsPhotoData;
import com.ixtero.eldes.data.user.AppUser;
import com.ixtero.eldes.homescreen.HomeScreenActivity;
import com.ixtero.eldes.locations.LocationsActivity;
import com.ixtero.eldes.login.forgotpassword.ForgotPasswordDialog;
import com.ixtero.eldes.login.forgotpassword.IForgotPasswordDialogClient;
import com.ixtero.eldes.signup.SignUpActivity;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.validators.PrefsValidator;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import icepick.State;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Class represents the activity of Login screen.
 */
public class LoginActivity extends EldesActivity implements LoginContract$View, IForgotPasswordDialogClient {

    @BindView(R.id.a_l_fl_root)
    FrameLayout flRoot;
    @BindView(R.id.v_bl_iv_logo)
    ImageView ivLogo;
    @BindView(R.id.a_l_tv_error)
    TextView tvError;
    @BindView(R.id.a_l_et_email)
    EditText etEmail;
    @BindView(R.id.a_l_et_password)
    EditText etPassword;
    @BindView(R.id.a_l_ll_remember_me)
    LinearLayout llRememberMe;
    @BindView(R.id.a_l_iv_remember_me)
    ImageView ivRememberMe;
    @BindView(R.id.a_l_tv_forgot_password)
    TextView tvForgotPassword;
    @BindView(R.id.a_l_b_login)
    Button bLogin;
    @BindView(R.id.a_l_mpb_login)
    MaterialProgressBar mpbLogin;
    @BindView(R.id.a_l_ll_sign_up)
    LinearLayout llSignUp;
    @BindView(R.id.a_l_bv_no_internet_connection)
    NoInternetConnectionView bvNoInternetConnection;
    @BindView(R.id.v_nic_b_retry)
    Button bNoInternetConnectionRetry;
    @BindView(R.id.a_l_bv_congratulations)
    BlurView bvCongratulations;
    @BindView(R.id.v_c_tv_title)
    TextView tvCongratulationsTitle;
    @BindView(R.id.v_c_tv_message)
    TextView tvCongratulationsMessage;
    @BindView(R.id.v_c_b_ok)
    Button bCongratulationsOk;

    /**
     * Created in onCreate and used by the click, resume and lifecycle methods; it calls back into
     * this activity through the LoginContract$View methods.
     */
    private LoginContract$Presenter presenter;
    /**
     * Kept across recreation by Icepick. Only onClickLogin sets it; every error path, the error
     * dialog and onResetSuccess clear it. While it is true, onResume sends the login again.
     */
    @State
    boolean mLoginInProgress = false;

    // Parameters.
    boolean sessionHasEnded = false;

    // Request IDs.
    private static final int REQUEST_SIGN_UP = 1001;
    /**
     * Stored as the no-network overlay's retry id when a password reset found no network;
     * onNoInternetConnectionRetry compares against it to reopen the reset dialog instead of
     * logging in.
     */
    private static final int RETRY_RESET_PASSWORD = 3025;

    @OnClick(R.id.a_l_ll_sign_up)
    public void onClickSignUp() {
        log("onClickSignUp()");

        // A RESULT_OK reply under REQUEST_SIGN_UP makes onActivityResult reset the form.
        startActivityForResult(new Intent(this, SignUpActivity.class), REQUEST_SIGN_UP);
        overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_slide_out_top);
    }

    @OnClick(R.id.a_l_ll_remember_me)
    public void onClickRememberMe() {
        log("onClickRememberMe()");

        // Toggles the selection and shows the check mark only while selected; onClickLogin and
        // onResume pass isSelected() to the presenter.
        llRememberMe.setSelected(!llRememberMe.isSelected());
        ivRememberMe.setVisibility(llRememberMe.isSelected() ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.a_l_b_login)
    public void onClickLogin() {
        log("onClickLogin()");

        // The flag is set only when a request can go out, so a tap without network never makes
        // onResume send a login.
        if (Utils.isNetworkAvailable(this)) {
            mLoginInProgress = true;
            // The last argument is false here and true when onResume resends the same request.
            presenter.login(etEmail.getText().toString(), etPassword.getText().toString(), llRememberMe.isSelected(), false);
        } else {
            flRoot.requestFocus();
            Utils.hideKeyboardDelayed(getCurrentFocus());
            // Retry id -1 matches no reset request, so the overlay's retry button takes the login
            // branch of onNoInternetConnectionRetry.
            bvNoInternetConnection.setRetryRequestId(-1);
            bvNoInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.a_l_tv_forgot_password)
    public void onClickForgotPassword() {
        log("onClickForgotPassword()");

        // Dismissing any dialog already under this tag before showing a new one keeps repeated
        // taps from stacking forgot-password dialogs.
        DialogFragment fragment = (ForgotPasswordDialog) getSupportFragmentManager().findFragmentByTag("ForgotPasswordDialog");
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
        new ForgotPasswordDialog().show(getSupportFragmentManager(), "ForgotPasswordDialog");
    }

    @Override
    public void onResetNoInternetConnection(String email) {
        log("onForgotPasswordDialogNoInternetConnection() email=" + email);

        flRoot.requestFocus();
        Utils.hideKeyboardDelayed(getCurrentFocus());
        // The id and email saved on the overlay let onNoInternetConnectionRetry reopen the reset
        // dialog with the same email.
        bvNoInternetConnection.setRetryRequestId(RETRY_RESET_PASSWORD);
        bvNoInternetConnection.setRetryVariable(email);
        bvNoInternetConnection.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResetFailed(String message) {
        log("onForgotPasswordDialogResetFailed(), message=" + message);

        // Goes through this class's showErrorDialog override, so the login flag is cleared as
        // well.
        showErrorDialog(1, getString(R.string.label_attention), message, -1);
    }

    @Override
    public void onResetSuccess(String email) {
        log("onForgotPasswordDialogResetSuccess() email=" + email);

        // Clearing the flag stops onResume from resending a login after the reset.
        mLoginInProgress = false;
        flRoot.requestFocus();
        Utils.hideKeyboardDelayed(getCurrentFocus());
        // Fills the format string with the email, replacing the unformatted text set by
        // setupBlurView.
        tvCongratulationsMessage.setText(String.format(getString(R.string.text_reset_password_success), email));
        bvCongratulations.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.v_c_b_ok)
    public void onClickCongratulationsOk() {
        log("onClickCongratulationsOk()");

        // Goes through onBackPressed, whose first branch hides the visible congratulations overlay
        // rather than leaving the screen.
        onBackPressed();
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        log("onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The presenter is given the user, photo-data and network singletons and attached at once,
        // before onResume can first call login on it.
        presenter = new LoginPresenter(
                AppUser.getInstance(getApplicationContext()),
                PartitionsPhotoData.getInstance(getApplicationContext()),
                LocationsPhotoData.getInstance(getApplicationContext()),
                ((EldesApp) getApplication()).getNetworkManager(false));
        presenter.attachView(this);

        // sessionHasEnded must be read before Step 1, which pre-fills the email when it is true
        // even if remember-me is off.
        if (getIntent().getExtras() != null) {
            sessionHasEnded = getIntent().getExtras().getBoolean("extra_session_has_ended", false);
        }

        // Step 1.
        initializeDefaultValues();
        // Step 2.
        setupBlurView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onPause unsubscribed the presenter, so a login still marked in progress is sent again on
        // each resume until an error path clears the flag or the activity finishes.
        if(mLoginInProgress) {
            presenter.login(etEmail.getText().toString(), etPassword.getText().toString(), llRememberMe.isSelected(), true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with onResume: the subscription is dropped whenever the screen is paused.
        presenter.unsubscribe();
    }

    @Override
    public void onBackPressed() {
        log("onBackPressed()");

        // With the congratulations overlay showing, Back only hides it and redraws the form;
        // otherwise the default Back handling applies.
        if(bvCongratulations.getVisibility() == View.VISIBLE) {
            bvCongratulations.setVisibility(View.GONE);
            invalidateLayoutAfterBlur();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        log("onDestroy()");

        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful sign-up the form is reset. setText(null) fires the text watchers,
        // which disable the login button, but enableInputs then re-enables it, so it is disabled
        // again right after; hideProgress brings the button back if progress was showing.
        if(requestCode == REQUEST_SIGN_UP && resultCode == Activity.RESULT_OK) {
            tvError.setText(null);
            etEmail.setText(null);
            etPassword.setText(null);
            enableInputs();
            bLogin.setEnabled(false);
            hideProgress();
            llRememberMe.setSelected(false);
            ivRememberMe.setVisibility(View.GONE);
            flRoot.requestFocus();
        }
    }

    @Override
    public void onOk() {
        log("onClickErrorDialogOk()");
    }

    @Override
    public void onRetry(int requestId) {
        log("onClickErrorDialogRetry()");

        // Every request id leads to a fresh login attempt, which rechecks the network first.
        onClickLogin();
    }

    @Override
    public void onCancelRequest(int requestId) {
        log("onClickErrorDialogCancel()");
    }

    @OnTextChanged(R.id.a_l_et_email)
    public void onTextChangedEmail() {
        log("onTextChangedEmail()");

        // Any edit removes the field's error or ok icon.
        updateLoginButtonState();
        etEmail.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @OnTextChanged(R.id.a_l_et_password)
    public void onTextChangedPassword() {
        log("onTextChangedPassword()");

        updateLoginButtonState();
        etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @OnClick(R.id.v_nic_b_retry)
    public void onNoInternetConnectionRetry() {
        // Two retry kinds share the overlay: the reset id reopens the forgot-password dialog with
        // the saved email, and any other id hides the overlay and tries the login again.
        if(bvNoInternetConnection.getRetryRequestId() == RETRY_RESET_PASSWORD) {
            DialogFragment fragment = (ForgotPasswordDialog) getSupportFragmentManager().findFragmentByTag("ForgotPasswordDialog");
            if (fragment != null) {
                fragment.dismissAllowingStateLoss();
            }
            ForgotPasswordDialog forgotPasswordDialog = new ForgotPasswordDialog();
            forgotPasswordDialog.setEmail(bvNoInternetConnection.getRetryVariable());
            forgotPasswordDialog.show(getSupportFragmentManager(), "ForgotPasswordDialog");

            // Hiding the blurred overlay is followed by a redraw of the form behind it.
            bvNoInternetConnection.setVisibility(View.GONE);
            invalidateLayoutAfterBlur();
        } else {
            bvNoInternetConnection.setVisibility(View.GONE);
            invalidateLayoutAfterBlur();
            onClickLogin();
        }
    }

    @Override
    public void showEmailEmptyError() {
        log("onEmailEmpty()");

        // Each validation and server error handler clears the flag so onResume does not resend a
        // rejected login, then shows the message and marks the offending field.
        mLoginInProgress = false;
        tvError.setText(getString(R.string.error_email_empty));
        etEmail.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_error), null, null, null);
    }

    @Override
    public void showEmailInvalidError() {
        log("onEmailNotValid()");

        mLoginInProgress = false;
        tvError.setText(getString(R.string.error_email_not_valid));
        etEmail.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_error), null, null, null);
    }

    @Override
    public void showPasswordEmptyError() {
        log("onNewPasswordEmpty()");

        mLoginInProgress = false;
        tvError.setText(getString(R.string.error_password_empty));
        etPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_error), null, null, null);
    }

    @Override
    public void showPasswordInvalidError() {
        log("onPasswordNotValid()");

        mLoginInProgress = false;
        tvError.setText(getString(R.string.error_password_not_valid));
        etPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_error), null, null, null);
    }

    @Override
    public void disableInputs() {
        log("disableInputs()");

        etEmail.setEnabled(false);
        etPassword.setEnabled(false);
        llRememberMe.setEnabled(false);
        tvForgotPassword.setEnabled(false);
        bLogin.setEnabled(false);
        llSignUp.setEnabled(false);
    }

    @Override
    public void enableInputs() {
        log("enableInputs()");

        etEmail.setEnabled(true);
        etPassword.setEnabled(true);
        llRememberMe.setEnabled(true);
        tvForgotPassword.setEnabled(true);
        bLogin.setEnabled(true);
        llSignUp.setEnabled(true);
    }

    @Override
    public void showCredentialsError(String message) {
        log("onEmailOrPasswordInvalid() errorMessage=" + message);

        mLoginInProgress = false;
        tvError.setText(message);
        // Both fields get the error icon because the message is not tied to one of them.
        etEmail.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_error), null, null, null);
        etPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_error), null, null, null);
    }

    @Override
    public void showAttemptsLimitError(String message) {
        log("onEmailEmpty()");

        // Unlike the other error handlers, no field icon is set here.
        mLoginInProgress = false;
        tvError.setText(message);
    }

    @Override
    public void showProgress() {
        log("showLoginLoading()");

        tvError.setText(null);
        // INVISIBLE keeps the button's space in the layout while the progress bar shows in its
        // place.
        bLogin.setVisibility(View.INVISIBLE);
        mpbLogin.setVisibility(View.VISIBLE);
        Utils.hideKeyboardDelayed(getCurrentFocus());
        flRoot.requestFocus();
    }

    @Override
    public void hideProgress() {
        log("hideLoginLoading()");

        mpbLogin.setVisibility(View.GONE);
        bLogin.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the application object to send the push registration to the server.
     */
    @Override
    public void registerPushToken() {
        ((EldesApp)getApplication()).sendRegistrationToServer();
    }

    @Override
    public void openHomeScreen() {
        log("startHomeScreenActivity()");

        // Marks both fields with the ok icon, then finishes so Back from the next screen does not
        // return here; the transition override follows startActivity and finish.
        etEmail.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_ok), null, null, null);
        etPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_ok), null, null, null);

        startActivity(new Intent(this, HomeScreenActivity.class));
        finish();
        overridePendingTransition(R.anim.activity_slide_in_top, R.anim.activity_slide_out_bottom);
    }

    @Override
    public void openLocationsScreen() {
        log("startLocationsActivity()");

        // Same sequence as openHomeScreen, with the locations screen as target.
        etEmail.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_ok), null, null, null);
        etPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_ok), null, null, null);

        startActivity(new Intent(this, LocationsActivity.class));
        finish();
        overridePendingTransition(R.anim.activity_slide_in_top, R.anim.activity_slide_out_bottom);
    }

    @Override
    public void showErrorDialog(Integer status, String title, String message, int requestId) {
        // Every error dialog shown through this activity ends the pending login, so onResume will
        // not resend it.
        mLoginInProgress = false;
        super.showErrorDialog(status, title, message, requestId);
    }

    /**
     * Step 1. Check if the stored email should be pre-filled, initialize UI state.
     */
    private void initializeDefaultValues() {
        log("initializeDefaultValues()");

        // The stored email is pre-filled when remember-me is saved or the session ended;
        // PrefsValidator decides whether the stored value is usable, and only then is the
        // remember-me box selected.
        if(AppUser.getInstance(getApplicationContext()).isRememberMe() || sessionHasEnded) {
            /* Pre-fill text field with registered email */
            String email = AppUser.getInstance(getApplicationContext()).getLoginEmail();
            if(PrefsValidator.isValidPref(email)) {
                // Text is set before the ok icon because the email watcher clears the icon on
                // every change.
                etEmail.setText(email);
                etEmail.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_ok), null, null, null);
                llRememberMe.setSelected(true);
                ivRememberMe.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Step 2. Setup blur views and congratulations texts.
     */
    private void setupBlurView() {
        log("setupBlurView()");

        // Both overlays blur flRoot with the same 7.5 radius, using the window background as the
        // frame clear drawable.
        final float radius = 7.5f;
        final View decorView = getWindow().getDecorView();
        final Drawable windowBackground = decorView.getBackground();

        bvNoInternetConnection.setupWith(flRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(radius);

        bvCongratulations.setupWith(flRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(radius);

        // Default texts; onResetSuccess replaces the message with one that includes the email.
        tvCongratulationsTitle.setText(getString(R.string.label_information));
        tvCongratulationsMessage.setText(getString(R.string.text_reset_password_success));
    }

    /**
     * Called after an overlay is hidden: invalidates the root and both fields and reassigns the
     * checkbox mark and logo drawables so the form redraws.
     */
    private void invalidateLayoutAfterBlur() {
        log("invalidateLayoutAfterBlur()");

        flRoot.invalidate();
        etPassword.invalidate();
        etEmail.invalidate();
        ivRememberMe.setImageDrawable(ContextCompat.getDrawable(LoginActivity.this, R.drawable.ic_va_checkbox_mark));
        ivLogo.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_va_eldes_logo));
    }

    private void updateLoginButtonState() {
        // Login is enabled only when both fields hold text: email "a" with an empty password
        // disables it, and typing one password character enables it. The isEnabled checks skip
        // redundant setEnabled calls.
        if(etEmail.getText().toString().length() > 0 && etPassword.getText().toString().length() > 0) {
            if(!bLogin.isEnabled()) {
                bLogin.setEnabled(true);
            }
        } else {
            if(bLogin.isEnabled()) {
                bLogin.setEnabled(false);
            }
        }
    }

    @Override
    protected String getLogTag() {
        return "LoginActivity";
    }

    @Override
    public Context getContext() {
        return this;
    }

}
