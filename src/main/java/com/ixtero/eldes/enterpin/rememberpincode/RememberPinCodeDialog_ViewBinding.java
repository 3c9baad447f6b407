/*
 * Binds RememberPinCodeDialog's Cancel and Continue views by id and routes their debounced clicks
 * to onClickCancel and onClickContinue. unbind reverses this once, nulling the dialog's fields and
 * detaching both listeners.
 */
package com.ixtero.eldes.enterpin.rememberpincode;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class RememberPinCodeDialog_ViewBinding implements Unbinder {
  private RememberPinCodeDialog target;

  private View viewCancel;

  private View viewContinue;

  public RememberPinCodeDialog_ViewBinding(RememberPinCodeDialog target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming tvCancel and onClickCancel if the id is missing from source or is
    // not a TextView.
    view = Utils.findRequiredView(source, R.id.d_rpc_b_cancel, "field 'tvCancel' and method 'onClickCancel'");
    target.tvCancel = Utils.castView(view, R.id.d_rpc_b_cancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_rpc_b_continue, "field 'bContinue' and method 'onClickContinue'");
    target.bContinue = Utils.castView(view, R.id.d_rpc_b_continue, "field 'bContinue'", Button.class);
    viewContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContinue();
      }
    });
  }

  @Override
  public void unbind() {
    RememberPinCodeDialog target = this.target;
    // Unbinding twice throws. The target reference is cleared first, and the stored views let both
    // listeners be removed after the dialog's fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.bContinue = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
  }
}
