/*
 * Connects an ErrorDialog to its inflated layout. The constructor looks up each view by id,
 * assigns it to the dialog's field, and attaches click listeners that call the three handlers.
 * unbind reverses all of it. The clickable views are also kept here so their listeners can be
 * removed later.
 */
package com.ixtero.eldes.dialogs.error;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class ErrorDialog_ViewBinding implements Unbinder {
  private ErrorDialog target;

  private View cancelView;
  private View retryView;
  private View okView;

  public ErrorDialog_ViewBinding(ErrorDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.d_e_tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.d_e_tv_message, "field 'tvMessage'", TextView.class);
    target.llTwoButtons = Utils.findRequiredViewAsType(source, R.id.d_e_ll_two_buttons, "field 'llTwoButtons'", LinearLayout.class);
    // A required lookup throws with this quoted description when the id is absent; the same view
    // is both stored in the field and given the listener.
    view = Utils.findRequiredView(source, R.id.d_e_tv_b_cancel, "field 'tvTBCancel' and method 'onClickCancel'");
    target.tvTBCancel = Utils.castView(view, R.id.d_e_tv_b_cancel, "field 'tvTBCancel'", TextView.class);
    cancelView = view;
    // The debouncing listener drops rapid repeat clicks, so a single tap does not run a handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_e_b_retry, "field 'tvBRetry' and method 'onClickRetry'");
    target.tvBRetry = Utils.castView(view, R.id.d_e_b_retry, "field 'tvBRetry'", TextView.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_e_b_ok, "field 'bOk' and method 'onClickOk'");
    target.bOk = Utils.castView(view, R.id.d_e_b_ok, "field 'bOk'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOk();
      }
    });
  }

  @Override
  public void unbind() {
    ErrorDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
    target.llTwoButtons = null;
    target.tvTBCancel = null;
    target.tvBRetry = null;
    target.bOk = null;

    // Removing the listeners stops the views from calling into the dialog after the binding is
    // cleared.
    cancelView.setOnClickListener(null);
    cancelView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
