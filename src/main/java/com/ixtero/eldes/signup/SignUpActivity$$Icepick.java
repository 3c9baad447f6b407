/*
 * Saves and restores the activity's create-account-in-progress flag in a Bundle through Icepick's
 * helper, which is built with this class's name as key prefix; save writes the flag after the
 * parent's state, restore reads it before.
 */
package com.ixtero.eldes.signup;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SignUpActivity$$Icepick<T extends com.ixtero.eldes.signup.SignUpActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.signup.SignUpActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null Bundle means a fresh start, so the field keeps its initial value false.
    if (state == null) return;
    target.mCreateAccountInProgress = H.getBoolean(state, "mCreateAccountInProgress");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoolean(state, "mCreateAccountInProgress", target.mCreateAccountInProgress);
  }
}
