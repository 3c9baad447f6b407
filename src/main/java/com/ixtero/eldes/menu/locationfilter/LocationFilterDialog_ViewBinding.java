/*
 * Binds the dialog's title text and location list to its fields, and wires the cancel and select
 * views to onClickCancel and onClickSelect. Butter Knife's debouncing listener ignores repeat
 * clicks until it re-enables itself on the main thread, so a quick double tap does not run select
 * twice. The two clickable views are kept in fields only so unbind can detach their listeners.
 * Unbind also nulls the bound fields and throws if it is called twice.
 */
package com.ixtero.eldes.menu.locationfilter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class LocationFilterDialog_ViewBinding implements Unbinder {
  private LocationFilterDialog target;

  private View cancelView;
  private View selectView;

  @UiThread
  public LocationFilterDialog_ViewBinding(LocationFilterDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.d_lf_tv_title, "field 'tvTitle'", TextView.class);
    target.rvLocations = Utils.findRequiredViewAsType(source, R.id.d_lf_rv, "field 'rvLocations'", RecyclerView.class);
    View view;
    // The cancel view has no field of its own, so it is looked up untyped and used only as a click
    // source.
    view = Utils.findRequiredView(source, R.id.d_lf_tv_cancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_lf_b_select, "method 'onClickSelect'");
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickSelect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationFilterDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvLocations = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    selectView.setOnClickListener(null);
    selectView = null;
  }
}
