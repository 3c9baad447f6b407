/*
 * Connects ActiveFaultDialog's annotated fields and click handler to its inflated layout. The
 * constructor looks up each view by id and fails at once if one is missing or has the wrong type.
 * The OK view gets a debouncing listener that forwards to onClickOk. unbind clears the fields and
 * the listener and may run only once.
 */
package com.ixtero.eldes.dialogs.activefault;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class ActiveFaultDialog_ViewBinding implements Unbinder {
  private ActiveFaultDialog target;

  /**
   * Kept so that unbind can remove the click listener from the OK view.
   */
  private View view;

  public ActiveFaultDialog_ViewBinding(final ActiveFaultDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.d_af_tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.d_af_tv_message, "field 'tvMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.d_af_b_ok, "field 'tvOk' and method 'onClickOk'");
    target.tvOk = Utils.castView(view, R.id.d_af_b_ok, "field 'tvOk'", TextView.class);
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
    ActiveFaultDialog target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvMessage = null;
    target.tvOk = null;

    view.setOnClickListener(null);
    view = null;
  }
}
