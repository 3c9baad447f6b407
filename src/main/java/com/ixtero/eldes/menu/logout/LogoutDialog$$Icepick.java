/*
 * Saves and restores LogoutDialog's two @State flags in a Bundle through a helper that uses this
 * class's name as the key prefix. Save writes the flags after the superclass injector has run.
 * Restore reads them only when a Bundle is present, so on a first creation the fields keep their
 * default of false.
 */
package com.ixtero.eldes.menu.logout;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class LogoutDialog$$Icepick<T extends LogoutDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper helper
      = new Injector.Helper("com.ixtero.eldes.menu.logout.LogoutDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target,
      Bundle state) {
    if (state == null) {
      return;
    }
    target.mLogoutInProgress = helper.getBoolean(state, "mLogoutInProgress");
    target.mIsRetry = helper.getBoolean(state, "mIsRetry");
    super.restore(target, state);
  }

  @Override public void save(T target,
      Bundle state) {
    super.save(target, state);
    helper.putBoolean(state, "mLogoutInProgress", target.mLogoutInProgress);
    helper.putBoolean(state, "mIsRetry", target.mIsRetry);
  }
}
