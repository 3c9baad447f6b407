/*
 * Connects MenuActivity's view fields and click handlers to a layout tree, in the Butterknife
 * binding style. The constructor looks up every required view in the source tree, casts it where a
 * specific type is needed, and stores it in the activity's field. For clickable views it also
 * attaches a debouncing listener that forwards to an activity method. Listener-carrying views are
 * kept in this object's own fields so that unbind can detach them later. The expected order is one
 * construction, then at most one unbind; a second unbind throws.
 */
package com.ixtero.eldes.menu;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ixtero.eldes.R;
import com.ixtero.eldes.enterpin.EnterPinView;
import com.ixtero.eldes.views.NoInternetConnectionView;

public class MenuActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind; null here marks the binding as already cleared.
   */
  private MenuActivity target;

  /**
   * Each private View below exists only to remember a view that got a click listener, so unbind
   * can call setOnClickListener(null) on it; the activity has no field for most of them.
   */
  private View viewFilterLocation;

  private View viewFilterLocationViewAll;

  private View viewHomeExpanded;

  private View viewHomeCollapsed;

  private View viewLocationsExpanded;

  private View viewLocationsCollapsed;

  private View viewMyProfileExpanded;

  private View viewMyProfileCollapsed;

  private View viewSettingsExpanded;

  private View viewSettingsCollapsed;

  private View viewLogoutExpanded;

  private View viewLogoutCollapsed;

  private View viewNoInternetConnectionRetry;

  /**
   * Precondition: source must contain every id looked up below, with a matching type. Utils fails
   * the whole binding on the first missing or mistyped view, and uses the quoted description to
   * name the field or method in the error.
   */
  public MenuActivity_ViewBinding(final MenuActivity target, View source) {
    this.target = target;

    // Scratch variable, reused for each view that needs both a lookup and a listener.
    View view;
    // Plain field bindings come first; they only assign references and attach no behaviour, so
    // their order among themselves has no effect.
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.a_m_fl_root, "field 'flRoot'", FrameLayout.class);
    target.ctlLayout = Utils.findRequiredViewAsType(source, R.id.a_m_ctl, "field 'ctlLayout'", CollapsingToolbarLayout.class);
    target.ablLayout = Utils.findRequiredViewAsType(source, R.id.a_m_abl, "field 'ablLayout'", AppBarLayout.class);
    target.ivHomeExpanded = Utils.findRequiredViewAsType(source, R.id.a_m_iv_home_expanded, "field 'ivHomeExpanded'", ImageView.class);
    target.ivLocationsExpanded = Utils.findRequiredViewAsType(source, R.id.a_m_iv_locations_expanded, "field 'ivLocationsExpanded'", ImageView.class);
    target.ivUsersExpanded = Utils.findRequiredViewAsType(source, R.id.a_m_iv_users_expanded, "field 'ivUsersExpanded'", ImageView.class);
    target.ivMyProfileExpanded = Utils.findRequiredViewAsType(source, R.id.a_m_iv_my_profile_expanded, "field 'ivMyProfileExpanded'", ImageView.class);
    target.ivSettingsExpanded = Utils.findRequiredViewAsType(source, R.id.a_m_iv_settings_expanded, "field 'ivSettingsExpanded'", ImageView.class);
    target.ivLogoutExpanded = Utils.findRequiredViewAsType(source, R.id.a_m_iv_logout_expanded, "field 'ivLogoutExpanded'", ImageView.class);
    target.ivFilterLocation = Utils.findRequiredViewAsType(source, R.id.a_m_iv_filter_location, "field 'ivFilterLocation'", ImageView.class);
    target.ivFilterLocationArrow = Utils.findRequiredViewAsType(source, R.id.a_m_iv_filter_location_arrow, "field 'ivFilterLocationArrow'", ImageView.class);
    target.ivHomeCollapsed = Utils.findRequiredViewAsType(source, R.id.a_m_iv_home_collapsed, "field 'ivHomeCollapsed'", ImageView.class);
    target.ivLocationsCollapsed = Utils.findRequiredViewAsType(source, R.id.a_m_iv_locations_collapsed, "field 'ivLocationsCollapsed'", ImageView.class);
    target.ivUsersCollapsed = Utils.findRequiredViewAsType(source, R.id.a_m_iv_users_collapsed, "field 'ivUsersCollapsed'", ImageView.class);
    target.ivMyProfileCollapsed = Utils.findRequiredViewAsType(source, R.id.a_m_iv_my_profile_collapsed, "field 'ivMyProfileCollapsed'", ImageView.class);
    target.ivSettingsCollapsed = Utils.findRequiredViewAsType(source, R.id.a_m_iv_settings_collapsed, "field 'ivSettingsCollapsed'", ImageView.class);
    target.ivLogoutCollapsed = Utils.findRequiredViewAsType(source, R.id.a_m_iv_logout_collapsed, "field 'ivLogoutCollapsed'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.a_m_tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserStatus = Utils.findRequiredViewAsType(source, R.id.a_m_tv_user_status, "field 'tvUserStatus'", TextView.class);
    target.flCollapsed = Utils.findRequiredViewAsType(source, R.id.a_m_fl_top_collapsed, "field 'flCollapsed'", FrameLayout.class);
    // This view serves both a field and a click method, so it is looked up once untyped and then
    // cast. The description names both, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.a_m_rl_filter_location, "field 'rlFilterLocation' and method 'onClickFilterLocation'");
    target.rlFilterLocation = Utils.castView(view, R.id.a_m_rl_filter_location, "field 'rlFilterLocation'", RelativeLayout.class);
    viewFilterLocation = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls
    // onClickFilterLocation only once. The anonymous class captures target, which is why the
    // parameter is final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFilterLocation();
      }
    });
    target.tvFilterLocationName = Utils.findRequiredViewAsType(source, R.id.a_m_tv_filter_location_name, "field 'tvFilterLocationName'", TextView.class);
    // Same lookup-cast-listen pattern as the filter row, here for the "view all" text.
    view = Utils.findRequiredView(source, R.id.a_m_tv_filter_location_view_all, "field 'tvFilterLocationViewAll' and method 'onClickFilterLocationViewAll'");
    target.tvFilterLocationViewAll = Utils.castView(view, R.id.a_m_tv_filter_location_view_all, "field 'tvFilterLocationViewAll'", TextView.class);
    viewFilterLocationViewAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFilterLocationViewAll();
      }
    });
    target.srlContent = Utils.findRequiredViewAsType(source, R.id.a_m_srl, "field 'srlContent'", SwipeRefreshLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.a_m_rv, "field 'rvContent'", RecyclerView.class);
    target.tvNoEvents = Utils.findRequiredViewAsType(source, R.id.a_m_tv_no_events, "field 'tvNoEvents'", TextView.class);
    target.bvEnterPin = Utils.findRequiredViewAsType(source, R.id.a_m_bv_enter_pin, "field 'bvEnterPin'", EnterPinView.class);
    target.bvNoInternetConnection = Utils.findRequiredViewAsType(source, R.id.a_m_bv_no_internet_connection, "field 'bvNoInternetConnection'", NoInternetConnectionView.class);
    target.llUsersMasterContainerExpanded = Utils.findRequiredViewAsType(source, R.id.a_m_ll_users_master_container_expanded, "field 'llUsersMasterContainerExpanded'", LinearLayout.class);
    // Bound as plain View with no cast, so any widget type with this id is accepted.
    target.vUsersAccountUserExpanded = Utils.findRequiredView(source, R.id.a_m_v_users_account_user_expanded, "field 'vUsersAccountUserExpanded'");
    target.vUsersAccountUserCollapsed = Utils.findRequiredView(source, R.id.a_m_v_users_account_user_collapsed, "field 'vUsersAccountUserCollapsed'");
    target.llUsersMasterExpanded = Utils.findRequiredViewAsType(source, R.id.a_m_ll_users, "field 'llUsersMasterExpanded'", LinearLayout.class);
    target.rlUsersMasterCollapsed = Utils.findRequiredViewAsType(source, R.id.a_m_rl_users, "field 'rlUsersMasterCollapsed'", RelativeLayout.class);
    // The home entry exists twice, as a_m_ll_home and a_m_rl_home, and both forward to
    // onClickHome. Only the listener is bound, so the activity gets no field for either view.
    view = Utils.findRequiredView(source, R.id.a_m_ll_home, "method 'onClickHome'");
    viewHomeExpanded = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHome();
      }
    });
    // Collapsed counterpart of the home entry. It uses its own storage field, because unbind must
    // detach each of the two listeners separately.
    view = Utils.findRequiredView(source, R.id.a_m_rl_home, "method 'onClickHome'");
    viewHomeCollapsed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHome();
      }
    });
    // Locations, my profile, settings and logout repeat the home pattern. For each there is one
    // ll_ view and one rl_ view, each storing its own field and calling the same activity method.
    view = Utils.findRequiredView(source, R.id.a_m_ll_locations, "method 'onClickLocations'");
    viewLocationsExpanded = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLocations();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_m_rl_locations, "method 'onClickLocations'");
    viewLocationsCollapsed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLocations();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_m_ll_my_profile, "method 'onClickMyProfile'");
    viewMyProfileExpanded = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMyProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_m_rl_my_profile, "method 'onClickMyProfile'");
    viewMyProfileCollapsed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMyProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_m_ll_settings, "method 'onClickSettings'");
    viewSettingsExpanded = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_m_rl_settings, "method 'onClickSettings'");
    viewSettingsCollapsed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_m_ll_logout, "method 'onClickLogout'");
    viewLogoutExpanded = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_m_rl_logout, "method 'onClickLogout'");
    viewLogoutCollapsed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLogout();
      }
    });
    // The retry button is looked up in the same source tree as the menu views, so the layout
    // passed in must include it.
    view = Utils.findRequiredView(source, R.id.v_nic_b_retry, "method 'onClickNoInternetConnectionRetry'");
    viewNoInternetConnectionRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNoInternetConnectionRetry();
      }
    });
  }

  /**
   * Clears in three stages: it marks the binding cleared, then nulls the activity's view fields,
   * then detaches listeners. Afterwards neither the activity nor this object keeps references to
   * the bound views.
   */
  @Override
  public void unbind() {
    // A local copy is taken so the activity's fields can still be reached after this.target is set
    // to null.
    MenuActivity target = this.target;
    // A second unbind, or an unbind before binding, throws instead of failing with a null
    // dereference further down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work, so a repeated call fails at the check above even if this call
    // throws partway.
    this.target = null;

    // Each view field assigned in the constructor is reset, including those that also have
    // listeners, such as rlFilterLocation and tvFilterLocationViewAll.
    target.flRoot = null;
    target.ctlLayout = null;
    target.ablLayout = null;
    target.ivHomeExpanded = null;
    target.ivLocationsExpanded = null;
    target.ivUsersExpanded = null;
    target.ivMyProfileExpanded = null;
    target.ivSettingsExpanded = null;
    target.ivLogoutExpanded = null;
    target.ivFilterLocation = null;
    target.ivFilterLocationArrow = null;
    target.ivHomeCollapsed = null;
    target.ivLocationsCollapsed = null;
    target.ivUsersCollapsed = null;
    target.ivMyProfileCollapsed = null;
    target.ivSettingsCollapsed = null;
    target.ivLogoutCollapsed = null;
    target.tvUserName = null;
    target.tvUserStatus = null;
    target.flCollapsed = null;
    target.rlFilterLocation = null;
    target.tvFilterLocationName = null;
    target.tvFilterLocationViewAll = null;
    target.srlContent = null;
    target.rvContent = null;
    target.tvNoEvents = null;
    target.bvEnterPin = null;
    target.bvNoInternetConnection = null;
    target.llUsersMasterContainerExpanded = null;
    target.vUsersAccountUserExpanded = null;
    target.vUsersAccountUserCollapsed = null;
    target.llUsersMasterExpanded = null;
    target.rlUsersMasterCollapsed = null;

    // Each listener is an anonymous class holding the activity. Removing it keeps the views from
    // referencing the activity. Nulling the field then drops this object's reference to the view.
    viewFilterLocation.setOnClickListener(null);
    viewFilterLocation = null;
    viewFilterLocationViewAll.setOnClickListener(null);
    viewFilterLocationViewAll = null;
    viewHomeExpanded.setOnClickListener(null);
    viewHomeExpanded = null;
    viewHomeCollapsed.setOnClickListener(null);
    viewHomeCollapsed = null;
    viewLocationsExpanded.setOnClickListener(null);
    viewLocationsExpanded = null;
    viewLocationsCollapsed.setOnClickListener(null);
    viewLocationsCollapsed = null;
    viewMyProfileExpanded.setOnClickListener(null);
    viewMyProfileExpanded = null;
    viewMyProfileCollapsed.setOnClickListener(null);
    viewMyProfileCollapsed = null;
    viewSettingsExpanded.setOnClickListener(null);
    viewSettingsExpanded = null;
    viewSettingsCollapsed.setOnClickListener(null);
    viewSettingsCollapsed = null;
    viewLogoutExpanded.setOnClickListener(null);
    viewLogoutExpanded = null;
    viewLogoutCollapsed.setOnClickListener(null);
    viewLogoutCollapsed = null;
    viewNoInternetConnectionRetry.setOnClickListener(null);
    viewNoInternetConnectionRetry = null;
  }
}
