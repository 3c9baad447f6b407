/*
 * Binds the splash activity's views. The constructor finds each required view in the source tree
 * and assigns it to the activity's field with a type check. It also wires the root and retry views
 * to onClickRoot and onNoInternetConnectionRetry through debouncing click listeners. unbind
 * reverses all of this, nulling the fields and removing both listeners.
 */
package com.ixtero.eldes.splash;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;
import com.ixtero.eldes.views.MyVideoView;
import com.ixtero.eldes.views.NoInternetConnectionView;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View rootView;

  private View retryView;

  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // The root view is both a field and a click target, so it is also kept in rootView for unbind
    // to detach its listener.
    view = Utils.findRequiredView(source, R.id.a_s_rl_root, "field 'rlRoot' and method 'onClickRoot'");
    target.rlRoot = Utils.castView(view, R.id.a_s_rl_root, "field 'rlRoot'", RelativeLayout.class);
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickRoot();
      }
    });
    target.vwVideo = Utils.findRequiredViewAsType(source, R.id.a_s_vw_splash_video, "field 'vwVideo'", MyVideoView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.a_s_iv_logo, "field 'ivLogo'", ImageView.class);
    target.flFadingBlack = Utils.findRequiredViewAsType(source, R.id.a_s_fl_fading_black, "field 'flFadingBlack'", FrameLayout.class);
    target.ivCircle = Utils.findRequiredViewAsType(source, R.id.a_sl_iv_circle, "field 'ivCircle'", ImageView.class);
    target.rlBlueLoading = Utils.findRequiredViewAsType(source, R.id.a_s_rl_blue_loading, "field 'rlBlueLoading'", RelativeLayout.class);
    target.llBlueLoadingContainer = Utils.findRequiredViewAsType(source, R.id.a_s_v_blue_loading_container, "field 'llBlueLoadingContainer'", LinearLayout.class);
    target.bvNoInternetConnection = Utils.findRequiredViewAsType(source, R.id.a_s_bv_no_internet_connection, "field 'bvNoInternetConnection'", NoInternetConnectionView.class);
    // The retry button has no field on the activity; only its click is bound, and retryView keeps
    // it for unbind.
    view = Utils.findRequiredView(source, R.id.v_nic_b_retry, "method 'onNoInternetConnectionRetry'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onNoInternetConnectionRetry();
      }
    });
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second call throws because target has already been cleared, so unbind can run only once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.vwVideo = null;
    target.ivLogo = null;
    target.flFadingBlack = null;
    target.ivCircle = null;
    target.rlBlueLoading = null;
    target.llBlueLoadingContainer = null;
    target.bvNoInternetConnection = null;

    rootView.setOnClickListener(null);
    rootView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}
