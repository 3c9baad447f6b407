/*
 * Binds the dialog's five views from its inflated layout and routes taps on the OK button to
 * onClickOk. unbind clears the fields and removes that listener. Every lookup is required, so a
 * layout lacking one of these ids fails at bind time instead of leaving a null field for later
 * code to hit.
 */
package com.ixtero.eldes.homescreen.bottomtabs.faultsdialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class FaultsDialog_ViewBinding implements Unbinder {
  private FaultsDialog target;

  /**
   * Kept so unbind can remove the click listener after the target's fields are cleared.
   */
  private View okView;

  public FaultsDialog_ViewBinding(final FaultsDialog target, View source) {
    this.target = target;

    target.mpbLoading = Utils.findRequiredViewAsType(source, R.id.d_faults_mpb, "field 'mpbLoading'", MaterialProgressBar.class);
    target.rvFaults = Utils.findRequiredViewAsType(source, R.id.d_faults_rv, "field 'rvFaults'", RecyclerView.class);
    View bOkView = Utils.findRequiredView(source, R.id.d_faults_b_ok, "field 'bOk' and method 'onClickOk'");
    target.bOk = Utils.castView(bOkView, R.id.d_faults_b_ok, "field 'bOk'", Button.class);
    okView = bOkView;
    // ButterKnife's debouncing listener ignores taps that arrive in quick succession, so one
    // double tap runs onClickOk only once.
    bOkView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOk();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.d_faults_tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.d_faults_tv_message, "field 'tvMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    FaultsDialog target = this.target;
    // Calling unbind a second time throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mpbLoading = null;
    target.rvFaults = null;
    target.bOk = null;
    target.tvTitle = null;
    target.tvMessage = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
