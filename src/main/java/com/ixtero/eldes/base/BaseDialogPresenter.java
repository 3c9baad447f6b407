package com.ixtero.eldes.base;

/**
 * A dialog presenter; the dialog attaches when it is created and detaches when it is destroyed.
 */
public interface BaseDialogPresenter<V> {

    void attachView(V view);

    void detachView();
}
