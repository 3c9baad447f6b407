/*
 * Saves the three @State fields of AddLocationActivity into a Bundle and reads them back, under
 * keys named after the fields, through a shared Injector.Helper and a static bundler map. save
 * writes its fields after the superclass injector has run; restore reads them before handing over
 * to it.
 */
package com.ixtero.eldes.locations.add;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

// Injector for AddLocationActivity.
public class AddLocationActivity$$Icepick<T extends AddLocationActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper helper = new Injector.Helper("com.ixtero.eldes.locations.add.AddLocationActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means there is no saved state, so the fields keep their initial values of
    // false, 0 and 0.
    if (state == null) {
      return;
    }
    target.mAddLocationInProgress = helper.getBoolean(state, "mAddLocationInProgress");
    target.mCircularRevealX = helper.getInt(state, "mCircularRevealX");
    target.mCircularRevealY = helper.getInt(state, "mCircularRevealY");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putBoolean(state, "mAddLocationInProgress", target.mAddLocationInProgress);
    helper.putInt(state, "mCircularRevealX", target.mCircularRevealX);
    helper.putInt(state, "mCircularRevealY", target.mCircularRevealY);
  }
}
