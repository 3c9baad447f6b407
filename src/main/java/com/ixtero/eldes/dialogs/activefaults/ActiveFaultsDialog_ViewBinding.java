/*
 * Connects ActiveFaultsDialog's title, RecyclerView and OK views to its inflated layout. Each
 * lookup throws if the id is missing or the view has the wrong type. The OK view's debouncing
 * listener ignores rapid repeat taps and forwards to onClickOk. unbind nulls the fields, removes
 * the listener and throws if called twice.
 */
package com.ixtero.eldes.dialogs.activefaults;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class ActiveFaultsDialog_ViewBinding implements Unbinder {
  private ActiveFaultsDialog target;

  private View view;

  public ActiveFaultsDialog_ViewBinding(final ActiveFaultsDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.d_af_tv_title, "field 'tvTitle'", TextView.class);
    target.rvMessages = Utils.findRequiredViewAsType(source, R.id.d_af_rv, "field 'rvMessages'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.d_af_b_ok, "field 'tvOk' and method 'onClickOk'");
    target.tvOk = Utils.castView(view, R.id.d_af_b_ok, "field 'tvOk'", TextView.class);
    // The view is stored so that unbind can detach its listener.
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOk();
      }
    });
  }

  @Override
  public void unbind() {
    ActiveFaultsDialog target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvMessages = null;
    target.tvOk = null;

    view.setOnClickListener(null);
    view = null;
  }
}
