/*
 * Fills the holder's tvName from the row layout when the holder is constructed. unbind nulls the
 * field and throws if called twice.
 */
package com.ixtero.eldes.dialogs.activefaults;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class ActiveFaultsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ActiveFaultsAdapter.ViewHolder holder;

  public ActiveFaultsAdapter$ViewHolder_ViewBinding(ActiveFaultsAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Throws if the row layout has no r_af_tv_name view or it is not a TextView.
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.r_af_tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    ActiveFaultsAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvName = null;
  }
}
