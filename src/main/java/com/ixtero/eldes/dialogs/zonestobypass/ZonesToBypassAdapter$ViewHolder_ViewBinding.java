/*
 * Fills the selection layout, marker image and name label of a zone row holder from the row view,
 * and clears them on unbind. The holder's constructor registers its click listener on rlSelected
 * right after binding, so that field must be set here first, or the constructor hits a null
 * reference.
 */
package com.ixtero.eldes.dialogs.zonestobypass;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class ZonesToBypassAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ZonesToBypassAdapter.ViewHolder target;

  public ZonesToBypassAdapter$ViewHolder_ViewBinding(ZonesToBypassAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no view with this id or it is not a RelativeLayout.
    target.rlSelected = Utils.findRequiredViewAsType(source, R.id.r_ztb_rl_selected, "field 'rlSelected'", RelativeLayout.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.r_ztb_iv_selected, "field 'ivSelected'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.r_ztb_tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    ZonesToBypassAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSelected = null;
    target.ivSelected = null;
    target.tvName = null;
  }
}
