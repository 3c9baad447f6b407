/*
 * Binds the area control's views into the control's fields: the status range bar and its colored
 * backgrounds, the loading and completion icons, the photo views and the alarms row. It also wires
 * the alarms row's click to onClickAlarms. unbind reverses this: it nulls every field, detaches
 * the click listener and forgets the target, so it may run only once.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class AreaControl_ViewBinding implements Unbinder {
  private AreaControl target;

  /**
   * Kept apart from the target's field so unbind can still remove the click listener after that
   * field has been nulled.
   */
  private View alarmsView;

  public AreaControl_ViewBinding(final AreaControl target, View source) {
    this.target = target;

    View view;
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.v_acv_rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.v_acv_iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.v_acv_iv_photo, "field 'ivPhoto'", ImageView.class);
    target.vPhotoLoading = Utils.findRequiredView(source, R.id.v_acv_v_photo_loading, "field 'vPhotoLoading'");
    target.vPhotoOverlay = Utils.findRequiredView(source, R.id.v_acv_v_overlay, "field 'vPhotoOverlay'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.v_acv_tv_name, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.v_acv_tv_status, "field 'tvStatus'", TextView.class);
    // The alarms row is looked up as a plain view first and then cast, because the same view
    // object is needed both for the typed field and for attaching the listener.
    view = Utils.findRequiredView(source, R.id.v_acv_rl_alarms, "field 'rlAlarms' and method 'onClickAlarms'");
    target.rlAlarms = Utils.castView(view, R.id.v_acv_rl_alarms, "field 'rlAlarms'", RelativeLayout.class);
    alarmsView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap calls onClickAlarms once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAlarms();
      }
    });
    target.ivStatusLoading = Utils.findRequiredViewAsType(source, R.id.v_acv_iv_status_loading, "field 'ivStatusLoading'", ImageView.class);
    target.ivStatusComplete = Utils.findRequiredViewAsType(source, R.id.v_acv_iv_status_complete, "field 'ivStatusComplete'", ImageView.class);
    target.rlRbContainer = Utils.findRequiredViewAsType(source, R.id.v_acv_rl_rb_container, "field 'rlRbContainer'", RelativeLayout.class);
    target.rbStatus = Utils.findRequiredViewAsType(source, R.id.v_acv_rb, "field 'rbStatus'", RangeBar.class);
    target.vRbBackground = Utils.findRequiredView(source, R.id.v_acv_v_rb_bg, "field 'vRbBackground'");
    target.vRbBackgroundDisarmed = Utils.findRequiredView(source, R.id.v_acv_v_rb_bg_disarmed, "field 'vRbBackgroundDisarmed'");
    target.vRbBackgroundArmstay = Utils.findRequiredView(source, R.id.v_acv_v_rb_bg_armstay, "field 'vRbBackgroundArmstay'");
    target.vRbBackgroundArmed = Utils.findRequiredView(source, R.id.v_acv_v_rb_bg_armed, "field 'vRbBackgroundArmed'");
  }

  @Override
  public void unbind() {
    AreaControl target = this.target;
    // A second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.ivIcon = null;
    target.ivPhoto = null;
    target.vPhotoLoading = null;
    target.vPhotoOverlay = null;
    target.tvName = null;
    target.tvStatus = null;
    target.rlAlarms = null;
    target.ivStatusLoading = null;
    target.ivStatusComplete = null;
    target.rlRbContainer = null;
    target.rbStatus = null;
    target.vRbBackground = null;
    target.vRbBackgroundDisarmed = null;
    target.vRbBackgroundArmstay = null;
    target.vRbBackgroundArmed = null;

    // Clearing the listener stops a later tap from calling into a control whose fields are now
    // null.
    alarmsView.setOnClickListener(null);
    alarmsView = null;
  }
}
