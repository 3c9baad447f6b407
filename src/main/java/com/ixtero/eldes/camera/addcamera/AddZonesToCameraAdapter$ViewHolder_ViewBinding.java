/*
 * Connects a zone row's view fields to their views and releases them again. The constructor finds
 * each of the five row views by id and casts it to the field's type, and unbind sets those fields
 * back to null so the holder stops referencing the row's views.
 */
package com.ixtero.eldes.camera.addcamera;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class AddZonesToCameraAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddZonesToCameraAdapter.ViewHolder target;

  public AddZonesToCameraAdapter$ViewHolder_ViewBinding(AddZonesToCameraAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row or the
    // view has a different type.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.i_z_ll_root, "field 'llRoot'", LinearLayout.class);
    target.rlSelected = Utils.findRequiredViewAsType(source, R.id.i_z_rl_selected, "field 'rlSelected'", RelativeLayout.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.i_z_iv_selected, "field 'ivSelected'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.i_z_tv_name, "field 'tvName'", TextView.class);
    target.tvDisabled = Utils.findRequiredViewAsType(source, R.id.i_z_tv_disabled, "field 'tvDisabled'", TextView.class);
  }

  @Override
  public void unbind() {
    AddZonesToCameraAdapter.ViewHolder target = this.target;
    // A second unbind call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.rlSelected = null;
    target.ivSelected = null;
    target.tvName = null;
    target.tvDisabled = null;
  }
}
