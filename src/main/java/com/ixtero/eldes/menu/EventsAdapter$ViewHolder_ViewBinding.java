/*
 * Connects a row's views to an EventsAdapter.ViewHolder by id and later releases them. The
 * constructor looks up each of the eight views in the inflated row and stores it in the matching
 * holder field. unbind() drops the holder and nulls those fields, so the views are no longer
 * referenced from the holder.
 */
package com.ixtero.eldes.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class EventsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EventsAdapter.ViewHolder target;

  public EventsAdapter$ViewHolder_ViewBinding(EventsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the row or the view has a different type;
    // the string names the field in that error.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.r_event_ll_root, "field 'llRoot'", LinearLayout.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.r_event_iv_status, "field 'ivStatus'", ImageView.class);
    target.rlAlarm = Utils.findRequiredViewAsType(source, R.id.r_event_rl_alarm, "field 'rlAlarm'", RelativeLayout.class);
    target.ivAccepting = Utils.findRequiredViewAsType(source, R.id.r_event_iv_accepting, "field 'ivAccepting'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.r_event_tv_type, "field 'tvType'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.r_event_tv_time, "field 'tvTime'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.r_event_tv_message, "field 'tvMessage'", TextView.class);
    target.rlCamera = Utils.findRequiredViewAsType(source, R.id.r_event_rl_camera, "field 'rlCamera'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EventsAdapter.ViewHolder target = this.target;
    // Because target is cleared before the fields, a second unbind() finds null and throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.ivStatus = null;
    target.rlAlarm = null;
    target.ivAccepting = null;
    target.tvType = null;
    target.tvTime = null;
    target.tvMessage = null;
    target.rlCamera = null;
  }
}
