/*
 * Attaches a history row's date text, time text and separator icon to a HistoryAdapter.ViewHolder,
 * and unbind sets them back to null. The views are found by id inside the source view, and unbind
 * is allowed once per binding.
 */
package com.ixtero.eldes.camera.livestream;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class HistoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.ViewHolder target;

  @UiThread
  public HistoryAdapter$ViewHolder_ViewBinding(HistoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvDate = Utils.findRequiredViewAsType(source, R.id.i_h_tv_date, "field 'tvDate'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.i_h_tv_time, "field 'tvTime'", TextView.class);
    target.ivCircle = Utils.findRequiredViewAsType(source, R.id.i_h_iv_circle_separator, "field 'ivCircle'", ImageView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.ViewHolder target = this.target;
    // After the first unbind the target is null, so a repeated call throws rather than silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDate = null;
    target.tvTime = null;
    target.ivCircle = null;
  }
}
