/*
 * Copies the dialog's six @State fields into a Bundle on save and back out on restore, each under
 * its field name as key. Save and restore must cover the same fields with matching types for a
 * recreated dialog to resume correctly.
 */
package com.ixtero.eldes.homescreen.bottomtabs.faultsdialog;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class FaultsDialog$$Icepick<T extends FaultsDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.homescreen.bottomtabs.faultsdialog.FaultsDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no saved Bundle the fields keep their declared defaults, so mFirstLaunch stays true on
    // a fresh start.
    if (state == null) {
      return;
    }
    target.mTemporaryPin = H.getString(state, "mTemporaryPin");
    target.mFirstLaunch = H.getBoolean(state, "mFirstLaunch");
    target.mGetFaultsInProgress = H.getBoolean(state, "mGetFaultsInProgress");
    target.mType = H.getInt(state, "mType");
    target.mImei = H.getString(state, "mImei");
    // mId is a Long rather than a long, so the boxed accessors are used on both sides.
    target.mId = H.getBoxedLong(state, "mId");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mTemporaryPin", target.mTemporaryPin );
    H.putBoolean(state, "mFirstLaunch", target.mFirstLaunch );
    H.putBoolean(state, "mGetFaultsInProgress", target.mGetFaultsInProgress );
    H.putInt(state, "mType", target.mType );
    H.putString(state, "mImei", target.mImei );
    H.putBoxedLong(state, "mId", target.mId );
  }
}
