/*
 * Saves and restores EnterPinView's two @State fields, mPinCode and mEnterPinCodeInProgress, in a
 * Bundle that wraps the parent view state. save stores the parent state first and then the fields;
 * restore reads the fields and hands the unwrapped parent state back up, so both directions must
 * use the same keys.
 */
package com.ixtero.eldes.enterpin;

import android.os.Bundle;
import android.os.Parcelable;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EnterPinView$$Icepick<T extends EnterPinView> extends Injector.View<T> {
  private static final Map<String, Bundler<?>> BUNDLERS
      = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.enterpin.EnterPinView$$Icepick.", BUNDLERS);

  @Override public Parcelable restore(T target, Parcelable state) {
    Bundle bundle = (Bundle) state;
    target.mPinCode = H.getString(bundle, "mPinCode");
    target.mEnterPinCodeInProgress = H.getBoolean(bundle, "mEnterPinCodeInProgress");
    return super.restore(target, H.getParent(bundle));
  }

  @Override public Parcelable save(T target, Parcelable state) {
    Bundle bundle = H.putParent(super.save(target, state));
    H.putString(bundle, "mPinCode", target.mPinCode);
    H.putBoolean(bundle, "mEnterPinCodeInProgress", target.mEnterPinCodeInProgress);
    return bundle;
  }
}
