package com.ixtero.eldes.base;

/**
 * A screen presenter; the view attaches when it is created and detaches when it is destroyed.
 */
public interface BasePresenter<V> {

    default void attachView(V view) {
    }

    default void detachView() {
    }
}
