/*
 * Looks up the four views of one hotspot row by id and stores them in the ViewHolder's fields, and
 * fails if any view is missing or has the wrong type. unbind sets those fields back to null and
 * throws if it is called twice.
 */
package com.ixtero.eldes.camera.editcamera.editwifi;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class EditCameraWifiAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EditCameraWifiAdapter.ViewHolder target;

  public EditCameraWifiAdapter$ViewHolder_ViewBinding(EditCameraWifiAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Ids are looked up inside the row view passed as source, so each holder gets the views of its
    // own row.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.i_w_ll_root, "field 'llRoot'", LinearLayout.class);
    target.rlSelected = Utils.findRequiredViewAsType(source, R.id.i_w_rl_selected, "field 'rlSelected'", RelativeLayout.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.i_w_iv_selected, "field 'ivSelected'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.i_w_tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    EditCameraWifiAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.rlSelected = null;
    target.ivSelected = null;
    target.tvName = null;
  }
}
