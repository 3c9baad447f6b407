package com.ixtero.eldes.login.forgotpassword;

/**
 * Callbacks from the reset dialog. Each one carries the email entered there.
 */
public interface IForgotPasswordDialogClient {
    void onEmailConfirmed(final String email);

    void onDialogCancelled(final String email);

    void onResetFailed(final String email);
}
