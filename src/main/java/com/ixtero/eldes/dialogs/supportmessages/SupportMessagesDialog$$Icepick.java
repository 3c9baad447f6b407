/*
 * Saves and restores the dialog's mMessages list in a Bundle through Icepick's helper, which uses
 * the class-name prefix given below. Restore and save both delegate to the parent injector as
 * well, so state declared in superclasses is handled too.
 */
package com.ixtero.eldes.dialogs.supportmessages;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class SupportMessagesDialog$$Icepick<T extends SupportMessagesDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.dialogs.supportmessages.SupportMessagesDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    // A null bundle means a first creation, and mMessages is left as it is.
    if (state == null) return;
    target.mMessages = H.getParcelableArrayList(state, "mMessages");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putParcelableArrayList(state, "mMessages", target.mMessages);
  }
}
