/*
 * Looks up TemperatureFragment's swipe layout, list and empty-state text in an inflated view by id
 * and assigns them to the fragment. The lookup fails if a view is missing or has the wrong type,
 * and unbind sets the fields back to null.
 */
package com.ixtero.eldes.homescreen.bottomtabs.temperature;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class TemperatureFragment_ViewBinding implements Unbinder {
  private TemperatureFragment target;

  @UiThread
  public TemperatureFragment_ViewBinding(TemperatureFragment target, View source) {
    this.target = target;

    target.srlTemperatures = Utils.findRequiredViewAsType(source, R.id.f_hsbtt_srl, "field 'srlTemperatures'", SwipeRefreshLayout.class);
    target.rvTemperatures = Utils.findRequiredViewAsType(source, R.id.f_hsbtt_rv_data, "field 'rvTemperatures'", RecyclerView.class);
    target.tvNoTemperatures = Utils.findRequiredViewAsType(source, R.id.f_hsbtt_tv_no_temperatures, "field 'tvNoTemperatures'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemperatureFragment target = this.target;
    // A second unbind throws, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlTemperatures = null;
    target.rvTemperatures = null;
    target.tvNoTemperatures = null;
  }
}
