/*
 * Connects EditCameraWifiPasswordDialog to its inflated layout. The constructor finds each view by
 * id, stores it in the dialog's matching field, and wires the password field's text watcher and
 * the two clicks to dialog methods. unbind undoes all of this, nulling the fields and detaching
 * the listeners. It must run at most once, since a second call throws.
 */
package com.ixtero.eldes.camera.editcamera.editwifi.password;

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

public class EditCameraWifiPasswordDialog_ViewBinding implements Unbinder {
  private EditCameraWifiPasswordDialog target;

  /**
   * The watched view and its watcher are kept so that unbind can remove exactly this watcher.
   */
  private View viewPassword;

  private TextWatcher viewPasswordTextWatcher;

  private View viewCancel;

  private View viewChange;

  public EditCameraWifiPasswordDialog_ViewBinding(final EditCameraWifiPasswordDialog target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the id is absent or the view
    // has the wrong type.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.d_ccwp_ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.d_ccwp_tv_error, "field 'tvError'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.d_ccwp_tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.d_ccwp_et_password, "field 'etPassword' and method 'onTextChangedPassword'");
    target.etPassword = Utils.castView(view, R.id.d_ccwp_et_password, "field 'etPassword'", EditText.class);
    viewPassword = view;
    // Only onTextChanged forwards to the dialog; it fires on every change to the text, so each
    // keystroke clears the error.
    viewPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangedPassword();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(viewPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.d_ccwp_tv_cancel, "field 'tvCancel' and method 'onClickCancel'");
    target.tvCancel = Utils.castView(view, R.id.d_ccwp_tv_cancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    // The debouncing listener drops a second tap that arrives right after the first, so a quick
    // double tap calls onClickCancel once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_ccwp_b_change, "field 'bChange' and method 'onClickChange'");
    target.bChange = Utils.castView(view, R.id.d_ccwp_b_change, "field 'bChange'", Button.class);
    viewChange = view;
    // The same debouncing keeps one double tap on the change button from sending the password
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickChange();
      }
    });
    target.mpbChange = Utils.findRequiredViewAsType(source, R.id.d_ccwp_mpb_change, "field 'mpbChange'", MaterialProgressBar.class);
  }

  @Override
  public void unbind() {
    EditCameraWifiPasswordDialog target = this.target;
    // Clearing target first makes a repeated unbind fail instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.tvError = null;
    target.tvTitle = null;
    target.etPassword = null;
    target.tvCancel = null;
    target.bChange = null;
    target.mpbChange = null;

    ((TextView) viewPassword).removeTextChangedListener(viewPasswordTextWatcher);
    viewPasswordTextWatcher = null;
    viewPassword = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewChange.setOnClickListener(null);
    viewChange = null;
  }
}
