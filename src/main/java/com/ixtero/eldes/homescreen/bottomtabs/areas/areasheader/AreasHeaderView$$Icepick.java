/*
 * Saves and restores the two @State int fields of AreasHeaderView in a Bundle, nesting the
 * superclass state inside it so the whole chain round-trips. save stores the parent state first
 * through putParent and then writes the fields. restore reads the same keys back and then hands
 * the stored parent state to super.restore, so the key strings in both methods must match.
 */
package com.ixtero.eldes.homescreen.bottomtabs.areas.areasheader;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AreasHeaderView$$Icepick<T extends AreasHeaderView> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper helper = new Injector.Helper("com.ixtero.eldes.homescreen.bottomtabs.areas.areasheader.AreasHeaderView$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    Bundle bundle = (Bundle) state;
    target.AHV_DEFAULT_HEIGHT = helper.getInt(bundle, "AHV_DEFAULT_HEIGHT");
    target.mCurrentStatus = helper.getInt(bundle, "mCurrentStatus");
    return super.restore(target, helper.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = helper.putParent(super.save(target, state));
    helper.putInt(bundle, "AHV_DEFAULT_HEIGHT", target.AHV_DEFAULT_HEIGHT);
    helper.putInt(bundle, "mCurrentStatus", target.mCurrentStatus);
    return bundle;
  }
}
