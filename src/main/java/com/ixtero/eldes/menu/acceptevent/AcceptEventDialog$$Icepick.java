/*
 * Saves and restores the dialog's in-progress flag in an instance-state Bundle, so a pending
 * accept survives recreation of the dialog; that single boolean is the only value handled.
 */
package com.ixtero.eldes.menu.acceptevent;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class AcceptEventDialog$$Icepick <T extends AcceptEventDialog> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.menu.acceptevent.AcceptEventDialog$$Icepick.", BUNDLERS);

    @Override
    public void restore (T target, Bundle state) {
        // A null Bundle means there is no saved state, so the flag keeps its default of false.
        if (state == null) {
            return;
        }
        target.mAcceptEventInProgress = H.getBoolean(state, "mAcceptEventInProgress");
        super.restore(target, state);
    }

    @Override
    public void save (T target, Bundle state) {
        super.save(target, state);
        H.putBoolean(state, "mAcceptEventInProgress", target.mAcceptEventInProgress);
    }
}
