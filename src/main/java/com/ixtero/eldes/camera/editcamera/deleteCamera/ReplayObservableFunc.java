package com.ixtero.eldes.camera.editcamera.deleteCamera;

import rx.Observable;
import rx.functions.Func1;

/**
 * Raw Func1, so it accepts any upstream item type. Every call returns the same Observable instance
 * given at construction.
 */
public final class ReplayObservableFunc implements Func1 {
    private final Observable observable;

    /**
     * Creates a function that maps any input to the given observable.
     *
     * @param observable The observable to return.
     */
    public ReplayObservableFunc(Observable observable) {
        this.observable = observable;
    }

    /**
     * Always returns the observable given at construction.
     *
     * @param ign Ignored parameter.
     * @return The observable given at construction.
     */
    @Override
    public Observable call(Object ign) {
        return this.observable;
    }
}
