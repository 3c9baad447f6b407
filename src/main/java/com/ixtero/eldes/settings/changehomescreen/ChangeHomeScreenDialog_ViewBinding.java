/*
 * Binds the dialog's title and list views to its fields and routes taps on Cancel and Select to
 * onClickCancel and onClickSelect. The two clicked views are kept so that unbind() can remove
 * their listeners as well as clear the dialog's fields. The listeners are debouncing, so rapid
 * repeat taps are dropped.
 */
package com.ixtero.eldes.settings.changehomescreen;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class ChangeHomeScreenDialog_ViewBinding implements Unbinder {
  private ChangeHomeScreenDialog target;

  /**
   * Held only so unbind() can detach the listener.
   */
  private View viewCancel;

  private View viewSelect;

  @UiThread
  public ChangeHomeScreenDialog_ViewBinding(final ChangeHomeScreenDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.d_chs_tv_title, "field 'tvTitle'", TextView.class);
    target.rvLocations = Utils.findRequiredViewAsType(source, R.id.d_chs_rv, "field 'rvLocations'", RecyclerView.class);
    // Looked up without a type check, since only a click listener is set on it.
    view = Utils.findRequiredView(source, R.id.d_chs_tv_cancel, "method 'onClickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_chs_b_select, "method 'onClickSelect'");
    viewSelect = view;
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
    ChangeHomeScreenDialog target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvLocations = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSelect.setOnClickListener(null);
    viewSelect = null;
  }
}
