/*
 * Saves four VideoFragment fields into a Bundle and restores them, keyed by field name through a
 * shared Icepick helper. save writes the parent class's state first, and restore reads it last.
 * restore returns early on a null Bundle, which leaves field defaults in place, such as mFirstLoad
 * being true.
 */
package com.ixtero.eldes.homescreen.video;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class VideoFragment$$Icepick<T extends VideoFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.homescreen.video.VideoFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mImei = H.getString(state, "mImei");
    target.mLocationTemporaryPinCode = H.getString(state, "mLocationTemporaryPinCode");
    target.mToken = H.getString(state, "mToken");
    target.mFirstLoad = H.getBoolean(state, "mFirstLoad");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mImei", target.mImei);
    H.putString(state, "mLocationTemporaryPinCode", target.mLocationTemporaryPinCode);
    H.putString(state, "mToken", target.mToken);
    H.putBoolean(state, "mFirstLoad", target.mFirstLoad);
  }
}
