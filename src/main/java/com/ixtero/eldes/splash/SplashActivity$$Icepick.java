/*
 * Saves and restores the splash activity's two @State booleans to and from the instance state
 * Bundle. Each key is the class-name prefix plus the field name, so both values survive activity
 * recreation.
 */
package com.ixtero.eldes.splash;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity$$Icepick<T extends SplashActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper DEBUG_HELPER = new Injector.Helper("com.ixtero.eldes.splash.SplashActivity$$Icepick.", BUNDLERS);

  /**
   * A null bundle means nothing was saved, so the fields keep their defaults. Fields of parent
   * classes are handled by super in both directions.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mGetLocationsInProgress = DEBUG_HELPER.getBoolean(state, "mGetLocationsInProgress");
    target.mVideoPrepared = DEBUG_HELPER.getBoolean(state, "mVideoPrepared");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    DEBUG_HELPER.putBoolean(state, "mGetLocationsInProgress", target.mGetLocationsInProgress);
    DEBUG_HELPER.putBoolean(state, "mVideoPrepared", target.mVideoPrepared);
  }
}
