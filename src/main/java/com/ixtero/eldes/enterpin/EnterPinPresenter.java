/*
 * Submits a PIN for a device IMEI to the locations service and reports the outcome to whichever
 * view is attached. enterPin builds the call with the stored session token as a bearer header,
 * hands it to NetworkManager.prepareObservable with the useCache flag and subscribes. The Observer
 * then drives showLoading, hideLoading, onEnterPinSuccess or showErrorDialog. attachView and
 * detachView swap the single view reference, so every callback checks it for null and skips view
 * updates after detach. rxUnSubscribe cancels the latest request.
 */
package com.ixtero.eldes.enterpin;

import android.util.Log;

import com.google.gson.Gson;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.EnterPinRequest;
import com.ixtero.eldes.network.responses.BaseResponse;
import com.ixtero.eldes.network.responses.ErrorResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.ErrorUtils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;

class EnterPinPresenter implements EnterPinContract$Presenter {

    /**
     * Null while detached; only attachView and detachView change it.
     */
    private EnterPinContract$View view;

    private final UserDataSource userDataSource;
    private final NetworkManager networkManager;

    private Subscription subscription;


    EnterPinPresenter(NetworkManager networkManager, UserDataSource userDataSource) {
        this.networkManager = networkManager;
        this.userDataSource = userDataSource;
    }


    @Override
    public void enterPin(String imei, String pinCode, boolean rememberPinCode, boolean useCache) {
        log("enterPin() imei=" + imei + "; rememberPinCode=" + rememberPinCode + "; useCache=" + useCache);
        if (view != null) {
            view.showLoading();
        }
        // Only the latest subscription is kept, and that is the one rxUnSubscribe cancels.
        subscription = networkManager
                .prepareObservable(
                        networkManager
                                .createGsonService(LocationsService.class)
                                .enterPin("Bearer " + userDataSource.getSessionToken(), new EnterPinRequest(imei, pinCode, rememberPinCode))
                        , BaseResponse.class
                        , true
                        , useCache
                )
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        log("enterPin() onNext()");
                        // hideLoading runs before onEnterPinSuccess, so the view's in-progress
                        // flag is cleared and its inputs re-enabled before the listener acts.
                        if (view != null) {
                            view.hideLoading();
                            view.onEnterPinSuccess();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        log("enterPin() onCompleted()");
                    }

                    @Override
                    public void onError(Throwable error) {
                        log("enterPin() onError()");
                        // Every error is logged, whether or not a view is attached.
                        ExceptionsPrinter.getInstance().logException(error);

                        // Stays true unless a server-provided message is found and shown.
                        boolean showCommonError = true;
                        if (error != null && error instanceof HttpException) {
                            HttpException httpException = (HttpException) error;
                            Response<?> response = httpException.response();
                            ErrorResponse errorResponse;
                            try {
                                // Any failure reading or parsing the error body, including a
                                // missing body, leaves errorResponse null, so the generic dialog
                                // follows.
                                errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                            } catch (Exception e) {
                                errorResponse = null;
                            }

                            // The error from the body is mapped to text by ErrorUtils, which gets
                            // null when parsing failed; with no view the lookup is skipped.
                            String errorMessage = view != null ? ErrorUtils.getErrorMessage(view.getViewContext(), errorResponse != null ? errorResponse.getError() : null) : null;
                            if (errorMessage != null && errorMessage.length() > 0) {
                                showCommonError = false;
                                if (view != null) {
                                    view.hideLoading();
                                    // Dialog type 1, no title and request code 3004 are the same
                                    // values the generic case below uses.
                                    view.showErrorDialog(1, null, errorMessage, 3004);
                                }
                            }
                        }

                        if (showCommonError && view != null) {
                            view.hideLoading();
                            // The null message leaves the text to the view, whose toast path falls
                            // back to the general error string.
                            view.showErrorDialog(1, null, null, 3004);
                        }
                    }

                });
    }


    @Override
    public void attachView(EnterPinContract$View view) {
        log("attachView()");
        this.view = view;
    }


    @Override
    public void detachView() {
        log("detachView()");
        this.view = null;
    }


    @Override
    public void rxUnSubscribe() {
        log("rxUnSubscribe()");
        // A missing or already cancelled subscription is skipped. After cancellation no callback
        // runs, so the view keeps its loading state.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }


    /**
     * Logs only in debug builds, at error level, tagged with the class name; null messages are
     * ignored.
     */
    private void log(String message) {
        if (BuildConfig.DEBUG && message != null) {
            Log.e(EnterPinPresenter.class.getSimpleName(), message);
        }
    }

}
