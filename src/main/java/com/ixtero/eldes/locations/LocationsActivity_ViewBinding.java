/*
 * Binds a LocationsActivity to its inflated layout. The constructor looks up each required view by
 * id, casts it to the field's type and stores it in the activity. It also attaches debounced click
 * listeners that forward taps to the activity's handlers. Six clickable views are kept in fields
 * of this class so that unbind can detach their listeners. unbind clears every activity field and
 * listener and may run only once. Two add views share onClickAddLocation, and three back views
 * share onClickBack.
 */
package com.ixtero.eldes.locations;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;
import com.ixtero.eldes.enterpin.EnterPinView;
import com.ixtero.eldes.views.NoInternetConnectionView;

import eightbitlab.com.blurview.BlurView;

public class LocationsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LocationsActivity target;

  /**
   * Clickable views held so unbind can remove their listeners; the three back views and the OK
   * view have no activity field, so these references are the only way to reach them.
   */
  private View viewAddLocationButton;

  private View viewAddRow;

  private View viewListBack;

  private View viewLoadingBack;

  private View viewNoLocationsBack;

  private View viewCongratulationsOk;

  public LocationsActivity_ViewBinding(final LocationsActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, or only a listener.
    View view;
    // Throws if the id is missing or the view has another type, with the quoted description in the
    // message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.a_locations_iv_back, "field 'ivBack'", ImageView.class);
    target.ivAddLocation = Utils.findRequiredViewAsType(source, R.id.a_locations_iv_add_location, "field 'ivAddLocation'", ImageView.class);
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.a_locations_fl_root, "field 'flRoot'", FrameLayout.class);
    // Finding and casting are done in separate steps because the same view also gets a listener;
    // the description names both bindings so a failure message shows which one broke.
    view = Utils.findRequiredView(source, R.id.a_locations_list_rl_add, "field 'rlAdd' and method 'onClickAddLocation'");
    target.rlAdd = Utils.castView(view, R.id.a_locations_list_rl_add, "field 'rlAdd'", RelativeLayout.class);
    viewAddRow = view;
    // The debounced listener drops a click that follows another before the posted reset, so a
    // double tap runs onClickAddLocation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddLocation(v);
      }
    });
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.a_locations_loading_rl_root, "field 'rlLoading'", RelativeLayout.class);
    target.rlNoLocations = Utils.findRequiredViewAsType(source, R.id.a_locations_nl_rl_root, "field 'rlNoLocations'", RelativeLayout.class);
    target.svNoLocations = Utils.findRequiredViewAsType(source, R.id.a_locations_nl_sv, "field 'svNoLocations'", ScrollView.class);
    target.llNoLocations = Utils.findRequiredViewAsType(source, R.id.a_locations_nl_ll, "field 'llNoLocations'", LinearLayout.class);
    target.rlNoLocationsCircle = Utils.findRequiredViewAsType(source, R.id.a_locations_nl_rl_circle, "field 'rlNoLocationsCircle'", RelativeLayout.class);
    target.tvNoLocations = Utils.findRequiredViewAsType(source, R.id.a_locations_nl_tv, "field 'tvNoLocations'", TextView.class);
    target.tvNoLocationsInfo = Utils.findRequiredViewAsType(source, R.id.a_locations_nl_tv_info, "field 'tvNoLocationsInfo'", TextView.class);
    // A second view wired to the same handler; the tapped view v is passed so the activity can
    // tell the two apart.
    view = Utils.findRequiredView(source, R.id.a_locations_nl_b_add_location, "field 'bAddLocation' and method 'onClickAddLocation'");
    target.bAddLocation = Utils.castView(view, R.id.a_locations_nl_b_add_location, "field 'bAddLocation'", Button.class);
    viewAddLocationButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddLocation(v);
      }
    });
    target.bvNoInternetConnection = Utils.findRequiredViewAsType(source, R.id.a_locations_bv_no_internet_connection, "field 'bvNoInternetConnection'", NoInternetConnectionView.class);
    target.rlLocationsList = Utils.findRequiredViewAsType(source, R.id.a_locations_list_rl_root, "field 'rlLocationsList'", RelativeLayout.class);
    target.srlLocations = Utils.findRequiredViewAsType(source, R.id.a_locations_list_srl, "field 'srlLocations'", SwipeRefreshLayout.class);
    target.rvLocations = Utils.findRequiredViewAsType(source, R.id.a_locations_list_rv, "field 'rvLocations'", RecyclerView.class);
    target.bvLocationProgress = Utils.findRequiredViewAsType(source, R.id.a_locations_bv_location_progress, "field 'bvLocationProgress'", BlurView.class);
    // These ids use other prefixes, but they are still looked up under source, so the layouts
    // holding them must be inside the activity's view tree.
    target.tvLocationProgress = Utils.findRequiredViewAsType(source, R.id.v_location_progress_tv_percents, "field 'tvLocationProgress'", TextView.class);
    target.tvProgressTitle = Utils.findRequiredViewAsType(source, R.id.tv_location_progress_title, "field 'tvProgressTitle'", TextView.class);
    target.llLocationProgress = Utils.findRequiredViewAsType(source, R.id.v_location_progress_ll_container, "field 'llLocationProgress'", LinearLayout.class);
    target.bvEnterPin = Utils.findRequiredViewAsType(source, R.id.a_locations_bv_enter_pin, "field 'bvEnterPin'", EnterPinView.class);
    target.tvCongratulationsMessage = Utils.findRequiredViewAsType(source, R.id.v_c_tv_message, "field 'tvCongratulationsMessage'", TextView.class);
    target.bvCongratulations = Utils.findRequiredViewAsType(source, R.id.a_locations_bv_congratulations, "field 'bvCongratulations'", BlurView.class);
    // Bound for its click only; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.a_locations_loading_rl_back, "method 'onClickBack'");
    viewLoadingBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_locations_nl_rl_back, "method 'onClickBack'");
    viewNoLocationsBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.a_locations_list_rl_back, "method 'onClickBack'");
    viewListBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack(v);
      }
    });
    // Unlike the other handlers, this one is called without the clicked view.
    view = Utils.findRequiredView(source, R.id.v_c_b_ok, "method 'onClickCongratulationsOnSynchronizationFinishedOk'");
    viewCongratulationsOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCongratulationsOnSynchronizationFinishedOk();
      }
    });
  }

  @Override
  public void unbind() {
    LocationsActivity target = this.target;
    // Clearing target before the rest makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views while the activity object still exists; code that runs
    // after unbind sees null.
    target.ivBack = null;
    target.ivAddLocation = null;
    target.flRoot = null;
    target.rlAdd = null;
    target.rlLoading = null;
    target.rlNoLocations = null;
    target.svNoLocations = null;
    target.llNoLocations = null;
    target.rlNoLocationsCircle = null;
    target.tvNoLocations = null;
    target.tvNoLocationsInfo = null;
    target.bAddLocation = null;
    target.bvNoInternetConnection = null;
    target.rlLocationsList = null;
    target.srlLocations = null;
    target.rvLocations = null;
    target.bvLocationProgress = null;
    target.tvLocationProgress = null;
    target.tvProgressTitle = null;
    target.llLocationProgress = null;
    target.bvEnterPin = null;
    target.tvCongratulationsMessage = null;
    target.bvCongratulations = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    viewAddRow.setOnClickListener(null);
    viewAddRow = null;
    viewAddLocationButton.setOnClickListener(null);
    viewAddLocationButton = null;
    viewLoadingBack.setOnClickListener(null);
    viewLoadingBack = null;
    viewNoLocationsBack.setOnClickListener(null);
    viewNoLocationsBack = null;
    viewListBack.setOnClickListener(null);
    viewListBack = null;
    viewCongratulationsOk.setOnClickListener(null);
    viewCongratulationsOk = null;
  }
}
