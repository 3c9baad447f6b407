/*
 * Binds the zone-selection screen: finds the recycler view, cancel text view and add button by id
 * into the activity's fields, and forwards debounced clicks on the last two to onCancelClicked and
 * onAddClicked. unbind, allowed once, nulls those fields and removes both click listeners.
 */
package com.ixtero.eldes.camera.addcamera;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class AddZonesToCameraActivity_ViewBinding implements Unbinder {
  private AddZonesToCameraActivity target;

  private View cancelView;
  private View addView;

  /**
   * Each lookup throws if the id is missing under source or the view has another type, so the
   * layout must contain all three ids.
   */
  public AddZonesToCameraActivity_ViewBinding(AddZonesToCameraActivity target, View source) {
    this.target = target;

    View view;
    target.rvZones = Utils.findRequiredViewAsType(source, R.id.a_aztc_rv, "field 'rvZones'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.a_aztc_btn_cancel, "field 'tvCancel' and method 'onCancelClicked'");
    target.tvCancel = Utils.castView(view, R.id.a_aztc_btn_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_aztc_btn_add, "field 'bAdd' and method 'onAddClicked'");
    target.bAdd = Utils.castView(view, R.id.a_aztc_btn_add, "field 'bAdd'", Button.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddClicked();
      }
    });
  }

  /**
   * A second call throws because target is already null. The listeners are set to null so later
   * clicks no longer reach the activity.
   */
  @Override
  public void unbind() {
    AddZonesToCameraActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvZones = null;
    target.tvCancel = null;
    target.bAdd = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
