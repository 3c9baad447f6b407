/*
 * Binds the logout dialog's root layout, cancel text, logout button and progress bar to its
 * fields. Taps on cancel and logout go to onClickCancel and onClickLogout through debouncing
 * listeners. The cancel and logout views are each cast into a field and also kept as click
 * sources, so unbind can remove their listeners. Required-view lookups throw at bind time if the
 * layout lacks an id, and unbind nulls every bound field and throws on a second call.
 */
package com.ixtero.eldes.menu.logout;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LogoutDialog_ViewBinding implements Unbinder {
  private LogoutDialog target;

  private View cancelView;
  private View logoutView;

  @UiThread
  public LogoutDialog_ViewBinding(LogoutDialog target, View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.d_logout_ll_root, "field 'llRoot'", LinearLayout.class);
    // The same view serves as both field and click source, so it is found once and then cast. The
    // lookup message names both uses so a missing id reports each of them.
    View view = Utils.findRequiredView(source, R.id.d_logout_tv_cancel, "field 'tvCancel' and method 'onClickCancel'");
    target.tvCancel = Utils.castView(view, R.id.d_logout_tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_logout_b_logout, "field 'bLogout' and method 'onClickLogout'");
    target.bLogout = Utils.castView(view, R.id.d_logout_b_logout, "field 'bLogout'", Button.class);
    logoutView = view;
    // The debouncing listener ignores a rapid second tap, so a double tap does not start logout
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLogout();
      }
    });
    target.mpbLogout = Utils.findRequiredViewAsType(source, R.id.d_logout_mpb_logout, "field 'mpbLogout'", MaterialProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoutDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.tvCancel = null;
    target.bLogout = null;
    target.mpbLogout = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
