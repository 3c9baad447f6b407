/*
 * Sets the two text views of a fault row on a FaultsAdapter.ViewHolder when the row is created,
 * and clears them again in unbind. The constructor must run first, and unbind may run only once.
 */
package com.ixtero.eldes.homescreen.bottomtabs.faultsdialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class FaultsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FaultsAdapter.ViewHolder target;

  public FaultsAdapter$ViewHolder_ViewBinding(FaultsAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.r_output_fault_tv_message, "field 'tvMessage'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.r_output_fault_tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    FaultsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.tvTime = null;
  }
}
