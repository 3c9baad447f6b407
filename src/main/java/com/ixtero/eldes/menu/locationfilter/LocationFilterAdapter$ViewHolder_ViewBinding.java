/*
 * Binds one location row's root layout, selection icon and name text to the view holder's fields
 * by resource id, and clears them again on unbind. The constructor's required-view lookups throw
 * if the row layout lacks any of the three ids. Unbind nulls the same fields, so the holder stops
 * referring to the row views.
 */
package com.ixtero.eldes.menu.locationfilter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class LocationFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocationFilterAdapter.ViewHolder target;

  @UiThread
  public LocationFilterAdapter$ViewHolder_ViewBinding(LocationFilterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.r_lf_ll_root, "field 'llRoot'", LinearLayout.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.r_lf_iv_selected, "field 'ivSelected'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.r_lf_tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationFilterAdapter.ViewHolder target = this.target;
    // The first unbind sets target to null, so a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.ivSelected = null;
    target.tvName = null;
  }
}
