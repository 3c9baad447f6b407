/*
 * Connects the dialog's layout to its fields and handlers. The constructor finds six views by id,
 * fails if any is missing or of the wrong type, and assigns them to the dialog. Email text changes
 * call onTextChangedEmail, and Cancel and Reset clicks reach onClickCancel and onClickReset
 * through debouncing listeners. unbind undoes all of this and may run only once.
 */
package com.ixtero.eldes.login.forgotpassword;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class ForgotPasswordDialog_ViewBinding implements Unbinder {
  private ForgotPasswordDialog target;

  /**
   * Views that carry listeners are kept so unbind can remove the watcher and click listeners from
   * them.
   */
  private View etEmailView;
  private TextWatcher emailTextWatcher;
  private View cancelView;
  private View resetView;

  public ForgotPasswordDialog_ViewBinding(final ForgotPasswordDialog target, View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.d_fp_ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.d_fp_tv_error, "field 'tvError'", TextView.class);
    // The email view is found once and then cast, because it serves as both a field and a text
    // listener source.
    View view = Utils.findRequiredView(source, R.id.d_fp_et_email, "field 'etEmail' and method 'onTextChangedEmail'");
    target.etEmail = Utils.castView(view, R.id.d_fp_et_email, "field 'etEmail'", EditText.class);
    etEmailView = view;
    emailTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChangedEmail();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(emailTextWatcher);
    view = Utils.findRequiredView(source, R.id.d_fp_tv_cancel, "field 'tvCancel' and method 'onClickCancel'");
    target.tvCancel = Utils.castView(view, R.id.d_fp_tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    // The debouncing listener drops clicks that follow one another too quickly, so a burst of taps
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_fp_b_reset, "field 'bReset' and method 'onClickReset'");
    target.bReset = Utils.castView(view, R.id.d_fp_b_reset, "field 'bReset'", Button.class);
    resetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReset();
      }
    });
    target.mpbReset = Utils.findRequiredViewAsType(source, R.id.d_fp_mpb_reset, "field 'mpbReset'", MaterialProgressBar.class);
  }

  @Override
  public void unbind() {
    ForgotPasswordDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled and listeners removed so the dialog and these views no longer hold each
    // other after unbinding.
    target.llRoot = null;
    target.tvError = null;
    target.etEmail = null;
    target.tvCancel = null;
    target.bReset = null;
    target.mpbReset = null;

    ((TextView) etEmailView).removeTextChangedListener(emailTextWatcher);
    emailTextWatcher = null;
    etEmailView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    resetView.setOnClickListener(null);
    resetView = null;
  }
}
