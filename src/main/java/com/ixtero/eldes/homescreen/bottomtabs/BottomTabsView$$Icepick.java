/*
 * Copies the four @State fields of BottomTabsView into a Bundle on save and back onto the view on
 * restore. The superclass state is nested inside that Bundle, so each layer unwraps only its own
 * part.
 */
package com.ixtero.eldes.homescreen.bottomtabs;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class BottomTabsView$$Icepick<T extends BottomTabsView> extends Injector.View<T> { private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  /**
   * The helper is given this class-name prefix for its keys.
   */
  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.homescreen.bottomtabs.BottomTabsView$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    Bundle bundle = (Bundle) state;
    target.mCurrentTab = H.getInt(bundle, "mCurrentTab");
    target.mViewHeight = H.getInt(bundle, "mViewHeight");
    target.mLocationTemporaryPinCode = H.getString(bundle, "mLocationTemporaryPinCode");
    target.mRetryTabToOpen = H.getInt(bundle, "mRetryTabToOpen");
    // The parent state is unwrapped last and returned, so the caller hands the superclass only its
    // own part.
    return super.restore(target, H.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putInt(bundle, "mCurrentTab", target.mCurrentTab);
    H.putInt(bundle, "mViewHeight", target.mViewHeight);
    H.putString(bundle, "mLocationTemporaryPinCode", target.mLocationTemporaryPinCode);
    H.putInt(bundle, "mRetryTabToOpen", target.mRetryTabToOpen);
    return bundle;
  }
}
