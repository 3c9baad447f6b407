/*
 * Saves the dialog's one @State flag, mCameraPasswordChangeInProgress, into a Bundle and restores
 * it from one, under a key prefixed with this class's name, and chains to the superclass injector
 * for any inherited state.
 */
package com.ixtero.eldes.camera.editcamera.editcamerapassword;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EditCameraPasswordDialog$$Icepick<T extends EditCameraPasswordDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.camera.editcamera.editcamerapassword.EditCameraPasswordDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means the dialog is new, so the flag keeps its default of false.
    if (state == null) {
      return;
    }
    target.mCameraPasswordChangeInProgress = H.getBoolean(state, "mCameraPasswordChangeInProgress");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mCameraPasswordChangeInProgress", target.mCameraPasswordChangeInProgress);
  }
}
