/*
 * Checks sign-up form input and, once every check passes, sends a create-account request through
 * the network manager and reports each outcome to an attached view. Checks run in a fixed order
 * (email, password, retyped password, terms) and stop at the first failure. The view is attached
 * and detached separately from the request, so every view call is null-guarded and results that
 * arrive after detach only get logged. The live request's subscription is kept so that pause can
 * cancel it.
 */
package com.ixtero.eldes.signup;

import android.util.Log;

import com.google.gson.Gson;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.CreateAccountRequest;
import com.ixtero.eldes.network.responses.CreateAccountResponse;
import com.ixtero.eldes.network.responses.ErrorResponse;
import com.ixtero.eldes.network.services.UserService;
import com.ixtero.eldes.utils.ErrorUtils;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;
import com.ixtero.eldes.utils.validators.EmailValidator;
import com.ixtero.eldes.utils.validators.PasswordValidator;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;

class SignUpPresenter implements SignUpContract$Presenter {

    /**
     * Null until attachView runs and again after detachView.
     */
    private SignUpContract$View view;
    private final NetworkManager networkManager;
    /**
     * Holds only the most recent request, so a second createAccount call replaces it and pause
     * cancels only that one.
     */
    private Subscription subscription;

    SignUpPresenter(NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    @Override
    public void createAccount(String email, String password, String retypePassword, boolean isTcAgreed, boolean useCache) {
        // Passwords are logged as *** when present so that only their presence shows, while the
        // email is logged as entered.
        log("onClickCreateAccount() email=" + email + "; password=" + (password != null ? "***" : null) + "; retypedPassword=" + (retypePassword != null ? "***" : null) + "; termsAndConditionsAgreed=" + isTcAgreed + "; useCache=" + useCache);

        // Trimming comes before the empty check, so an email of "  " becomes "" and triggers
        // onEmailEmpty rather than onEmailNotValid.
        if (email != null) {
            email = email.trim();
        }

        if (email == null || email.length() == 0) {
            if (view != null) {
                view.onEmailEmpty();
            }
            return;
        }

        if (!EmailValidator.isValidEmail(email)) {
            if (view != null) {
                view.onEmailNotValid();
            }
            return;
        }

        if (password == null || password.length() == 0) {
            if (view != null) {
                view.onNewPasswordEmpty();
            }
            return;
        }

        if (!PasswordValidator.isValidPassword(password)) {
            if (view != null) {
                view.onPasswordNotValid();
            }
            return;
        }

        if (retypePassword == null || retypePassword.length() == 0) {
            if (view != null) {
                view.onRetypedPasswordEmpty();
            }
            return;
        }

        // This comparison is exact and untrimmed, unlike the email handling above.
        if (!password.equals(retypePassword)) {
            if (view != null) {
                view.onRetypedPasswordDoesNotMatch();
            }
            return;
        }

        if (!isTcAgreed) {
            if (view != null) {
                view.onTermsAndConditionsNotAgreed();
            }
            return;
        }

        // Inputs stay locked while the request runs, and each failure path below unlocks them,
        // while the success path leaves them locked.
        if (view != null) {
            view.disableInputs();
            view.showCreateAccountLoading();
        }

        CreateAccountRequest request = new CreateAccountRequest(email, password);

        // The service call is wrapped by prepareObservable together with the expected response
        // class and the caller's useCache flag, and subscribing starts the request.
        subscription = networkManager.prepareObservable
                (networkManager.createGsonService(UserService.class).createAccount(request),
                        CreateAccountResponse.class, true, useCache).subscribe(new Observer<CreateAccountResponse>() {
                    @Override
                    public void onNext(CreateAccountResponse response) {
                        log("createAccount onNext() response=" + (response != null ? response.toString() : "null"));

                        // SUCCESS and ACCOUNT_EXISTS both count as success, and any other status,
                        // a null status or a null response falls to the generic error dialog.
                        if (response != null && response.getStatus() != null && (response.getStatus().equals("SUCCESS") ||
                                response.getStatus().equals("ACCOUNT_EXISTS"))) {

                            if (view != null) {
                                view.onCreateAccountSuccess();
                            }
                        } else {

                            if (view != null) {
                                view.showErrorDialog(2, null, null, 3001);
                                view.enableInputs();
                                view.hideCreateAccountLoading();
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                        log("createAccount onCompleted()");
                    }

                    @Override
                    public void onError(Throwable e) {

                        log("createAccount onError()");

                        ExceptionsPrinter.getInstance().logException(e);

                        // Only HTTP errors have a body to parse, and any other throwable goes
                        // straight to the generic dialog at the end.
                        if (e != null && e instanceof HttpException) {

                            Response<?> response = ((HttpException) e).response();

                            ErrorResponse errorResponse = null;

                            try {
                                // Any failure while reading or parsing the body, such as a missing
                                // error body, is swallowed and leaves errorResponse null, which is
                                // then handed to ErrorUtils as a null code.
                                errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                            } catch (Exception e2) {
                                //ignore
                            }

                            String errorMessage = null;

                            // With no view attached, errorMessage stays null and control drops to
                            // the generic branch, whose view calls are skipped too.
                            if (view != null) {
                                errorMessage = ErrorUtils.getErrorMessage(view.getContext(), errorResponse != null ? errorResponse.getError() : null);
                            }

                            if (errorMessage != null && errorMessage.length() > 0) {
                                // The server's invalid-email code is shown as the inline field
                                // error, the same one local validation uses, instead of a dialog.
                                if (errorResponse != null && errorResponse.getError() != null && errorResponse.getError().equals("error.validation.email.invalid")) {
                                    if (view != null) {
                                        view.onEmailNotValid();
                                        view.enableInputs();
                                        view.hideCreateAccountLoading();
                                    }
                                } else {
                                    if (view != null) {
                                        view.showErrorDialog(1, null, errorMessage, 3001);
                                        view.enableInputs();
                                        view.hideCreateAccountLoading();
                                    }
                                }

                                // Returning here skips the generic fallback dialog below.
                                return;
                            }
                        }

                        // Reached for non-HTTP errors and for HTTP errors that gave no usable
                        // message.
                        if (view != null) {
                            view.showErrorDialog(2, null, null, 3001);
                            view.enableInputs();
                            view.hideCreateAccountLoading();
                        }
                    }
                });
    }

    @Override
    public void attachView(SignUpContract$View view) {

        log("attachView()");

        this.view = view;
    }

    @Override
    public void detachView() {

        log("detachView()");

        view = null;
    }

    @Override
    public void pause() {

        log("rxUnSubscribe()");

        // Once unsubscribed, isUnsubscribed stays true, so repeated pause calls do nothing, and a
        // cancelled request delivers no further callbacks.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void showTermsAndConditions() {

        log("onClickTermsAndConditionsLink()");

        if (view != null) {

            // The network is checked before the terms screen opens, and with no view attached
            // nothing happens at all.
            if (!Utils.isNetworkAvailable(view.getContext())) {
                view.showNoInternetConnection(3026);
                return;
            }

            view.openTermsAndConditionsActivity();
        }
    }

    private void log(String message) {
        // Messages are written only in debug builds, all at error level under one tag.
        if (BuildConfig.DEBUG && message != null) {
            Log.e("SignUpPresenter", message);
        }
    }
}
