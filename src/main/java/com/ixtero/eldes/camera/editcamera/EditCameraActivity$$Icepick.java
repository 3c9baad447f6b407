/*
 * Saves the edit screen's five state fields into a Bundle and restores them from it. Keys are
 * prefixed with this class's name. This lets the in-progress flags, the reveal coordinates and the
 * livestream-origin flag survive recreation.
 */
package com.ixtero.eldes.camera.editcamera;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EditCameraActivity$$Icepick<T extends EditCameraActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper helper = new Injector.Helper("com.ixtero.eldes.camera.editcamera.EditCameraActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved state, the fields keep their initial values.
    if (state == null) {
      return;
    }
    target.mGetCameraInProgress = helper.getBoolean(state, "mGetCameraInProgress");
    target.mUpdateCameraPasswordInProgress = helper.getBoolean(state, "mUpdateCameraPasswordInProgress");
    target.mCircularRevealX = helper.getInt(state, "mCircularRevealX");
    target.mCircularRevealY = helper.getInt(state, "mCircularRevealY");
    target.mCameFromLivestream = helper.getBoolean(state, "mCameFromLivestream");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    // Superclass state is written first when saving and read last when restoring.
    super.save(target, state);
    helper.putBoolean(state, "mGetCameraInProgress", target.mGetCameraInProgress);
    helper.putBoolean(state, "mUpdateCameraPasswordInProgress", target.mUpdateCameraPasswordInProgress);
    helper.putInt(state, "mCircularRevealX", target.mCircularRevealX);
    helper.putInt(state, "mCircularRevealY", target.mCircularRevealY);
    helper.putBoolean(state, "mCameFromLivestream", target.mCameFromLivestream);
  }
}
