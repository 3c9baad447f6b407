/*
 * Connects SignUpActivity to its inflated layout: the constructor looks up each required view by
 * id, assigns it to the activity's field and attaches text watchers or click listeners that
 * forward to the activity's handler methods. The views that got listeners, and each watcher
 * instance, are kept in fields so unbind can detach exactly those listeners and null every bound
 * field. unbind works once; a second call throws IllegalStateException because target is already
 * null.
 */
package com.ixtero.eldes.signup;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.BlurView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SignUpActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it as its guard against a second call.
   */
  private SignUpActivity target;

  /**
   * Each view and its watcher are kept as a pair, because removeTextChangedListener needs the same
   * watcher instance that was added.
   */
  private View viewEmail;
  private TextWatcher viewEmailTextWatcher;
  private View viewPassword;
  private TextWatcher viewPasswordTextWatcher;
  private View viewRetypedPassword;
  private TextWatcher viewRetypedPasswordTextWatcher;
  /**
   * These views have only click listeners; they are kept so unbind can set those listeners to
   * null.
   */
  private View viewTermsAndConditions;
  private View viewTermsAndConditionsLink;
  private View viewCreateAccount;
  private View viewLogin;
  private View viewCongratulationsOk;
  private View viewNoInternetConnectionRetry;

  public SignUpActivity_ViewBinding(final SignUpActivity target, View source) {
    this.target = target;

    // Reused for every lookup whose view also gets a listener.
    View view;
    // ButterKnife fails here when the id is missing from the layout or the view has another type;
    // the quoted text names the field in that error.
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.a_su_fl_root, "field 'flRoot'", FrameLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.a_su_tv_error, "field 'tvError'", TextView.class);
    // Lookup and cast are separate steps because the same view also receives a watcher; the
    // description names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.a_su_et_email, "field 'etEmail' and method 'onTextChangedEmail'");
    target.etEmail = Utils.castView(view, R.id.a_su_et_email, "field 'etEmail'", EditText.class);
    viewEmail = view;
    // Only onTextChanged forwards, so the activity's handler runs on every change, including text
    // set from code.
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
    view = Utils.findRequiredView(source, R.id.a_su_et_password, "field 'etPassword' and method 'onTextChangedPassword'");
    target.etPassword = Utils.castView(view, R.id.a_su_et_password, "field 'etPassword'", EditText.class);
    viewPassword = view;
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
    view = Utils.findRequiredView(source, R.id.a_su_et_retype_password, "field 'etRetypedPassword' and method 'onTextChangedRetypedPassword'");
    target.etRetypedPassword = Utils.castView(view, R.id.a_su_et_retype_password, "field 'etRetypedPassword'", EditText.class);
    viewRetypedPassword = view;
    viewRetypedPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangedRetypedPassword();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewRetypedPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.a_su_rl_terms_and_conditions, "field 'rlTermsAndConditions' and method 'onClickTermsAndConditions'");
    target.rlTermsAndConditions = Utils.castView(view, R.id.a_su_rl_terms_and_conditions, "field 'rlTermsAndConditions'", RelativeLayout.class);
    viewTermsAndConditions = view;
    // ButterKnife's debouncing listener suppresses rapid repeat clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTermsAndConditions();
      }
    });
    // Views without a handler are looked up and cast in one call, and nothing is kept for unbind.
    target.ivTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.a_su_iv_terms_and_conditions, "field 'ivTermsAndConditions'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.a_su_tv_terms_and_conditions, "field 'tvTermsAndConditionsLink' and method 'onClickTermsAndConditionsLink'");
    target.tvTermsAndConditionsLink = Utils.castView(view, R.id.a_su_tv_terms_and_conditions, "field 'tvTermsAndConditionsLink'", TextView.class);
    viewTermsAndConditionsLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTermsAndConditionsLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_su_b_create_account, "field 'bCreateAccount' and method 'onClickCreateAccount'");
    target.bCreateAccount = Utils.castView(view, R.id.a_su_b_create_account, "field 'bCreateAccount'", Button.class);
    viewCreateAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCreateAccount();
      }
    });
    target.mpbCreateAccount = Utils.findRequiredViewAsType(source, R.id.a_su_mpb_create_account, "field 'mpbCreateAccount'", MaterialProgressBar.class);
    view = Utils.findRequiredView(source, R.id.a_su_ll_login, "field 'llLogin' and method 'onClickLogin'");
    target.llLogin = Utils.castView(view, R.id.a_su_ll_login, "field 'llLogin'", LinearLayout.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLogin();
      }
    });
    target.bvNoInternetConnection = Utils.findRequiredViewAsType(source, R.id.a_su_bv_no_internet_connection, "field 'bvNoInternetConnection'", NoInternetConnectionView.class);
    target.bvCongratulations = Utils.findRequiredViewAsType(source, R.id.a_su_bv_congratulations, "field 'bvCongratulations'", BlurView.class);
    target.tvCongratulationsMessage = Utils.findRequiredViewAsType(source, R.id.v_c_tv_message, "field 'tvCongratulationsMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.v_c_b_ok, "field 'bCongratulationsOk' and method 'onClickCongratulationsOk'");
    target.bCongratulationsOk = Utils.castView(view, R.id.v_c_b_ok, "field 'bCongratulationsOk'", Button.class);
    viewCongratulationsOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCongratulationsOk();
      }
    });
    // Bound only for its click; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.v_nic_b_retry, "method 'onClickNoInternetConnectionRetry'");
    viewNoInternetConnectionRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickNoInternetConnectionRetry();
      }
    });
  }

  @Override
  public void unbind() {
    // target is copied into a local and then nulled before the fields are cleared, so a repeated
    // call reaches the throw.
    SignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds its views after unbind.
    target.flRoot = null;
    target.tvError = null;
    target.etEmail = null;
    target.etPassword = null;
    target.etRetypedPassword = null;
    target.rlTermsAndConditions = null;
    target.ivTermsAndConditions = null;
    target.tvTermsAndConditionsLink = null;
    target.bCreateAccount = null;
    target.mpbCreateAccount = null;
    target.llLogin = null;
    target.bvNoInternetConnection = null;
    target.bvCongratulations = null;
    target.tvCongratulationsMessage = null;
    target.bCongratulationsOk = null;

    ((TextView) viewEmail).removeTextChangedListener(viewEmailTextWatcher);
    viewEmailTextWatcher = null;
    viewEmail = null;
    ((TextView) viewPassword).removeTextChangedListener(viewPasswordTextWatcher);
    viewPasswordTextWatcher = null;
    viewPassword = null;
    ((TextView) viewRetypedPassword).removeTextChangedListener(viewRetypedPasswordTextWatcher);
    viewRetypedPasswordTextWatcher = null;
    viewRetypedPassword = null;
    // Clearing each click listener removes the anonymous listener that holds the activity.
    viewTermsAndConditions.setOnClickListener(null);
    viewTermsAndConditions = null;
    viewTermsAndConditionsLink.setOnClickListener(null);
    viewTermsAndConditionsLink = null;
    viewCreateAccount.setOnClickListener(null);
    viewCreateAccount = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewCongratulationsOk.setOnClickListener(null);
    viewCongratulationsOk = null;
    viewNoInternetConnectionRetry.setOnClickListener(null);
    viewNoInternetConnectionRetry = null;
  }
}
