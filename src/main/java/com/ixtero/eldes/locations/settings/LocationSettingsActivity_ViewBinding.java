/*
 * Looks up the settings screen's required views inside the source view and assigns them to the
 * activity's fields. It also wires three debounced click listeners, which call onClickAdd,
 * onClickBack and onClickRetry. The binding keeps the target and the three clickable views so that
 * unbind can null every field and detach every listener. unbind may run only once.
 */
package com.ixtero.eldes.locations.settings;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;
import com.ixtero.eldes.views.NoInternetConnectionView;

/**
 * Binds the settings screen's views and its three click handlers; unbind reverses all of it.
 */
public class LocationSettingsActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is also how a second unbind call is detected.
   */
  private LocationSettingsActivity target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View addView;
  private View backView;
  private View retryView;

  public LocationSettingsActivity_ViewBinding(final LocationSettingsActivity target, View source) {
    this.target = target;

    View view;
    // A findRequired call throws IllegalStateException naming the field when the id is absent, so
    // a layout missing any of these views fails at bind time rather than later with a null.
    target.flRoot = Utils.findRequiredViewAsType(source, R.id.a_location_settings_fl_root, "field 'flRoot'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.a_location_settings_list_rl_add, "field 'mRlAdd' and method 'onClickAdd'");
    target.mRlAdd = Utils.castView(view, R.id.a_location_settings_list_rl_add, "field 'mRlAdd'", RelativeLayout.class);
    addView = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been
    // handled, so a quick double tap calls onClickAdd once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAdd();
      }
    });
    target.wvMain = Utils.findRequiredViewAsType(source, R.id.a_location_settings_wv, "field 'wvMain'", WebView.class);
    target.pbWebView = Utils.findRequiredViewAsType(source, R.id.a_location_settings_pb_webview, "field 'pbWebView'", ProgressBar.class);
    target.rlActionBar = Utils.findRequiredViewAsType(source, R.id.a_location_settings_rl_toolbar, "field 'rlActionBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.a_location_settings_rl_back, "field 'rlBack' and method 'onClickBack'");
    target.rlBack = Utils.castView(view, R.id.a_location_settings_rl_back, "field 'rlBack'", RelativeLayout.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.llError = Utils.findRequiredViewAsType(source, R.id.a_location_settings_ll_error, "field 'llError'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.a_location_settings_b_retry, "field 'bRetry' and method 'onClickRetry'");
    target.bRetry = Utils.castView(view, R.id.a_location_settings_b_retry, "field 'bRetry'", Button.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickRetry();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.a_location_settings_tv_title, "field 'tvTitle'", TextView.class);
    target.bvNoInternetConnection = Utils.findRequiredViewAsType(source, R.id.a_location_settings_bv_no_internet_connection, "field 'bvNoInternetConnection'", NoInternetConnectionView.class);
  }

  @Override
  public void unbind() {
    LocationSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a repeated unbind hit the check above and throw.
    this.target = null;

    target.flRoot = null;
    target.mRlAdd = null;
    target.wvMain = null;
    target.pbWebView = null;
    target.rlActionBar = null;
    target.rlBack = null;
    target.llError = null;
    target.bRetry = null;
    target.tvTitle = null;
    target.bvNoInternetConnection = null;

    // Removing the listeners drops the references from the views back to the activity through
    // target.
    addView.setOnClickListener(null);
    addView = null;
    backView.setOnClickListener(null);
    backView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
