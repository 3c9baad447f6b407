/*
 * Declares what the sign-up view asks of its presenter: submitting the form, with resuming true
 * when onResume replays a pending request, showing the terms, and pausing.
 */
package com.ixtero.eldes.signup;

import com.ixtero.eldes.base.BasePresenter;

public interface SignUpContract$Presenter extends BasePresenter<SignUpContract$View> {

    void createAccount(String email,
                       String password,
                       String retypedPassword,
                       boolean termsAndConditionsAgreed,
                       boolean resuming);

    void showTermsAndConditions();

    void pause();
}
