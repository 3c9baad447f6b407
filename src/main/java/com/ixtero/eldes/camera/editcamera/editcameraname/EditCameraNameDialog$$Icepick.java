/*
 * Saves and restores the dialog's in-progress flag through a Bundle, so a rename that was running
 * when the dialog was destroyed can be resent after recreation. Icepick calls save and restore on
 * the dialog's behalf, keyed by the field name.
 */
package com.ixtero.eldes.camera.editcamera.editcameraname;

import android.os.Bundle;

import icepick.Bundler;
import icepick.Injector;

import java.util.HashMap;
import java.util.Map;

public class EditCameraNameDialog$$Icepick<T extends EditCameraNameDialog> extends Injector.Object<T> {
    private static final Map<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final Injector.Helper H = new Injector.Helper("com.ixtero.eldes.camera.editcamera.editcameraname.EditCameraNameDialog$$Icepick.", BUNDLERS);
    
    @Override
    public void restore(T target, Bundle state) {
        // A null Bundle means a first creation, so the field keeps its initial false.
        if(state == null) {
            return;
        } else {
            target.mCameraNameChangeInProgress = H.getBoolean(state, "mCameraNameChangeInProgress");
            super.restore(target, state);
        }
    }
    
    public EditCameraNameDialog$$Icepick() {
    }
    
    @Override
    public void save(T target, Bundle state) {
        super.save(target, state);
        H.putBoolean(state, "mCameraNameChangeInProgress", target.mCameraNameChangeInProgress);
    }
}
