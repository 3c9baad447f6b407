/*
 * Copies eight HomeScreenActivity fields into a Bundle and back, so the selected location,
 * temporary PIN, loading, full-screen, fault, origin and camera state survive recreation of the
 * activity. save runs the parent injector first and then stores each value under its field name.
 * restore reads the same names and then runs the parent injector. The key strings used in save and
 * restore must stay identical.
 */
package com.ixtero.eldes.homescreen;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class HomeScreenActivity$$Icepick<T extends com.ixtero.eldes.homescreen.HomeScreenActivity> extends Injector.Object<T> {
  /**
   * An empty map is handed to the helper. Nothing here adds a custom bundler, so every field goes
   * through the helper's plain boolean and string calls.
   */
  private static final java.util.Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.homescreen.HomeScreenActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means there is nothing to restore, so the activity keeps its field
    // initialisers; for example, mFirstLoad stays true.
    if (state == null) {
      return;
    }
    target.mFirstLoad = H.getBoolean(state, "mFirstLoad");
    target.mLocationImei = H.getString(state, "mLocationImei");
    target.mLocationTemporaryPinCode = H.getString(state, "mLocationTemporaryPinCode");
    target.mLoadLocationInProgress = H.getBoolean(state, "mLoadLocationInProgress");
    target.mFullScreen = H.getBoolean(state, "mFullScreen");
    target.mActiveFaults = H.getBoolean(state, "mActiveFaults");
    target.mCameFromMenuScreen = H.getBoolean(state, "mCameFromMenuScreen");
    target.mCameraId = H.getString(state, "mCameraId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mFirstLoad", target.mFirstLoad);
    H.putString(state, "mLocationImei", target.mLocationImei);
    H.putString(state, "mLocationTemporaryPinCode", target.mLocationTemporaryPinCode);
    H.putBoolean(state, "mLoadLocationInProgress", target.mLoadLocationInProgress);
    H.putBoolean(state, "mFullScreen", target.mFullScreen);
    H.putBoolean(state, "mActiveFaults", target.mActiveFaults);
    H.putBoolean(state, "mCameFromMenuScreen", target.mCameFromMenuScreen);
    H.putString(state, "mCameraId", target.mCameraId);
  }
}
