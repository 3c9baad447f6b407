/*
 * Finds the five child views of AreasHeaderView by id and assigns them to its fields.
 * findRequiredViewAsType throws if a view is absent or has another type, and names the field in
 * the message. unbind sets those fields back to null.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas.areasheader;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class AreasHeaderView_ViewBinding implements Unbinder {
  private AreasHeaderView target;

  public AreasHeaderView_ViewBinding(AreasHeaderView target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.v_ahv_rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.llStatus = Utils.findRequiredViewAsType(source, R.id.v_ahv_ll_status, "field 'llStatus'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.v_ahv_tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.v_ahv_tv_status, "field 'tvStatus'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.v_ahv_tv_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    AreasHeaderView target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.llStatus = null;
    target.tvName = null;
    target.tvStatus = null;
    target.tvInfo = null;
  }
}
