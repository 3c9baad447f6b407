/*
 * Login screen that turns user input into presenter calls and presenter callbacks into UI state.
 * Field edits enable the login button. A login click checks the network, sets
 * viewModel.loginPending and calls presenter.login. The presenter answers through show* methods,
 * which clear loginPending, or through start*Activity2, which leaves the screen. loginPending
 * lives in the view model so onResume can resend an interrupted login. Two blurred overlays sit
 * over rootContainer: a no-internet view whose retry id chooses between reopening the
 * forgot-password dialog and repeating the login, and a congratulations view that back dismisses.
 */
package com.ixtero.eldes.features.auth.login;

import lifecycle.ViewModelResolver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import annotation.NotNull;

import base.BaseActivity;

import com.ixtero.eldes.R;
import com.ixtero.eldes.core.EldesApp;
import com.ixtero.eldes.core.views.NoInternetConnectionView;
import com.ixtero.eldes.features.auth.login.forgotpassword.ForgotPasswordContract;
import com.ixtero.eldes.features.auth.login.forgotpassword.ForgotPasswordDialog;
import com.ixtero.eldes.features.auth.signup.SignUpActivity;
import com.ixtero.eldes.features.homescreen.HomeScreenActivity;
import com.ixtero.eldes.features.locations.LocationsActivity;

import data.DataRepository;

import eightbitlab.com.blurview.BlurView;

import environment.EnvironmentPasswordDialog;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import prefs.UserPreferences;

import settings.SettingsRepository;

import text.StringUtils;

import ui.ActivityUtils;

import util.InputUtils;

public class LoginActivity extends BaseActivity implements LoginContract.AddLocationView, ForgotPasswordContract, View.OnClickListener {

	private FrameLayout rootContainer;
	private ImageView logoImage;
	private TextView errorText;
	private TextView titleText;
	private EditText emailField;
	private EditText passwordField;
	private LinearLayout rememberMeLayout;
	private ImageView rememberMeCheck;
	private TextView forgotPasswordText;
	private Button loginButton;
	private MaterialProgressBar loadingProgress;
	private LinearLayout signUpLayout;

	private NoInternetConnectionView noInternetView;
	private Button retryButton;
	private BlurView congratulationsBlurView;
	private TextView congratulationsTitleText;
	private TextView congratulationsMessageText;
	private Button congratulationsOkButton;

	/* Presenter */
	private LoginContract.AddLocationPresenter presenter;

	/**
	 * Holds loginPending, which onResume reads to resend a login, and sessionHasEnded, which
	 * initializeDefaultValues2 reads.
	 */
	private LoginViewModel viewModel;

	/**
	 * Both overlays blur rootContainer, the layout they cover, with a radius of 7.5, and clear
	 * each frame with the window background. The congratulations message set here is the plain
	 * string; onForgotPasswordResetSuccess replaces it with one formatted with the email before
	 * showing the overlay.
	 */
	private void setupBlurView2() {
		logDebug("setupBlurView()");

		final Drawable windowBackground = getWindow().getDecorView().getBackground();

		noInternetView.setupWith(rootContainer, ActivityUtils.createBlurAlgorithm(this))
				.setFrameClearDrawable(windowBackground)
				.setBlurRadius(7.5f);
		congratulationsBlurView.setupWith(rootContainer, ActivityUtils.createBlurAlgorithm(this))
				.setFrameClearDrawable(windowBackground)
				.setBlurRadius(7.5f);
		congratulationsTitleText.setText(getString(R.string.result_congratulations));
		congratulationsMessageText.setText(getString(R.string.applicationResetSuccessful));
	}

	/**
	 * Must run right after setContentView, because every other method uses these fields. The
	 * listeners are method references to small wrappers that drop the View argument.
	 */
	private void bindViews() {
		this.rootContainer = findViewById(R.id.activityLoginRootFrameLayout);
		this.logoImage = findViewById(R.id.activityLoginLogoImage);
		this.errorText = findViewById(R.id.activityLoginErrorTextView);
		this.titleText = findViewById(R.id.activityLoginTitleTextView);
		this.emailField = findViewById(R.id.activityLoginEmailEditText);
		this.passwordField = findViewById(R.id.activityLoginPasswordEditText);
		this.rememberMeLayout = findViewById(R.id.activityLoginRememberMeLinearLayout);
		this.rememberMeCheck = findViewById(R.id.activityLoginRememberMeCheckImageView);
		this.forgotPasswordText = findViewById(R.id.activityLoginForgotPasswordTextView);
		this.loginButton = findViewById(R.id.activityLoginLoginButton);
		this.loadingProgress = findViewById(R.id.activityLoginLoadingProgressBar);
		this.signUpLayout = findViewById(R.id.activityLoginSignUpLinearLayout);
		this.noInternetView = findViewById(R.id.activityLoginNoInternetConnectionView);
		this.retryButton = findViewById(R.id.noInternetRetryButton);
		this.congratulationsBlurView = findViewById(R.id.activityLoginCongratulationsBlurView);
		this.congratulationsTitleText = findViewById(R.id.congratulationsTitleTextView);
		this.congratulationsMessageText = findViewById(R.id.congratulationsMessageTextView);
		this.congratulationsOkButton = findViewById(R.id.congratulationsOkButton);

		logoImage.setOnLongClickListener(this::onLogoLongClick);
		rememberMeLayout.setOnClickListener(this::onRememberMeLayoutClick);
		forgotPasswordText.setOnClickListener(this::onForgotPasswordClick);
		loginButton.setOnClickListener(this::onLoginClick);
		signUpLayout.setOnClickListener(this::onSignUpClick);
		retryButton.setOnClickListener(this::onRetryClick);
		congratulationsOkButton.setOnClickListener(this::onCongratulationsOkClick);

		// Every edit, including a programmatic setText, re-evaluates the login button and removes
		// any success or fail icon left on the field by an earlier attempt.
		emailField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextChangedEmail2();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		passwordField.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextChangedPassword2();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Restores the saved email when remember-me is on or the activity was opened with
	 * extra_session_has_ended. onCreate must therefore assign viewModel and read that extra first.
	 * An empty or missing saved email leaves the field and the remember-me toggle untouched;
	 * otherwise the toggle is shown selected.
	 */
	private void initializeDefaultValues2() {
		logDebug("initializeDefaultValues()");

		// Load saved email
		if (UserPreferences.getInstance(getApplicationContext()).isRememberMeEnabled() ||
				viewModel.sessionHasEnded) {
			final String savedEmail = UserPreferences.getInstance(getApplicationContext()).getEmail();
			if (StringUtils.hasText(savedEmail)) {
				emailField.setText(savedEmail);
				// Set after setText, because setText fires the text watcher, which clears the
				// field icon.
				emailField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_field_success), null, null, null);

				rememberMeLayout.setSelected(true);
				rememberMeCheck.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Run after an overlay is hidden so the content underneath is redrawn; the check and logo
	 * drawables are reloaded as well.
	 */
	private void invalidateLayoutAfterBlur2() {
		logDebug("invalidateLayoutAfterBlur()");

		rootContainer.invalidate();
		passwordField.invalidate();
		emailField.invalidate();
		rememberMeCheck.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_green_check));
		logoImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_logo_white));
	}

	/**
	 * Returning true consumes the long press.
	 */
	private boolean onLogoLongClick(final View view) {
		return showEnvironmentSwitcherDialog();
	}

	private void onRememberMeLayoutClick(View v) {
		onClickRememberMe();
	}

	private void onForgotPasswordClick(View v) {
		onClickForgotPassword();
	}

	private void onLoginClick(View v) {
		onClickLogin2();
	}

	private void onSignUpClick(View v) {
		onClickSignUp();
	}

	private void onRetryClick(View v) {
		onClickNoInternetRetry();
	}

	private void onCongratulationsOkClick(View v) {
		onCongratulationsOk();
	}

	/**
	 * Enabled only when both fields are non-empty. For example, email "a" with an empty password
	 * disables it. The isEnabled checks skip calls that would not change anything.
	 */
	private void updateLoginButtonState() {
		if (emailField.getText().toString().length() > 0 && passwordField.getText().toString().length() > 0) {
			if (!loginButton.isEnabled()) {
				loginButton.setEnabled(true);
			}
		} else {
			if (loginButton.isEnabled()) {
				loginButton.setEnabled(false);
			}
		}
	}

	/**
	 * Each validation or server error clears loginPending, so onResume will not resend a login
	 * that already failed.
	 */
	@Override
	public void showEmailOrPasswordInvalid(final String errorMessageFromServer) {
		logDebug("onEmailOrPasswordInvalid() errorMessage=" + errorMessageFromServer);

		viewModel.loginPending = false;
		errorText.setText(errorMessageFromServer);
		emailField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_field_fail), null, null, null);
		passwordField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_field_fail), null, null, null);
	}

	public void onClickSignUp() {
		logDebug("onClickSignUp()");
		// onActivityResult matches request code 1001 to reset the form after a successful sign-up.
		startActivityForResult(new Intent(this, SignUpActivity.class), 1001);
		overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
	}

	/**
	 * Retry id 3025 is set only by onForgotPasswordNoInternet. In that case the forgot-password
	 * dialog is reopened with the email held by the overlay. Any other id, usually -1 after a
	 * login attempted without network, repeats the login. Hiding the overlay with GONE resets its
	 * retry state, so the email must be read before that.
	 */
	public void onClickNoInternetRetry() {
		if (noInternetView.getRetryRequestId() == 3025) {
			// Any dialog already under this tag is dismissed first, so only one forgot-password
			// dialog exists.
			ForgotPasswordDialog dialog = (ForgotPasswordDialog)getSupportFragmentManager().findFragmentByTag("ForgotPasswordDialog");
			if (dialog != null) {
				dialog.dismiss();
			}

			dialog = new ForgotPasswordDialog();
			dialog.setEmail(noInternetView.getRetryVariable());
			dialog.show(getSupportFragmentManager(), "ForgotPasswordDialog");
			noInternetView.setVisibility(View.GONE);
			invalidateLayoutAfterBlur2();
		}
		else {
			noInternetView.setVisibility(View.GONE);
			invalidateLayoutAfterBlur2();
			// onClickLogin2 checks the network again and may show the overlay once more.
			onClickLogin2();
		}
	}

	public void onTextChangedEmail2() {
		logDebug("onTextChangedEmail()");
		updateLoginButtonState();

		emailField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	@Override
	public void hideLoginLoading2() {
		logDebug("hideLoginLoading()");
		loadingProgress.setVisibility(View.GONE);
		loginButton.setVisibility(View.VISIBLE);
	}

	public void onTextChangedPassword2() {
		logDebug("onTextChangedPassword()");
		updateLoginButtonState();

		passwordField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	@Override
	public void showPasswordNotValid() {
		logDebug("onPasswordNotValid()");
		viewModel.loginPending = false;
		errorText.setText(getString(R.string.passwordNotValid));
		passwordField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_field_fail), null, null, null);
	}

	@Override
	public void restartApplication() {
		((EldesApp)getApplication()).sendRegistrationToServer2();
	}

	/**
	 * Every error-dialog retry repeats the login, whatever requestId is.
	 */
	@Override
	public void onErrorDialogRetry(int requestId) {
		logDebug("onClickErrorDialogRetry()");
		onClickLogin2();
	}

	/**
	 * The button becomes INVISIBLE rather than GONE, so it keeps its layout space while the
	 * progress bar shows. The keyboard is hidden using the focused field before focus moves to the
	 * root.
	 */
	@Override
	public void showLoginLoading2() {
		logDebug("showLoginLoading()");
		errorText.setText(null);
		loginButton.setVisibility(View.INVISIBLE);
		loadingProgress.setVisibility(View.VISIBLE);
		InputUtils.hideKeyboard(getCurrentFocus());
		rootContainer.requestFocus();
	}

	@Override
	public void onErrorDialogCancel(int requestId) {
		logDebug("onClickErrorDialogCancel()");
	}

	/**
	 * Clears loginPending before delegating, so any error dialog also stops onResume from
	 * resending the login.
	 */
	@Override
	public void showErrorDialog(Integer requestId, String title, String message, int iconId) {
		viewModel.loginPending = false;
		super.showErrorDialog(requestId, title, message, iconId);
	}

	/**
	 * The email is stored after setRetryRequestId, because that call clears the retry variable.
	 */
	@Override
	public void onForgotPasswordNoInternet(final String email) {
		logDebug("onForgotPasswordDialogNoInternetConnection() email=" + email);
		rootContainer.requestFocus();
		InputUtils.hideKeyboard(getCurrentFocus());
		noInternetView.setRetryRequestId(3025);
		noInternetView.setRetryVariable(email);
		noInternetView.setVisibility(View.VISIBLE);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void showNewPasswordEmpty() {
		logDebug("onNewPasswordEmpty()");
		viewModel.loginPending = false;
		errorText.setText(getString(R.string.passwordEmpty));
		passwordField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_field_fail), null, null, null);
	}

	@Override
	public void onErrorDialogOk() {
		logDebug("onClickErrorDialogOk()");
	}

	@Override
	public void disableInputs2() {
		logDebug("disableInputs()");
		emailField.setEnabled(false);
		passwordField.setEnabled(false);
		rememberMeLayout.setEnabled(false);
		forgotPasswordText.setEnabled(false);
		loginButton.setEnabled(false);
		signUpLayout.setEnabled(false);
	}

	/**
	 * After a sign-up that returns RESULT_OK, the form is emptied. enableInputs2 turns the login
	 * button on, so it is switched off again to match the empty fields.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1001 && resultCode == RESULT_OK) {
			errorText.setText(null);
			emailField.setText(null);
			passwordField.setText(null);
			enableInputs2();
			loginButton.setEnabled(false);
			hideLoginLoading2();
			rememberMeLayout.setSelected(false);
			rememberMeCheck.setVisibility(View.GONE);
			rootContainer.requestFocus();
		}
	}

	/**
	 * Back first closes the congratulations overlay; only when that overlay is not visible is back
	 * handled normally. onCongratulationsOk depends on this.
	 */
	@Override
	public void onBackPressed() {
		logDebug("onBackPressed()");
		if (congratulationsBlurView.getVisibility() == View.VISIBLE) {
			congratulationsBlurView.setVisibility(View.GONE);
			invalidateLayoutAfterBlur2();
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.activityLoginLogoImage) { // Logo
			showEnvironmentSwitcherDialog();
		}
	}

	/**
	 * Order matters: views are bound before anything uses them, and the view model and the session
	 * extra are set before initializeDefaultValues2 reads them.
	 */
	@SuppressLint("SetTextI18n")
	@Override
	protected void onCreate(@NotNull Bundle savedInstanceState) {
		logDebug("onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		bindViews();

		viewModel = new ViewModelResolver(this).get(LoginViewModel.class);

		presenter = new AddLocationPresenterImpl(UserPreferences.getInstance(getApplicationContext()),
				DataRepository.getInstance(getApplicationContext()), SettingsRepository.getInstance(getApplicationContext()),
				((EldesApp)getApplication()).getApiService(false));
		// Detached again in onDestroy, so view callbacks only arrive while the activity exists.
		presenter.attachView(this);

		if (getIntent().getExtras() != null) {
			viewModel.sessionHasEnded = getIntent().getExtras().getBoolean("extra_session_has_ended", false);
		}

		/* Initialize values */
		initializeDefaultValues2();

		/* Setup BlurView */
		setupBlurView2();

		// Title text
		InputUtils.setFormattedText(getApplicationContext(), titleText, R.string.signInTitle);
	}

	@Override
	protected void onDestroy() {
		logDebug("onDestroy()");
		presenter.detachView();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		presenter.pause();
	}

	/**
	 * A login still pending when the activity paused (onPause also pauses the presenter) is sent
	 * again with the current field values. The last argument is true here, whereas onClickLogin2
	 * passes false.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if (viewModel.loginPending) {
			final String emailString = emailField.getText().toString();
			final String passwordString = passwordField.getText().toString();
			final boolean rememberMe = rememberMeLayout.isSelected();

			presenter.login(emailString, passwordString, rememberMe, true);
		}
	}

	/**
	 * String.format puts the email into the reset-success message that setupBlurView2 first set
	 * unformatted.
	 */
	@Override
	public void onForgotPasswordResetSuccess(final String email) {
		logDebug("onForgotPasswordDialogResetSuccess() email=" + email);
		viewModel.loginPending = false;
		rootContainer.requestFocus();
		InputUtils.hideKeyboard(getCurrentFocus());
		congratulationsMessageText.setText(String.format(getString(R.string.applicationResetSuccessful), email));
		congratulationsBlurView.setVisibility(View.VISIBLE);
	}

	/**
	 * Enables the login button even when the fields are empty; callers that need it off disable it
	 * afterwards, as onActivityResult does.
	 */
	@Override
	public void enableInputs2() {
		logDebug("enableInputs()");
		emailField.setEnabled(true);
		passwordField.setEnabled(true);
		rememberMeLayout.setEnabled(true);
		forgotPasswordText.setEnabled(true);
		loginButton.setEnabled(true);
		signUpLayout.setEnabled(true);
	}

	/**
	 * finish() removes the login screen from the back stack, and the fade transition applies to
	 * this switch.
	 */
	@Override
	public void startLocationsActivity2() {
		logDebug("startLocationsActivity()");
		emailField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_field_success), null, null, null);
		passwordField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_field_success), null, null, null);
		startActivity(new Intent(this, LocationsActivity.class));
		finish();
		overridePendingTransition(R.anim.fade_in_long, R.anim.fade_out_long);
	}

	@Override
	public void showEmailEmpty() {
		logDebug("onEmailEmpty()");

		viewModel.loginPending = false;
		errorText.setText(getString(R.string.emailEmpty));
		emailField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_field_fail), null, null, null);
	}

	/**
	 * Always returns true, which onLogoLongClick passes on as the consumed result.
	 */
	public boolean showEnvironmentSwitcherDialog() {
		new EnvironmentPasswordDialog((EldesApp)getApplication())
				.show(getSupportFragmentManager(), "EnvironmentSwitcherPasswordDialog");
		return true;
	}

	@Override
	public void startHomeScreenActivity2() {
		logDebug("startHomeScreenActivity()");
		emailField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_field_success), null, null, null);
		passwordField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_field_success), null, null, null);
		startActivity(new Intent(this, HomeScreenActivity.class));
		finish();
		overridePendingTransition(R.anim.fade_in_long, R.anim.fade_out_long);
	}

	/**
	 * Reuses onBackPressed, which hides the congratulations overlay while it is visible.
	 */
	public void onCongratulationsOk() {
		logDebug("onClickCongratulationsOk()");
		onBackPressed();
	}

	@Override
	public void showEmailNotValid() {
		logDebug("onEmailNotValid()");

		viewModel.loginPending = false;
		errorText.setText(getString(R.string.emailNotValid));
		emailField.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_field_fail), null, null, null);
	}

	/**
	 * Goes through the overridden showErrorDialog, so loginPending is cleared as well.
	 */
	@Override
	public void onForgotPasswordResetFailed(final String errorMessage) {
		logDebug("onForgotPasswordDialogResetFailed(), message=" + errorMessage);

		showErrorDialog(1, getString(R.string.applicationResetFailed), errorMessage, -1);
	}

	/**
	 * Unlike showEmailEmpty, it shows the given message and leaves the field icon unchanged.
	 */
	@Override
	public void showEmailEmptyMessage(final String errorMessage) {
		logDebug("onEmailEmpty()");

		viewModel.loginPending = false;
		errorText.setText(errorMessage);
	}

	public void onClickForgotPassword() {
		logDebug("onClickForgotPassword()");

		ForgotPasswordDialog dialog = (ForgotPasswordDialog)getSupportFragmentManager().findFragmentByTag("ForgotPasswordDialog");
		if (dialog != null) {
			dialog.dismiss();
		}

		dialog = new ForgotPasswordDialog();
		dialog.show(getSupportFragmentManager(), "ForgotPasswordDialog");
	}

	/**
	 * With network, loginPending is set before the presenter call, so the flag is already in place
	 * if the activity pauses mid-request. The remember-me value comes from the layout's selected
	 * state. Without network, focus moves and the keyboard hides before the overlay is shown. The
	 * overlay's retry id is then normally -1, because GONE resets it, so retry repeats the login.
	 */
	public void onClickLogin2() {
		logDebug("onClickLogin()");

		if (InputUtils.isNetworkAvailable(this)) {
			viewModel.loginPending = true;

			final String emailString = emailField.getText().toString();
			final String passwordString = passwordField.getText().toString();
			final boolean rememberMe = rememberMeLayout.isSelected();

			presenter.login(emailString, passwordString, rememberMe, false);
		}
		else {
			rootContainer.requestFocus();
			InputUtils.hideKeyboard(getCurrentFocus());
			noInternetView.setRetryRequestId(-1);
			noInternetView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The layout's selected state is the remember-me value, and the check image mirrors it.
	 */
	public void onClickRememberMe() {
		logDebug("onClickRememberMe()");

		rememberMeLayout.setSelected(!rememberMeLayout.isSelected());
		rememberMeCheck.setVisibility(rememberMeLayout.isSelected() ? View.VISIBLE : View.GONE);
	}
}
