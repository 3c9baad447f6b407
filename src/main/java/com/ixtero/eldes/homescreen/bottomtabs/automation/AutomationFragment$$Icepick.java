/*
 * Saves and restores the fragment's four @State fields in a Bundle, each under a key equal to its
 * field name. save lets the parent injector write first and then adds the two strings and two
 * booleans; restore reads them back before calling the parent. A null Bundle leaves the fields
 * untouched, so their initializers stay in effect.
 */
package com.ixtero.eldes.homescreen.bottomtabs.automation;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AutomationFragment$$Icepick<T extends AutomationFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  /**
   * The prefix and the bundler map are passed to Icepick's helper, which does the actual Bundle
   * reads and writes.
   */
  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.homescreen.bottomtabs.automation.AutomationFragment$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mLocationImei = H.getString(state, "mLocationImei");
    target.mLocationTemporaryPinCode = H.getString(state, "mLocationTemporaryPinCode");
    target.mGetOutputsInProgress = H.getBoolean(state, "mGetOutputsInProgress");
    target.mIsFirstLoad = H.getBoolean(state, "mIsFirstLoad");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mLocationImei", target.mLocationImei);
    H.putString(state, "mLocationTemporaryPinCode", target.mLocationTemporaryPinCode);
    H.putBoolean(state, "mGetOutputsInProgress", target.mGetOutputsInProgress);
    H.putBoolean(state, "mIsFirstLoad", target.mIsFirstLoad);
  }
}
