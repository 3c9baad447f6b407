/*
 * Wires the views of one location row into a LocationsAdapter.ViewHolder and later releases them.
 * The constructor looks up eight views under the inflated row by resource id and stores each one,
 * cast to its widget type, in the matching holder field. unbind clears those same fields and the
 * stored holder, so it can succeed only once for each binding.
 */
package com.ixtero.eldes.locations;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.ixtero.eldes.R;

public class LocationsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocationsAdapter.ViewHolder target;

  public LocationsAdapter$ViewHolder_ViewBinding(LocationsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent or the view has another
    // type, so the row layout must contain all eight ids with these widget types.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.r_location_root, "field 'rlRoot'", RelativeLayout.class);
    target.rlDefaultImage = Utils.findRequiredViewAsType(source, R.id.r_location_rl_image_default, "field 'rlDefaultImage'", RelativeLayout.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.r_location_iv_photo, "field 'ivPhoto'", ImageView.class);
    target.rlFault = Utils.findRequiredViewAsType(source, R.id.r_location_rl_fault, "field 'rlFault'", RelativeLayout.class);
    target.rlSettings = Utils.findRequiredViewAsType(source, R.id.r_location_rl_settings, "field 'rlSettings'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.r_location_tv_name, "field 'tvName'", TextView.class);
    target.ivMigrating = Utils.findRequiredViewAsType(source, R.id.r_location_iv_migrating, "field 'ivMigrating'", ImageView.class);
    target.fblPartitions = Utils.findRequiredViewAsType(source, R.id.r_location_fbl_partitions, "field 'fblPartitions'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    LocationsAdapter.ViewHolder target = this.target;
    // The holder reference is cleared before the fields, so a second call finds it null and throws
    // instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.rlDefaultImage = null;
    target.ivPhoto = null;
    target.rlFault = null;
    target.rlSettings = null;
    target.tvName = null;
    target.ivMigrating = null;
    target.fblPartitions = null;
  }
}
