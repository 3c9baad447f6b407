/*
 * Saves the title and message of an InformationDialog into a Bundle under their field names, after
 * the superclass part, and restores them. restore does nothing for a null Bundle, so values set
 * before showing are kept.
 */
package com.ixtero.eldes.dialogs.information;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class InformationDialog$$Icepick<T extends InformationDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.dialogs.information.InformationDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mTitle = H.getString(state, "mTitle");
    target.mMessage = H.getString(state, "mMessage");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putString(state, "mTitle", target.mTitle);
    H.putString(state, "mMessage", target.mMessage);
  }
}
