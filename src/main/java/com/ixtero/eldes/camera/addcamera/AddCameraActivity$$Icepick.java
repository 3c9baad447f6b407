/*
 * Copies the five @State fields of AddCameraActivity into a Bundle and reads them back, each under
 * its own field name. save writes the superclass state first and then these fields; restore reads
 * these fields first and then hands the Bundle on to the superclass. Both go through the static
 * helper, which is built with this class's name as a key prefix and with the shared bundler map.
 */
package com.ixtero.eldes.camera.addcamera;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AddCameraActivity$$Icepick<T extends AddCameraActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.camera.addcamera.AddCameraActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means a first start, so the target keeps its initial values: both flags false,
    // both coordinates 0 and mZones null.
    if (state == null) return;
    target.mAddCameraInProgress = H.getBoolean(state, "mAddCameraInProgress");
    target.mGetZonesInProgress = H.getBoolean(state, "mGetZonesInProgress");
    target.mCircularRevealX = H.getInt(state, "mCircularRevealX");
    target.mCircularRevealY = H.getInt(state, "mCircularRevealY");
    target.mZones = H.getParcelableArrayList(state, "mZones");
    super.restore(target, state);
  }
  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mAddCameraInProgress", target.mAddCameraInProgress);
    H.putBoolean(state, "mGetZonesInProgress", target.mGetZonesInProgress);
    H.putInt(state, "mCircularRevealX", target.mCircularRevealX);
    H.putInt(state, "mCircularRevealY", target.mCircularRevealY);
    H.putParcelableArrayList(state, "mZones", target.mZones);
  }
}
