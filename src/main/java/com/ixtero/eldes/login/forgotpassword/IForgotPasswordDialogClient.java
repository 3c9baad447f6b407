package com.ixtero.eldes.login.forgotpassword;

/**
 * Callbacks from the reset dialog: the email entered there, or the failure's message.
 */
public interface IForgotPasswordDialogClient {
    void onResetSuccess(final String email);

    void onResetNoInternetConnection(final String email);

    void onResetFailed(final String message);
}
