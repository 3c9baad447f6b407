/*
 * Finds the title, message, OK button and name views in the success layout, stores them in the
 * dialog's fields and routes OK clicks to onClickOk; unbind clears those fields and the click
 * listener.
 */
package com.ixtero.eldes.dialogs.success;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class SuccessDialog_ViewBinding implements Unbinder {
  private SuccessDialog target;

  private View okView;

  @UiThread
  public SuccessDialog_ViewBinding(final SuccessDialog dialog, View source) {
    target = dialog;

    View view;
    dialog.tvTitle = Utils.findRequiredViewAsType(source, R.id.d_i_tv_title, "field 'tvTitle'", TextView.class);
    dialog.tvMessage = Utils.findRequiredViewAsType(source, R.id.d_i_tv_message, "field 'tvMessage'", TextView.class);
    // The OK view is fetched once as a plain View for the listener and cast separately for the bOk
    // field.
    view = Utils.findRequiredView(source, R.id.d_i_b_ok, "field 'bOk' and method 'onClickOk'");
    dialog.bOk = Utils.castView(view, R.id.d_i_b_ok, "field 'bOk'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        dialog.onClickOk();
      }
    });
    dialog.tvName = Utils.findRequiredViewAsType(source, R.id.d_i_tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after the shared reference is nulled.
    SuccessDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the dialog from touching views that belong to a discarded layout.
    target.tvTitle = null;
    target.tvMessage = null;
    target.bOk = null;
    target.tvName = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
