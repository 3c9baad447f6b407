/*
 * Binds the areas fragment's swipe-refresh layout, containers, scroll view, no-areas text and
 * no-internet banner from an inflated view into the fragment's fields, and clears them again on
 * unbind.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;
import com.ixtero.eldes.views.NoInternetConnectionView;

public class AreasFragment_ViewBinding implements Unbinder {
  private AreasFragment target;

  /**
   * Each lookup is a required-view call, so a layout that lacks one of these ids, or holds a
   * different view type under it, fails here instead of leaving a null field.
   */
  public AreasFragment_ViewBinding(AreasFragment target, View source) {
    this.target = target;

    target.srlAreas = Utils.findRequiredViewAsType(source, R.id.f_hsbta_srl, "field 'srlAreas'", SwipeRefreshLayout.class);
    target.llAreasContainer = Utils.findRequiredViewAsType(source, R.id.f_hsbta_ll_content_container, "field 'llAreasContainer'", LinearLayout.class);
    target.tvNoAreas = Utils.findRequiredViewAsType(source, R.id.f_hsbta_tv_no_areas, "field 'tvNoAreas'", TextView.class);
    target.mRlContainer = Utils.findRequiredViewAsType(source, R.id.f_hsbta_rl, "field 'mRlContainer'", RelativeLayout.class);
    target.mNsvScrollView = Utils.findRequiredViewAsType(source, R.id.f_hsbta_sv, "field 'mNsvScrollView'", NestedScrollView.class);
    target.bvNoInternetConnection = Utils.findRequiredViewAsType(source, R.id.f_hsbta_bv_no_internet_connection, "field 'bvNoInternetConnection'", NoInternetConnectionView.class);
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.f_hsbta_rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AreasFragment target = this.target;
    // A second unbind throws because the target reference is dropped on the first call; after
    // unbind the fragment's view fields are null and must not be touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlAreas = null;
    target.llAreasContainer = null;
    target.tvNoAreas = null;
    target.mRlContainer = null;
    target.mNsvScrollView = null;
    target.bvNoInternetConnection = null;
    target.rlRoot = null;
  }
}
