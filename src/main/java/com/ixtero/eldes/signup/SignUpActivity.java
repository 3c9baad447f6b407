/*
 * Runs the sign-up screen: email, password, retyped password and a terms toggle feed a presenter,
 * which answers through the SignUpContract$View callbacks below. The create-account button is
 * enabled only while all three fields are non-empty and the toggle is selected. The
 * mCreateAccountInProgress flag is set on submit and cleared by every validation callback and by
 * showErrorDialog. It is marked @State so it can be saved, and onResume resubmits with
 * resuming=true while it is set. Two blurred overlays over the root layout show the offline retry
 * prompt and the success message.
 */
package com.ixtero.eldes.signup;

import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.ixtero.eldes.R;
import com.ixtero.eldes.base.EldesActivity;
import com.ixtero.eldes.base.EldesApp;
import com.ixtero.eldes.termsandconditions.TermsAndConditionsActivity;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import icepick.State;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SignUpActivity extends EldesActivity implements SignUpContract$View {

    @BindView(R.id.a_su_fl_root)
    FrameLayout flRoot;

    @BindView(R.id.a_su_et_email)
    EditText etEmail;
    @BindView(R.id.a_su_et_password)
    EditText etPassword;
    @BindView(R.id.a_su_et_retype_password)
    EditText etRetypedPassword;

    @BindView(R.id.a_su_rl_terms_and_conditions)
    RelativeLayout rlTermsAndConditions;
    @BindView(R.id.a_su_iv_terms_and_conditions)
    ImageView ivTermsAndConditions;
    @BindView(R.id.a_su_tv_terms_and_conditions)
    TextView tvTermsAndConditionsLink;

    @BindView(R.id.a_su_b_create_account)
    Button bCreateAccount;
    @BindView(R.id.a_su_mpb_create_account)
    MaterialProgressBar mpbCreateAccount;

    @BindView(R.id.a_su_ll_login)
    LinearLayout llLogin;

    @BindView(R.id.a_su_tv_error)
    TextView tvError;

    @BindView(R.id.a_su_bv_no_internet_connection)
    NoInternetConnectionView bvNoInternetConnection;

    @BindView(R.id.a_su_bv_congratulations)
    BlurView bvCongratulations;
    @BindView(R.id.v_c_tv_message)
    TextView tvCongratulationsMessage;
    @BindView(R.id.v_c_b_ok)
    Button bCongratulationsOk;

    /**
     * Non-private because the generated Icepick helper reads and writes it directly.
     */
    @State
    boolean mCreateAccountInProgress = false;

    /**
     * Created and attached in onCreate and detached in onDestroy; onPause and onResume also call
     * it.
     */
    private SignUpContract$Presenter presenter;

    @OnTextChanged(R.id.a_su_et_email)
    public void onTextChangedEmail() {
        log("onTextChangedEmail()");
        updateCreateAccountButton();
        // Editing the field removes the ok or error icon that a validation or success callback put
        // on it.
        etEmail.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @OnTextChanged(R.id.a_su_et_password)
    public void onTextChangedPassword() {
        log("onTextChangedPassword()");
        updateCreateAccountButton();
        // Same icon reset as for email, for the password field.
        etPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @OnTextChanged(R.id.a_su_et_retype_password)
    public void onTextChangedRetypedPassword() {
        log("onTextChangedRetypedPassword()");
        updateCreateAccountButton();
        etRetypedPassword.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Only emptiness is checked here; email format and password matching are reported later by the
     * presenter's callbacks. Example: email "a", both passwords "x", toggle unselected gives a
     * disabled button; selecting the toggle enables it.
     */
    private void updateCreateAccountButton() {
        if (etEmail.getText().toString().length() > 0 &&
                etPassword.getText().toString().length() > 0 &&
                etRetypedPassword.getText().toString().length() > 0 &&
                rlTermsAndConditions.isSelected()) {
            bCreateAccount.setEnabled(true);
        } else {
            bCreateAccount.setEnabled(false);
        }
    }

    private void setupBlurView() {
        log("setupBlurView()");
        View decorView = getWindow().getDecorView();
        Drawable windowBackground = decorView.getBackground();

        // Both overlays blur the content of flRoot at radius 7.5, and the window background clears
        // each frame before it is drawn.
        bvNoInternetConnection
                .setupWith(flRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(7.5f);

        bvCongratulations
                .setupWith(flRoot)
                .setFrameClearDrawable(windowBackground)
                .setBlurAlgorithm(new RenderScriptBlur(this))
                .setBlurRadius(7.5f);

        // The success message is set once here, so the congratulations overlay only has to be made
        // visible later.
        tvCongratulationsMessage.setText(getString(R.string.text_congratulations_registration));
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        log("onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        presenter = new SignUpPresenter(((EldesApp) getApplication()).getNetworkManager(false));
        // From here on, the presenter can call the View methods of this activity; onDestroy
        // detaches it before super.onDestroy.
        presenter.attachView(this);

        // setupBlurView reads the view fields, so it has to run after setContentView.
        setupBlurView();
    }

    @Override
    protected void onDestroy() {
        log("onDestroy()");
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        log("onPause()");
        super.onPause();
        presenter.pause();
    }

    @Override
    protected void onResume() {
        log("onResume()");
        super.onResume();

        // A flag still set after a pause or a recreation makes the request go out again with
        // resuming=true, using the current field text and toggle state.
        if (mCreateAccountInProgress) {
            presenter.createAccount(etEmail.getText().toString(),
                    etPassword.getText().toString(),
                    etRetypedPassword.getText().toString(),
                    rlTermsAndConditions.isSelected(), true);
        }
    }

    @OnClick(R.id.a_su_ll_login)
    public void onClickLogin() {
        log("onClickLogin()");
        // Leaves the screen through onBackPressed, so the tap is ignored while an error dialog is
        // showing.
        onBackPressed();
    }

    @OnClick(R.id.a_su_b_create_account)
    public void onClickCreateAccount() {
        log("onClickCreateAccount()");
        // Offline, nothing is sent and the flag stays unchanged; the overlay is shown without
        // changing its stored retry id.
        if (Utils.isNetworkAvailable(this)) {
            // The flag is set before the call, so a pause while the request runs resubmits it on
            // resume.
            mCreateAccountInProgress = true;
            presenter.createAccount(etEmail.getText().toString(),
                    etPassword.getText().toString(),
                    etRetypedPassword.getText().toString(),
                    rlTermsAndConditions.isSelected(), false);
        } else {
            // The root takes focus first, so the focused view passed to the keyboard-hide call is
            // the root.
            flRoot.requestFocus();
            Utils.hideKeyboardDelayed(getCurrentFocus());
            bvNoInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.a_su_rl_terms_and_conditions)
    public void onClickTermsAndConditions() {
        log("onClickTermsAndConditions()");
        // Each tap flips the selection; the check icon follows the new state, and the button rule
        // is re-evaluated.
        rlTermsAndConditions.setSelected(!rlTermsAndConditions.isSelected());
        ivTermsAndConditions.setVisibility(rlTermsAndConditions.isSelected() ? View.VISIBLE : View.GONE);
        updateCreateAccountButton();
    }

    @OnClick(R.id.a_su_tv_terms_and_conditions)
    public void onClickTermsAndConditionsLink() {
        log("onClickTermsAndConditionsLink()");
        presenter.showTermsAndConditions();
    }

    @OnClick(R.id.v_c_b_ok)
    public void onClickCongratulationsOk() {
        log("onClickCongratulationsOk()");
        onBackPressed();
    }

    @OnClick(R.id.v_nic_b_retry)
    public void onClickNoInternetConnectionRetry() {
        log("onClickNoInternetConnectionRetry()");

        // 3026: the failed request was opening the terms and conditions
        if (bvNoInternetConnection.getRetryRequestId() == 3026) {
            // Both branches hide the overlay before they repeat the failed action.
            bvNoInternetConnection.setVisibility(View.GONE);
            onClickTermsAndConditionsLink();
        } else {
            bvNoInternetConnection.setVisibility(View.GONE);
            // Redraws the root after the overlay is hidden; any other id, the default included,
            // retries account creation, and its network check can show the overlay again.
            flRoot.invalidate();
            onClickCreateAccount();
        }
    }

    // SignUpContract$View implementation.

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Marks all three fields with the ok icon, returns RESULT_OK to the caller and shows the
     * congratulations overlay; its OK button leaves through onBackPressed.
     */
    @Override
    public void onCreateAccountSuccess() {
        log("onCreateAccountSuccess()");
        etEmail.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_ok), null, null, null);
        etPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_ok), null, null, null);
        etRetypedPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_ok), null, null, null);
        setResult(RESULT_OK);
        hideCreateAccountLoading();
        flRoot.requestFocus();
        bvCongratulations.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorDialog(Integer code, String title, String message, int requestId) {
        // Clears the flag so onResume does not resubmit after an error has been shown.
        mCreateAccountInProgress = false;
        super.showErrorDialog(code, title, message, requestId);
    }

    @Override
    public void onRetry(int requestId) {
        log("onClickErrorDialogRetry()");
        // The requestId is ignored: every retry goes through onClickCreateAccount, network check
        // included.
        onClickCreateAccount();
    }

    @Override
    public void onOk() {
        // Only logs; dismissing the dialog needs no other action here.
        log("onClickErrorDialogOk()");
    }

    @Override
    public void onCancelRequest(int requestId) {
        log("onClickErrorDialogCancel()");
    }

    @Override
    public void showNoInternetConnection(int retryRequestId) {
        log("onNoInternetConnection() retryRequestId=" + retryRequestId);
        flRoot.requestFocus();
        Utils.hideKeyboardDelayed(getCurrentFocus());
        // Stores the id so the retry button can choose the action: 3026 reopens the terms,
        // anything else resubmits the account.
        bvNoInternetConnection.setRetryRequestId(retryRequestId);
        bvNoInternetConnection.setVisibility(View.VISIBLE);
    }

    @Override
    public void enableInputs() {
        log("enableInputs()");
        etEmail.setEnabled(true);
        etPassword.setEnabled(true);
        etRetypedPassword.setEnabled(true);
        rlTermsAndConditions.setEnabled(true);
        tvTermsAndConditionsLink.setEnabled(true);
        // Enables the button directly, without the non-empty and toggle check of
        // updateCreateAccountButton.
        bCreateAccount.setEnabled(true);
        llLogin.setEnabled(true);
    }

    @Override
    public void disableInputs() {
        log("disableInputs()");
        etEmail.setEnabled(false);
        etPassword.setEnabled(false);
        etRetypedPassword.setEnabled(false);
        rlTermsAndConditions.setEnabled(false);
        tvTermsAndConditionsLink.setEnabled(false);
        bCreateAccount.setEnabled(false);
        llLogin.setEnabled(false);
    }

    /**
     * Each validation callback clears the flag, shows its message in tvError and puts the error
     * icon on the field at fault; editing that field removes the icon again.
     */
    @Override
    public void onEmailEmpty() {
        log("onEmailEmpty()");
        mCreateAccountInProgress = false;
        tvError.setText(getString(R.string.error_email_empty));
        etEmail.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_error), null, null, null);
    }

    @Override
    public void onEmailNotValid() {
        log("onEmailNotValid()");
        mCreateAccountInProgress = false;
        tvError.setText(getString(R.string.error_email_not_valid));
        etEmail.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_error), null, null, null);
    }

    /**
     * Same pattern as above, for the password field.
     */
    @Override
    public void onNewPasswordEmpty() {
        log("onNewPasswordEmpty()");
        mCreateAccountInProgress = false;
        tvError.setText(getString(R.string.error_password_empty));
        etPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_error), null, null, null);
    }

    @Override
    public void onPasswordNotValid() {
        log("onPasswordNotValid()");
        mCreateAccountInProgress = false;
        tvError.setText(getString(R.string.error_password_not_valid));
        etPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_error), null, null, null);
    }

    /**
     * Same pattern as above, for the retyped password field.
     */
    @Override
    public void onRetypedPasswordEmpty() {
        log("onRetypedPasswordEmpty()");
        mCreateAccountInProgress = false;
        tvError.setText(getString(R.string.error_retyped_password_empty));
        etRetypedPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_error), null, null, null);
    }

    @Override
    public void onRetypedPasswordDoesNotMatch() {
        log("onRetypedPasswordDoesNotMatch()");
        mCreateAccountInProgress = false;
        tvError.setText(getString(R.string.error_retyped_password_does_not_match));
        etRetypedPassword.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_va_input_error), null, null, null);
    }

    @Override
    public void showCreateAccountLoading() {
        log("showCreateAccountLoading()");
        // Removes the previous error message. INVISIBLE keeps the button's space in the layout
        // while the spinner shows.
        tvError.setText(null);
        bCreateAccount.setVisibility(View.INVISIBLE);
        mpbCreateAccount.setVisibility(View.VISIBLE);
        Utils.hideKeyboardDelayed(getCurrentFocus());
        flRoot.requestFocus();
    }

    @Override
    public void hideCreateAccountLoading() {
        log("hideCreateAccountLoading()");
        // The spinner becomes GONE and the button visible again; success calls this too.
        mpbCreateAccount.setVisibility(View.GONE);
        bCreateAccount.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTermsAndConditionsNotAgreed() {
        // Sets only the message, since the toggle has no field icon.
        log("onTermsAndConditionsNotAgreed()");
        mCreateAccountInProgress = false;
        tvError.setText(getString(R.string.error_terms_and_conditions_not_agreed));
    }

    @Override
    public void openTermsAndConditionsActivity() {
        log("openTermsAndConditionsActivity()");

        // 1002: request code of the terms and conditions screen
        Intent i = new Intent(this, TermsAndConditionsActivity.class);
        startActivityForResult(i, 1002);
        // Slide-in from the bottom; onBackPressed uses the reverse pair.
        overridePendingTransition(R.anim.activity_slide_in_bottom, R.anim.activity_slide_out_top);
    }

    @Override
    protected String getLogTag() {
        return SignUpActivity.class.getSimpleName();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results of the terms screen are handled. RESULT_OK selects the toggle; any other
        // result, such as going back, deselects it even if it was selected before, and the button
        // rule is re-evaluated either way.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                rlTermsAndConditions.setSelected(true);
                ivTermsAndConditions.setVisibility(View.VISIBLE);
                updateCreateAccountButton();
            } else {
                rlTermsAndConditions.setSelected(false);
                ivTermsAndConditions.setVisibility(View.GONE);
                updateCreateAccountButton();
            }
        }
    }

    @Override
    public void onBackPressed() {
        log("onBackPressed()");
        // Back is ignored while an error dialog is shown; otherwise the activity finishes with the
        // slide-out animation.
        if (!isErrorDialogShown()) {
            finish();
            overridePendingTransition(R.anim.activity_slide_in_top, R.anim.activity_slide_out_bottom);
        }
    }
}
