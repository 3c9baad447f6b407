/*
 * Callbacks through which the presenter drives the add-location screen: loading, input enabling,
 * validation errors, a registered-ID error and success. AddLocationActivity implements them, and
 * each error or success callback there also clears its in-progress flag.
 */
package com.ixtero.eldes.locations.add;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;

public interface AddLocationContract$View extends BaseView {

    void openScanSmartId();

    void showAddLoading();

    void hideAddLoading();

    void showSmartIdEmpty();

    Context getAppContext();

    /**
     * In AddLocationActivity both context methods return the application context, not the activity
     * itself.
     */
    Context getContext();

    /*-----------------------------------------
        add location call errors
     -------------------------------------*/
    void showSmartIdAlreadyRegistered(String errorMessage);

    /*-----------------------------------------
        add location call success
     -------------------------------------*/
    void showAddSuccess(String locationImei);

    void disableInputs();
    void showNameEmpty();
    void enableInputs();
    void showSmartIdNotValid();
}
