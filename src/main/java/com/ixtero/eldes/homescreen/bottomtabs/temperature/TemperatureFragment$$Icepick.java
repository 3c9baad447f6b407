/*
 * Copies the four @State fields of TemperatureFragment into a Bundle and back, each under a key
 * named after its field. This lets the imei, the temporary pin, the loading flag and the
 * first-load flag survive when the fragment is recreated.
 */
package com.ixtero.eldes.homescreen.bottomtabs.temperature;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class TemperatureFragment$$Icepick<T extends TemperatureFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.homescreen.bottomtabs.temperature.TemperatureFragment$$Icepick.", BUNDLERS);

  public void restore(T target, Bundle state) {
    // A null bundle means nothing was saved, so the fields keep their current values and the
    // parent restore is skipped too.
    if (state == null) return;
    target.mLocationImei = H.getString(state, "mLocationImei");
    target.mLocationTemporaryPinCode = H.getString(state, "mLocationTemporaryPinCode");
    target.mGetTemperaturesInProgress = H.getBoolean(state, "mGetTemperaturesInProgress");
    target.mIsFirstLoad = H.getBoolean(state, "mIsFirstLoad");
    super.restore(target, state);
  }

  public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mLocationImei", target.mLocationImei);
    H.putString(state, "mLocationTemporaryPinCode", target.mLocationTemporaryPinCode);
    H.putBoolean(state, "mGetTemperaturesInProgress", target.mGetTemperaturesInProgress);
    H.putBoolean(state, "mIsFirstLoad", target.mIsFirstLoad);
  }
}
