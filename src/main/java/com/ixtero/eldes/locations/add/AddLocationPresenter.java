/*
 * Checks the name and smart ID typed for a new location, then sends them with the phone number as
 * an authenticated add-location request and reports the outcome to an attached view. attachView
 * and detachView set and clear the view, and each UI call in the response callbacks checks it for
 * null, so a result that arrives after detach changes nothing on screen. addLocation keeps the Rx
 * subscription in a single field, and pause unsubscribes it. A second addLocation call overwrites
 * that field, so pause cancels only the latest request.
 */
package com.ixtero.eldes.locations.add;

import android.util.Log;

import com.google.gson.Gson;
import com.ixtero.eldes.BuildConfig;
import com.ixtero.eldes.R;
import com.ixtero.eldes.data.user.UserDataSource;
import com.ixtero.eldes.network.NetworkManager;
import com.ixtero.eldes.network.requests.AddLocationRequest;
import com.ixtero.eldes.network.responses.AddLocationResponse;
import com.ixtero.eldes.network.responses.ErrorResponse;
import com.ixtero.eldes.network.services.LocationsService;
import com.ixtero.eldes.utils.ErrorUtils;
import com.ixtero.eldes.utils.exceptionsprinter.ExceptionsPrinter;
import com.ixtero.eldes.utils.validators.LocationValidator;

import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observer;
import rx.Subscription;

class AddLocationPresenter implements AddLocationContract$Presenter {

    private final NetworkManager networkManager;

    private final UserDataSource userDataSource;

    /**
     * Null until attachView and after detachView.
     */
    private AddLocationContract$View view;

    /**
     * Holds the latest add request so that pause can stop its observer from receiving further
     * results.
     */
    private Subscription subscription;

    AddLocationPresenter(NetworkManager networkManager, UserDataSource userDataSource) {
        this.networkManager = networkManager;
        this.userDataSource = userDataSource;
    }

    @Override
    public void pause() {
        logDebug("rxUnSubscribe()");
        // pause can run before addLocation has ever started a request, or after the request has
        // finished, so both cases are skipped.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    @Override
    public void startSmartIdScan() {
        logDebug("onClickScanSmartId()");
        if (view != null) {
            view.openScanSmartId();
        }
    }

    @Override
    public void attachView(AddLocationContract$View view) {
        logDebug("attachView()");
        this.view = view;
    }

    @Override
    public void detachView() {
        logDebug("detachView()");
        this.view = null;
    }

    @Override
    public void addLocation(String name, String imei, String phoneNumber, boolean useCache) {
        logDebug("onClickAdd() name=" + name + "; smartId=" + imei + "; devicePhoneNumber=" + phoneNumber + "; useCache=" + useCache);

        // Trimming first means input made only of spaces counts as empty in the checks below. The
        // trimmed values, not the raw input, are what the request sends, and the phone number is
        // never validated.
        if (name != null) {
            name = name.trim();
        }
        if (imei != null) {
            imei = imei.trim();
        }
        if (phoneNumber != null) {
            phoneNumber = phoneNumber.trim();
        }

        // The checks run in order (name, smart ID present, smart ID format) and stop at the first
        // failure, so the view shows one error at a time.
        if (name == null || name.length() == 0) {
            if (view != null) {
                view.showNameEmpty();
            }
            return;
        }

        if (imei == null || imei.length() == 0) {
            if (view != null) {
                view.showSmartIdEmpty();
            }
            return;
        }

        if (!LocationValidator.isValidSmartId(view.getContext(), imei)) {
            if (view != null) {
                view.showSmartIdNotValid();
            }
            return;
        }

        // The inputs stay disabled and the loader stays visible until a callback restores them.
        // The success branch leaves both as they are.
        if (view != null) {
            view.disableInputs();
            view.showAddLoading();
        }

        // Call
        AddLocationRequest addLocationRequest = new AddLocationRequest(name, imei, phoneNumber);
        LocationsService service = networkManager.createGsonService(LocationsService.class);
        // The session token is sent as a Bearer value. The two flags given to prepareObservable
        // are the literal true and the caller's useCache, and their effect is decided inside
        // NetworkManager.
        subscription = networkManager.prepareObservable(service.addLocation("Bearer " + userDataSource.getSessionToken(), addLocationRequest), AddLocationResponse.class, true, useCache)
                .subscribe(new Observer<AddLocationResponse>() {

            @Override
            public void onNext(AddLocationResponse addLocationResponse) {

                logDebug("addLocation onNext() response=" + (addLocationResponse != null ? addLocationResponse.toString() : "null"));

                // Only the exact status SUCCESS counts. A null response, a null status or any
                // other status goes to the general error dialog.
                if (addLocationResponse != null && addLocationResponse.getStatus() != null && addLocationResponse.getStatus().equals("SUCCESS")) { // Success

                    if (view != null) {
                        // The view receives the IMEI taken from the response, not the one typed by
                        // the user.
                        view.showAddSuccess(addLocationResponse.getImei());
                    }

                } else { // Unknown error

                    if (view != null) {
                        view.showErrorDialog(2, null, null, 3005);
                        view.enableInputs();
                        view.hideAddLoading();
                    }
                }
            }

            @Override
            public void onCompleted() {
                logDebug("addLocation onCompleted()");
            }

            @Override
            public void onError(Throwable e) {

                logDebug("addLocation onError()");
                ExceptionsPrinter.getInstance().logException(e);

                // Parse error body if type == HTTP
                if (e != null && e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    Response<?> httpResponse = httpException.response();
                    ErrorResponse errorResponse = null;
                    try {
                        // errorBody() may be missing or may not be JSON. Either way errorResponse
                        // stays null, and the lookup below then works from a null error key.
                        errorResponse = new Gson().fromJson(httpResponse.errorBody().string(), ErrorResponse.class);
                    } catch (Exception parseError) {
                        // An unreadable body falls through to the general error
                    }

                    // The message is built only while a view is attached, because the lookup needs
                    // its application context. With no view it stays null.
                    String errorMessage = view != null ? ErrorUtils.getErrorMessage(view.getAppContext(), errorResponse != null ? errorResponse.getError() : null) : null;
                    // The device-exists key takes priority over the general message handling. The
                    // server-derived text is shown if the lookup produced any, otherwise the local
                    // error_device_exists string.
                    if (errorResponse != null && errorResponse.getError() != null && errorResponse.getError().equals("error.device.exists")) {   // Device registered for other user
                        if (view != null) {
                            view.showSmartIdAlreadyRegistered(errorMessage != null && errorMessage.length() > 0 ? errorMessage : view.getAppContext().getString(R.string.error_device_exists));
                            view.enableInputs();
                            view.hideAddLoading();
                        }
                        return;
                    }
                    // An empty or missing message falls through to the general dialog below.
                    // Throwables that are not HTTP errors land there too.
                    if (errorMessage != null && errorMessage.length() > 0) {    // Other error
                        if (view != null) {
                            view.showErrorDialog(1, null, errorMessage, 3005);
                            view.enableInputs();
                            view.hideAddLoading();
                        }
                        return;
                    }
                }

                // Other general error
                if (view != null) {
                    view.showErrorDialog(2, null, null, 3005);
                    view.enableInputs();
                    view.hideAddLoading();
                }
            }
        });
    }

    /**
     * Logs at error level under the AddLocationPresenter tag, and only when DEBUG_LOGS is set and
     * the message is non-null.
     */
    private void logDebug(String message) {
        if (BuildConfig.DEBUG_LOGS && message != null) {
            Log.e("AddLocationPresenter", message);
        }
    }

}
