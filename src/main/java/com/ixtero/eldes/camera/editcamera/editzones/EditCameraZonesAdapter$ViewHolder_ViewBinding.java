/*
 * Attaches the five views of a zone list row to an EditCameraZonesAdapter.ViewHolder and detaches
 * them again. The constructor finds each view by id inside the source view and casts it to the
 * field's type; ButterKnife fails if a view is missing or of another type. unbind sets the same
 * fields back to null and may run only once per binding.
 */
package com.ixtero.eldes.camera.editcamera.editzones;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class EditCameraZonesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EditCameraZonesAdapter.ViewHolder target;

  @UiThread
  public EditCameraZonesAdapter$ViewHolder_ViewBinding(EditCameraZonesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.i_z_ll_root, "field 'llRoot'", LinearLayout.class);
    target.rlSelected = Utils.findRequiredViewAsType(source, R.id.i_z_rl_selected, "field 'rlSelected'", RelativeLayout.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.i_z_iv_selected, "field 'ivSelected'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.i_z_tv_name, "field 'tvName'", TextView.class);
    target.tvDisabled = Utils.findRequiredViewAsType(source, R.id.i_z_tv_disabled, "field 'tvDisabled'", TextView.class);
  }

  @Override
  public void unbind() {
    EditCameraZonesAdapter.ViewHolder target = this.target;
    // The target is set to null on the first unbind, so a second call throws here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.rlSelected = null;
    target.ivSelected = null;
    target.tvName = null;
    target.tvDisabled = null;
  }
}
