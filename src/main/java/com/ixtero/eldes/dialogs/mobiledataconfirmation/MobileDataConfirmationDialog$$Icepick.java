/*
 * Saves and restores the confirmation dialog's title and message strings in a Bundle so they
 * survive recreation; save writes both fields after the parent injector, and restore reads them
 * back under the same keys.
 */
package com.ixtero.eldes.dialogs.mobiledataconfirmation;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class MobileDataConfirmationDialog$$Icepick<T extends MobileDataConfirmationDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final Injector.Helper helper = new Injector.Helper("com.ixtero.eldes.dialogs.mobiledataconfirmation.MobileDataConfirmationDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means a first creation, so the fields keep whatever was set before showing.
    if (state == null) return;
    target.mTitle = helper.getString(state, "mTitle");
    target.mMessage = helper.getString(state, "mMessage");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    helper.putString(state, "mTitle", target.mTitle);
    helper.putString(state, "mMessage", target.mMessage);
  }
}
