/*
 * Connects the zones-to-bypass dialog to its layout: the title and list are looked up by id, and
 * the cancel and bypass views are stored in dialog fields and wired to onClickCancel and
 * onClickBypass. Both handlers notify the client, then set it to null and dismiss, so a later
 * click reaches no client. unbind clears fields and listeners and may run only once.
 */
package com.ixtero.eldes.dialogs.zonestobypass;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class ZonesToBypassDialog_ViewBinding implements Unbinder {
  private ZonesToBypassDialog target;

  private View viewCancel;

  private View viewBypass;

  public ZonesToBypassDialog_ViewBinding(ZonesToBypassDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.d_ztb_tv_title, "field 'tvTitle'", TextView.class);
    target.rvMessages = Utils.findRequiredViewAsType(source, R.id.d_ztb_rv, "field 'rvMessages'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.d_ztb_b_cancel, "field 'tvCancel' and method 'onClickCancel'");
    // Button extends TextView, so this cast to tvCancel's TextView type accepts either widget.
    target.tvCancel = Utils.castView(view, R.id.d_ztb_b_cancel, "field 'tvCancel'", TextView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.d_ztb_b_bypass, "field 'bBypass' and method 'onClickBypass'");
    target.bBypass = Utils.castView(view, R.id.d_ztb_b_bypass, "field 'bBypass'", Button.class);
    viewBypass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBypass();
      }
    });
  }

  @Override
  public void unbind() {
    ZonesToBypassDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvMessages = null;
    target.tvCancel = null;
    target.bBypass = null;

    // The kept views are used here because the dialog's fields were already set to null, and
    // removing the listeners stops later clicks from calling the dialog.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewBypass.setOnClickListener(null);
    viewBypass = null;
  }
}
