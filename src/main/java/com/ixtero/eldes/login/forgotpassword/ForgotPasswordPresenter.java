/*
 * Runs the password-reset request for the forgot-password screen and reports each outcome to an
 * attached view. resetPassword checks the trimmed address in a fixed order: empty, then badly
 * formed, then no network. Only after all three pass does it show loading and subscribe to the
 * request built by NetworkManager. The observer turns a success status, a parsed HTTP error body
 * or any other failure into one view call, then hides loading. attachView and detachView set the
 * shared view reference that every step reads, and unsubscribe cancels the stored subscription.
 */
package com.ixtero.eldes.login.forgotpassword;

import android.util.Log;

import com.google.gson.Gson;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.ForgotPasswordRequest;
import com.ixtero.eldes.network.responses.ForgotPasswordResponse;
import com.ixtero.eldes.network.services.UserService;
import com.ixtero.eldes.utils.ErrorUtils;
import com.ixtero.eldes.utils.Utils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;
import com.ixtero.eldes.utils.validators.EmailValidator;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

class ForgotPasswordPresenter implements ForgotPasswordContract$Presenter {

    private final NetworkManager networkManager;
    /**
     * Null while no view is attached. Every step and callback checks it, because the request can
     * finish after detachView().
     */
    private ForgotPasswordContract$View view;
    /**
     * Holds the latest request so unsubscribe() can cancel it; each resetPassword call replaces
     * it.
     */
    private Subscription subscription;

    ForgotPasswordPresenter(final NetworkManager networkManager) {
        this.networkManager = networkManager;
    }

    @Override
    public void attachView(final ForgotPasswordContract$View view) {
        log("attachView()");
        this.view = view;
    }

    @Override
    public void detachView() {
        log("detachView()");
        this.view = null;
    }

    @Override
    public void unsubscribe() {
        log("rxUnSubscribe()");
        // Does nothing when no request was started or it has already ended, so calling it before
        // any reset, or twice, has no effect.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void resetPassword(final String email, final boolean useCache) {
        log("onClickReset() email=" + email + "; useCache=" + useCache);
        final String trimmedEmail = email == null ? null : email.trim();

        // A null or blank address stops here. A failed check reports its error and returns without
        // ever showing or hiding loading.
        if (trimmedEmail == null || trimmedEmail.length() == 0) {
            if (view != null) {
                view.showEmailEmptyError();
            }
            return;
        }
        if (!EmailValidator.isValidEmail(trimmedEmail)) {
            if (view != null) {
                view.showEmailInvalidError();
            }
            return;
        }
        // The network check needs a context, so with no view attached it is skipped and the
        // request still goes out.
        if (view != null && !Utils.isNetworkAvailable(view.getViewContext())) {
            view.showNoInternetError(trimmedEmail);
            return;
        }

        if (view != null) {
            // Loading is shown only once all checks pass; every outcome below hides it again.
            view.showResetLoading();
        }

        final ForgotPasswordRequest data = new ForgotPasswordRequest(trimmedEmail);
        // The request is wrapped by prepareObservable with the caller's useCache flag, and its
        // result reaches the observer below as onNext or onError.
        final Observable<ForgotPasswordResponse> observable = networkManager.prepareObservable(
                networkManager.createGsonService(UserService.class).forgotPassword(data),
                ForgotPasswordResponse.class, true, useCache);

        subscription = observable.subscribe(new Observer<ForgotPasswordResponse>() {
            @Override
            public void onCompleted() {
                log("forgotPassword onCompleted()");
            }

            @Override
            public void onError(final Throwable e) {
                log("forgotPassword onError()");
                ExceptionsPrinter.getInstance().logException(e);
                ForgotPasswordResponse response = null;
                // Only HTTP error responses carry a body to parse; other failures fall through to
                // the generic error.
                if (e != null && e instanceof HttpException) {
                    // parse the error body returned by the server
                    final Response<?> retrofitResponse = ((HttpException) e).response();
                    // A body that cannot be read or parsed leaves response null, which also ends
                    // in the generic error below.
                    try {
                        response = new Gson().fromJson(
                                retrofitResponse.errorBody().string(),
                                ForgotPasswordResponse.class);
                    } catch (Exception ignored) {
                    }

                    if (response != null) {
                        String errorText = null;
                        if (view != null) {
                            errorText = ErrorUtils.getErrorMessage(view.getViewContext(), response.getError());
                        }
                        // A not-found code is shown with the text ErrorUtils maps it to. With no
                        // view attached, errorText stays null and this branch is skipped.
                        if (errorText != null && response.getError().equals("error.validation.user.not.found")) {
                            if (view != null) {
                                view.showUserNotFoundError(errorText);
                                view.hideResetLoading();
                            }
                        } else if (response.getError() != null && response.getError()
                                .equals("error.user.status.inactive")) {
                            if (view != null) {
                                // An inactive account shows the server's own errorMessage; any
                                // other parsed error shows the response's status text.
                                view.showResetError(response.getErrorMessage());
                                view.hideResetLoading();
                            }
                        } else {
                            if (view != null) {
                                view.showResetError(response.getStatus());
                                view.hideResetLoading();
                            }
                        }
                        // Returning here keeps the generic error below from also running after a
                        // specific one.
                        return;
                    }
                }
                // Reached for non-HTTP errors and for bodies that could not be parsed; null leaves
                // the message choice to the view.
                if (view != null) {
                    view.showResetError(null);
                    view.hideResetLoading();
                }
            }

            @Override
            public void onNext(final ForgotPasswordResponse response) {
                log("forgotPassword onNext() response=" + (response != null ? response.toString() : "null"));
                // Success needs a status of exactly "SUCCESS"; a null response, a null status or
                // any other value counts as failure.
                if (response == null || response.getStatus() == null || !response.getStatus().equals("SUCCESS")) {
                    if (view != null) {
                        view.showResetError(null);
                        view.hideResetLoading();
                    }
                } else {
                    if (view != null) {
                        view.showResetSuccess();
                        view.hideResetLoading();
                    }
                }
            }
        });
    }

    /**
     * Writes only in debug builds, at error level under the class tag.
     */
    private void log(final String msg) {
        if (BuildConfig.DEBUG && msg != null) {
            Log.e("ForgotPasswordPresenter", msg);
        }
    }
}
