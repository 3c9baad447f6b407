/*
 * Writes seven MenuActivity fields into a Bundle and reads them back, each under a key built from
 * the field name. save lets the superclass store its part first and then adds the fields. restore
 * does nothing for a null Bundle; otherwise it assigns the fields and then hands on to the
 * superclass. The shared BUNDLERS map and helper H serve both directions, and H is given this
 * class's qualified name followed by a dot.
 */
package com.ixtero.eldes.menu;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MenuActivity$$Icepick<T extends MenuActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.menu.MenuActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle there is nothing to restore, so the fields keep the values MenuActivity
    // gave them.
    if (state == null) {
      return;
    }
    target.mLocationTemporaryPinCode = H.getString(state, "mLocationTemporaryPinCode");
    target.mIsAppBarExpanded = H.getBoolean(state, "mIsAppBarExpanded");
    target.mIsFirstLoad = H.getBoolean(state, "mIsFirstLoad");
    target.mGetDataInProgress = H.getBoolean(state, "mGetDataInProgress");
    target.mCurrentEventsPage = H.getInt(state, "mCurrentEventsPage");
    target.mAcceptEventInProgress = H.getBoolean(state, "mAcceptEventInProgress");
    target.mPendingNoInternetConnectionRequestCode = H.getInt(state, "mPendingNoInternetConnectionRequestCode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mLocationTemporaryPinCode", target.mLocationTemporaryPinCode);
    H.putBoolean(state, "mIsAppBarExpanded", target.mIsAppBarExpanded);
    H.putBoolean(state, "mIsFirstLoad", target.mIsFirstLoad);
    H.putBoolean(state, "mGetDataInProgress", target.mGetDataInProgress);
    H.putInt(state, "mCurrentEventsPage", target.mCurrentEventsPage);
    H.putBoolean(state, "mAcceptEventInProgress", target.mAcceptEventInProgress);
    H.putInt(state, "mPendingNoInternetConnectionRequestCode", target.mPendingNoInternetConnectionRequestCode);
  }
}
