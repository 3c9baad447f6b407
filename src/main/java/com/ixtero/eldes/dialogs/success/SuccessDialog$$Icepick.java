/*
 * Saves and restores the success dialog's title, message and optional name in a Bundle, writing
 * after the parent injector and reading back under the same keys, so a recreated dialog shows the
 * same text.
 */
package com.ixtero.eldes.dialogs.success;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SuccessDialog$$Icepick<T extends SuccessDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper helper = new Injector.Helper("com.ixtero.eldes.dialogs.success.SuccessDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // On first creation the bundle is null and the values passed through setData stay.
    if (state == null) return;
    target.mTitle = helper.getString(state, "mTitle");
    target.mMessage = helper.getString(state, "mMessage");
    target.mName = helper.getString(state, "mName");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putString(state, "mTitle", target.mTitle);
    helper.putString(state, "mMessage", target.mMessage);
    helper.putString(state, "mName", target.mName);
  }
}
