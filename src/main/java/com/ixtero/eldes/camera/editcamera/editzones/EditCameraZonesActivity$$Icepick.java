/*
 * Saves and restores EditCameraZonesActivity's two progress flags and its zone list in a Bundle.
 * Each value is stored under its field name, prefixed with the helper's class-name string. restore
 * does nothing when the bundle is null. Otherwise it reads this class's fields before the
 * superclass's, while save writes the superclass's first.
 */
package com.ixtero.eldes.camera.editcamera.editzones;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EditCameraZonesActivity$$Icepick<T extends EditCameraZonesActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.camera.editcamera.editzones.EditCameraZonesActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mUpdateCameraZonesInProgress = H.getBoolean(state, "mUpdateCameraZonesInProgress");
    target.mGetZonesInProgress = H.getBoolean(state, "mGetZonesInProgress");
    target.mZones = H.getParcelableArrayList(state, "mZones");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mUpdateCameraZonesInProgress", target.mUpdateCameraZonesInProgress);
    H.putBoolean(state, "mGetZonesInProgress", target.mGetZonesInProgress);
    H.putParcelableArrayList(state, "mZones", target.mZones);
  }
}
