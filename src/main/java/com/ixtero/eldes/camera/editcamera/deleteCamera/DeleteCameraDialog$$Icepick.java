/*
 * Writes the dialog's deletion-in-progress flag into a Bundle on save and reads it back on
 * restore, so a pending deletion survives recreation. Restore returns early on a null Bundle,
 * leaving the field at its default of false, and each method chains to the superclass for any
 * inherited state.
 */
package com.ixtero.eldes.camera.editcamera.deleteCamera;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class DeleteCameraDialog$$Icepick<T extends DeleteCameraDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.camera.editcamera.deleteCamera.DeleteCameraDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mCameraDeletionInProgress = H.getBoolean(state, "mCameraDeletionInProgress");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mCameraDeletionInProgress", target.mCameraDeletionInProgress);
  }
}
