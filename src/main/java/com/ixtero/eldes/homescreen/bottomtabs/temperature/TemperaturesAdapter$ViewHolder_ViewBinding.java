/*
 * Binds the six view fields of a temperature row's ViewHolder to views looked up by id in the row
 * layout, and sets them back to null on unbind. The constructor uses ButterKnife's required, typed
 * lookup, so a missing id or a view of the wrong class throws during construction rather than
 * leaving a null field. unbind may run only once, because the first call drops the target
 * reference.
 */
package com.ixtero.eldes.homescreen.bottomtabs.temperature;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixtero.eldes.R;

public class TemperaturesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TemperaturesAdapter.ViewHolder target;

  @UiThread
  public TemperaturesAdapter$ViewHolder_ViewBinding(TemperaturesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.r_temperature_ll_root, "field 'llRoot'", LinearLayout.class);
    target.rlDefaultImage = Utils.findRequiredViewAsType(source, R.id.r_temperature_rl_image_default, "field 'rlDefaultImage'", RelativeLayout.class);
    target.ivDefaultImage = Utils.findRequiredViewAsType(source, R.id.r_temperature_iv_image_default, "field 'ivDefaultImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.r_temperature_tv_title, "field 'tvTitle'", TextView.class);
    target.tvTemperatureValue = Utils.findRequiredViewAsType(source, R.id.r_temperature_tv_temperature_value, "field 'tvTemperatureValue'", TextView.class);
    target.tvTemperatureUnit = Utils.findRequiredViewAsType(source, R.id.r_temperature_tv_temperature_unit, "field 'tvTemperatureUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    TemperaturesAdapter.ViewHolder target = this.target;
    // A null target marks a binding that has already been cleared, so a second unbind throws
    // instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so any later unbind hits the check
    // above.
    this.target = null;

    target.llRoot = null;
    target.rlDefaultImage = null;
    target.ivDefaultImage = null;
    target.tvTitle = null;
    target.tvTemperatureValue = null;
    target.tvTemperatureUnit = null;
  }
}
