/*
 * Copies the seven @State fields of LocationsActivity into a Bundle and back, so its load,
 * sync-progress and navigation flags survive recreation. save and restore handle the same seven
 * fields with the same keys, each passed to a helper built with a class-specific prefix, so the
 * two methods must be changed together. Each one also calls the superclass version so inherited
 * state is kept.
 */
package com.ixtero.eldes.locations;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

/**
 * The type parameter lets this class serve LocationsActivity or any subclass of it.
 */
public class LocationsActivity$$Icepick<T extends LocationsActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper helper = new Injector.Helper("com.ixtero.eldes.locations.LocationsActivity$$Icepick.", BUNDLERS);

  /**
   * A null Bundle returns at once, so every field keeps its initializer: mFirstLoad stays true,
   * the other flags stay false and the pending IMEI stays null. This class's fields are read
   * before super.restore runs.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mGetLocationsInitialDone = helper.getBoolean(state, "mGetLocationsInitialDone");
    target.mGetLocationsInProgressInitial = helper.getBoolean(state, "mGetLocationsInProgressInitial");
    target.mGetLocationsInProgress = helper.getBoolean(state, "mGetLocationsInProgress");
    target.mGetLocationProgressInProgress = helper.getBoolean(state, "mGetLocationProgressInProgress");
    target.mPendingShowLocationProgressImei = helper.getString(state, "mPendingShowLocationProgressImei");
    target.mCameFromHomeScreen = helper.getBoolean(state, "mCameFromHomeScreen");
    target.mFirstLoad = helper.getBoolean(state, "mFirstLoad");
    super.restore(target, state);
  }

  /**
   * super.save runs first, then this class writes its own fields under the same keys that restore
   * reads.
   */
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putBoolean(state, "mGetLocationsInitialDone", target.mGetLocationsInitialDone);
    helper.putBoolean(state, "mGetLocationsInProgressInitial", target.mGetLocationsInProgressInitial);
    helper.putBoolean(state, "mGetLocationsInProgress", target.mGetLocationsInProgress);
    helper.putBoolean(state, "mGetLocationProgressInProgress", target.mGetLocationProgressInProgress);
    helper.putString(state, "mPendingShowLocationProgressImei", target.mPendingShowLocationProgressImei);
    helper.putBoolean(state, "mCameFromHomeScreen", target.mCameFromHomeScreen);
    helper.putBoolean(state, "mFirstLoad", target.mFirstLoad);
  }
}
