/*
 * Callbacks the forgot-password presenter drives: email validation errors, the reset result,
 * loading state, and two failures that close the dialog and hand over to its host.
 */
package com.ixtero.eldes.login.forgotpassword;

import android.content.Context;

import com.ixtero.eldes.base.BaseDialogView;

public interface ForgotPasswordContract$View extends BaseDialogView {

    void showEmailEmptyError();

    void showEmailInvalidError();

    void showResetError(String status);

    void showResetSuccess();

    void showResetLoading();

    void hideResetLoading();

    void showNoInternetError(String email);

    void showUserNotFoundError(String message);

    Context getViewContext();
}
