/*
 * Finds each bound view by id in the inflated dialog layout, stores it in the dialog's field, and
 * attaches listeners that forward text changes and clicks to the dialog's handler methods. Each
 * listened view and its text watcher is also kept in a field of this object, so that unbind can
 * remove exactly the listeners that were added. unbind clears the dialog's view fields and the
 * stored references, and it may run only once.
 */
package com.ixtero.eldes.camera.editcamera.editcamerapassword;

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

public class EditCameraPasswordDialog_ViewBinding implements Unbinder {
  private EditCameraPasswordDialog target;

  private View viewOldPassword;

  private TextWatcher viewOldPasswordTextWatcher;

  private View viewPassword;

  private TextWatcher viewPasswordTextWatcher;

  private View viewRetypePassword;

  private TextWatcher viewRetypePasswordTextWatcher;

  private View viewCancel;

  private View viewChange;

  /**
   * findRequiredView throws if an id is missing from the layout, and the descriptive string names
   * the field and method in that error.
   */
  public EditCameraPasswordDialog_ViewBinding(final EditCameraPasswordDialog target, View source) {
    this.target = target;

    View view;
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.d_ccup_ll_root, "field 'llRoot'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.d_ccup_tv_error, "field 'tvError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.d_ccup_et_old_password, "field 'etOldPassword' and method 'onTextChangedOldPassword'");
    target.etOldPassword = Utils.castView(view, R.id.d_ccup_et_old_password, "field 'etOldPassword'", EditText.class);
    viewOldPassword = view;
    // Only onTextChanged forwards; the other two callbacks do nothing. The watcher fires on every
    // change to the text, including changes made in code.
    viewOldPasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangedOldPassword();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewOldPasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.d_ccup_et_password, "field 'etPassword' and method 'onTextChangedPassword'");
    target.etPassword = Utils.castView(view, R.id.d_ccup_et_password, "field 'etPassword'", EditText.class);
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
    view = Utils.findRequiredView(source, R.id.d_ccup_et_retype_password, "field 'etRetypePassword' and method 'onTextChangedRetypePassword'");
    target.etRetypePassword = Utils.castView(view, R.id.d_ccup_et_retype_password, "field 'etRetypePassword'", EditText.class);
    viewRetypePassword = view;
    viewRetypePasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onTextChangedRetypePassword();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(viewRetypePasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.d_ccup_tv_cancel, "field 'tvCancel' and method 'onClickCancel'");
    target.tvCancel = Utils.castView(view, R.id.d_ccup_tv_cancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    // The debouncing listener drops further clicks until the main thread re-enables it, so a fast
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_ccup_b_change, "field 'bChange' and method 'onClickChange'");
    target.bChange = Utils.castView(view, R.id.d_ccup_b_change, "field 'bChange'", Button.class);
    viewChange = view;
    // The same debouncing keeps a double tap on Change from sending two password requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickChange();
      }
    });
    target.mpbChange = Utils.findRequiredViewAsType(source, R.id.d_ccup_mpb_change, "field 'mpbChange'", MaterialProgressBar.class);
  }

  @Override
  public void unbind() {
    EditCameraPasswordDialog target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the dialog holding no references to views after its view is
    // destroyed.
    target.llRoot = null;
    target.tvError = null;
    target.etOldPassword = null;
    target.etPassword = null;
    target.etRetypePassword = null;
    target.tvCancel = null;
    target.bChange = null;
    target.mpbChange = null;

    ((TextView) viewOldPassword).removeTextChangedListener(viewOldPasswordTextWatcher);
    viewOldPasswordTextWatcher = null;
    viewOldPassword = null;
    ((TextView) viewPassword).removeTextChangedListener(viewPasswordTextWatcher);
    viewPasswordTextWatcher = null;
    viewPassword = null;
    ((TextView) viewRetypePassword).removeTextChangedListener(viewRetypePasswordTextWatcher);
    viewRetypePasswordTextWatcher = null;
    viewRetypePassword = null;
    // The click listeners are removed so the views no longer hold references to this binding's
    // listener objects.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewChange.setOnClickListener(null);
    viewChange = null;
  }
}
