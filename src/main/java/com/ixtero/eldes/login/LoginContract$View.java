/*
 * Callbacks the login presenter drives on the screen: per-field validation errors, server error
 * texts, progress and input locking, and the choice between the home and locations screens.
 * getContext gives the presenter a context for resolving error messages.
 */
package com.ixtero.eldes.login;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;

public interface LoginContract$View extends BaseView{

    void showEmailEmptyError();

    void showEmailInvalidError();

    void showPasswordEmptyError();

    void showPasswordInvalidError();

    void showAttemptsLimitError(String text);

    void showCredentialsError(String text);

    void openHomeScreen();

    void openLocationsScreen();

    void showProgress();

    void hideProgress();

    void disableInputs();

    void enableInputs();

    void registerPushToken();

    Context getContext();

}
