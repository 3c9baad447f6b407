/*
 * Copies the fragment's seven @State fields into a Bundle and back under their field names. save
 * lets the superclass injector write first and then stores two strings, three booleans, one int
 * and the zone-id list. restore returns at once on a null bundle; otherwise it reads the same keys
 * and only then calls the superclass restore. Every key written in save must have a matching read
 * in restore.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AreasFragment$$Icepick<T extends AreasFragment> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper HELPER = new Injector.Helper("com.ixtero.eldes.homescreen.bottomtabs.areas.AreasFragment$$Icepick.", BUNDLERS);

  /**
   * With a null bundle nothing is assigned, so each field keeps the value it already has.
   */
  @Override public void restore(T target, Bundle state) {
    if (state == null) {
      return;
    }
    target.mLocationImei = HELPER.getString(state,"mLocationImei");
    target.mLocationTemporaryPinCode = HELPER.getString(state,"mLocationTemporaryPinCode");
    target.mGetAreasInProgress = HELPER.getBoolean(state,"mGetAreasInProgress");
    target.mIsFirstLoad = HELPER.getBoolean(state,"mIsFirstLoad");
    target.mActionPartitionInProgress = HELPER.getBoolean(state,"mActionPartitionInProgress");
    target.mArmPartitionNewAreaStatus = HELPER.getInt(state,"mArmPartitionNewAreaStatus");
    // Cast back to ArrayList<Long> because save stored this list through putSerializable under the
    // same key.
    target.mArmPartitionSelectedActiveZones = (ArrayList<Long>)HELPER.getSerializable(state,"mArmPartitionSelectedActiveZones");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    HELPER.putString(state,"mLocationImei", target.mLocationImei);
    HELPER.putString(state,"mLocationTemporaryPinCode", target.mLocationTemporaryPinCode);
    HELPER.putBoolean(state,"mGetAreasInProgress", target.mGetAreasInProgress);
    HELPER.putBoolean(state,"mIsFirstLoad", target.mIsFirstLoad);
    HELPER.putBoolean(state,"mActionPartitionInProgress", target.mActionPartitionInProgress);
    HELPER.putInt(state,"mArmPartitionNewAreaStatus", target.mArmPartitionNewAreaStatus);
    HELPER.putSerializable(state,"mArmPartitionSelectedActiveZones", target.mArmPartitionSelectedActiveZones);
  }
}
