/*
 * Saves and restores the four @State int fields of AreaControl through a Bundle. save nests the
 * superclass state with putParent and then writes each field under its own key. restore reads the
 * same keys back into the target and passes the nested parent state to the superclass last. The
 * key strings in the two methods must stay identical for each field to round-trip.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AreaControl$$Icepick<T extends AreaControl> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  /**
   * The first argument is the key base the helper pairs with BUNDLERS when reading and writing the
   * entries below.
   */
  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.homescreen.bottomtabs.areas.areacontrol.AreaControl$$Icepick.", BUNDLERS);
  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putInt(bundle, "ACV_DEFAULT_HEIGHT", target.ACV_DEFAULT_HEIGHT);
    H.putInt(bundle, "mPreviousStatus", target.mPreviousStatus);
    H.putInt(bundle, "mPreviousNotPendingStatus", target.mPreviousNotPendingStatus);
    H.putInt(bundle, "mCurrentStatus", target.mCurrentStatus);
    return bundle;
  }

  @Override public Parcelable restore(T target, Parcelable state) {
    Bundle bundle = (Bundle) state;
    target.ACV_DEFAULT_HEIGHT = H.getInt(bundle, "ACV_DEFAULT_HEIGHT");
    target.mPreviousStatus = H.getInt(bundle, "mPreviousStatus");
    target.mPreviousNotPendingStatus = H.getInt(bundle, "mPreviousNotPendingStatus");
    target.mCurrentStatus = H.getInt(bundle, "mCurrentStatus");
    // The parent state comes from the Bundle that save nested with putParent.
    return super.restore(target, H.getParent(bundle));
  }
}
