/*
 * Connects the fragment's three view fields to the views with matching ids under a given root
 * view, and sets them back to null on unbind.
 */
package com.ixtero.eldes.homescreen.bottomtabs.automation;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class AutomationFragment_ViewBinding implements Unbinder {
  private AutomationFragment target;

  public AutomationFragment_ViewBinding(AutomationFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the requested type.
    target.srlOutputs = Utils.findRequiredViewAsType(source, R.id.f_hsbta_srl, "field 'srlOutputs'", SwipeRefreshLayout.class);
    target.rvOutputs = Utils.findRequiredViewAsType(source, R.id.f_hsbta_rv_data, "field 'rvOutputs'", RecyclerView.class);
    target.tvNoOutputs = Utils.findRequiredViewAsType(source, R.id.f_hsbta_tv_no_outputs, "field 'tvNoOutputs'", TextView.class);
  }

  @Override
  public void unbind() {
    AutomationFragment target = this.target;
    // A second unbind throws, since the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlOutputs = null;
    target.rvOutputs = null;
    target.tvNoOutputs = null;
  }
}
