/*
 * Copies the activity's mLocationImei and mPin fields into a saved-state Bundle and back, so both
 * strings survive recreation of the activity. save stores the superclass state first, then both
 * strings. restore returns at once for a null bundle; otherwise it reads both strings before
 * delegating to the superclass.
 */
package com.ixtero.eldes.locations.settings;

public class LocationSettingsActivity$$Icepick<T extends com.ixtero.eldes.locations.settings.LocationSettingsActivity> extends icepick.Injector.Object<T> {
  private static final java.util.Map<String, icepick.Bundler<?>> BUNDLERS = new java.util.HashMap<String, icepick.Bundler<?>>();
  private static final icepick.Injector.Helper H = new icepick.Injector.Helper("com.ixtero.eldes.locations.settings.LocationSettingsActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, android.os.Bundle state) {
    if (state == null) {
      return;
    }
    target.mLocationImei = H.getString(state, "mLocationImei");
    target.mPin = H.getString(state, "mPin");
    super.restore(target, state);
  }

  @Override public void save(T target, android.os.Bundle state) {
    super.save(target, state);
    H.putString(state, "mLocationImei", target.mLocationImei);
    H.putString(state, "mPin", target.mPin);
  }
}
