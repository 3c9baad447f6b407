/*
 * Presenter side of the login screen: login submits credentials, and unsubscribe cancels any
 * requests still in flight.
 */
package com.ixtero.eldes.login;

import com.ixtero.eldes.base.BasePresenter;

public interface LoginContract$Presenter extends BasePresenter<LoginContract$View> {

    void unsubscribe();

    void login(String email, String password, boolean rememberMe, boolean snackErrorsEnabled);
}
