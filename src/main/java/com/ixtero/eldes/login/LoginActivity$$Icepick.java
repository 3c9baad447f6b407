/*
 * Copies LoginActivity's mLoginInProgress flag into a saved-state Bundle and back through an
 * Injector.Helper keyed with this class's name as prefix; save writes inherited state first, while
 * restore reads it last.
 */
package com.ixtero.eldes.login;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

// Generated code from Icepick. Do not modify!
public class LoginActivity$$Icepick<T extends LoginActivity> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper helper = new Injector.Helper("com.ixtero.eldes.login.LoginActivity$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // With no Bundle there is nothing to restore, and the flag keeps its initial false.
    if (state == null) {
      return;
    }
    target.mLoginInProgress = helper.getBoolean(state, "mLoginInProgress");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putBoolean(state, "mLoginInProgress", target.mLoginInProgress);
  }
}
