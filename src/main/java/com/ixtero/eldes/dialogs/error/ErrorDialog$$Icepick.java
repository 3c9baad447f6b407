/*
 * Copies the four state fields of an ErrorDialog into a Bundle and back, so they survive the
 * fragment being recreated. save writes the superclass part first and then each field under its
 * field name. restore returns at once on a null Bundle, which is what a first creation passes, so
 * values set through setData are kept.
 */
package com.ixtero.eldes.dialogs.error;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ErrorDialog$$Icepick<T extends ErrorDialog> extends Injector.Object<T> {
  private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.dialogs.error.ErrorDialog$$Icepick.", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    if (state == null) return;
    target.mDialogType = H.getBoxedInt(state, "mDialogType");
    target.mTitle = H.getString(state, "mTitle");
    target.mMessage = H.getString(state, "mMessage");
    target.mRequestCode = H.getInt(state, "mRequestCode");
    super.restore(target, state);
  }

  @Override public void save(T target, Bundle state) {
    super.save(target, state);
    H.putBoxedInt(state, "mDialogType", target.mDialogType);
    H.putString(state, "mTitle", target.mTitle);
    H.putString(state, "mMessage", target.mMessage);
    H.putInt(state, "mRequestCode", target.mRequestCode);
  }
}
