/*
 * Saves the dialog's reset-in-progress flag into a Bundle and reads it back through
 * Injector.Helper, so a reset that was running when state was saved is resumed. save writes the
 * parent state first; restore returns early for a null Bundle and keeps the field's current value.
 */
package com.ixtero.eldes.login.forgotpassword;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordDialog$$Icepick<T extends ForgotPasswordDialog> extends Injector.Object<T> {

    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();

    private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.login.forgotpassword.ForgotPasswordDialog$$Icepick.", BUNDLERS);

    public void restore(T target, Bundle state) {
        if (state == null) {
            return;
        }
        target.mPasswordResetInProgress = H.getBoolean(state, "mPasswordResetInProgress");
        super.restore(target, state);
    }

    public void save(T target, Bundle state) {
        super.save(target, state);
        H.putBoolean(state, "mPasswordResetInProgress", target.mPasswordResetInProgress);
    }
}
