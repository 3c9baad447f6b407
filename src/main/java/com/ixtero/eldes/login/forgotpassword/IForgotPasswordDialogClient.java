package com.ixtero.eldes.login.forgotpassword;

/**
 * Callbacks from the reset dialog. Each one carries the email entered there.
 */
public interface IForgotPasswordDialogClient {
    void onResetSuccess(final String email);

    void onResetNoInternetConnection(final String email);

    void onResetFailed(final String message);
}
