/*
 * Saves the activity's mScanType into a Bundle and reads it back, through a helper built with this
 * class name as its key prefix.
 */
package com.ixtero.eldes.scansmartid;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unchecked", "UnusedParameters", "ConstantConditions"})
public class ScanSmartIdActivity$$Icepick<T extends ScanSmartIdActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.scansmartid.ScanSmartIdActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means nothing was saved, so the field keeps its value and the parent restore
    // is skipped.
    if (state == null) {
      return;
    }
    target.mScanType = H.getInt(state, "mScanType");
    // The parent restores after this class's own field, which reverses the order used by save.
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putInt(state, "mScanType", target.mScanType);
  }
}
