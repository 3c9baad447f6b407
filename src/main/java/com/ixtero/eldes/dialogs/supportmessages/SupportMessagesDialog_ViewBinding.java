/*
 * Connects the support messages dialog to its inflated layout: the constructor looks up the title,
 * list and OK button by id, stores them in the dialog's fields, and routes OK clicks to onClickOk,
 * which dismisses the dialog. unbind reverses this once, and the button is also kept here so its
 * listener can be detached.
 */
package com.ixtero.eldes.dialogs.supportmessages;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class SupportMessagesDialog_ViewBinding implements Unbinder {
  private SupportMessagesDialog target;

  private View viewOk;

  public SupportMessagesDialog_ViewBinding(SupportMessagesDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.d_sm_tv_title, "field 'tvTitle'", TextView.class);
    target.rvMessages = Utils.findRequiredViewAsType(source, R.id.d_sm_rv, "field 'rvMessages'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.d_sm_b_ok, "field 'bOk' and method 'onClickOk'");
    target.bOk = Utils.castView(view, R.id.d_sm_b_ok, "field 'bOk'", Button.class);
    viewOk = view;
    // The debouncing listener drops a repeat click that arrives before the previous one is
    // handled, so a quick double tap calls onClickOk once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOk();
      }
    });
  }

  @Override
  public void unbind() {
    SupportMessagesDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvMessages = null;
    target.bOk = null;

    // Uses viewOk because target.bOk was already set to null above.
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
