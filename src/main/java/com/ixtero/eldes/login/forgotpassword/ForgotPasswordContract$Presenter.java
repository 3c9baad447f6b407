/*
 * Presenter contract for the forgot-password dialog: resetPassword asks for a reset for one email,
 * and unsubscribe cancels it.
 */
package com.ixtero.eldes.login.forgotpassword;

import com.ixtero.eldes.base.BaseDialogPresenter;

public interface ForgotPasswordContract$Presenter extends BaseDialogPresenter<ForgotPasswordContract$View> {

    void unsubscribe();

    void resetPassword(String email, boolean snackErrorsEnabled);
}
