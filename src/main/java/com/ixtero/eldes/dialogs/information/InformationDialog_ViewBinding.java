/*
 * Connects an InformationDialog to its layout. The constructor finds the title, message and OK
 * views by id, stores them in the dialog, and routes OK clicks to onClickOk. unbind clears those
 * fields and the listener, and throws if it is called a second time.
 */
package com.ixtero.eldes.dialogs.information;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class InformationDialog_ViewBinding implements Unbinder {
  private InformationDialog target;

  private View okView;

  public InformationDialog_ViewBinding(InformationDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.d_i_tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.d_i_tv_message, "field 'tvMessage'", TextView.class);
    // The OK view is kept in okView so that unbind can remove its listener after the dialog's
    // field has been cleared.
    view = Utils.findRequiredView(source, R.id.d_i_b_ok, "field 'bOk' and method 'onClickOk'");
    target.bOk = Utils.castView(view, R.id.d_i_b_ok, "field 'bOk'", Button.class);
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
    InformationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
    target.bOk = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
