/*
 * Declares the callbacks the sign-up presenter uses to drive the screen: input enabling, loading
 * state, one method per validation failure, success, opening the terms screen and the offline
 * prompt that carries the request id to retry.
 */
package com.ixtero.eldes.signup;

import android.content.Context;

import com.ixtero.eldes.base.BaseView;

public interface SignUpContract$View extends BaseView {

    Context getContext();

    void enableInputs();

    void disableInputs();

    void showCreateAccountLoading();

    void hideCreateAccountLoading();

    void onEmailEmpty();

    void onEmailNotValid();

    void onNewPasswordEmpty();

    void onPasswordNotValid();

    void onRetypedPasswordEmpty();

    void onRetypedPasswordDoesNotMatch();

    void onCreateAccountSuccess();

    void onTermsAndConditionsNotAgreed();

    void openTermsAndConditionsActivity();

    void showNoInternetConnection(int retryRequestId);
}
