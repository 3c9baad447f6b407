/*
 * Connects LoginActivity's fields to views in the inflated layout and routes text changes and
 * clicks to its handler methods. The constructor looks up each view by id, assigns it to the
 * activity field and, for views with a handler, attaches a text watcher or click listener while
 * keeping the view and listener here. unbind reverses that: it clears the activity's fields and
 * detaches every listener it added, and may run only once per binding.
 */
package com.ixtero.eldes.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.BlurView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private LoginActivity target;

  /**
   * Views with listeners are kept so unbind can detach them after the activity's fields are
   * cleared.
   */
  private View viewEmail;
  private TextWatcher viewEmailTextWatcher;
  private View viewPassword;
  private TextWatcher viewPasswordTextWatcher;
  private View viewRememberMe;
  private View viewLogin;
  private View viewForgotPassword;
  private View viewSignUp;
  private View viewCongratulationsOk;
  private View viewNoInternetConnectionRetry;

  /**
   * source is the root searched for each id; target receives the views and the handler calls.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the view up under source and casts it; the quoted description
    // names the field in the error raised when the view is missing or has another type.
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.a_l_fl_root, "field 'flRoot'", FrameLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.v_bl_iv_logo, "field 'ivLogo'", ImageView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.a_l_tv_error, "field 'tvError'", TextView.class);
    View view;
    // Views that also carry a handler are fetched once and then cast, so the same view object gets
    // both the field and the listener.
    view = Utils.findRequiredView(source, R.id.a_l_et_email, "field 'etEmail' and method 'onTextChangedEmail'");
    target.etEmail = Utils.castView(view, R.id.a_l_et_email, "field 'etEmail'", EditText.class);
    viewEmail = view;
    // Only onTextChanged forwards to the activity, so the handler runs on every edit, including
    // text set in code such as setText(null) after sign-up or the pre-filled email.
    viewEmailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangedEmail();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEmailTextWatcher);
    view = Utils.findRequiredView(source, R.id.a_l_et_password, "field 'etPassword' and method 'onTextChangedPassword'");
    target.etPassword = Utils.castView(view, R.id.a_l_et_password, "field 'etPassword'", EditText.class);
    viewPassword = view;
    // Same wiring as the email field, calling onTextChangedPassword.
    viewPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangedPassword();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.a_l_ll_remember_me, "field 'llRememberMe' and method 'onClickRememberMe'");
    target.llRememberMe = Utils.castView(view, R.id.a_l_ll_remember_me, "field 'llRememberMe'", LinearLayout.class);
    viewRememberMe = view;
    // ButterKnife's debouncing listener drops clicks arriving in quick succession, so rapid repeat
    // taps do not each reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRememberMe();
      }
    });
    // Views without handlers only need the field assignment.
    target.ivRememberMe = Utils.findRequiredViewAsType(source, R.id.a_l_iv_remember_me, "field 'ivRememberMe'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.a_l_tv_forgot_password, "field 'tvForgotPassword' and method 'onClickForgotPassword'");
    target.tvForgotPassword = Utils.castView(view, R.id.a_l_tv_forgot_password, "field 'tvForgotPassword'", TextView.class);
    viewForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickForgotPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_l_b_login, "field 'bLogin' and method 'onClickLogin'");
    target.bLogin = Utils.castView(view, R.id.a_l_b_login, "field 'bLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogin();
      }
    });
    // The progress bar has no handler; LoginActivity swaps it with the login button while a
    // request runs.
    target.mpbLogin = Utils.findRequiredViewAsType(source, R.id.a_l_mpb_login, "field 'mpbLogin'", MaterialProgressBar.class);
    view = Utils.findRequiredView(source, R.id.a_l_ll_sign_up, "field 'llSignUp' and method 'onClickSignUp'");
    target.llSignUp = Utils.castView(view, R.id.a_l_ll_sign_up, "field 'llSignUp'", LinearLayout.class);
    viewSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSignUp();
      }
    });
    target.bvNoInternetConnection = Utils.findRequiredViewAsType(source, R.id.a_l_bv_no_internet_connection, "field 'bvNoInternetConnection'", NoInternetConnectionView.class);
    // The retry button belongs to the no-network overlay; its handler chooses between login and
    // password reset by the overlay's retry id.
    view = Utils.findRequiredView(source, R.id.v_nic_b_retry, "field 'bNoInternetConnectionRetry' and method 'onNoInternetConnectionRetry'");
    target.bNoInternetConnectionRetry = Utils.castView(view, R.id.v_nic_b_retry, "field 'bNoInternetConnectionRetry'", Button.class);
    viewNoInternetConnectionRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoInternetConnectionRetry();
      }
    });
    target.bvCongratulations = Utils.findRequiredViewAsType(source, R.id.a_l_bv_congratulations, "field 'bvCongratulations'", BlurView.class);
    target.tvCongratulationsTitle = Utils.findRequiredViewAsType(source, R.id.v_c_tv_title, "field 'tvCongratulationsTitle'", TextView.class);
    target.tvCongratulationsMessage = Utils.findRequiredViewAsType(source, R.id.v_c_tv_message, "field 'tvCongratulationsMessage'", TextView.class);
    // The OK button of the congratulations overlay routes to onClickCongratulationsOk.
    view = Utils.findRequiredView(source, R.id.v_c_b_ok, "field 'bCongratulationsOk' and method 'onClickCongratulationsOk'");
    target.bCongratulationsOk = Utils.castView(view, R.id.v_c_b_ok, "field 'bCongratulationsOk'", Button.class);
    viewCongratulationsOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCongratulationsOk();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, since the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the layout's views.
    target.flRoot = null;
    target.ivLogo = null;
    target.tvError = null;
    target.etEmail = null;
    target.etPassword = null;
    target.llRememberMe = null;
    target.ivRememberMe = null;
    target.tvForgotPassword = null;
    target.bLogin = null;
    target.mpbLogin = null;
    target.llSignUp = null;
    target.bvNoInternetConnection = null;
    target.bNoInternetConnectionRetry = null;
    target.bvCongratulations = null;
    target.tvCongratulationsTitle = null;
    target.tvCongratulationsMessage = null;
    target.bCongratulationsOk = null;

    ((TextView) viewEmail).removeTextChangedListener(viewEmailTextWatcher);
    // Each watcher is removed from its view before its reference is dropped, so later edits no
    // longer reach the activity.
    viewEmailTextWatcher = null;
    viewEmail = null;
    ((TextView) viewPassword).removeTextChangedListener(viewPasswordTextWatcher);
    viewPasswordTextWatcher = null;
    viewPassword = null;
    // Clearing the click listeners likewise stops clicks from calling into the released activity.
    viewRememberMe.setOnClickListener(null);
    viewRememberMe = null;
    viewForgotPassword.setOnClickListener(null);
    viewForgotPassword = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewSignUp.setOnClickListener(null);
    viewSignUp = null;
    viewNoInternetConnectionRetry.setOnClickListener(null);
    viewNoInternetConnectionRetry = null;
    viewCongratulationsOk.setOnClickListener(null);
    viewCongratulationsOk = null;
  }
}
