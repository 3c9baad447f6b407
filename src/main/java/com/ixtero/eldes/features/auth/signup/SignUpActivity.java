/*
 * Runs the sign-up screen: it collects an email, a password, a retyped password and agreement to
 * the terms, then hands them to the SignUpContract presenter, which calls back into the view
 * methods here. Text watchers and the terms toggle keep the create-account button enabled only
 * while the form is complete. Each validation callback clears the view model's loading flag, shows
 * a message and marks the offending field with an error icon until that field is edited. Two
 * overlays, one for no connection and one for congratulations, hold the retry and OK buttons.
 * Success sets RESULT_OK, and closing the screen always goes through onBackPressed.
 */
package com.ixtero.eldes.features.auth.signup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixtero.eldes.R;
import com.ixtero.eldes.core.EldesApp;
import com.ixtero.eldes.features.termsandconditions.TermsAndConditionsActivity;

import base.BaseActivity;

import databinding.FooterBinding;
import databinding.SignUpBinding;
import databinding.ToolbarBinding;

import ui.ActivityUtils;

import util.InputUtils;

public class SignUpActivity extends BaseActivity implements SignUpContract.SignUpView {
  private SignUpBinding binding;
  private ToolbarBinding toolbarBinding;
  private FooterBinding footerBinding;
  private SignUpContract.SignUpPresenter presenter;
  private SignUpViewModel viewModel;

  /**
   * Each watcher clears the field's left icon in afterTextChanged, so an error or valid mark lasts
   * only until the user edits that field. onTextChanged rechecks the button state on every
   * keystroke.
   */
  private void addTextWatchers() {
    this.binding.emailInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        SignUpActivity.getBinding(SignUpActivity.this).emailInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      }

      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        SignUpActivity.onFieldTextChanged(SignUpActivity.this);
      }
    });
    this.binding.passwordInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        SignUpActivity.getBinding(SignUpActivity.this).passwordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      }

      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        SignUpActivity.onFieldTextChanged(SignUpActivity.this);
      }
    });
    this.binding.retypedPasswordInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable editable) {
        SignUpActivity.getBinding(SignUpActivity.this).retypedPasswordInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      }

      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        SignUpActivity.onFieldTextChanged(SignUpActivity.this);
      }
    });
  }

  /**
   * Static accessors let the anonymous watcher classes reach the binding and the button-state
   * check.
   */
  static SignUpBinding getBinding(SignUpActivity signUpActivity) {
    return signUpActivity.binding;
  }

  static void onFieldTextChanged(SignUpActivity signUpActivity) {
    signUpActivity.updateCreateButtonState();
  }

  private void onTermsRowClick(View view) {
    toggleTermsAgreed();
  }

  private void onTermsLinkClick(View view) {
    openTermsLink();
  }

  private void onCreateAccountClick(View view) {
    createAccount();
  }

  private void onLoginClick(View view) {
    navigateToLogin();
  }

  private void onRetryClick(View view) {
    retryConnection();
  }

  private void onCongratsOkClick(View view) {
    dismissCongratulations();
  }

  // The button is enabled only when all fields are filled and the terms are agreed to.
  private void updateCreateButtonState() {
    // isSelected, not a checked state, holds the terms flag because toggleTermsAgreed flips it by
    // hand. For example, email "a", empty password and terms selected disables the button, since
    // the password length is 0.
    if (this.binding.emailInput.getText().toString().length() <= 0 || this.binding.passwordInput.getText().toString().length() <= 0 || this.binding.retypedPasswordInput.getText().toString().length() <= 0 || !this.binding.termsCheckbox.isSelected()) {
      this.binding.createAccountButton.setEnabled(false);
    } else {
      this.binding.createAccountButton.setEnabled(true);
    }
  }

  /**
   * Both overlay roots get the same decor-view background and 7.5f value. The footer's message
   * text is set here, so footerBinding must already be bound when this runs.
   */
  private void setupBlurView() {
    logAction("setupBlurView()");
    Drawable background = getWindow().getDecorView().getBackground();
    this.binding.noInternetConnection.getRoot().g(this.binding.rootLayout, ActivityUtils.createBlurAlgorithm(this)).b(background).e(7.5f);
    this.binding.congratulations.getRoot().g(this.binding.rootLayout, ActivityUtils.createBlurAlgorithm(this)).b(background).e(7.5f);
    this.footerBinding.messageText.setText(getString(R.string.sign_up_congratulations));
  }

  /**
   * The terms row and the terms link are separate targets: the row flips agreement, the link opens
   * the terms through the presenter.
   */
  private void setupClickListeners() {
    this.binding.termsCheckbox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onTermsRowClick(view);
      }
    });
    this.binding.termsLink.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onTermsLinkClick(view);
      }
    });
    this.binding.createAccountButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onCreateAccountClick(view);
      }
    });
    this.binding.loginButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onLoginClick(view);
      }
    });
    this.toolbarBinding.retryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onRetryClick(view);
      }
    });
    this.footerBinding.okButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        onCongratsOkClick(view);
      }
    });
  }

  /**
   * This and the other field validation callbacks share one pattern: clear the loading flag, show
   * the message in errorText, and put the error icon on the field named by the callback.
   */
  @Override
  public void onPasswordNotValid() {
    logAction("onPasswordNotValid()");
    this.viewModel.setLoading(false);
    this.binding.errorText.setText(getString(R.string.error_password_not_valid));
    this.binding.passwordInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_input_error), null, null, null);
  }

  @Override
  public void onErrorDialogRetry(int i) {
    logAction("onClickErrorDialogRetry()");
    createAccount();
  }

  @Override
  public void onErrorDialogCancel(int i) {
    logAction("onClickErrorDialogCancel()");
  }

  @Override
  public void showError(Integer num, String str, String str2, int i) {
    this.viewModel.setLoading(false);
    super.showError(num, str, str2, i);
  }

  @Override
  public Context getContext() {
    return this;
  }

  @Override
  public void onNewPasswordEmpty() {
    logAction("onNewPasswordEmpty()");
    this.viewModel.setLoading(false);
    this.binding.errorText.setText(getString(R.string.error_new_password_empty));
    this.binding.passwordInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_input_error), null, null, null);
  }

  @Override
  public void onErrorDialogOk() {
    logAction("onClickErrorDialogOk()");
  }

  @Override
  public void onNoInternetConnection(int i) {
    logAction("onNoInternetConnection() retryRequestId=" + i);
    this.binding.rootLayout.requestFocus();
    InputUtils.hideKeyboard(getCurrentFocus());
    this.binding.noInternetConnection.getRoot().setRetryRequestId(i);
    this.binding.noInternetConnection.getRoot().setVisibility(View.VISIBLE);
  }

  @Override
  public void onRetypedPasswordMismatch() {
    logAction("onRetypedPasswordDoesNotMatch()");
    this.viewModel.setLoading(false);
    this.binding.errorText.setText(getString(R.string.error_retyped_password_does_not_match));
    this.binding.retypedPasswordInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_input_error), null, null, null);
  }

  @Override
  public void showCreateAccountLoading() {
    logAction("showCreateAccountLoading()");
    // Clears any earlier validation message before the new attempt. INVISIBLE, unlike GONE, keeps
    // the button's space in the layout while the progress bar shows.
    this.binding.errorText.setText((CharSequence) null);
    this.binding.createAccountButton.setVisibility(View.INVISIBLE);
    this.binding.progressBar.setVisibility(View.VISIBLE);
    InputUtils.hideKeyboard(getCurrentFocus());
    this.binding.rootLayout.requestFocus();
  }

  @Override
  public void onRetypedPasswordEmpty() {
    logAction("onRetypedPasswordEmpty()");
    this.viewModel.setLoading(false);
    this.binding.errorText.setText(getString(R.string.error_retyped_password_empty));
    this.binding.retypedPasswordInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_input_error), null, null, null);
  }

  @Override
  public void disableInputs() {
    logAction("disableInputs()");
    this.binding.emailInput.setEnabled(false);
    this.binding.passwordInput.setEnabled(false);
    this.binding.retypedPasswordInput.setEnabled(false);
    this.binding.termsCheckbox.setEnabled(false);
    this.binding.termsLink.setEnabled(false);
    this.binding.createAccountButton.setEnabled(false);
    this.binding.loginButton.setEnabled(false);
  }

  @Override
  public void onCreateAccountSuccess() {
    logAction("onCreateAccountSuccess()");
    this.binding.emailInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_input_valid), null, null, null);
    this.binding.passwordInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_input_valid), null, null, null);
    this.binding.retypedPasswordInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_input_valid), null, null, null);
    setResult(Activity.RESULT_OK);
    hideCreateAccountLoading();
    this.binding.rootLayout.requestFocus();
    this.binding.congratulations.getRoot().setVisibility(View.VISIBLE);
  }

  @Override
  public void onBackPressed() {
    logAction("onBackPressed()");
    // The base class gets the first chance to consume back; only when it does not is the screen
    // finished with the slide-out animation.
    if (!isBackHandled()) {
      finish();
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
  }

  @Override
  @SuppressLint("SetTextI18n")
  protected void onCreate(@Nullable Bundle bundle) {
    logAction("onCreate()");
    super.onCreate(bundle);
    // The binding must exist before setContentView. The toolbar and footer bindings attach to the
    // two overlay roots, and they must be bound before setupBlurView and setupClickListeners use
    // them. The presenter is attached before any listener can reach it.
    this.binding = SignUpBinding.inflate(getLayoutInflater());
    setContentView(this.binding.getRoot());
    this.toolbarBinding = ToolbarBinding.bind(this.binding.noInternetConnection.getRoot());
    this.footerBinding = FooterBinding.bind(this.binding.congratulations.getRoot());
    this.viewModel = new ViewModelProvider(this).get(SignUpViewModel.class);
    this.presenter = new SignUpPresenterImpl(((EldesApp) getApplication()).getApiService(false));
    this.presenter.attachView(this);
    setupBlurView();
    setupClickListeners();
    addTextWatchers();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the view references once the activity is destroyed.
    this.binding = null;
    this.toolbarBinding = null;
    this.footerBinding = null;
  }

  @Override
  public void onTermsNotAgreed() {
    logAction("onTermsAndConditionsNotAgreed()");
    this.viewModel.setLoading(false);
    this.binding.errorText.setText(getString(R.string.error_terms_and_conditions_not_agreed));
  }

  @Override
  public void enableInputs() {
    logAction("enableInputs()");
    this.binding.emailInput.setEnabled(true);
    this.binding.passwordInput.setEnabled(true);
    this.binding.retypedPasswordInput.setEnabled(true);
    this.binding.termsCheckbox.setEnabled(true);
    this.binding.termsLink.setEnabled(true);
    this.binding.createAccountButton.setEnabled(true);
    this.binding.loginButton.setEnabled(true);
  }

  @Override
  public void openTermsActivity() {
    logAction("openTermsAndConditionsActivity()");
    // Opens the full terms screen. Its result returns under request code 1002, and the
    // slide-in-from-bottom animation replaces the default transition.
    startActivityForResult(new Intent(this, TermsAndConditionsActivity.class), 1002);
    overridePendingTransition(R.anim.slide_in_bottom, R.anim.stay);
  }

  /**
   * The congratulations OK button and the login button both leave through onBackPressed, so they
   * share its back handling and exit animation.
   */
  public void dismissCongratulations() {
    logAction("onClickCongratulationsOk()");
    onBackPressed();
  }

  /**
   * With a network, the loading flag is set and the raw field texts, the terms flag and a constant
   * false go to the presenter, which validates them and answers through the callbacks above.
   * Without a network, no request is made: the keyboard is hidden and the no-connection overlay is
   * shown. Its stored retry id is left unchanged on this path.
   */
  public void createAccount() {
    logAction("onClickCreateAccount()");
    if (InputUtils.isNetworkAvailable(this)) {
      this.viewModel.setLoading(true);
      this.presenter.submitRegistration(this.binding.emailInput.getText().toString(), this.binding.passwordInput.getText().toString(), this.binding.retypedPasswordInput.getText().toString(), this.binding.termsCheckbox.isSelected(), false);
      return;
    }
    this.binding.rootLayout.requestFocus();
    InputUtils.hideKeyboard(getCurrentFocus());
    this.binding.noInternetConnection.getRoot().setVisibility(View.VISIBLE);
  }

  @Override
  public void onEmailEmpty() {
    logAction("onEmailEmpty()");
    this.viewModel.setLoading(false);
    this.binding.errorText.setText(getString(R.string.error_email_empty));
    this.binding.emailInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_input_error), null, null, null);
  }

  public void navigateToLogin() {
    logAction("onClickLogin()");
    onBackPressed();
  }

  public void retryConnection() {
    logAction("onClickNoInternetConnectionRetry()");
    // The overlay is hidden and the root invalidated before the retry, so that if the network is
    // still down createAccount can show the overlay again.
    this.binding.noInternetConnection.getRoot().setVisibility(View.GONE);
    this.binding.rootLayout.invalidate();
    createAccount();
  }

  public void toggleTermsAgreed() {
    logAction("onClickTermsAndConditions()");
    SignUpBinding signUpBinding = this.binding;
    // Flips the selected flag, then makes the checkmark follow it. For example, unselected becomes
    // selected, and the checkmark turns VISIBLE. Then the button state is rechecked, because
    // agreement is one of its four conditions.
    signUpBinding.termsCheckbox.setSelected(!signUpBinding.termsCheckbox.isSelected());
    SignUpBinding signUpBinding2 = this.binding;
    signUpBinding2.termsCheckmark.setVisibility(signUpBinding2.termsCheckbox.isSelected() ? View.VISIBLE : View.GONE);
    updateCreateButtonState();
  }

  @Override
  public void onEmailNotValid() {
    logAction("onEmailNotValid()");
    this.viewModel.setLoading(false);
    this.binding.errorText.setText(getString(R.string.error_email_not_valid));
    this.binding.emailInput.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_input_error), null, null, null);
  }

  @Override
  public void hideCreateAccountLoading() {
    logAction("hideCreateAccountLoading()");
    this.binding.progressBar.setVisibility(View.GONE);
    this.binding.createAccountButton.setVisibility(View.VISIBLE);
  }

  public void openTermsLink() {
    logAction("onClickTermsAndConditionsLink()");
    // Only forwards to the presenter, which decides whether to call openTermsActivity.
    this.presenter.openTermsAndConditions();
  }

  /**
   * Keeps the loading flag in a ViewModel obtained through ViewModelProvider, so it outlives
   * configuration changes of the activity. Only a setter is shown. Every error and validation path
   * sets the flag to false, and createAccount sets it to true before submitting.
   */
  public static class SignUpViewModel extends ViewModel {
    private boolean loading = false;

    public void setLoading(boolean loading) {
      this.loading = loading;
    }
  }
}
